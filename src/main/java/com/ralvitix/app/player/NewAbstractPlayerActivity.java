/*
 * Runs a video screen on top of DWMediaPlayer, drawn into a SurfaceView, with a seek bar,
 * play/pause, a full-screen switch, a control bar that hides itself and an optional column of
 * action buttons. initViews wires the views, creates the player, starts a 600 ms timer that posts
 * PROGRESS_CHANGED to myHandler, and registers a connectivity receiver. playerPlay loads the
 * bean's video, then choicePlayNetwork either prepares it at once on Wi-Fi or asks first on mobile
 * data, and onPrepared starts playback and seeks to any saved position. Starts and pauses are
 * logged in playtraceList as S/E segments, which onDestroy sums and posts as a play log.
 * Subclasses supply startVideo, toBig, showTiGan, mBean and tigutop.
 */
package com.ralvitix.app.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.framework.NetReceiver;
import com.ralvitix.app.framework.NetReceiver.NetStateSample;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.ShareUtilNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is itself the listener for the player's buffering, info, size and error callbacks
 * and for the SurfaceHolder callbacks.
 */
public abstract class NewAbstractPlayerActivity extends ScreenObserverActivity implements
		OnBufferingUpdateListener, OnInfoListener, OnVideoSizeChangedListener,
		OnErrorListener, Callback {

	/** 播放器加载动画 */
	private ProgressBar pb_bufferProgressBar;
	/** 加载动画遮罩 */
	private RelativeLayout rl_bufferProgressBar;
	/**
	 * Both are refreshed on each connectivity broadcast in connectNetWorkReceiver.
	 */
	private ConnectivityManager mConnectivityManager;
	private NetworkInfo netInfo;
	/**
	 * Saved in surfaceDestroyed while prepared, then sought to in onPrepared when greater than
	 * zero, so playback resumes where the surface was lost.
	 */
	protected int currentPosition;
	/**
	 * True from onPrepared until surfaceDestroyed or playerPlay resets the player;
	 * playerAfterPausePlay, onPause and onResume only touch playback while it is true.
	 */
	protected boolean isPrepared;
	private static final String TAG="PlayerActivity";
	/**
	 * A play segment is written as "S<ms>," followed by "E<ms>;", for example "S0,E5000;" for five
	 * seconds watched from the start.
	 */
	private static final String TRACE_LOG_TOKEN_START = "S";
	private static final String TRACE_LOG_TOKEN_END="E";
	private static final String TRACE_LOG_SYMBOL_START=",";
	private static final String TRACE_LOG_SYMBOL_END=";";
	private List<String> playtraceList = new ArrayList<String>();
	/**
	 * Request names passed to post and matched again in OnReceive to decide what feedback to show.
	 */
	private static final String requestPostVideoplaylogs = "videoplaylogs";
	private static final String requestPostAdvice = "videoplayfeedbacks";
	private static final String requestPostCoursemistakes = "coursemistakes";
	private static final String requestPostQuestionmistakes = "questionmistakes";
	private static final String requestPostGood = "goodquestions";
	private static final String requestPostError = "errorquestions";
	private WakeLock wakeLock;
	// 刷新播放进度
	private static final int PROGRESS_CHANGED = 0;
	// 无操作界面消失
	private static final int FADE_OUT = 1;
	/**
	 * Modes for showXgDialog: ask before the first prepare, or ask after playback was paused
	 * because the network left Wi-Fi.
	 */
	private static final int CHOICEPLAYNETWORK = 2;
	private static final int CHANGEPLAYNETWORK = 3;
	/**
	 * Drawable resource ids; each one is used both as a button's background and as its view id,
	 * which is why btOnclick matches on R.drawable values.
	 */
	private int[] RightButtonId;
	public RelativeLayout mainLayout;
	private RelativeLayout BottomLayout;
	// 右方按钮布局
	private LinearLayout RightLayout;
	protected TG_PlaylerActivityBean mBean = null;
	// 是否开始播放,默认为true
	protected boolean isPlay = true;
	protected String play_id;
	/**
	 * Whether the player was playing at the last onPause; onResume restarts playback only when
	 * this is true.
	 */
	private Boolean isPlaying = false;
	/**
	 * Set by onPause when the player was not yet prepared; onPrepared then skips start, and
	 * onResume clears it and starts instead.
	 */
	private boolean isFreeze = false;
	/**
	 * Set when the surface is torn down, so surfaceCreated knows it must reload the video.
	 */
	private boolean isSurfaceDestroy = false;
	/**
	 * The right-hand column is shown with the control bar only in full screen; changeToSmallScreen
	 * clears this.
	 */
	private boolean showRightMenu = true;
	private Timer timer = new Timer();
	private TimerTask timerTask;
	private TextView hasplayedTv, durationTv;
	private SeekBar seekbar;
	protected boolean isFullScreen = false;
	public RelativeLayout rv_wrap_all;
	public SurfaceView sv_player;
	protected ImageView iv_videoplayer_df;
	private SurfaceHolder surfaceHolder;
	private DWMediaPlayer mDWMediaPlayer;
	/**
	 * 全屏退出按钮
	 */
	private ImageButton ibPlayerBack;
	/**
	 * 全屏按钮
	 */
	private ImageButton ibPlayerFull;
	private ImageButton ibPlayerControl;

	protected VideoCommitDialog mVideoCommitDialog;
	protected RelativeLayout tigutop;
	/**
	 * Total length in ms, set in onPrepared; stays 0 before that, which keeps changeProgressBar
	 * from dividing by it.
	 */
	private int duration; //视频总时间
	@Override
	public void setContentView() {
		// Locks portrait at start-up; recoverOrientation hands control back to the sensor one
		// second later.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected abstract void startVideo();

	@Override
	public void initViews() {
		ibPlayerControl = (ImageButton) findViewById(R.id.btn_control);
		ibPlayerBack =(ImageButton) findViewById(R.id.player_btn_back);
		ibPlayerFull = (ImageButton) findViewById(R.id.player_btn_full);
		ibPlayerControl.setOnClickListener(btOnclick);
		ibPlayerBack.setOnClickListener(btOnclick);
		ibPlayerFull.setOnClickListener(btOnclick);

		rv_wrap_all = (RelativeLayout) findViewById(R.id.rv_wrap_all);

		pb_bufferProgressBar = (ProgressBar) findViewById(R.id.pb_bufferProgressBar);
		pb_bufferProgressBar.setVisibility(View.GONE);
		rl_bufferProgressBar = (RelativeLayout) findViewById(R.id.rl_bufferProgressBar);
		rl_bufferProgressBar.setOnClickListener(btOnclick);
		iv_videoplayer_df = (ImageView) findViewById(R.id.iv_videoplayer_df);
		seekbar = (SeekBar) findViewById(R.id.video_pb_seekbar);
		seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
		BottomLayout = (RelativeLayout) findViewById(R.id.player_controlArea);
		// Alpha 120 of 255 makes the control bar background about half transparent.
		BottomLayout.getBackground().setAlpha(120);
		BottomLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Message msg = myHandler.obtainMessage(FADE_OUT);
				// 先移除任务再发，保证距离点按的时间是3000；
				myHandler.removeMessages(FADE_OUT);
				myHandler.sendMessageDelayed(msg, 3000);
				// Consuming the event keeps touches on the bar from reaching the surface below, so
				// they only push back the fade-out.
				return true;
			}
		});
		hasplayedTv = (TextView) findViewById(R.id.currentTime);
		durationTv = (TextView) findViewById(R.id.TotalTime);
		sv_player = (SurfaceView) findViewById(R.id.sv_player);
		sv_player.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 handleTouch();
				// handleTouch toggles the controls; the event is left unconsumed.
				return false;
			}
		});

		surfaceHolder = sv_player.getHolder();
		// Push-buffer surfaces are required by older Android versions for video output; newer
		// versions set this automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// From here the surface lifecycle drives the player through surfaceCreated, surfaceChanged
		// and surfaceDestroyed.
		surfaceHolder.addCallback(this);
		initPlayInfo();
		initPlayTimer();
		// The dialog gets myHandler, the same handler whose cases 2 to 8 submit feedback, mistakes
		// and marks and play or pause the video.
		mVideoCommitDialog = new VideoCommitDialog(this,
				R.style.loadingDialog,myHandler);
		registerNetWorkReciver();
		recoverOrientation();
	}

	@Override
	public void initDatas() {

	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void setDatas() {
	}

	@Override
	public void setListener() {

	}

	private View.OnClickListener btOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// These cases match the right-hand buttons, whose ids are their drawable ids; setView
			// codes 4, 2 and 3 choose the dialog form, with 1 used by showTiGanWebview.
			case R.drawable.videohz_btn_share_selector:
				showShare("QUESTION_SHARE_BTN");
				break;
			case R.drawable.videohz_btn_collect_selector:
				mVideoCommitDialog.setView(4, "");
				break;
			case R.drawable.videohz_btn_question_selector:
				showTiGan();
				break;
			case R.drawable.videohz_btn_score_selector:
				mVideoCommitDialog.setView(2, "请填写您的反馈意见");
				break;
			case R.drawable.videohz_btn_correct_selector:
				mVideoCommitDialog.setView(3, "请填写您的纠错意见");
				break;
			case R.id.rl_bufferProgressBar:
				// The loading overlay doubles as a start button; without a bean there is nothing
				// to play, so only a prompt is shown.
				if(mBean == null){
					alertText("请选择视频！");
				}else{
					startVideo();
				}
				break; 
			case R.id.btn_control:
				// Toggles on the player's actual state rather than on a stored flag.
				if (mDWMediaPlayer.isPlaying()) {
					playerPause();
				} else {
					playerAfterPausePlay();
				}
				break;
			case R.id.player_btn_full:	
				// Only the requested orientation changes here; the surface is resized by
				// changeToFullScreen and changeToSmallScreen.
				NewAbstractPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);			
				break;
			case R.id.player_btn_back:			
				NewAbstractPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化右边的按钮列表
	 */
	protected void initRightButton() {
		// Button height is the screen height divided by 8.2: on a 1080 px tall display that gives
		// 131 px, and the column is 131 * 7 + 3 = 920 px tall.
		int ScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int ButtonHeight = (int) (getWindowManager().getDefaultDisplay()
				.getHeight() / (7 + 1.2));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ButtonHeight * 7 + 3);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, 10, 0, 3);
		RightLayout = new LinearLayout(this);
		RightLayout.setOrientation(LinearLayout.VERTICAL);
		RightLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Each call adds a new column to mainLayout and points RightLayout at it.
		mainLayout.addView(RightLayout, params);
		if (RightButtonId != null) {
			int ButtonNumber = RightButtonId.length;
			// An array that is exactly {1} creates no buttons; any other array, including an empty
			// one, gets one button per id.
			if(ButtonNumber!=1|| RightButtonId[0]!=1){
				
			for (int i = 0; i < ButtonNumber; i++) {
				ImageButton button = new ImageButton(this);
				button.setBackgroundResource(RightButtonId[i]);
				LinearLayout.LayoutParams btnparams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				btnparams.setMargins(0, 0, 0, 1);
				btnparams.height = ButtonHeight;
				// Buttons are 1.5 times as wide as they are tall, for example 131 px tall gives
				// 196 px wide.
				btnparams.width = (int) (btnparams.height * 1.5);
				// The last button drops its 1 px bottom gap so the stack ends flush.
				if (i == ButtonNumber - 1) {
					btnparams.setMargins(0, 0, 0, 0);
				}
				button.setLayoutParams(btnparams);
				button.setOnClickListener(btOnclick);
				button.setId(RightButtonId[i]);
				RightLayout.addView(button);
			}
			}
		}
	}
	/**
	 * Turns SDK error codes from onError into a dialog whose confirm button closes the activity;
	 * codes other than the three listed show nothing.
	 */
	private Handler alerteErrorHandler = new Handler(){
		private AlertDialog.Builder builder;
		OnClickListener onClickListener = new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		@Override
		public void handleMessage(Message msg) {
			String message = "";
			boolean isSystemError = false;
			
			if(ErrorCode.INVALID_REQUEST.Value() == msg.what){
				message = "无法播放此视频，请检查视频状态";
			} else if(ErrorCode.NETWORK_ERROR.Value() == msg.what){
				message = "无法播放此视频，请检查网络状态";
			} else if(ErrorCode.PROCESS_FAIL.Value() == msg.what){
				message = "无法播放此视频，请检查帐户信息";
			} else {
				isSystemError = true; 
			}
			
			if(!isSystemError){
				builder = new AlertDialog.Builder(NewAbstractPlayerActivity.this);
				Dialog dialog_error = builder.setTitle("提示").setMessage(message).setPositiveButton("确定", onClickListener)
						.setCancelable(false).create();
				dialog_error.show();
			}

			super.handleMessage(msg);
		}
		
	};

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Message msg = new Message();
		msg.what = what;
		// The null check covers errors arriving after onDestroy has cleared the handler.
		if(alerteErrorHandler!=null){			
			alerteErrorHandler.sendMessage(msg);
		}
		// Returning false tells MediaPlayer the error was not handled, which makes it call the
		// completion listener as well.
		return false;
	}

	private void initPlayTimer() {
		// The task runs on the timer's background thread, so it only posts a message and the UI
		// work happens on the main thread in myHandler.
		timerTask = new TimerTask() {

			@Override
			public void run() {
				if (mDWMediaPlayer != null) {
					myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				}
			}
		};
		timer.schedule(timerTask, 0, 600);
	}

	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		// Holds the seek target in ms; onProgressChanged also fires for the timer's setProgress
		// calls, so it tracks playback too.
		int progress = 0;

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when the thumb is released, then restarts the three-second fade.
			mDWMediaPlayer.seekTo(progress);
			Message msg = myHandler.obtainMessage(FADE_OUT);
			myHandler.sendMessageDelayed(msg, 3000);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// 如果拖动的时候恰好处于正在播放的状态
			if (mDWMediaPlayer.isPlaying()) {
				myHandler.removeMessages(FADE_OUT);
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Maps the 0..1000 bar onto ms: with a 200000 ms video, progress 250 gives 50000 ms;
			// the long cast keeps long videos from overflowing int, as 3 hours times 1000 would.
			this.progress = (int) ((long) mDWMediaPlayer.getDuration() * progress
					/ seekBar.getMax());
		}
	};

	protected abstract void toBig();

	private void changeProgressBar() {
		// While playing on mobile data without permission, playback is paused and the user is
		// asked; being paused then stops the 600 ms timer from raising the dialog again.
		if (!isNotConnect&&!isWifi && mDWMediaPlayer.isPlaying() && !isAllowPlayIsNotWifi) {
			mDWMediaPlayer.pause();
			showXgDialog(CHANGEPLAYNETWORK);
		}
		int position = mDWMediaPlayer.getCurrentPosition();
		 if (duration > 0) {

			// For example position 50000 ms of a 200000 ms video on a 1000-step bar gives progress
			// 250.
			long pos = (long) seekbar.getMax() * position / duration;
			hasplayedTv.setText(millsecondsToStr(position));
			seekbar.setProgress((int) pos);
		}

	}
	public static final String PLAY_AT_ONCE_TOKEN="PLAY_AT_ONCE";
	private void initPlayInfo() {
		// Builds the player once and registers the activity as its listener; playerPlay later
		// resets it and loads each video.
		mDWMediaPlayer = new DWMediaPlayer();
		mDWMediaPlayer.setOnErrorListener(this);
		mDWMediaPlayer.setOnInfoListener(this);
		mDWMediaPlayer.setOnVideoSizeChangedListener(this);
		try {
			mDWMediaPlayer.reset();
			mDWMediaPlayer.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
			mDWMediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// Both seek-bar conversions assume this 1000-step scale.
							seekbar.setMax(1000);
							isPrepared = true; 
							// If the activity paused while preparing, playback is not started
							// here; onResume starts it later.
							if(!isFreeze){
								
								mDWMediaPlayer.start();
								// Logged before the seek, so the segment starts at the resume
								// point stored in currentPosition.
								traceS(currentPosition);
							}
							if(currentPosition>0){
								mDWMediaPlayer.seekTo(currentPosition);
							}
							boolean isMeizu = Build.BRAND.equals("meizu");
							Log.d("ms","ms+=="+"meizu"+isMeizu);
							rl_bufferProgressBar.setVisibility(View.GONE);
							pb_bufferProgressBar.setVisibility(View.GONE);
							// 播放按钮切换为播放中状态
							ibPlayerControl.setBackgroundResource(R.drawable.video_stop_selector);
							// duration feeds the time label, changeProgressBar and the open-ended
							// segment case in getDuration.
							duration = mp.getDuration();
							durationTv
									.setText(millsecondsToStr(duration));
							// Refreshes the bar at once instead of waiting up to 600 ms for the
							// timer.
							myHandler.sendEmptyMessage(PROGRESS_CHANGED);
							
						}
					});
			mDWMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// 播放按钮暂停状态
							ibPlayerControl.setBackgroundResource(R.drawable.video_play_selector);
						}
					});
		} catch (IllegalArgumentException e) {
			Log.e("player error", e.getMessage());
		} catch (SecurityException e) {
			Log.e("player error", e.getMessage());
		} catch (IllegalStateException e) {
			Log.e("player error", e + "");
		}
	}
	/**
	 * Describes one video to play and is passed between screens as a Serializable extra under
	 * TOKEN; vType selects which feedback and mistake requests apply.
	 */
	public static class TG_PlaylerActivityBean implements Serializable{
		private static final long serialVersionUID = -6793683174146464679L;
		public static final String TOKEN="TG_PlaylerActivityBean_TOKEN";
		public static final int VIDEO_TYPE_KE = 1;
		public static final int VIDEO_TYPE_TI = 2;
		public static final int VIDEO_TYPE_TR = 3;
		public static final String VIDEO_GET_TYPE_IMG_SEARCH = "1";
		public static final String VIDEO_GET_TYPE_TDC = "2";
		public static final String VIDEO_GET_TYPE_FAV = "3";
		public static final String VIDEO_GET_TYPE_TXT_SEARCH = "4";
		public static final String VIDEO_GET_TYPE_BOOK_RETRIEVE = "6";
		public static final String VIDEO_GET_TYPE_THINK_TRAIN = "9";
		public static final String VIDEO_GET_TYPE_HIS = "11";
		public static final String VIDEO_GET_TYPE_COURSE_HELP = "8";//微课程
		private String qid = "";
		private String videourl = "";
		private String ccvideoid = "";
		private String courseId;
		private String querysn;
		private int vType;
		private String gettype;
		/**
		 * Private so that beans come only from the three factories, each of which fixes vType and,
		 * for course and training videos, gettype.
		 */
		private TG_PlaylerActivityBean(String qid, String videourl, String ccvideoid,int vType,String courseId,String gettype) {
			this.qid = qid;
			this.videourl = videourl;
			this.ccvideoid = ccvideoid;
			this.vType=vType;
			this.courseId = courseId;
			this.gettype=gettype;
		}
		/**
		 * qid holds a question id here, but a course video id or a training item id in the other
		 * factories, always as a string.
		 */
		public static TG_PlaylerActivityBean getQuestionPlaylerActivityBean(String qid, String videourl, String ccvideoid,String getType){
			return new TG_PlaylerActivityBean( qid,  videourl,  ccvideoid,VIDEO_TYPE_TI,null,getType);
		}
		public static TG_PlaylerActivityBean getCoursePlaylerActivityBean(int cvid, String ccvideoid,String course_id){
			return new TG_PlaylerActivityBean("" + cvid, "", ccvideoid,VIDEO_TYPE_KE,course_id,VIDEO_GET_TYPE_COURSE_HELP);
		}
		public static TG_PlaylerActivityBean getTrainPlaylerActivityBean( int itemid, String ccvideoid){
			return new TG_PlaylerActivityBean(""+itemid,"",ccvideoid,VIDEO_TYPE_TR,null,VIDEO_GET_TYPE_THINK_TRAIN);
		}
		public String getGettype() {
			return gettype;
		}
		public void setGettype(String gettype) {
			this.gettype = gettype;
		}
		public String getQuerysn() {
			return querysn;
		}
		public void setQuerysn(String querysn) {
			this.querysn = querysn;
		}
		public String getQid() {
			return qid;
		}

		public void setQid(String qid) {
			this.qid = qid;
		}

		public String getVideourl() {
			return videourl;
		}

		public void setVideourl(String videourl) {
			this.videourl = videourl;
		}

		public String getCcvideoid() {
			return ccvideoid;
		}
		public void setCcvideoid(String ccvideoid) {
			this.ccvideoid = ccvideoid;
		}
		public int getvType() {
			return vType;
		}
		public void setvType(int vType) {
			this.vType = vType;
		}
		public String getCourseId() {
			return courseId;
		}
		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}

	}

	protected void recoverOrientation() {
		// After one second the orientation follows the sensor, so the portrait lock from
		// setContentView lasts only through start-up.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				NewAbstractPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}, 1000);
	}

	public void setRightButtonId(int[] rightButtonId) {
		RightButtonId = rightButtonId;
	}

	/**
	 * Runs on the main thread; besides the timer and fade messages it handles numbered requests,
	 * where 5 and 6 read mBean and so need a bean set.
	 */
	protected Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				changeProgressBar();
				break;
			case FADE_OUT:
				hide();
				break;
			case 2:
				submitAdvice((String)msg.obj);
				break;
			case 3:
				postMistake((String)msg.obj);
				break;
			case 5:
				NewAbstractPlayerActivity.this.post(requestPostGood, HttpUtil.requestPostGoodquestions(mBean.getQid()));
				break;
			case 6:
				NewAbstractPlayerActivity.this.post(requestPostError, HttpUtil.requestPostErrorquestions(mBean.getQid()));
				break;	
			case 7:
				playerAfterPausePlay();
				break;
			case 8:
				playerPause();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		int videoHeight = mp.getVideoHeight();
		int videoWidth = mp.getVideoWidth();
	}

	private void handleTouch() {
		showButtonAndRightButton();
	}

	/**
	 * Acts as a toggle: a visible bar is hidden, otherwise it is shown, with the right column only
	 * in full screen, and hidden again after three seconds.
	 */
	private void showButtonAndRightButton() {
		if (BottomLayout.isShown()) {
			hide();
		} else {
			if (RightLayout!=null && showRightMenu) {
				RightLayout.setVisibility(View.VISIBLE);
			}
			BottomLayout.setVisibility(View.VISIBLE);
			Message msg = myHandler.obtainMessage(FADE_OUT);
			myHandler.removeMessages(FADE_OUT);
			myHandler.sendMessageDelayed(msg, 3000);
		}
	}

	protected void hide() {
		BottomLayout.setVisibility(View.INVISIBLE);
		if (RightLayout!=null) {
			RightLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			mDWMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mDWMediaPlayer.setOnBufferingUpdateListener(this);
			mDWMediaPlayer.setDisplay(surfaceHolder);
			if (isSurfaceDestroy && isPlay) {
				playerPlay();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Sizes the surface buffer to match its new view size before reattaching it.
		holder.setFixedSize(width, height);
		mDWMediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (mDWMediaPlayer != null) {
			if(isPrepared){				
				currentPosition = mDWMediaPlayer.getCurrentPosition();
			}
			isPrepared = false;
				isSurfaceDestroy = true;
				mDWMediaPlayer.stop();
				mDWMediaPlayer.reset();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// The overlay is shown only when buffering interrupts playback that is running.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// 开始加载
			if (mDWMediaPlayer.isPlaying()) {
				rl_bufferProgressBar.setVisibility(View.VISIBLE);
				pb_bufferProgressBar.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// 加载结束
			rl_bufferProgressBar.setVisibility(View.GONE);
			pb_bufferProgressBar.setVisibility(View.GONE);
			// This toggles the controls, so a bar already visible is hidden here.
			showButtonAndRightButton();
			break;
		}
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// 二级缓冲
		seekbar.setSecondaryProgress(percent);
	}

	/**
	 * Before onPrepared there is nothing to start, so the request is ignored; otherwise it starts
	 * and logs a segment start.
	 */
	private void playerAfterPausePlay() {
		if (!isPrepared) {
			return;
		}
		ibPlayerControl.setBackgroundResource(R.drawable.video_stop_selector);
		mDWMediaPlayer.start();
		traceS(mDWMediaPlayer.getCurrentPosition());
	}

	/**
	 * 播放视频
	 */
	public void playerPlay() {
		if(mDWMediaPlayer==null){
			initPlayInfo();
		}
		// The player is stopped and reset before new play info is set, so
		// setVideoPlayInfo always meets an idle player.
		mDWMediaPlayer.stop();
		mDWMediaPlayer.reset();
		isPrepared = false;
		isSurfaceDestroy = false;
		rl_bufferProgressBar.setVisibility(View.VISIBLE);
		pb_bufferProgressBar.setVisibility(View.VISIBLE);
		mDWMediaPlayer.setVideoPlayInfo(mBean.ccvideoid, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", this);
		// Only loads the video; playback begins when choicePlayNetwork or the dialog calls
		// prepareAsync, which ends in onPrepared.
		choicePlayNetwork();

	}

	/**
	 * 播放暂停
	 */
	public void playerPause() {
		// Logs a segment end at the paused position, paired with the last start.
		if (mDWMediaPlayer != null && mDWMediaPlayer.isPlaying()) {
			ibPlayerControl.setBackgroundResource(R.drawable.video_play_selector);
			mDWMediaPlayer.pause();
			traceP(mDWMediaPlayer.getCurrentPosition());
		}
	}

	public void setNotPayStatus() {
		// Also stops a player that is still preparing; the visible overlay lets a tap call
		// startVideo again.
		if (mDWMediaPlayer != null
				&& (mDWMediaPlayer.isPlaying() || !isPrepared)) {
			mDWMediaPlayer.stop();
			rl_bufferProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击全屏时，显示全屏功能区
	 */
	public void changeToFullScreen() {
		isFullScreen = true;
		// The 200 ms delay gives the requested landscape orientation time to take effect; width
		// and height are passed in the opposite order from changeToSmallScreen.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				sv_player.getHolder().setFixedSize(TiguApplication.SCREEN_HEIGHT, TiguApplication.SCREEN_WIDTH);
				sv_player.setLayoutParams(new RelativeLayout.LayoutParams(TiguApplication.SCREEN_HEIGHT, TiguApplication.SCREEN_WIDTH));
			}
		}, 200);
		ibPlayerFull.setVisibility(View.GONE);
		ibPlayerBack.setVisibility(View.VISIBLE);
		showRightMenu = true;
		// Builds a new right-hand button column on each switch to full screen.
		initRightButton();
		tigutop.setVisibility(View.GONE);
	}

	/**
	 * 点击半屏时，隐藏全屏功能区
	 */
	public void changeToSmallScreen() {
		// 0.5625 is 9/16, so a 1080 px wide screen gives a 607 px tall surface.
		int height_sv = (int)(0.5625f*TiguApplication.SCREEN_WIDTH);
		sv_player.setLayoutParams(new RelativeLayout.LayoutParams(TiguApplication.SCREEN_WIDTH, height_sv));
		sv_player.getHolder().setFixedSize(TiguApplication.SCREEN_WIDTH, height_sv);
		ibPlayerFull.setVisibility(View.VISIBLE);
		ibPlayerBack.setVisibility(View.GONE);
		showRightMenu = false;
		isFullScreen = false;
		hide();
		tigutop.setVisibility(View.VISIBLE);
	}

	protected abstract void showTiGan();

	/**
	 * 提交反馈
	 * 
	 * @param content
	 */
	private void submitAdvice(String content) {
		// Sends the bean's type, ids and URL with the text the user typed.
		post(requestPostAdvice, HttpUtil.requestPostAdvice(mBean.getvType(),mBean.getQid(),mBean.getVideourl(),mBean.getCcvideoid(),content));
	}
	private void postMistake(String content){
		// Only question and course videos can report mistakes; training videos post nothing.
		if(mBean.getvType()==TG_PlaylerActivityBean.VIDEO_TYPE_TI){
			post(requestPostQuestionmistakes, HttpUtil.requestPostQuestionmistakes(mBean.getQid(), content));
		}else if(mBean.getvType()==TG_PlaylerActivityBean.VIDEO_TYPE_KE){
			post(requestPostCoursemistakes,HttpUtil.requestPostCoursemistakes(mBean.getCourseId(),content));
		}
	}
	private void showShare(String code) {
		// The share text is looked up by code and handed to the share helper with myHandler.
		String shareContent=BookDBUtil.getShareContent(getApplication(),code);
		ShareUtilNew sha = new ShareUtilNew(this, 1, shareContent, code, myHandler);
		sha.doshare();
	}

	/**
	 * Takes ms despite the parameter name: 3725000 gives 3725 s, so 1 h, 2 min and 5 s, formatted
	 * as "01:02:05"; 100 hours or more gives three hour digits.
	 */
	private String millsecondsToStr(int seconds) {
		String result = "";
		int i = seconds / 1000;
		int hour = i / 3600;
		int min = (i - hour * 3600) / 60;
		int second = (i - hour * 3600 - min * 60);
		if (hour < 10) {
			result += "0" + hour + ":";
		} else {
			result += hour + ":";
		}
		if (min < 10) {
			result += "0" + min + ":";
		} else {
			result += min + ":";
		}
		if (second < 10) {
			result += "0" + second;
		} else {
			result += "" + second;
		}
		return result;
	}

	@Override
	public void OnReceive(String content,String requestname) throws JsonParseException {
		// A code of 0 means success; only advice and mistake submissions confirm it to the user,
		// and any other code shows the server's error message.
		BaseBean bean = (BaseBean) JsonParser.parseObject(this, content,
				BaseBean.class);
		if (bean.getCode() == 0) {
			switch (requestname) {
			case requestPostVideoplaylogs:
				break;
			case requestPostAdvice:
				alertText("提交成功");
				break;
			case requestPostCoursemistakes:
				alertText("提交成功");
				break;
			case requestPostQuestionmistakes:
				alertText("提交成功");
				break;
			case requestPostGood:
				break;
			case requestPostError:
				break;
			default:
				break;
			}

		} else {
			alertText(bean.getErrormsg());
		}
	}

	/**
	 * Until the first broadcast both flags are false, which changeProgressBar treats as a
	 * connected mobile network.
	 */
	private NetStateSample netStateCode = NetStateSample.NET_NO;
	private boolean isNotConnect = false;
	private boolean isWifi = false;
	private boolean isAllowPlayIsNotWifi = false;
	private BroadcastReceiver connectNetWorkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				netInfo = mConnectivityManager.getActiveNetworkInfo();
				// When no network is available only isNotConnect changes; isWifi keeps its last
				// value.
				if (netInfo != null && netInfo.isAvailable()) {
					isNotConnect = false;
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						isWifi = true;
					} else {
						isWifi = false;
					}
				} else {
					isNotConnect = true;
				}
			}
		}
	};

	/**
	 * 选择播放方式,Wifi或普通
	 */
	private void choicePlayNetwork() {
		// Wi-Fi prepares at once, mobile data asks first, and anything else shows a hint and
		// prepares nothing; the permission flag is not consulted here, so each play on mobile data
		// asks again.
		netStateCode = NetReceiver.getNetStates(this);

		switch (netStateCode) {
		case NET_XG:
			// Dialog接口，确定是否播放视频
			showXgDialog(CHOICEPLAYNETWORK);
			break;
		case NET_WIFI:
			// 直接播放视频
			mDWMediaPlayer.prepareAsync();
			break;
		default:
			alertText("请检查网络");
			break;
		}
	}

	/**
	 * Dialog接口，确定是否播放视频
	 */
	private void showXgDialog(final int userPlace) {
		new AlertDialog.Builder(this).setTitle("当前不是WIFI网络").setMessage("确定播放吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 开始播放视频
						if (userPlace == CHOICEPLAYNETWORK) {
							mDWMediaPlayer.prepareAsync();
							isAllowPlayIsNotWifi = true;
						}
						// 播放中切换到非WIFI网络时，用户确认后继续播放
						else if(userPlace==CHANGEPLAYNETWORK){
							mDWMediaPlayer.start();
							isAllowPlayIsNotWifi = true;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(true).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A frozen player starts as soon as it is prepared; otherwise playback resumes only if it
		// was running at onPause.
		if (mDWMediaPlayer != null) {
			if (isFreeze) {
				isFreeze = false;
				if(isPrepared){					
					mDWMediaPlayer.start();
					traceS(mDWMediaPlayer.getCurrentPosition());
				}
			} else if (isPlaying != null && isPlaying && isPrepared) {
				mDWMediaPlayer.start();
				traceS(mDWMediaPlayer.getCurrentPosition());
			}
			if(mBean == null){
				isPrepared = false;
				pb_bufferProgressBar.setVisibility(View.GONE);
			} else {
				// The wake lock keeps the screen bright while a video screen is in the foreground
				// and is released in onPause; a new one is acquired on each resume.
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK
								| PowerManager.ON_AFTER_RELEASE, "DPA");
				wakeLock.acquire();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Remembers whether playback was running so onResume can restore it; an unprepared player
		// is marked frozen instead so onPrepared does not start it in the background.
		if (isPrepared) {
			if (mDWMediaPlayer.isPlaying()) {
				isPlaying = true;
			} else {
				isPlaying = false;
			}
			mDWMediaPlayer.pause();
			traceP(mDWMediaPlayer.getCurrentPosition());
		} else {
			isFreeze = true;
		}
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	/**
	 * 注册网络监听广播
	 */
	private void registerNetWorkReciver() {
		// Paired with unRegisterNetWorkReciver in onDestroy; initViews registers it once.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectNetWorkReceiver, mFilter);
	}

	/**
	 * 取消网络广播监听
	 */
	private void unRegisterNetWorkReciver() {
		if (connectNetWorkReceiver != null) {
			unregisterReceiver(connectNetWorkReceiver);
		}
	}

	@Override
	protected void onDestroy() {
        // The play log is built first, while playtraceList, duration and mBean are still intact.
        videoPlayLog();
		// Cancelling the task stops further progress messages before myHandler is cleared.
		timerTask.cancel();
		timerTask = null;
		alerteErrorHandler.removeCallbacksAndMessages(null);
		alerteErrorHandler = null;
		myHandler.removeCallbacksAndMessages(null);
		myHandler = null;
		unRegisterNetWorkReciver();
		if (mDWMediaPlayer != null) {
			mDWMediaPlayer.reset();
			mDWMediaPlayer.release();
			mDWMediaPlayer = null;
		}
		super.onDestroy();
	}
	
	private void videoPlayLog() {
		 // Posts only when something was logged and the summed time is positive, so screens that
		 // never played send nothing.
		 if(mBean!=null && mBean.getQid()!=null){
				String querysn =mBean.getQuerysn();
				String gettype=mBean.getGettype();
				 String trace = getTrace();
				if(trace.length()>0){
				int totaltimes = getDuration(trace);
				if(totaltimes>0){
					post(requestPostVideoplaylogs, HttpUtil.videoPlayLog(InterHand.getLocalMacAddress(NewAbstractPlayerActivity.this),""+mBean.getvType(),mBean.getQid(),querysn,mBean.getVideourl(),mBean.getCcvideoid(),""+totaltimes,gettype,trace));
				}
				}
		 }
	}

	private synchronized void traceS(int point) {
		// An unclosed start at the end is replaced, so two starts in a row keep only the later
		// one: [S0,] followed by traceS(4000) becomes [S4000,].
		if (playtraceList.size() > 0) {
			if (playtraceList.get(playtraceList.size() - 1).toString()
					.startsWith(TRACE_LOG_TOKEN_START)) {
				playtraceList.remove(playtraceList.size() - 1);
			}
		}
		playtraceList.add(TRACE_LOG_TOKEN_START + point + TRACE_LOG_SYMBOL_START);
	}

	private synchronized void traceP(int point) {
		traceE(point);
	}

	private synchronized void traceE(int point) {
		// An end is added only right after a start, so a pause with no open segment records
		// nothing and a segment is never closed twice.
		if (playtraceList.size() != 0) {
			if (playtraceList.get(playtraceList.size() - 1).toString()
					.startsWith(TRACE_LOG_TOKEN_START)) {
				playtraceList.add(TRACE_LOG_TOKEN_END + point + TRACE_LOG_SYMBOL_END);
			}
		}
	}

	private String getTrace() {
		// Joins the entries in order, for example "S0,E5000;S8000,".
		String trace = "";
		for (String sss : playtraceList)
			trace += sss;
		Log.d(TAG, "trace = " + trace);
		return trace;
	}

	private int getDuration(String traces) {
		int totaltimes = 0;
		// "S0,E5000;S8000," splits into "S0,E5000" and "S8000,"; the second yields a single part,
		// so an unclosed segment is ignored, and the total is 5000.
		String[] ss = traces.split(TRACE_LOG_SYMBOL_END);
		for (String s : ss) {
			String[] seg = s.split(TRACE_LOG_SYMBOL_START);
			if (seg.length >= 2) {
				// substring(1) drops the S or E marker before parsing the ms value.
				int e = Integer.parseInt(seg[1].substring(1));
				int s1 = Integer.parseInt(seg[0].substring(1));
				// An end at 0 ms is taken as the full video length when that is known.
				if (e == 0&&duration>0) {
					e = duration;
				}
				// Segments whose end is not after their start, such as after a backward seek, add
				// nothing.
				if (e > s1)
					totaltimes += e - s1;
			}
		}
		return totaltimes;
	}

	public void showTiGanWebview(String text){
		// Opens the commit dialog in form 1 with the given text.
		mVideoCommitDialog.setView(1, text);
	}
}
