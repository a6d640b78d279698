/*
 * Plays one video inside a CCPlayer view, using either a CC video id or a plain URL taken from the
 * serialized TG_PlaylerActivityBean in the launching Intent. The screen has a seek bar, an
 * auto-hiding control bar and a column of action buttons whose drawable ids double as their view
 * ids. The playback position is kept in SelfProfile so the same video resumes where it left off,
 * and every start and stop is added to playtraceList so that onDestroy can report the watched
 * time. myHandler drives both the 100 ms progress refresh and the delayed hiding of the controls.
 * When a video ends, a recommended-course popup, an end advertisement or a list of same-course
 * videos may appear, and network replies come back through OnReceive, keyed by the request action
 * string.
 */
package com.ralvitix.app.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dreamwin.player.CCPlayer;
import com.ralvitix.app.account.activity.PlayAssessListActivity;
import com.ralvitix.app.activity.AnswerDetailsActivity;
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.activity.ScoreMakeActivity;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.bean.QuestionAnswer;
import com.ralvitix.app.bean.QuestionAnswerBean;
import com.ralvitix.app.bean.QuestionSearchResult;
import com.ralvitix.app.bean.RacommendCourseSubBean;
import com.ralvitix.app.bean.Recommendatoryvideos;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.framework.NetReceiver;
import com.ralvitix.app.framework.NetReceiver.NetStateSample;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.service.ADService;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.takephoto.activity.ErrorRecoverActivity;
import com.ralvitix.app.util.ImageLoading;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.ShareUtil;
import com.ralvitix.app.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static android.util.Log.d;

/**
 * 
 * @description 该界面实现视频的播放功能。
 *              <p>
 *              <strong>接收Intent中TG_PlaylerActivityBean传入的视频信息去播放视频</strong>
 **/

public class PlayerActivity extends ScreenObserverActivity implements OnClickListener {
    private static final String  TAG   = "PlayerActivity" ;

    /**
     * 立即播放的标识，同时作为 Intent extra 的键和值
     */
    public static final String  PLAY_AT_ONCE_TOKEN = "PLAY_AT_ONCE";
    /**
     * Site identifier passed together with ccvideoid to setCCVideoPath in doPlay; the plain-URL
     * path does not use it.
     */
    public final        String  SiteID             = "YOUR_CC_SITE_ID";

    private ImageButton backbtn, playbtn;
    private ImageView   buffer_iv;
    private SeekBar     seekbar;
    private CCPlayer    player;

    private LinearLayout BottomLayout, RightLayout;                // RightLayout视频界面右侧按钮等工具栏
    private TextView     hasplayedTv, durationTv;
    private RelativeLayout mainLayout;

    /**
     * 视频界面右侧按钮的资源ID，同时用作按钮的ID
     */
    private int[] RightButtonId;

    /**
     * 传入该视频的信息{@link TG_PlaylerActivityBean}
     */

    private       TG_PlaylerActivityBean mBean = null;

    /**
     * 视频播放总时长（单位：ms）
     */
    private       int     duration;

    /**
     * 拖动进度条后要求播放的新进度（单位：ms）
     */
    private       int     newposition;

    /**
     * Toggled by the play button and by completion. onSeekComplete resumes playback only while it
     * is false, so a seek made after the user paused leaves the video paused.
     */
    private       boolean isPaused;
    /**
     * Re-entry guard for dostart. It is set and cleared inside the same call, so it blocks only a
     * call made while that body is still running.
     */
    private       boolean dostarting;

    /**
     * 屏幕的宽
     */
    private       int     displayWidth;

    /**
     * 屏幕的高
     */
    private       int     displayHeight;

    /**
     * 视频是否已准备就绪
     */
    private       boolean isPrepared = false;

    /**
     * 正在播放的推荐视频所属课程ID
     */
    protected     int     secondCourseid ;

    /**
     * 请求同课程其它视频时使用的视频ID
     */
    protected     int     secondVideoid;

    /**
     * 是否正在播放推荐课程中的视频
     */
    protected     boolean isSelfCallBack = false;

    /**
     * Spinner shown while a video loads; onPrepared hides it, and setVideoReplay shows it again
     * when a recommended video is started.
     */
    private ProgressBar      bufferProgressBar;

    /**
     * CC视频ID
     */
    private String           ccvideoid;
    /**
     * Direct video address, used by doPlay only when ccvideoid is empty.
     */
    private String           videourl;

    /**
     * Popups for recommended courses, same-course videos and the end advertisement. The three
     * flags below track whether each one is open, so that show() and onKeyDown can react.
     */
    private PopupWindow      coursePop,videoPop,ADpop;
    private boolean          isADpopShow;
    private boolean          isCoursepopShow;
    private boolean          isvideopopShow;
    /**
     * True while the seek bar thumb is held. The progress loop in myHandler stops rescheduling
     * itself while it is set, so the thumb is not moved under the user's finger.
     */
    private boolean          mDragging;
    
    /**
     * Trace entries alternate: a start entry "S<ms>," is optionally followed by an end entry
     * "E<ms>;". traceE adds an end only after a start, so two end entries never follow each other;
     * getTrace joins the entries and getDuration sums the closed segments.
     */
    private List<String>     playtraceList                  = new ArrayList<String>();
    private static final String TRACE_LOG_TOKEN_START            = "S";
    private static final String TRACE_LOG_TOKEN_END              = "E";
    private static final String TRACE_LOG_SYMBOL_START           = ",";
    private static final String TRACE_LOG_SYMBOL_END             = ";";

    /**
     * Request action paths. Each string is passed to get or post and is also compared against
     * requestname in OnReceive to route the reply.
     */
    private static       String requestAction_playlog            = "tiguAS/video/playlog/create";
    private static       String requestAction_sun_of_vedio       = "tiguAS/coursercmd/othervideos/query";
    private static       String requestAction_anwserDetail       = "tiguAS/myEvaluationList/question/query";

    /**
     * 当前网络状态
     */
    private       NetStateSample netStateCode     = NetStateSample.NET_NO;

    /**
     * Message codes for myHandler: PROGRESS_CHANGED refreshes the seek bar and the elapsed time,
     * FADE_OUT hides the controls.
     */
    private static final int PROGRESS_CHANGED = 0;
    private static final int FADE_OUT         = 1;

