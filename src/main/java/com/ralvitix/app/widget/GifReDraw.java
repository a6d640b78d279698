/*
 * Single-method callback that asks for a redraw and returns an integer.
 */
package com.ralvitix.app.widget;

public interface GifReDraw {
    int reDraw();
}
