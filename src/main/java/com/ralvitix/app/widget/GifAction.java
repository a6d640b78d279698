/*
 * Constants passed as indexCode to parseReturn report GIF decoding progress, and loopEnd is a
 * separate callback that takes no arguments.
 */
package com.ralvitix.app.widget;

public interface GifAction {
    public static final int RETURN_FIRST 		= 1;//第一次解码加载
    public static final int RETURN_FINISH 	= 2;//全部解码完成
    public static final int RETURN_CACHE_FINISH 	= 3;//全部从缓存完成
    public static final int RETURN_ERROR 	= 4;
    public void parseReturn(int indexCode);
    public void loopEnd();
}