    /**
     * Serializable carrier of the video's data, put into an Intent under TOKEN. gettype and
     * querysn go into the play log and the question-detail request; data supplies the ids, URLs,
     * advertisement image names and recommendations.
     */
    public static class TG_PlaylerActivityBean implements Serializable {
        /**
         * videoPlayLog picks one of these two types from the length of the question id.
         */
        public static final String VIDEO_TYPE_KE = "1";
        public static final String VIDEO_TYPE_TI = "2";

        public static final String       VIDEO_GET_TYPE_IMG_SEARCH    = "1";
        public static final String       VIDEO_GET_TYPE_TDC           = "2";
        public static final String       VIDEO_GET_TYPE_FAV           = "3";
        public static final String       VIDEO_GET_TYPE_TXT_SEARCH    = "4";
        public static final String       VIDEO_GET_TYPE_SCORE         = "5";
        public static final String       VIDEO_GET_TYPE_BOOK_RETRIEVE = "6";
        public static final String       VIDEO_GET_TYPE_COURSE_HELP   = "8";

        private static final long        serialVersionUID             = -6793683174146464679L;
        public static final  String      TOKEN                        = "TG_PlaylerActivityBean_TOKEN";
        /**
         * 获取视频的方式，取值见 VIDEO_GET_TYPE_*
         */
        private String                   gettype;
        private String                   querysn;
        private QuestionAnswer           data                         = null;

        public TG_PlaylerActivityBean(QuestionAnswer data) {
            this.data = data;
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

        public QuestionAnswer getData() {
            return data;
        }

        public void setData(QuestionAnswer data) {
            this.data = data;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tigu_player);
    }

    /**
     * 1 <li>获取 Intent传入的播放的基本信息</li>
     * 2 <li>初始化播放器布局 界面定义</li>
     *
     */
    @Override
    public void initViews() {
        // getDatas must run first, because the right-hand buttons and the ad image both read what
        // it loads. The screen size is captured before initRightButton, since the button height is
        // derived from displayHeight.
        d(TAG, "initViews start");
        getDatas();

        // 获得屏幕的大小
        WindowManager mWindowManager = getWindowManager();
        Display display = mWindowManager.getDefaultDisplay();

        displayWidth = display.getWidth();
        displayHeight = display.getHeight();

        bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
        /** 广告语图片区域 */
        buffer_iv = (ImageView) findViewById(R.id.buffer_iv);

        seekbar = (SeekBar) findViewById(R.id.video_pb_seekbar);
        playbtn = (ImageButton) findViewById(R.id.btn_control);
        backbtn = (ImageButton) findViewById(R.id.btn_back);

        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        BottomLayout = (LinearLayout) findViewById(R.id.controlArea);

        hasplayedTv = (TextView) findViewById(R.id.currentTime);
        durationTv = (TextView) findViewById(R.id.TotalTime);

        player = (CCPlayer) findViewById(R.id.ccplayer);

        initRightButton();
        // show() needs RightLayout, which initRightButton has just created, and it schedules the
        // first automatic hide.
        show();

        /** 没有启动广告图片时隐藏图片区域 */
        if (StringUtils.isBlank(mBean.getData().getStartadpng())) {
            buffer_iv.setVisibility(View.GONE);
        } else {
            // The start advertisement image is looked up by its file name under the uFile folder
            // of external storage.
            setLoadingADImage(Environment.getExternalStorageDirectory() + "/uFile/"
                              + mBean.getData().getStartadpng());
        }
    }

    private void initRightButton() {

        // An alpha of 120 out of 255 leaves the bottom bar about 47% opaque.
        BottomLayout.getBackground().setAlpha(120);
        // Seek bar range 0..1000, so progress is per-mille of the duration; setProgress and the
        // seek listener both convert with this scale.
        seekbar.setMax(1000);

        //按钮的高度
        int ButtonHeight = (int) (displayHeight / (7 + 1.2));

        // The button height is the screen height divided by 8.2 so that seven buttons plus margins
        // fit. For displayHeight 720 it is 87 px, the column is 87*7+3 = 612 px tall and each
        // button is 130 px wide.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, ButtonHeight * 7 + 3);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 10, 0, 3);
        RightLayout = new LinearLayout(this);
        RightLayout.setOrientation(LinearLayout.VERTICAL);
        RightLayout.setGravity(Gravity.CENTER_VERTICAL);
        // A fresh RightLayout is created and attached to mainLayout on each call.
        mainLayout.addView(RightLayout, params);

        // The resource id is also set as the view id, which is how onClick tells the buttons
        // apart. The single-element array {1} marks "no buttons", and onDestroy reads the same
        // marker to skip the play log.
        if (RightButtonId != null) {
            int ButtonNumber = RightButtonId.length;
            // RightButtonId 为 {1} 时不显示按钮
            if (!(ButtonNumber == 1 && RightButtonId[0] == 1)) {
                for (int i = 0; i < ButtonNumber; i++) {
                    ImageButton button;
                    button = new ImageButton(this);
                    button.setBackgroundResource(RightButtonId[i]);
                    LinearLayout.LayoutParams btnparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    btnparams.setMargins(0, 0, 0, 1);
                    btnparams.height = ButtonHeight;

                    // 宽高比 1.5
                    btnparams.width = (int) (btnparams.height * 1.5);

                    // The last button drops the 1 px bottom margin.
                    if (i == ButtonNumber - 1) {
                        btnparams.setMargins(0, 0, 0, 0);
                    }

                    button.setLayoutParams(btnparams);
                    button.setOnClickListener(this);
                    button.setId(RightButtonId[i]);

                    RightLayout.addView(button);
                }
            }
        }
    }

