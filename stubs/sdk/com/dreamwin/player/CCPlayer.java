// Stand-in for the CC player widget CCPlayer (a VideoView that also plays CC-hosted videos). No CC
// server is reachable: as with DWMediaPlayer, a video id becomes the source "cc://<videoid>", which
// plays only where the host knows it (under Robolectric: ShadowMediaPlayer.addMediaInfo); a plain URI
// is played as given. Both play through a MediaPlayer that this view drives, which reports prepared,
// completion, seek and error to the app's listeners; a source the host does not know reports an error.
package com.dreamwin.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.VideoView;

public class CCPlayer extends VideoView {

	private MediaPlayer mediaPlayer;
	private boolean prepared;
	// start() and seekTo() before the video is prepared take effect once it is
	private boolean playOnPrepared;
	private int seekOnPrepared;
	private int bufferPercentage;
	private SurfaceHolder surface;

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

	public CCPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// the picture goes to this view's surface while it exists
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surface = holder;
				if (mediaPlayer != null) {
					mediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				surface = null;
				if (mediaPlayer != null) {
					mediaPlayer.setDisplay(null);
				}
			}
		});
	}

	public void setCCVideoPath(String siteId, String videoId) {
		open("cc://" + videoId);
	}

	@Override
	public void setVideoURI(Uri uri) {
		open(uri.toString());
	}

	private void open(String source) {
		stopPlayback();
		final MediaPlayer mp = new MediaPlayer();
		mediaPlayer = mp;
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				if (seekOnPrepared > 0) {
					mp.seekTo(seekOnPrepared);
				}
				if (playOnPrepared) {
					mp.start();
				}
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mp);
				}
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(mp);
				}
			}
		});
		mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (onSeekCompleteListener != null) {
					onSeekCompleteListener.onSeekComplete(mp);
				}
			}
		});
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferPercentage = percent;
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				reportError(mp, what, extra);
				return true;
			}
		});
		try {
			mp.setDataSource(source);
			mp.setDisplay(surface);
			mp.prepareAsync();
		} catch (Exception e) {
			// the source can't be had: reported as a server answer would be, on the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					reportError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
				}
			});
		}
	}

	private void reportError(MediaPlayer mp, int what, int extra) {
		// an error of a video since replaced or stopped is not reported
		if (mp == mediaPlayer && onErrorListener != null) {
			onErrorListener.onError(mp, what, extra);
		}
	}

	@Override
	public void start() {
		if (prepared) {
			mediaPlayer.start();
		} else {
			playOnPrepared = mediaPlayer != null;
		}
	}

	@Override
	public void pause() {
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		playOnPrepared = false;
	}

	@Override
	public void seekTo(int msec) {
		if (prepared) {
			mediaPlayer.seekTo(msec);
		} else {
			seekOnPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	@Override
	public int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getBufferPercentage() {
		return mediaPlayer != null ? bufferPercentage : 0;
	}

	@Override
	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
		playOnPrepared = false;
		seekOnPrepared = 0;
		bufferPercentage = 0;
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	// VideoView has no seek listener
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		onSeekCompleteListener = listener;
	}
}
