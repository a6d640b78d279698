/*
 * Shows a course's details and video list and plays the chosen video through the inherited player.
 * initDatas reads courseid, an optional videoid and a from_scan flag from the launching intent and
 * requests the course info. OnReceive routes each reply by request name; a successful course reply
 * stores the video list, builds the adapter and auto-plays the video whose id matches videoid.
 * Tapping a row goes through startVideo(int), which refreshes the course text, marks the row and
 * records currentP before the gated startVideo() chooses between playing and a buy prompt. The buy
 * dialog reports back through SearchdialogHandler, which opens BuyActivity, and the header buttons
 * share the course or post it as a favourite.
 */
package com.ralvitix.app.course.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.CourseDetailAdapter;
import com.ralvitix.app.bean.CourseDetailBean;
import com.ralvitix.app.bean.Video;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.book.view.AlertDialogForOrder;
import com.ralvitix.app.book.view.ExpandableTextView;
import com.ralvitix.app.business.activity.BuyActivity;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpRequestParams;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.player.NewAbstractPlayerActivity;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.DicUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.ShareUtilNew;

import java.util.List;


public class CourseDetailActivity extends NewAbstractPlayerActivity {
	/**
	 * Request names passed to get and post and matched in OnReceive to route each reply; they must
	 * stay compile-time constants to serve as switch case labels.
	 */
	private static final String requestGetCourseinfos = "courseinfos";
	private static final String requestPostCoursefavorites = "coursefavorites";

