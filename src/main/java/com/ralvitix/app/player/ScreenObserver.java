/*
 * Wraps a receiver for screen-on, screen-off and user-present broadcasts. requestScreenStateUpdate
 * stores the listener and registers, onReceive routes each action to the matching listener method,
 * and stopScreenStateUpdate unregisters.
 */
package com.ralvitix.app.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕亮、灭和解锁，只报告注册之后发生的变化
 */
public class ScreenObserver extends BroadcastReceiver {

    private Context mContext;
    private ScreenStateListener mScreenStateListener;

    public ScreenObserver(Context context) {
        mContext = context;
    }

    public void requestScreenStateUpdate(ScreenStateListener listener) {
        // Set before registering, so onReceive never sees a null listener.
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen-on and screen-off broadcasts reach only receivers registered at run time, so this
        // call is needed to get them.
        mContext.registerReceiver(this, filter);
    }

    public void stopScreenStateUpdate() {
        // Must follow a matching register; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            mScreenStateListener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            mScreenStateListener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            mScreenStateListener.onUserPresent();
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
