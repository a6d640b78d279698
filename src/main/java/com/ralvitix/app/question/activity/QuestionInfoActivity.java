/*
 * Shows one question in detail. It reads a serialized QuestionInfo from the Intent and renders its
 * content and answer HTML in two WebViews. The "resulttype" extra picks either a text-only layout
 * or the video layout that the player superclass provides. Buttons send good, error, later and
 * valid requests through the inherited post, and OnReceive sends each response back to a handler
 * by its request name. A valid or not-valid rating may open a share prompt, whose Handler reads
 * sharePos to decide what to share. initViews has to run before setDatas and setListener, because
 * both use the views and questionInfo that it assigns.
 */
package com.ralvitix.app.question.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.player.NewAbstractPlayerActivity;
import com.ralvitix.app.question.bean.QuestionInfo;
import com.ralvitix.app.question.view.AlertDialogWithNoRemind;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.ShareUtilForAnswer;
import com.ralvitix.app.util.ShareUtilNew;

@SuppressLint("NewApi")
public class QuestionInfoActivity extends NewAbstractPlayerActivity {

	private static final String TAG = "QuestionInfoActivity";
	QuestionInfo questionInfo;

	/**
	 * Each constant is the name passed to post and also the case label that OnReceive matches, so
	 * a request and its handler must use the same constant.
	 */
	private static final String requestPostErrorquestions = "errorquestions";
	private static final String requestPostGoodquestions = "goodquestions";
	private static final String requestPostValidquestions = "validquestions";
	private static final String requestPostLaterquestions = "laterquestions";

	private ImageButton btn_back;
	private ImageButton btn_right2;
	private RadioButton ll_question_valid_no;
	private RadioButton ll_question_valid_yes;
	private Button tv_good_question;
	private Button tv_error_question;
	private Button tv_later_question;
	private WebView wb_content;
	private WebView wb_answer;
	private TextView tv_title;
	private LinearLayout ll_answer;
	private LinearLayout ll_question;
	private LinearLayout ll_jiuzuofankui;
	private ImageView iv_question_valid_no;
	private ImageView iv_question_valid_yes;
	private TextView tv_question_valid_no;
	private TextView tv_question_valid_yes;
	private ImageView iv_answer_more;
	private ImageView iv_timu_more;
	private ImageView iv_jiucuo;
	private ImageView iv_gengzheng;

	/**
	 * Both flags start false, so the first tap on an expander makes its panel full size. Each
	 * later tap switches between full size and the fixed collapsed height.
	 */
	private boolean answerOpen = false,questionOpen = false;
	/**
	 * Set to 1 by a yes rating and 2 by a no rating before the prompt is shown. doShare reads it
	 * after confirmation, and the initial 0 shares nothing.
	 */
	private int sharePos;
	
	@Override
	public void setContentView() {
		// The superclass setup runs before this screen's layout is installed, so findViewById in
		// initViews searches activity_question_detail.
		super.setContentView();
		setContentView(R.layout.activity_question_detail);
	}

	/**
	 * Makes the panel fill its parent in both directions. The cast needs the panel's parent to be
	 * a LinearLayout, or getLayoutParams returns another type and a ClassCastException is thrown.
	 */
	private void setLayoutLinear(LinearLayout view_layout) {
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view_layout.getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		view_layout.setLayoutParams(lp);
	}

	/**
	 * The collapsed height is 130 dp turned into pixels. At a SCREEN_DENSITY of 2.0 that is 260
	 * px, and the (int) cast drops any fraction.
	 */
	private void setLayoutLinearDetail(LinearLayout view_layout) {
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view_layout.getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = (int) (130 * TiguApplication.SCREEN_DENSITY);
		view_layout.setLayoutParams(lp);
	}