	private ImageButton btn_back, btn_text_right1, btn_text_right2;
	private TextView tv_title, tv_course_grade, tv_course_teachername,
			tv_course_name;
	private ExpandableTextView tv_course_intro;
	private ListView lv_course_content;
	private CourseDetailAdapter adapter;
	private CourseDetailBean courseDetailBean;
	private String courseid;
	/**
	 * Zero means no video was preselected, and doAutoPlay then plays nothing.
	 */
	private int videoid = 0;
	private List<Video> list;
	/**
	 * When true, the video whose id equals videoid is exempt from the payment check in
	 * startVideo().
	 */
	private boolean from_scan = false;
	private TextView tv_jiucuo, tv_fankui;
	private ImageView iv_jiucuo, iv_fankui;
	/**
	 * Image and text for each action share this listener; both correction ids open the commit
	 * dialog with type 3 and both feedback ids with type 2.
	 */
	private View.OnClickListener clickMore = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.video_jiucuo:
				mVideoCommitDialog.setView(3, "请填写您的纠错意见");
				break;
			case R.id.tv_jiucuo:
				mVideoCommitDialog.setView(3, "请填写您的纠错意见");
				break;
			case R.id.video_fankui:
				mVideoCommitDialog.setView(2, "请填写您的反馈意见");
				break;
			case R.id.tv_fankui:
				mVideoCommitDialog.setView(2, "请填写您的反馈意见");
				break;
			}
		}
	};

	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_course_detail);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources()
				.getText(R.string.title_course_homepage));
		tv_course_intro = (ExpandableTextView) findViewById(R.id.tv_course_intro);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_course_teachername = (TextView) findViewById(R.id.tv_course_teachername);
		tv_course_grade = (TextView) findViewById(R.id.tv_course_grade);
		btn_text_right1 = (ImageButton) findViewById(R.id.btn_right);
		btn_text_right1.setVisibility(View.VISIBLE);
		btn_text_right1.setBackgroundResource(R.drawable.course_share);
		btn_text_right2 = (ImageButton) findViewById(R.id.btn_right2);
		btn_text_right2.setVisibility(View.VISIBLE);
		btn_text_right2.setBackgroundResource(R.drawable.course_favr);
		lv_course_content = (ListView) findViewById(R.id.lv_course_content);

		tigutop = (RelativeLayout) findViewById(R.id.tigutop);
		iv_jiucuo = (ImageView) findViewById(R.id.video_jiucuo);
		iv_fankui = (ImageView) findViewById(R.id.video_fankui);
		tv_jiucuo = (TextView) findViewById(R.id.tv_jiucuo);
		tv_fankui = (TextView) findViewById(R.id.tv_fankui);
		iv_jiucuo.setOnClickListener(clickMore);
		iv_fankui.setOnClickListener(clickMore);
		tv_jiucuo.setOnClickListener(clickMore);
		tv_fankui.setOnClickListener(clickMore);

		// The parent's initViews runs only after the fields above, including the inherited
		// tigutop, have been assigned.
		super.initViews();
	}

	@Override
	public void initDatas() {

		// Requires the intent to carry extras with a courseid; Long.valueOf below throws
		// NumberFormatException if courseid is missing or not numeric.
		from_scan = this.getIntent().getExtras().getBoolean("from_scan", false);
		courseid = this.getIntent().getExtras().getString("courseid");

		// videoid arrives as a string extra, so "42" becomes 42; a non-numeric value throws
		// NumberFormatException and an absent one leaves 0.
		if (this.getIntent().getExtras().getString("videoid") != null) {
			videoid = Integer.parseInt(this.getIntent().getExtras()
				.getString("videoid").toString());
		
		}
		

		// list and adapter are only assigned when this request's reply reaches
		// handleRequestGetCourseinfos.
		HttpRequestParams parma = HttpUtil.requestGetCourseinfos(Long
				.valueOf(courseid));
		get(requestGetCourseinfos, parma);

		lv_course_content.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void setDatas() {

		ViewGroup.LayoutParams lp = rv_wrap_all.getLayoutParams();
		lp.width =  TiguApplication.SCREEN_WIDTH;
		// Keeps a 16:9 player box: a width of 1080 gives 1080*9/16.0 = 607.5, cast down to 607.
		lp.height =  (int) (lp.width*9/16.0);
		rv_wrap_all.setLayoutParams(lp);
		setRightButtonId(new int[] { R.drawable.videohz_btn_score_selector,
				R.drawable.videohz_btn_correct_selector });
		Log.d("set right", "RightButtonId  course");
		super.setDatas();
	}

	/**
	 * Needs the course reply already handled, since it reads list and courseDetailBean; position
	 * must be a valid index into list.
	 */
	private void startVideo(int position) {
		mBean = com.ralvitix.app.player.NewAbstractPlayerActivity.TG_PlaylerActivityBean
				.getCoursePlaylerActivityBean(list.get(position).getCvid(), list
						.get(position).getCcvideoid(),courseid);
		tv_course_name
				.setText(courseDetailBean.getData().getCourse().getCoursename());
		tv_course_teachername.setText(courseDetailBean.getData().getCourse()
				.getTeachname());
		tv_course_grade.setText(DicUtil.getGradeName(courseDetailBean.getData()
				.getCourse().getGradeid()));
		tv_course_intro.setText(courseDetailBean.getData().getCourse()
				.getDescription());
		adapter.setCurVideoid(list.get(position).getVideoid());
		adapter.notifyDataSetChanged();
		lv_course_content.setSelection(position);
		// Must be set before startVideo(), which reads list.get(currentP); with the initial -1
		// that call would throw.
		currentP = position;
		startVideo();
	}

	@Override
	protected void startVideo() {
		if (from_scan) {
			if ((list.get(currentP).getVideoid() != videoid)
					&& (list.get(currentP).getIsfree() == 1)
					&& TiguApplication.user.getDays() <= 0) {
				iv_videoplayer_df.setVisibility(View.VISIBLE);
				setNotPayStatus();
				isPlay = false;
				showBuyNotifyDialog();
				return;
			}
		} else if (list.get(currentP).getIsfree() == 1
				&& TiguApplication.user.getDays() <= 0) {
			iv_videoplayer_df.setVisibility(View.VISIBLE);
			setNotPayStatus();
			isPlay = false;
			showBuyNotifyDialog();
			return;
		}
		isPlay = true;
		super.playerPlay();
	}

	@Override
	public void ResumeDatas() {

	}

	/**
	 * Plays the first row whose id equals videoid; if none matches, nothing plays and
	 * iv_videoplayer_df stays as it was, whereas videoid 0 shows it.
	 */
	private void doAutoPlay() {
		if (videoid != 0) {
			int lg = list.size();
			for (int i = 0; i < lg; i++) {
				if (list.get(i).getVideoid() == videoid) {
					startVideo(i);
					return;
				}
			}
			
		} else {
			iv_videoplayer_df.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Code 0 means success; any other code only shows errormsg and leaves list and adapter unset,
	 * so row taps and autoplay never happen. videoid is handed to the adapter to mark the current
	 * row.
	 */
	private void handleRequestGetCourseinfos(String content)
			throws JsonParseException {

		courseDetailBean = JsonParser.parseObject(getApplicationContext(),
				content, CourseDetailBean.class);
		if (courseDetailBean.getCode() == 0) {
			list = courseDetailBean.getData().getVideos();
			adapter = new CourseDetailAdapter(this, courseDetailBean, videoid);
			lv_course_content.setAdapter(adapter);
			doAutoPlay();

		} else {
			alertText(courseDetailBean.getErrormsg());
		}

	}

	/**
	 * On success the favourite button switches to the done drawable and stops accepting clicks so
	 * the course is not posted twice; a failure leaves it clickable for a retry.
	 */
	private void handleRequestPostCoursefavorites(String content)
			throws JsonParseException {
		BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
		if (bean.getCode() == 0) {

			alertText("收藏成功！");
			btn_text_right2.setBackgroundResource(R.drawable.course_favr_done);
			btn_text_right2.setClickable(false);
		} else {
			alertText(bean.getErrormsg());
		}

	}

	/**
	 * Request names other than the two handled here fall through to the parent.
	 */
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		switch (requestname) {
		case requestPostCoursefavorites:
			handleRequestPostCoursefavorites(content);
			return;
		case requestGetCourseinfos:
			handleRequestGetCourseinfos(content);
			return;
		}
		super.OnReceive(content, requestname);
	}

	private void doFav() {
		HttpRequestParams parma = HttpUtil.requestPostCoursefavorites(courseid);
		post(requestPostCoursefavorites, parma);

	}

	private void doShare() {
		showShare("COURSE");
	}

	@Override
	public void setListener() {
		super.setListener();
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_text_right1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				doShare();

			}
		});
		btn_text_right2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				doFav();
			}
		});

		// The clicked position indexes list directly, so the adapter's rows must follow the order
		// of list.
		lv_course_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				startVideo(position);
			}
		});
		
		
	}

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity; only
	 * what 1011, sent back by AlertDialogForOrder, leads to the purchase screen.
	 */
	Handler SearchdialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1011:
				gotobuy();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Stays -1 until startVideo(int) records a row.
	 */
	private int currentP = -1;

	private void showBuyNotifyDialog() {
		new AlertDialogForOrder(SearchdialogHandler).showDialog(this,
				getResources().getText(R.string.course_note_need_buy)
						.toString());
	}

	protected void gotobuy() {
		// Logs the buy click with the activity's toString as a label, then opens BuyActivity with
		// no extras.
		StatLogUtils.oper_buy_click(this, this.toString());
		Intent intent = new Intent(CourseDetailActivity.this, BuyActivity.class);
		startActivity(intent);
	}

	

	/**
	 * Portrait restores the 16:9 box and small screen, landscape lets the box wrap its content for
	 * full screen, and recoverOrientation runs after either.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			portrait();
			changeToSmallScreen();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landspcape();
			changeToFullScreen();
		}
		
		recoverOrientation();
	}

	protected void portrait() {

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getScreenWidthDip() / 16 * 9);
		rv_wrap_all.setLayoutParams(param);
		

	}

	protected void landspcape() {

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		
		rv_wrap_all.setLayoutParams(param);

	}

	/**
	 * Returns without sharing until the course reply has loaded; the shared text is the course
	 * name followed by the content stored for code.
	 */
	private void showShare(String code) {
		if (courseDetailBean == null || courseDetailBean.getData() == null) {
			return;
		}
		String shareContent = BookDBUtil.getShareContent(getApplication(), code);
		ShareUtilNew sha = new ShareUtilNew(this, 1, courseDetailBean.getData()
				.getCourse().getCoursename()
				+ shareContent, code, myHandler);
		sha.doshare();
	}

	@Override
	protected void showTiGan() {
		Log.i("zhangsan", "显示题干");
	}

	@Override
	protected void toBig() {

	}

}
