package com.ralvitix.app.widget;

/**
 * 注意,需要改变底部字色请在这里更改SHADOWS_COLORS的颜色，图片可在资源文件中更改
 */
public class ColorConfig {
    // 底部三个阴影层的颜色 0xff111111 上, 0x00aaaaaa 中间, 0x00aaaaaa 底部
    public static final int SHADOWS_COLORS [] = new int [] {0xff111111, 0x00aaaaaa, 0x00aaaaaa};
}