	/**
	 * One listener serves all four views and tells them apart by view id.
	 */
	private OnClickListener clickMore = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.video_jiucuo:// 纠错
				// Both cases reuse the inherited mVideoCommitDialog and differ only in the type
				// number (3 or 2) and the prompt text.
				mVideoCommitDialog.setView(3, "请填写您的纠错意见");
				break;
			case R.id.video_fankui:// 反馈
				mVideoCommitDialog.setView(2, "请填写您的反馈意见");
				break;
			case R.id.iv_timu_more:// 题干
				// When the panel is collapsed it expands and the arrow points up; when it is open
				// it collapses to 130 dp and the arrow points down.
				if (!questionOpen) {
					setLayoutLinear(ll_question);
					questionOpen = true;
					iv_timu_more.setImageResource(R.drawable.search_question_up);
				} else if (questionOpen == true) {
					setLayoutLinearDetail(ll_question);
					questionOpen = false;
					iv_timu_more.setImageResource(R.drawable.search_question_down);
				}
				break;
			case R.id.iv_answer_more:// 解析
				if (!answerOpen) {
					setLayoutLinear(ll_answer);
					answerOpen = true;
					iv_answer_more.setImageResource(R.drawable.search_question_up);
				} else {
					setLayoutLinearDetail(ll_answer);
					answerOpen = false;
					iv_answer_more.setImageResource(R.drawable.search_question_down);
				}
				break;
			}
		};
	};

	@Override
	public void initViews() {
		super.initViews();
		ll_jiuzuofankui = (LinearLayout) findViewById(R.id.ll_jiuzuofankui);
		iv_answer_more = (ImageView) findViewById(R.id.iv_answer_more);
		iv_timu_more = (ImageView) findViewById(R.id.iv_timu_more);
		iv_jiucuo = (ImageView) findViewById(R.id.video_jiucuo);
		iv_gengzheng = (ImageView) findViewById(R.id.video_fankui);
		iv_answer_more.setOnClickListener(clickMore);
		iv_timu_more.setOnClickListener(clickMore);
		iv_jiucuo.setOnClickListener(clickMore);
		iv_gengzheng.setOnClickListener(clickMore);

		btn_back = (ImageButton) findViewById(R.id.btn_back);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("题目详情");

		btn_right2 = (ImageButton) findViewById(R.id.btn_right2);
		btn_right2.setVisibility(View.VISIBLE);
		btn_right2.setBackgroundResource(R.drawable.course_share);

		// tigutop is an inherited field. It is assigned here so that the superclass can use this
		// screen's top bar.
		tigutop = (RelativeLayout) findViewById(R.id.tigutop);
		ll_answer = (LinearLayout) findViewById(R.id.ll_answer);
		ll_question = (LinearLayout) findViewById(R.id.ll_content);
		tv_good_question = (Button) findViewById(R.id.tv_good_question);
		tv_error_question = (Button) findViewById(R.id.tv_error_question);
		tv_later_question = (Button) findViewById(R.id.tv_later_question);
		ll_question_valid_no = (RadioButton) findViewById(R.id.ll_question_valid_no);
		ll_question_valid_yes = (RadioButton) findViewById(R.id.ll_question_valid_yes);
		wb_content = (WebView) findViewById(R.id.wb_content);
		wb_answer = (WebView) findViewById(R.id.wb_answer);
		iv_question_valid_yes = (ImageView) findViewById(R.id.iv_question_valid_yes);
		iv_question_valid_no = (ImageView) findViewById(R.id.iv_question_valid_no);
		tv_question_valid_no = (TextView) findViewById(R.id.tv_question_valid_no);
		tv_question_valid_yes = (TextView) findViewById(R.id.tv_question_valid_yes);

		// Later code reads questionInfo without checking it: setDatas, startVideo, showTiGan and
		// every click handler. The launching Intent must therefore carry this extra under
		// "questionInfo".
		questionInfo = (QuestionInfo) getIntent().getSerializableExtra("questionInfo");

		String resulttype = getIntent().getStringExtra("resulttype");
		// Only the exact value "txt" picks the text layout, which hides the player and the
		// correction row and shows the answer expander. Any other value, including a missing
		// extra, gives the video layout with the answer panel hidden.
		if (resulttype != null && resulttype.equals("txt")) {
			// 图文
			rv_wrap_all.setVisibility(View.GONE);
			iv_answer_more.setVisibility(View.VISIBLE);
			ll_jiuzuofankui.setVisibility(View.GONE);
			StatLogUtils.eventLog("search_text_result_click", this);
		} else {
			// 视频
			StatLogUtils.eventLog("search_video_result_click", this);
			tv_title.setText(getResources().getText(R.string.question_info_video_anwser));
			ll_answer.setVisibility(View.GONE);
			iv_answer_more.setVisibility(View.GONE);
			ll_jiuzuofankui.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void initDatas() {

	}

	@Override
	public void setDatas() {
		// Uses TAG as the key, the same key that isCanShareNotify and resetShareDelayCnt use
		// below, so all three work on one counter for this screen.
		SharedUtil.consumeShareDelayCnt(this, TAG);
		
		// The integer division happens before the multiply. A width of 360 gives 360 / 16 = 22,
		// then 22 * 9 = 198, not the 202 that exact math would give.
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, getScreenWidthDip() / 16 * 9);
		rv_wrap_all.setLayoutParams(param);

		// These drawables are handed to the player superclass for its side buttons.
		setRightButtonId(new int[] { R.drawable.videohz_btn_question_selector, R.drawable.videohz_btn_score_selector,
				R.drawable.videohz_btn_correct_selector, R.drawable.videohz_btn_collect_selector,
				R.drawable.videohz_btn_share_selector });

		// The content and the answer are wrapped in the same doctype, viewport and stylesheet.
		// Each fragment goes inside a div with class content, so the .content rules set its width
		// and margins.
		String html1 = questionInfo.getContent();
		String html2 = questionInfo.getAnswer();
		String head = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
		String tg1 = "<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">";
		String tg2 = "<head><style type=\"text/css\">html {width: 100%;font-family: 'Simsun', 'Microsoft YaHei';font-size: 16px;overflow: hidden;outline: 0;-webkit-text-size-adjust:none;}body {margin: 0;overflow: hidden;-webkit-user-select: none;position: relative;}.content{width:90%;background-color:#ffffff;font-size: 1rem;margin:1rem 1rem 0.5rem 0.75rem;line-height: 1rem;}.pt1{overflow: hidden;color:#323232;}.pt2{overflow: hidden;color:#323232;}.pt1 .list_image {float: right;vertical-align: middle; margin: 0 0 1rem 1rem;border: 0px;}.content img {vertical-align: middle;}.pt1 big,.pt2 big {font-style: italic;}.pt1 table tr td tt {font-family: \"\uf7a9\uf7ac\uf7aa\u05d5\"; font-size: 1rem;}.pt2 table tr td tt {font-family: \"\uf7a9\uf7ac\uf7aa\u05d5\"; font-size: 1rem;}.edittable {border: 1px solid #000;border-collapse: collapse;}.edittable tr, .edittable td {  border: 1px solid #000;}</style></head>";
		String body = "<body><div class=\"content\">"+html1+"</div></body>";
		String Final = head + tg1 + tg2 + body;

		String body2 = "<body><div class=\"content\">"+html2+"</div></body>";
		String Final2 = head + tg1 + tg2 + body2;

		showWebContent(wb_content, Final);
		showWebContent(wb_answer, Final2);

		// Visibility is the only mode check here. The text layout hid rv_wrap_all in initViews, so
		// playback starts only in video mode.
		if (rv_wrap_all.getVisibility() == View.VISIBLE) {
			startVideo();
		}

		// The superclass setDatas runs last, after the web content is loaded and playback may
		// already have been started.
		super.setDatas();
	}

	@SuppressWarnings("deprecation")
	private void showWebContent(WebView webView, final String text) {
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(true);
		if (Build.VERSION.SDK_INT >= 11) {
			// From API 11 on, the WebView is put on a software layer.
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// The base URL is null, so relative image or link paths in the question HTML have nothing
		// to resolve against. Only absolute URLs will load.
		webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
		webView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	protected void startVideo() {
		// mBean has to be built before super.playerPlay(), because it is the only input prepared
		// for playback here. It combines the question id, the video URL, the CC video id and the
		// "gettype" extra.
		mBean = TG_PlaylerActivityBean.getQuestionPlaylerActivityBean(questionInfo.getQid(),
				questionInfo.getVideourl(), questionInfo.getCcvideoid(), getIntent().getStringExtra("gettype"));
		super.playerPlay();

	}

	@Override
	public void setListener() {
		super.setListener();
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_good_question.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button sends its qid with the matching request name, so the reply goes to
				// the handler that updates this button's background.
				post(requestPostGoodquestions, HttpUtil.requestPostGoodquestions(questionInfo.getQid()));
			}
		});

		tv_error_question.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				post(requestPostErrorquestions, HttpUtil.requestPostErrorquestions(questionInfo.getQid()));
			}
		});

		tv_later_question.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				post(requestPostLaterquestions, HttpUtil.requestPostLaterquestions(questionInfo.getQid()));
			}
		});

		ll_question_valid_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleValidYes();
			}
		});

		ll_question_valid_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handleValidNo();
			}
		});
		btn_right2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare("QUESTION_SHARE_BTN");
			}
		});
	}

	private void handleValidYes() {
		// 1 marks the question as solved. The prompt below is shown only when SharedUtil allows it
		// for this screen.
		post(requestPostValidquestions, HttpUtil.requestPostValidquestions(questionInfo.getQid(), 1));

		if (SharedUtil.isCanShareNotify(this, TAG)) {
			sharePos = 1;
			String msg = "把你的喜悦告诉同学家长或者更多身边的人！";
			showDialog(msg);
		}
	}

	private void handleValidNo() {
		// Sends 0 for not solved. sharePos 2 makes a confirmed prompt share with the QUESTION_FAIL
		// code.
		post(requestPostValidquestions, HttpUtil.requestPostValidquestions(questionInfo.getQid(), 0));

		if (SharedUtil.isCanShareNotify(this, TAG)) {
			sharePos = 2;
			String msg = "把没解决的问题分享给其他人，\n让更多人帮你解答？";
			showDialog(msg);
		}
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		Log.d(TAG, "OnReceive on " + requestname);

		// A switch on String works here because the labels are compile-time constants. Each
		// matched case returns, so only unknown names reach the superclass.
		switch (requestname) {
		case requestPostErrorquestions:
			handleRequestPostErrorquestions(content);
			return;
		case requestPostValidquestions:
			handleRequestPostValidquestions(content);
			return;
		case requestPostGoodquestions:
			handleRequestPostGoodquestions(content);
			return;
		case requestPostLaterquestions:
			handleRequestPostLaterquestions(content);
			return;
		}

		super.OnReceive(content, requestname);
	}

	private void handleRequestPostGoodquestions(String content) throws JsonParseException {
		BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
		// Code 0 means success: the button shows its "added" background and a fixed success text
		// appears. Any other code shows the server's errormsg.
		if (bean.getCode() == 0) {
			tv_good_question.setBackgroundResource(R.drawable.questioninfo_hadadd_good_bg);
			alertText("操作成功！");
		} else {
			alertText(bean.getErrormsg());
		}
	}

	private void handleRequestPostErrorquestions(String content) throws JsonParseException {
		BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
		if (bean.getCode() == 0) {
			tv_error_question.setBackgroundResource(R.drawable.questioninfo_hadadd_false_bg);
			alertText("操作成功！");
		} else {
			alertText(bean.getErrormsg());
		}
	}

	private void handleRequestPostLaterquestions(String content) throws JsonParseException {
		BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
		if (bean.getCode() == 0) {
			alertText("操作成功！");
			tv_later_question.setBackgroundResource(R.drawable.questioninfo_lateradd_see_bg);
		} else {
			alertText(bean.getErrormsg());
		}
	}

	private void handleRequestPostValidquestions(String content) throws JsonParseException {
		BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
		// A successful rating gives no feedback; only a non-zero code shows the server's message.
		if (bean.getCode() != 0) {
			alertText(bean.getErrormsg());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Both branches set the player's size for the new orientation. recoverOrientation runs
		// whatever the orientation, including undefined or square.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			changeToSmallScreen();
			portrait();
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			changeToFullScreen();
			landspcape();
		}
		recoverOrientation();
	}

	protected void portrait() {
		ViewGroup.LayoutParams lp = rv_wrap_all.getLayoutParams();
		// The height is 9/16 of the screen width, done in floats and then truncated. A width of
		// 1080 gives 607.5, stored as 607.
		lp.height = (int) (TiguApplication.SCREEN_WIDTH * (9f / 16f));
		rv_wrap_all.setLayoutParams(lp);

	}

	protected void landspcape() {
		ViewGroup.LayoutParams lp = rv_wrap_all.getLayoutParams();
		// In landscape both sides become WRAP_CONTENT, so the player's content decides its size.
		lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
		rv_wrap_all.setLayoutParams(lp);
	}

	private void showShare(String code) {
		// The share text is looked up by code, then passed with the inherited myHandler to
		// ShareUtilNew, which performs the share.
		String shareContent = BookDBUtil.getShareContent(getApplication(), code);
		ShareUtilNew sha = new ShareUtilNew(QuestionInfoActivity.this, 1, shareContent, code, myHandler);
		sha.doshare();
	}
	
	private void showDialog(String content) {
		// The dialog reports the user's choice through dialogHandler, not through a return value.
		new AlertDialogWithNoRemind(
				dialogHandler,
				content
				).showDialog(
						QuestionInfoActivity.this
						);
	}
	
	Handler dialogHandler = new Handler(){
		public void handleMessage(Message msg) {
			
			// The "don't remind" flag resets the share delay counter whichever button closed the
			// dialog.
			boolean noRemind = msg.getData().getBoolean("noRemind", false);
			if(noRemind){
				resetShareDelayCnt();
			}
			
			switch (msg.what) {
			// Only what == 9002 starts a share. Every other message is ignored apart from the
			// reset above.
			case 9002:// confirmed in the dialog
				doShare();
				break;
	
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	private void doShare(){
		// sharePos 1 shares through ShareUtilForAnswer, and 2 shares through showShare with
		// QUESTION_FAIL. Any other value does nothing.
		if(sharePos == 1){
			ShareUtilForAnswer share = new ShareUtilForAnswer(this);
			share.AnswerShare();
		}
		if(sharePos == 2){
			showShare("QUESTION_FAIL");
		}
	}
	private void resetShareDelayCnt(){
		SharedUtil.resetShareDelayCnt(this, TAG);
	}

	@Override
	protected void showTiGan() {
		Log.i("devuser", "显示题干");
		// The HTML head and stylesheet are the same as in setDatas. The body here holds the raw
		// content without the content div, so the .content width and margins do not apply.
		String head = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
		String tg1 = "<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">";
		String tg2 = "<head><style type=\"text/css\">html {width: 100%;font-family: 'Simsun', 'Microsoft YaHei';font-size: 16px;overflow: hidden;outline: 0;-webkit-text-size-adjust:none;}body {margin: 0;overflow: hidden;-webkit-user-select: none;position: relative;}.content{width:90%;background-color:#ffffff;font-size: 1rem;margin:1rem 1rem 0.5rem 0.75rem;line-height: 1rem;}.pt1{overflow: hidden;color:#323232;}.pt2{overflow: hidden;color:#323232;}.pt1 .list_image {float: right;vertical-align: middle; margin: 0 0 1rem 1rem;border: 0px;}.content img {vertical-align: middle;}.pt1 big,.pt2 big {font-style: italic;}.pt1 table tr td tt {font-family: \"\uf7a9\uf7ac\uf7aa\u05d5\"; font-size: 1rem;}.pt2 table tr td tt {font-family: \"\uf7a9\uf7ac\uf7aa\u05d5\"; font-size: 1rem;}.edittable {border: 1px solid #000;border-collapse: collapse;}.edittable tr, .edittable td {  border: 1px solid #000;}</style></head>";
		String html1 = questionInfo.getContent();
		String body = "<body>" + html1 + "</body>";
		String Final = head + tg1 + tg2 + body;
		showTiGanWebview(Final);
	}

	/**
	 * The empty body makes any call to toBig do nothing on this screen.
	 */
	@Override
	protected void toBig() {		
	}
}
