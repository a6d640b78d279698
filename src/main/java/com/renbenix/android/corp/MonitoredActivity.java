/*
 * Lets other code register to be told when this activity is destroyed.
 */
package com.renbenix.android.corp;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 可被监听销毁的 Activity：后台任务（Util.startBackgroundJob）借此在页面关闭时收起进度框。
 */
public class MonitoredActivity extends Activity {

    private final ArrayList<LifeCycleListener> mListeners = new ArrayList<LifeCycleListener>();

    public interface LifeCycleListener {
        void onActivityDestroyed(MonitoredActivity activity);
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // Duplicates are ignored, so each listener is notified once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loops over a copy, so a listener can remove itself during the callback without a
        // ConcurrentModificationException; listeners run after the superclass's onDestroy.
        for (LifeCycleListener listener : new ArrayList<LifeCycleListener>(mListeners)) {
            listener.onActivityDestroyed(this);
        }
    }
}
