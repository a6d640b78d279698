// Stand-in for the CC video SDK's DWMediaPlayer (a MediaPlayer that plays CC-hosted videos). No CC
// server is reachable, so a video never resolves to a source: prepareAsync reports
// ErrorCode.NETWORK_ERROR through the error listener instead of playing.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.ErrorCode;

public class DWMediaPlayer extends MediaPlayer {

	public static final int NORMAL_DEFINITION = 10;

	private OnErrorListener onErrorListener;

	public void setDefaultDefinition(int definition) {
	}

	public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		super.setOnErrorListener(listener);
		onErrorListener = listener;
	}

	@Override
	public void prepareAsync() {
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
