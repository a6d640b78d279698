// Stand-in for the CC player widget CCPlayer (a VideoView that also plays CC-hosted videos). Plain
// URIs play as in VideoView; no CC server is reachable, so setCCVideoPath reports a playback error
// through the error listener.
package com.dreamwin.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CCPlayer extends VideoView {

	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

	public CCPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCCVideoPath(String siteId, String videoId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (onErrorListener != null) {
					onErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			}
		});
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		super.setOnErrorListener(listener);
		onErrorListener = listener;
	}

	// VideoView has no seek listener: it is put on the media player once that is prepared.
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		onSeekCompleteListener = listener;
	}

	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setOnSeekCompleteListener(onSeekCompleteListener);
				if (listener != null) {
					listener.onPrepared(mp);
				}
			}
		});
	}
}
