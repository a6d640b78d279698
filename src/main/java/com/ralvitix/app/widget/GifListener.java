/*
 * Callbacks that report a GIF ending, with a mode code, and a frame count.
 */
package com.ralvitix.app.widget;

public interface GifListener {
    int LOOP_ONLY = 1;
    int FRAME_COUNT_ONLY = 2;
    int LOOP_AND_FRAME_COUNT = 3;

    void gifEnd(int loopMode);

    void frameCount(int num);
}
