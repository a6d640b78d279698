/*
 * Plays short sounds through Android media APIs. notificationSound plays the device's default
 * notification ringtone. shootSound plays a camera click file once and skips it when the
 * notification stream's volume is zero.
 */
package com.ralvitix.camera.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

public class NotificationUtil {
	private static final String TAG = "NotificationUtil";

	public static void notificationSound(Context context){

		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The ringtone lookup uses the application context, while shootSound uses the passed
		// context directly.
		Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
		r.play();

	}

    public static void shootSound(Context context){
    	Log.d(TAG, "shootSound start");
        int volume;

        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        // Skip the shutter sound when the notification stream is muted
        volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (volume != 0) {
            MediaPlayer shootMP =MediaPlayer.create(context, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            // create returns null when the file cannot be opened or prepared, and that case is
            // only logged.
            if (shootMP != null) {
                // Each call creates a new player that releases itself when playback finishes, so
                // nothing is kept between calls.
                shootMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                shootMP.start();
            } else {
            	Log.d(TAG, "shootMP == null");
            }
        } else {
        	Log.d(TAG, "volume == 0");
        }
        Log.d(TAG, "shootSound end");
    }

}
