/*
 * Abstract base activity that, in onCreate, creates a ScreenObserver and registers a listener
 * forwarding screen-on, screen-off and user-present events to three overridable hooks. The on and
 * off hooks keep screenStatus in step, so a subclass that overrides them should call super to keep
 * that field current. onDestroy stops the observer's updates.
 */
package com.ralvitix.app.player;

import android.os.Bundle;
import android.util.Log;

import com.ralvitix.app.framework.BaseServiceActivity;

public abstract class ScreenObserverActivity extends BaseServiceActivity {
    private String TAG = "ScreenObserverActivity";

    private ScreenObserver mScreenObserver;
    public static final int SCREEN_STATUS_ON = 1;
    public static final int SCREEN_STATUS_OFF = 0;

    /**
     * Holds SCREEN_STATUS_ON until the first screen-off event; only doOnScreenOn and doOnScreenOff
     * change it.
     */
    protected int screenStatus = SCREEN_STATUS_ON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate start");
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and kept in a field because onDestroy needs the same
        // instance to stop updates.
        mScreenObserver = new ScreenObserver(this);
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                doOnScreenOn();
            }

            @Override
            public void onScreenOff() {
                doOnScreenOff();
            }

            @Override
            public void onUserPresent() {
                doOnUserPresent();
            }
        });

        Log.d(TAG, "onCreate end");
    }

    protected void doOnUserPresent() {
        Log.d(TAG, "UserPresent is on");
    }

    protected void doOnScreenOn() {
        Log.d(TAG, "Screen is on");
        screenStatus = SCREEN_STATUS_ON;
    }

    protected void doOnScreenOff() {
        Log.d(TAG, "Screen is off");
        screenStatus = SCREEN_STATUS_OFF;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mScreenObserver is assigned only in onCreate, so this relies on onCreate having run.
        mScreenObserver.stopScreenStateUpdate();
    }
}