    /**
     * The start ad is sized 500x300 dp and centred. When no bitmap can be decoded from path,
     * ADService is started instead and the image view keeps its layout background.
     */
    private void setLoadingADImage(String path) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dip2px(getApplicationContext(), 500), dip2px(getApplicationContext(), 300));
        params.addRule(RelativeLayout.CENTER_IN_PARENT,R.id.rv_wrap_all);
        buffer_iv.setLayoutParams(params);
        Bitmap bm = getADBitmap(path);
        if (bm == null) {
            // 广告图片不存在时启动服务下载广告文件
            Intent intent = new Intent(this, ADService.class);
            startService(intent);
        } else {
            buffer_iv.setBackgroundDrawable(new BitmapDrawable(bm));
        }
    }

    /**
     * 获取背景图位图
     *
     * @param path 路径
     * @return 适配的压缩背景位图
     */
    private Bitmap getADBitmap(String path) {
        // Two-pass decode: the first pass reads only the bounds, the second downsamples so the
        // image is about two thirds of the screen in the dimension with the larger ratio. Returns
        // null when the file does not exist.
        BitmapFactory.Options option=new BitmapFactory.Options();
        option.inJustDecodeBounds=true;

        Bitmap bm=null;
        // 只读取图片尺寸
        bm= BitmapFactory.decodeFile(path,option);
        File file=new File(path);
        if(!file.exists())
            bm=null;
        else{
            // 宽度和长度的缩放比例,以最大的一个为基准
            int XRadio=(int) Math.ceil(option.outWidth/(displayWidth*2/3));
            int YRadio=(int) Math.ceil(option.outHeight/(displayHeight*2/3));
            // When both ratios are at most 1, the image is decoded at full size.
            if(XRadio<=1&&YRadio<=1)
                option.inSampleSize=1;
            else if(XRadio>YRadio)
                option.inSampleSize=XRadio;
            else
                option.inSampleSize=YRadio;

            option.inJustDecodeBounds=false;

            bm= BitmapFactory.decodeFile(path,option);
        }
        return bm;
    }

    /**
     * 读取 传入的mBean {@link #mBean}, 包括 {@link #RightButtonId} 和 {@link #ccvideoid} & {@link #videourl}
     */
    private void getDatas() {
        // The Intent must carry extras and a bean under TOKEN, because mBean.getData() is read at
        // once for ccvideoid and videourl. When the caller sends no "buttonResourse" array, the
        // six default buttons are used.
        d(TAG, "getDatas start");
        mBean = (TG_PlaylerActivityBean) this.getIntent().getSerializableExtra(
                TG_PlaylerActivityBean.TOKEN);

        if (this.getIntent().getExtras().getIntArray("buttonResourse") != null) {
            RightButtonId = this.getIntent().getExtras().getIntArray("buttonResourse");
        } else {
            RightButtonId = new int[6];
            //solve question index
            RightButtonId[0] = R.drawable.videohz_btn_question_selector;
            //score make video index
            RightButtonId[1] = R.drawable.videohz_btn_score_selector;
            RightButtonId[2] = R.drawable.videohz_btn_correct_selector;
            RightButtonId[3] = R.drawable.videohz_btn_goodidea_selector;

            //favorite
            RightButtonId[4] = R.drawable.videohz_btn_collect_selector;
            //share
            RightButtonId[5] = R.drawable.videohz_btn_share_selector;

        }

        //CCVideoid定义为视频ID
        ccvideoid = mBean.getData().getCcvideoid();
        videourl = mBean.getData().getVideourl();

        d(TAG, "getDatas end");
    }

    @Override
    public void initDatas() {
        d(TAG, "initDatas start");
        d(TAG, "initDatas end");
    }

    @Override
    public void setDatas() {
        d(TAG, "setDatas start");
        d(TAG, "setDatas end");
    }

    /**
     * 设置播放器及各控件的监听
     */
    @Override
    public void setListener() {
        /**  触摸播放器时显示控制栏 {@link #show()} */
        player.setOnTouchListener(new View.OnTouchListener() {

            // Returning false leaves the touch unconsumed after the controls are shown.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                show();
                return false;
            }
        });

        // readyLeave stops playback and closes the trace before the activity finishes.
        backbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                readyLeave(null);
                finish();
            }
        });

        playbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                d(TAG, "playbtn onClick start");
                // Pausing records an end point with traceP and stops the progress loop. Resuming
                // goes through dostart, which records a new start point.
                if (player.isPlaying()) {
                    player.pause();
                    traceP(player.getCurrentPosition());
                    playbtn.setBackgroundResource(R.drawable.video_play_selector);
                    myHandler.removeMessages(PROGRESS_CHANGED);
                } else {
                    dostart();
                }
                // isPaused is simply inverted on every press.
                isPaused = !isPaused ? true : false;
                d(TAG, "playbtn onClick end");
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener. The dialog cannot be dismissed without pressing its button.
                player.stopPlayback();

                new AlertDialog.Builder(PlayerActivity.this)
                               .setTitle("对不起").setMessage("视频播放失败，请稍候重试")
                               .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       player.stopPlayback();
                                       show();
                                   }
                               })
                               .setCancelable(false).show();

                return true;
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                //隐藏 缓存视频时载入 宣传语
                bufferProgressBar.setVisibility(View.GONE);
                buffer_iv.setVisibility(View.GONE);
                show();

                // The duration is known only once the video is prepared. Until then it stays 0,
                // and setProgress and getDuration skip their duration-based steps.
                duration = mp.getDuration();
                setFormatTime(durationTv, duration);

                // 开始更新进度
                myHandler.sendEmptyMessage(PROGRESS_CHANGED);

                // The first PROGRESS_CHANGED starts the self-repeating refresh. isPrepared is set
                // before that message is handled on this thread, so the first refresh already sees
                // it as true.
                Message msg = myHandler.obtainMessage(FADE_OUT);
                myHandler.removeMessages(FADE_OUT);
                myHandler.sendMessageDelayed(msg, 3000);
                isPrepared = true;
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {//播放完成
                Log.d(TAG, "player onCompletion start");

                // The open segment is closed at duration rather than at the current position.
                traceP(duration);

                myHandler.removeMessages(PROGRESS_CHANGED);
                player.pause();
                playbtn.setBackgroundResource(R.drawable.icon_playvideo);
                // If playback was running, isPaused becomes true here, so the seekTo(0) below ends
                // in onSeekComplete without restarting the video.
                isPaused = !isPaused;
                // Resetting the stored position makes the next doPlay of this video start from the
                // beginning.
                SelfProfile.setPlayer_currentPosition(0);
                // isSelfCallBack is set only by setVideoReplay, that is, while a recommended video
                // plays. Its secondCourseid and secondVideoid feed this request, and the reply
                // opens showSubRecommendVideo.
                if (isSelfCallBack) {
                    // 推荐视频播放完成，请求同课程的其它视频
                    get(requestAction_sun_of_vedio, HttpUtil.
                            getLessonsForSunOfRacommendVedio(SelfProfile.getUserId(), secondCourseid, secondVideoid));

                    newposition = 0;
                    player.seekTo(0);//回到开头
                } else
                // 有薄弱知识点时展示推荐课程
                {
                    // With inspectname set, the course popup opens and the video is also rewound.
                    // The end advertisement appears only when inspectname is blank and an end
                    // image name exists, and in that case the video is not rewound.
                    if (!StringUtils.isBlank(mBean.getData().getInspectname()))
                        showRacommentCourse();
                    // 没有推荐课程且有结束广告图片时显示广告
                    if (StringUtils.isBlank(mBean.getData().getInspectname()) && !StringUtils.isBlank(mBean.getData().getEndadpng())) {
                        showAD();
                    } else {
                        newposition = 0;
                        player.seekTo(0);
                    }

                }
                Log.d(TAG, "player onCompletion end");
            }
        });

        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Every seek ends here, whether it came from the seek bar, doPlay or completion.
                // Playback resumes unless isPaused is set, and the progress loop is restarted
                // because dragging or pausing removed it.
                d(TAG, "player onSeekComplete start");
                if (!isPaused) {
                    dostart();
                }
                myHandler.sendEmptyMessage(PROGRESS_CHANGED);
                d(TAG, "player onSeekComplete end");
            }
        });

        /** 进度条 改变<br/>
         * 更改 {@link #newposition}，松开后跳转到该位置
         * */
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress,
                                          boolean fromUser) {
                // Only user drags change the target; the refresh loop's own setProgress calls are
                // ignored.
                if (!fromUser) {
                    return;
                }
                // The product is computed as a long: for duration 3,600,000 ms and progress 1000
                // it is 3.6e9, above Integer.MAX_VALUE, and the result here is 3,600,000.
                newposition = (int) ((long) duration * progress / 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                /** 停止进度更新和自动隐藏<br/>{@value #PROGRESS_CHANGED}<br/>{@value #FADE_OUT}*/
                mDragging = true;
                myHandler.removeMessages(PROGRESS_CHANGED);
                myHandler.removeMessages(FADE_OUT);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                d(TAG, "onStopTrackingTouch start");
                /**  解除 {@link #mDragging} 激活*/
                mDragging = false;

                // Playback pauses and the trace closes at the old position before the seek.
                // onSeekComplete then restarts the video unless isPaused is set, and dostart
                // records the new start point.
                player.pause();
                traceP(player.getCurrentPosition());

                // The target is also stored in SelfProfile as the resume position.
                SelfProfile.setPlayer_currentPosition(newposition);
                /**移动 到指定 position*/
                player.seekTo(newposition);
                /** 5秒后隐藏控制栏 */
                Message msg = myHandler.obtainMessage(FADE_OUT);
                myHandler.removeMessages(FADE_OUT);
                myHandler.sendMessageDelayed(msg, 5000);

                d(TAG, "onStopTrackingTouch end");

            }

        });
        // Tapping the start advertisement leaves the player for its link, falling back to a fixed
        // address when the bean holds none.
        buffer_iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = mBean.getData().getStartadurl();
                if (StringUtils.isEmpty(url))
                    url = "http://www.app.example";
                gotoAD(url);
            }
        });
    }

    /**
     * 展现推荐课程区域
     */
    protected void showRacommentCourse() {
        // Fills up to four slots from the recommended videos and hides the slots beyond the list;
        // for three recommendations the fourth image and caption are gone. Tapping a slot plays
        // that video here through setVideoReplay. The popup takes mainLayout's size at call time.
        isCoursepopShow = true;
        RelativeLayout view = (RelativeLayout) getLayoutInflater()
                .inflate(R.layout.pop_recomend_course, null);
        TextView tv_course_description = (TextView) view
                .findViewById(R.id.tv_course_description);

        tv_course_description
                .setText("亲爱的用户，根据您的学习轨迹，知学分析你在\""
                         + mBean.getData().getInspectname() + "\"处存在薄弱环节，因此向你推荐下面的课程：");

        ImageView[] iv_teacher_courses
                = {(ImageView) view.findViewById(R.id.iv_teacher_course1),
                   (ImageView) view.findViewById(R.id.iv_teacher_course2),
                   (ImageView) view.findViewById(R.id.iv_teacher_course3),
                   (ImageView) view.findViewById(R.id.iv_teacher_course4),};

        TextView[] tv_teacher_course_details
                = {(TextView) view.findViewById(R.id.tv_teacher_course_detail1),
                   (TextView) view.findViewById(R.id.tv_teacher_course_detail2),
                   (TextView) view.findViewById(R.id.tv_teacher_course_detail3),
                   (TextView) view.findViewById(R.id.tv_teacher_course_detail4),};

        int slotCount = iv_teacher_courses.length;
        int videoCount = mBean.getData().getRecommendatoryvideos().size();

        for (int i = 0; i < slotCount; i++) {
            if (i < videoCount) {
                ImageLoading.from(this).displayImage(iv_teacher_courses[i],
                                                     "http://image.app.example/pic/videoimg/"
                                                     + ((Recommendatoryvideos) mBean.getData().getRecommendatoryvideos().get(i)).getVideoid()
                                                     + ".jpg", R.color.transparent);
                tv_teacher_course_details[i]
                        .setText(((Recommendatoryvideos) mBean.getData().getRecommendatoryvideos().get(i)).getVideoname());
                // Final copy of the loop index for the click listener.
                final int position = i;
                iv_teacher_courses[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setVideoReplay(position);
                    }
                });
            } else {
                iv_teacher_courses[i].setVisibility(View.GONE);
                tv_teacher_course_details[i].setVisibility(View.GONE);
            }

        }

        TextView iv_back_to_question = (TextView) view
                .findViewById(R.id.iv_back_to_question);
        coursePop = new PopupWindow(view, mainLayout.getWidth(),
                                    mainLayout.getHeight());
        coursePop.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

        iv_back_to_question.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                coursePop.dismiss();
                isCoursepopShow = false;
            }
        });
    }

    /**
     * 播放推荐课程中第 index 个视频
     */
    private void setVideoReplay(int index) {
        // Switches playback in place to a recommended video. The right-hand column is rebuilt with
        // only the correction button, doPlay plays the new ccvideoid, and isSelfCallBack makes the
        // next completion ask for other videos of the same course. The bean's question id is
        // replaced by the video's cvid, so later play logs, shares and correction screens refer to
        // it.
        ccvideoid = ((Recommendatoryvideos) mBean.getData().getRecommendatoryvideos().get(index)).getCcvideoid();
        bufferProgressBar.setVisibility(View.VISIBLE);
        // With isPrepared false, the progress loop stays stopped until the new video's onPrepared.
        isPrepared = false;

        RightButtonId = new int[]{R.drawable.videohz_btn_correct_selector};
        RightLayout.removeAllViews();
        initRightButton();
        hide();
        doPlay();
        isSelfCallBack = true;
        isCoursepopShow = false;
        secondCourseid = ((Recommendatoryvideos) mBean.getData().getRecommendatoryvideos().get(index)).getCourseid();
        // secondCourseid comes from getCourseid() and secondVideoid from getVideoid().
        secondVideoid = ((Recommendatoryvideos) mBean.getData().getRecommendatoryvideos().get(index)).getVideoid();
        mBean.getData().setQid(""
                               + ((Recommendatoryvideos) mBean.getData().getRecommendatoryvideos().get(index)).getCvid());
        coursePop.dismiss();
    }

    /**
     * Stops playback and closes the trace, opens the URL with ACTION_VIEW in whichever app handles
     * it, and then closes the player.
     */
    private void gotoAD(String url) {
        readyLeave(null);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
        finish();
    }

    /**
     * 显示播放结束后的广告
     */
    protected void showAD() {
        // isADpopShow is set first so that show() does nothing while the ad is open. When the end
        // image cannot be decoded, the launcher icon is shown and ADService is started. The player
        // background is dimmed to alpha 150 while the ad is visible.
        isADpopShow = true;
        hide();
        RelativeLayout ad_layout = (RelativeLayout) getLayoutInflater()
                .inflate(R.layout.ad_layout, null);
        ImageView ibtn_ad_clear = (ImageView) ad_layout.findViewById(R.id.ibtn_ad_clear);
        ImageButton iv_ad_content = (ImageButton) ad_layout.findViewById(R.id.iv_ad_content);

        Bitmap bm = getADBitmap(Environment.getExternalStorageDirectory()+"/uFile/"
                                +mBean.getData().getEndadpng());
        if(bm==null) {
            bm = BitmapFactory.decodeResource(getResources(), com.caldroid.R.drawable.ic_launcher);
            // 广告图片不存在时启动服务下载广告文件
            Intent intent = new Intent(this, ADService.class);
            startService(intent);
        }
        iv_ad_content.setBackgroundDrawable(new BitmapDrawable(bm));
        ADpop = new PopupWindow(ad_layout, dip2px(
                getApplicationContext(), 500), dip2px(
                getApplicationContext(), 300));
        ADpop.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
        mainLayout.setBackgroundColor(Color.BLACK);
        mainLayout.getBackground().setAlpha(150);

        ibtn_ad_clear.setOnClickListener(new OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Closing the ad restores the transparent background
                                                 // and brings the controls back.
                                                 isADpopShow = false;
                                                 mainLayout.getBackground().setAlpha(0);
                                                 // 关闭广告，重新显示控制栏
                                                 ADpop.dismiss();
                                                 show();
                                             }
                                         }
        );

        iv_ad_content.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isADpopShow = false;
                        ADpop.dismiss();
                        // 点击广告打开广告链接
                        String url = mBean.getData().getEndadurl();
                        if (StringUtils.isEmpty(url))
                            url = "http://www.app.example";
                        gotoAD(url);
                    }
                }
        );
    }

    @Override
    protected void onPause() {
        d(TAG, "onPause start");
        // Only a playing video is paused and traced, so pausing while already paused adds no end
        // entry.
        if (player.isPlaying()) {
            myHandler.removeMessages(PROGRESS_CHANGED);
            player.pause();
            traceP(player.getCurrentPosition());
            playbtn.setBackgroundResource(R.drawable.icon_playvideo);
        }
        super.onPause();
        d(TAG, "onPause end");
    }

    @Override
    protected void onResume() {
        d(TAG, "onResume start");
        super.onResume();
        // Playback starts on every resume, including the first one after initViews, and goes
        // through the screen and network checks. The progress loop is posted at once but stops
        // itself until isPrepared is true.
        beginPlay();
        myHandler.sendEmptyMessage(PROGRESS_CHANGED);
        d(TAG, "onResume end");
    }

    @Override
    protected void onDestroy() {
        d(TAG, "onDestroy start");
        // With the {1} button marker, the play log is skipped entirely.
        if (!(RightButtonId.length == 1 && RightButtonId[0] == 1)) {
            videoPlayLog();
        }
        // Pending progress refreshes are dropped before the activity is destroyed.
        myHandler.removeMessages(PROGRESS_CHANGED);

        super.onDestroy();
        d(TAG, "onDestroy end");
    }

    private void videoPlayLog() {
        d(TAG, "videoPlayLog start");
        d(TAG, "netStateCode = " + netStateCode);
        // A question id of exactly 8 characters selects VIDEO_TYPE_TI; any other length selects
        // VIDEO_TYPE_KE.
        String videoType = mBean.getData().getQid().length() == 8 ? TG_PlaylerActivityBean.VIDEO_TYPE_TI : TG_PlaylerActivityBean.VIDEO_TYPE_KE;
        String querysn = mBean.getQuerysn();
        String gettype = mBean.getGettype();
        String trace = getTrace();
        // Nothing is posted when no entry was recorded or when the closed segments add up to 0 ms.
        if (trace.length() > 0) {

            int totaltimes = getDuration(trace);

            if (totaltimes > 0) {
                post(requestAction_playlog,
                    HttpUtil.videoPlayLog(SelfProfile.getUserId(), InterHand.getLocalMacAddress(this),
                                          videoType, mBean.getData().getQid(),
                                          querysn, mBean.getData().getVideourl(),
                                          mBean.getData().getCcvideoid(), totaltimes + "", gettype, trace));
            }
        }
        d(TAG, "videoPlayLog end");
    }

    /**
     * Sums the watched milliseconds of the closed segments. For "S0,E5000;S8000,E12000;S15000,"
     * the pieces give 5000 + 4000. The trailing "S15000," splits into a single part and is
     * skipped, so the result is 9000.
     */
    private int getDuration(String traces) {
        int totaltimes = 0;
        String[] traceArray = traces.split(TRACE_LOG_SYMBOL_END);

        for (String item : traceArray) {
            String[] seg = item.split(TRACE_LOG_SYMBOL_START);
            if (seg.length >= 2) {
                // substring(1) strips the S or E letter before parsing.
                int end = Integer.parseInt(seg[1].substring(1));
                int start = Integer.parseInt(seg[0].substring(1));

                // An end of 0 counts as the whole duration once the duration is known. A segment
                // whose end is not after its start adds nothing.
                if (end == 0 && duration > 0) {
                    // 结束点为0时按视频总时长计算
                    end = duration;
                }

                if (end > start) {
                    totaltimes += (end - start);
                }
            }
        }

        return totaltimes;
    }

    /**
     * Common exit step: stops the progress loop, saves the current position, closes the trace and
     * stops playback. When an Intent is given, it also receives the question id, the bean, a
     * "video" flag and the caller's button array for the next screen.
     */
    private void readyLeave(Intent intentc) {
        myHandler.removeMessages(PROGRESS_CHANGED);
        player.pause();
        SelfProfile.setPlayer_currentPosition(player.getCurrentPosition());
        traceE(player.getCurrentPosition());

        stopPlay();
        if (intentc != null) {
            intentc.putExtra("qid", mBean.getData().getQid());
            intentc.putExtra(TG_PlaylerActivityBean.TOKEN, mBean);
            intentc.putExtra("video", true);
            intentc.putExtra("buttonResourse", getIntent().getExtras().getIntArray("buttonResourse"));
        }
    }

    /**
     * Buttons are matched by drawable id, because initRightButton uses the drawable id as the view
     * id. Correction and better-method leave for a new screen, score asks the server first and
     * continues in OnReceive, and favourite and share stay on this screen.
     */
    @Override
    public void onClick(View v) {
        d(TAG, "onClick");
        switch (v.getId()) {
            //收藏
            case R.drawable.videohz_btn_collect_selector: {
                createFav();
                break;
            }
            //打开ErrorRecoverActivity
            case R.drawable.videohz_btn_correct_selector: {
                Intent intentc = new Intent(PlayerActivity.this, ErrorRecoverActivity.class);
                readyLeave(intentc);
                startActivity(intentc);
                finish();
                break;
            }
            // 打开 PlayerBetterMethodActivity 视频更好方法
            case R.drawable.videohz_btn_goodidea_selector: {
                Intent intentd = new Intent(PlayerActivity.this, PlayerBetterMethodActivity.class);
                readyLeave(intentd);
                startActivity(intentd);
                finish();
                break;
            }
            // 返回题目详情
            case R.drawable.videohz_btn_question_selector: {
                readyLeave(null);
                // The question-detail screen opens only when the player was launched with
                // PLAY_AT_ONCE_TOKEN as both key and value. Otherwise the player just finishes and
                // returns to the screen below it.
                if (getIntent().getStringExtra(PLAY_AT_ONCE_TOKEN) != null
                    && getIntent().getStringExtra(PLAY_AT_ONCE_TOKEN).equals(PLAY_AT_ONCE_TOKEN)) {
                    Intent mIntent = new Intent(PlayerActivity.this, AnswerDetailsActivity.class);

                    QuestionSearchResult questionSearchResult = new QuestionSearchResult();

                    questionSearchResult.setQid(mBean.getData().getQid());
                    questionSearchResult.setQuerysn(mBean.getQuerysn());
                    questionSearchResult.setGettype(mBean.getGettype());
                    questionSearchResult.setContent(mBean.getData().getContent());

                    mIntent.putExtra("QuestionSearchResult_TOKEN", questionSearchResult);

                    startActivity(mIntent);
                }
                finish();
                break;
            }
            //题目评分
            case R.drawable.videohz_btn_score_selector: {
                get(requestAction_anwserDetail,
                    HttpUtil.myEvaluation2Question(SelfProfile.getUserId(), mBean.getData().getQid()));
                break;
            }
            //分享
            case R.drawable.videohz_btn_share_selector:
                doshare();
                break;
            default:
                break;
        }
    }

    /**
     * 收藏当前题目，未登录时提示先登录
     */
    private void createFav() {
        // Unregistered users only get a message. Otherwise a favourite request is sent, and the
        // third branch of OnReceive handles its reply.
        if (!SelfProfile.isRegister()) {
            alertText("请登录后收藏");
        } else {
            get("tiguAS/question/favorite/create",
                HttpUtil.questionfavoritecreateRequest(SelfProfile.getUserId(), mBean.getData().getQid()));
        }
    }

    /**
     * 按请求名处理网络请求返回的数据
     *
     * @param content
     * @param requestname
     * @throws JsonParseException
     */
    @Override
    public void OnReceive(String content, String requestname) throws JsonParseException {
        //打开互动评价界面
        if (requestAction_anwserDetail.equals(requestname)) {
            // The score reply decides between rating the answer and viewing existing ratings; a
            // code other than 0 is ignored without a message.
            QuestionAnswerBean questionAnswerBean = JsonParser.parseObject(this, content, QuestionAnswerBean.class);

            if (questionAnswerBean.code == 0) {
                AnswerDetailsActivity.AnswerDetailsActivityBean answerBean = new AnswerDetailsActivity.AnswerDetailsActivityBean(questionAnswerBean.data);
                Intent intento;
                // canevaluate "1" opens ScoreMakeActivity; any other value shows a completed
                // message and opens PlayAssessListActivity. readyLeave fills in the extras before
                // the screen switch.
                if (answerBean.getData().getCanevaluate().equals("1")) {
                    //去评分
                    intento = new Intent(PlayerActivity.this, ScoreMakeActivity.class);
                } else {
                    //已评分
                    alertText(R.string.ScoreCompleted);
                    intento = new Intent(PlayerActivity.this, PlayAssessListActivity.class);
                }
                readyLeave(intento);
                finish();
                startActivity(intento);
            }
        } else if (requestAction_sun_of_vedio.equals(requestname)) {
            RacommendCourseSubBean bean = JsonParser.parseObject(getApplicationContext(), content, RacommendCourseSubBean.class);
            // On failure, the server's error message is shown.
            if (bean.getCode() == 0) {
                showSubRecommendVideo(bean);
            } else {
                alertText(bean.getErrormsg());
            }
        }  else if ("tiguAS/question/favorite/create".equals(requestname)) {
            BaseParseBean parseResult = JsonParser.parseObject(PlayerActivity.this, content, BaseParseBean.class);
            // Success is judged by isVaild on the parsed reply.
            if (parseResult != null && parseResult.isVaild()) {
               alertText("收藏成功!");
            } else {
               alertText(parseResult.getErrormsg());
            }

        }
    }

    /**
     * 显示同课程的其它推荐视频
     *
     * @param bean data
     */
    private void showSubRecommendVideo(final RacommendCourseSubBean bean) {
        // Replaces the course popup with up to three videos of the same course. Tapping one opens
        // that course's detail screen and closes the player, "restart" calls dostart on the
        // current video (which completion has rewound to 0), and "back" only closes the popup.
        // coursePop already exists here, because this reply is requested only after
        // setVideoReplay, which is reached from that popup.
        coursePop.dismiss();
        isvideopopShow = true;
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.pop_recomend_course_video, null);

        ImageView[] iv_teacher_course_videos =
                {(ImageView) view.findViewById(R.id.iv_teacher_course_video1),
                 (ImageView) view.findViewById(R.id.iv_teacher_course_video2),
                 (ImageView) view.findViewById(R.id.iv_teacher_course_video3),
                };

        TextView[] tv_teacher_course_details
                = {(TextView) view.findViewById(R.id.tv_teacher_course_detail1),
                   (TextView) view.findViewById(R.id.tv_teacher_course_detail2),
                   (TextView) view.findViewById(R.id.tv_teacher_course_detail3),
                };

        TextView iv_back_to_question = (TextView) view.findViewById(R.id.iv_back_to_question);
        TextView iv_restart = (TextView) view.findViewById(R.id.iv_restart);

        final int slotCount = iv_teacher_course_videos.length;
        int videoCount = bean.getData().getVideos().size();

        /** 填装1,2,3,三个推荐视频 */
        for (int i = 0; i < slotCount; i++) {
            if (i < videoCount) {
                ImageLoading.from(this).
                        displayImage(iv_teacher_course_videos[i], "http://image.app.example/pic/videoimg/"+
                                                                  ((RacommendCourseSubBean.Data.RecommendVideo) bean.getData().getVideos().get(i)).getVideoid()+".jpg",
                                     R.color.transparent);
                tv_teacher_course_details[i].setText(((RacommendCourseSubBean.Data.RecommendVideo) bean.getData().getVideos().get(i)).getVideoname());

                final int position = i;
                iv_teacher_course_videos[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoPop.dismiss();
                        isvideopopShow = false;
                        Intent intent = new Intent(getApplicationContext(), CourseDetailActivity.class);
                        intent.putExtra("courseid", "" + ((RacommendCourseSubBean.Data.RecommendVideo) bean.getData().getVideos().get(position)).getCourseid());
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                iv_teacher_course_videos[i].setVisibility(View.GONE);
                tv_teacher_course_details[i].setVisibility(View.GONE);
            }

        }

        videoPop = new PopupWindow(view, mainLayout.getWidth() , mainLayout.getHeight());
        videoPop.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

        iv_back_to_question.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPop.dismiss();
                isvideopopShow = false;
            }
        });

        iv_restart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPop.dismiss();
                isvideopopShow = false;
                dostart();
                myHandler.sendEmptyMessage(PROGRESS_CHANGED);
            }
        });
    }

    /**
     * 停止播放 {@link #player}
     */
    private void stopPlay() {
        Log.d(TAG, "StopPlay start");
        player.stopPlayback();
        Log.d(TAG, "StopPlay end");
    }

    /**
     * screenStatus is inherited; for any value other than 1, nothing is played on this resume.
     */
    private void beginPlay() {
        d(TAG, "beginPlay start");
        // 屏幕点亮时才开始播放
        if (screenStatus == 1) {
            choicePlayNetwork();
        }
        d(TAG, "beginPlay end");
    }

    /**
     * 进行播放前的数据处理，决定获取该视频的URL或者CCVideoid，决定上次的进度
     */
    private void doPlay() {
        // Chooses the source: a non-empty ccvideoid plays through CC, otherwise videourl is used.
        // The stored SelfProfile position is used only when SelfProfile reports the same id or URI
        // as this one; otherwise the new id or URI is recorded and playback starts at 0.
        int currentPosition = 0;
        if (ccvideoid.length() > 0) {
            d(TAG, "play by ccvideoid:" + ccvideoid);
            player.setCCVideoPath(SiteID, ccvideoid);
            if (ccvideoid.equals(SelfProfile.getPlayer_CCVideoid())) {
                currentPosition = SelfProfile.getPlayer_currentPosition();
            } else {
                SelfProfile.setPlayer_CCVideoid(ccvideoid);
            }
        } else {
            d(TAG, "play by videourl:" + videourl);
            player.setVideoURI(Uri.parse(videourl));
            if (videourl.equals(SelfProfile.getPlayer_VideoURI())) {
                currentPosition = SelfProfile.getPlayer_currentPosition();
            } else {
                SelfProfile.setPlayer_VideoURI(videourl);
            }
        }

        d(TAG, "currentPosition = " + currentPosition);
        // A positive position goes through seekTo, and onSeekComplete then starts playback unless
        // isPaused is set; a position of 0 starts right away.
        if (currentPosition > 0) {
            player.seekTo(currentPosition);
        } else {
            dostart();
        }
        d(TAG, "doPlay end");

    }

    /**
     * Starts playback, switches the button to its stop image, records a trace start at the current
     * position and restarts the 3-second hide timer.
     */
    private void dostart() {
        d(TAG, "dostart start");
        if (!dostarting) {
            dostarting = true;
            playbtn.setBackgroundResource(R.drawable.video_stop_selector);

            player.requestFocus();
            player.start();
            // traceS replaces an unclosed start entry, so repeated starts without a pause keep
            // only the latest start point.
            traceS(player.getCurrentPosition());

            Message msg = myHandler.obtainMessage(FADE_OUT);
            myHandler.removeMessages(FADE_OUT);
            myHandler.sendMessageDelayed(msg, 3000);
            dostarting = false;
            d(TAG, "dostart end");
        }
    }

    /**
     * 根据网络状态决定是否播放
     */
    private void choicePlayNetwork() {
        // netStateCode is kept for the play log. Wi-Fi plays at once, and NET_XG asks first, with
        // "cancel" closing the player. Any other state only shows a message and nothing plays.
        // Dismissing the dialog with back plays nothing and does not finish.
        netStateCode = NetReceiver.getNetStates(this);
        switch (netStateCode) {
        case NET_WIFI:
            doPlay();
            break;
        case NET_XG:
            new AlertDialog.Builder(this)
                           .setTitle("当前不是WIFI网络")
                           .setMessage("确定播放吗？")
                           .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   doPlay();
                               }
                           })
                           .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog,
                                                   int whichButton) {
                                   finish();
                               }
                           })

                           .setCancelable(true).show();
            break;
        default:
            alertText("请检查网络");
            break;
        }
    }

    /**用于播放进度条和已播放时间的更新*/
    private void setProgress() {
        // Example: position 150,000 of 600,000 ms gives progress 250, and a buffer of 40% gives
        // secondary progress 400 on the same 0..1000 scale.
        if (duration > 0) {
            int i = player.getCurrentPosition();
            long pos = 1000L * i / duration;
            seekbar.setProgress((int) pos);
            int j = player.getBufferPercentage(); //缓冲百分比
            setFormatTime(hasplayedTv, i);
            seekbar.setSecondaryProgress(j * 10);
        }
    }

    /**
     * Formats milliseconds as hh:mm:ss: 3,725,000 ms is 3725 s, which gives hour 1, minute 62 % 60
     * = 2 and second 5, shown as "01:02:05".
     */
    private void setFormatTime(TextView textView, int time) {
        int i = time / 1000;
        int minute = i / 60;
        int hour = minute / 60;
        int second = i % 60;
        minute %= 60;
        String str = String.format("%02d:%02d:%02d", hour, minute, second);
        textView.setText(str);
    }

    /**
     * 执行显示(设置为{@code VISIBLE})<br/>
     *  {@link #BottomLayout} <br/>
     *  {@link #RightLayout} <br/>
     * 并在3秒后自动隐藏
     */
    private void show() {
        // Each call pushes the hide back to 3 s from now, because the pending FADE_OUT is removed
        // before the new one is queued.
        Log.d(TAG, "show start");
        /**显示广告时不显示控制栏*/
        if (isADpopShow)
               return;

        BottomLayout.setVisibility(View.VISIBLE);
        RightLayout.setVisibility(View.VISIBLE);
        /**消息<code>{@link #FADE_OUT}</code>*/
        Message msg = myHandler.obtainMessage(FADE_OUT);
        myHandler.removeMessages(FADE_OUT);
        myHandler.sendMessageDelayed(msg, 3000);
        Log.d(TAG, "show end");
    }

    private void hide() {
        Log.d(TAG, "hide start");
        // INVISIBLE keeps the bars' layout space while they are hidden.
        BottomLayout.setVisibility(View.INVISIBLE);
        RightLayout.setVisibility(View.INVISIBLE);
        Log.d(TAG, "hide end");
    }

    /**
     * 内部消息 处理程序
     * 消息{@link #PROGRESS_CHANGED}<br/>---->{@link #setProgress()}设置进度 <br/>
     * 消息{@link #FADE_OUT}<br/>--->{@link #hide()} <br/>
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The PROGRESS_CHANGED loop reschedules itself every 100 ms only while the video is
            // prepared and not being dragged. Once it stops, onPrepared, onSeekComplete, onResume
            // or "restart" must post a new message.
            switch (msg.what) {
            case PROGRESS_CHANGED:
                if (!mDragging && isPrepared) {
                    //同步进度条
                    setProgress();
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
                }
                break;
            case FADE_OUT:
                /**隐藏控制栏 */
                hide();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 记录播放起点，替换未结束的上一个起点
     */
    private synchronized void traceS(int point) {
        // For example, after "S0," a second start at 3000 leaves only "S3000,".
        if (playtraceList.size() > 0 && playtraceList.get(playtraceList.size() - 1).toString().startsWith(TRACE_LOG_TOKEN_START)) {
            playtraceList.remove(playtraceList.size() - 1);
        }

        playtraceList.add(TRACE_LOG_TOKEN_START + point + TRACE_LOG_SYMBOL_START);
    }

    /**
     * 记录暂停点
     */
    private synchronized void traceP(int point) {
        // A pause is recorded exactly like an end.
        traceE(point);
    }

    /**
     * 记录结束点
     */
    private synchronized void traceE(int point) {
        // Only an open start gets closed: after "S0,", traceE(5000) adds "E5000;", and a second
        // traceE(6000) then does nothing.
        if (playtraceList.size() == 0 || !playtraceList.get(playtraceList.size() - 1).toString().startsWith(TRACE_LOG_TOKEN_START)) {
            return;
        }

        playtraceList.add(TRACE_LOG_TOKEN_END + point + TRACE_LOG_SYMBOL_END);
    }

    private String getTrace() {
        String trace = "";
        // Joins the entries in order, for example "S0,E5000;S8000,".
        for (String part : playtraceList) {
            trace += part;
        }

        d(TAG, "trace = " + trace);

        return trace;
    }

    @Override
    public void ResumeDatas() {

    }

    /**
     * 没有弹窗时按返回键关闭界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, marking it as not handled here. finish is called only for
        // back while no popup is open.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isADpopShow&&!isCoursepopShow&&!isvideopopShow) {
            finish();
        }
        return false;
    }

    public int dip2px(Context context, float dipValue) {

        float scale = context.getResources().getDisplayMetrics().density;

        // Rounds to the nearest pixel: 500 dp at density 2.0 gives 1000.5, which becomes 1000.
        return (int) (dipValue * scale + 0.5f);
    }
    private void doshare() {

        // Shares the bean's current question id, which setVideoReplay may have replaced with a
        // recommended video's cvid.
        ShareUtil util = new ShareUtil(this, 0, this.mBean.getData().getQid());
        util.doshare();
    }
}
