// Stand-in for the CC video SDK's DWMediaPlayer (a MediaPlayer that plays CC-hosted videos). No CC
// server is reachable: a video id becomes the source "cc://<videoid>", which plays only where the
// host knows it (under Robolectric: ShadowMediaPlayer.addMediaInfo); otherwise prepareAsync reports
// ErrorCode.NETWORK_ERROR through the error listener.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.ErrorCode;

public class DWMediaPlayer extends MediaPlayer {

	public static final int NORMAL_DEFINITION = 10;

	private OnErrorListener onErrorListener;
	private boolean resolved;

	public void setDefaultDefinition(int definition) {
	}

	public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
		try {
			setDataSource("cc://" + videoId);
			resolved = true;
		} catch (Exception e) {
			resolved = false;
		}
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		super.setOnErrorListener(listener);
		onErrorListener = listener;
	}

	// A video that did not resolve has nothing to start.
	@Override
	public void start() {
		if (resolved) {
			super.start();
		}
	}

	@Override
	public void prepareAsync() {
		if (resolved) {
			super.prepareAsync();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (onErrorListener != null) {
					onErrorListener.onError(DWMediaPlayer.this, ErrorCode.NETWORK_ERROR.Value(), 0);
				}
			}
		});
	}
}
