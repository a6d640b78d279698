/*
 * Rotates bitmaps for the crop screen and runs work on a background thread behind a progress
 * dialog, which closes when the work ends or when the activity is destroyed.
 */
package com.renbenix.android.corp;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

/**
 * 裁图用的图片旋转与后台任务工具。
 */
public class Util {

    /**
     * 按角度旋转图片；生成新图时回收原图
     */
    public static Bitmap rotate(Bitmap b, int degrees) {
        if (degrees != 0 && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, b.getWidth() / 2f, b.getHeight() / 2f);
            // createBitmap with this matrix sizes the result to the rotated bounds, so 90 degrees
            // turns a 400 by 300 image into 300 by 400. It can return the input itself, so the
            // original is recycled only when a different bitmap comes back, and callers must not
            // use the passed bitmap after a rotation.
            Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            if (rotated != b) {
                b.recycle();
                b = rotated;
            }
        }
        return b;
    }

    /**
     * 在新线程中执行 job，期间显示进度框；job 结束或页面销毁时收起
     */
    public static void startBackgroundJob(final MonitoredActivity activity, String title,
            String message, final Runnable job, final Handler handler) {
        // Must be called on the UI thread, since it creates a dialog, which is indeterminate and
        // cannot be cancelled.
        final ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        final MonitoredActivity.LifeCycleListener listener = new MonitoredActivity.LifeCycleListener() {
            @Override
            public void onActivityDestroyed(MonitoredActivity a) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        activity.addLifeCycleListener(listener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    // Posted from finally, so the dialog closes even if job throws; handler must
                    // belong to the UI thread because the dialog is dismissed there. The listener
                    // is removed first and then called directly to reuse its isShowing check, so a
                    // dialog that destruction has already closed is not dismissed twice.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.removeLifeCycleListener(listener);
                            listener.onActivityDestroyed(activity);
                        }
                    });
                }
            }
        }).start();
    }
}
