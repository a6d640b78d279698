/*
 * Enumerates three GIF display modes, each tagged with a fixed integer held in nativeInt.
 */
package com.ralvitix.app.widget;

public enum GifImageType {
    // 当该GIF动画被解码完成后显示
    WAIT_FINISH(0x0),
    // 异步解码,逐帧显示
    SYNC_DECODER(0x1),
    // 覆盖显示,直接把每帧绘制覆盖到上一次显示的画面
    COVER(0x2);

    final int nativeInt;

    private GifImageType(int ni) {
        nativeInt = ni;
    }
}
