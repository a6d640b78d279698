/*
 * A VideoView that reports playback start and pause to one optional listener, after the base class
 * has handled each call. The listener is set with setOnActionListener, and passing null stops the
 * notifications.
 */
package com.ralvitix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class TiGuVideoView extends VideoView {

    private OnVideoActionListener mActionListener = null;

    public interface OnVideoActionListener {
        public void onStart();
        public void onPause();
    }

    public TiGuVideoView(Context context) {
        super(context);
    }

    public TiGuVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TiGuVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void start() {
        super.start();
        // The callback runs after super.start(), so the listener sees playback already requested.
        if(mActionListener != null) {
            mActionListener.onStart();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if(mActionListener != null) {
            mActionListener.onPause();
        }
    }

    public void setOnActionListener(OnVideoActionListener l) {
        mActionListener = l;
    }
}
