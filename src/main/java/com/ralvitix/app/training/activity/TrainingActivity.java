/*
 * Plays one thinking-training video with a panel below it that switches between a comment page and
 * a challenge page. initDatas asks the server for the training list, and OnReceive sends each
 * reply to its handler by request name. The list handler makes the first entry the current item
 * and calls draw(), which starts the video and shows the comment page; onNewIntent does the same
 * with an item passed in from the history screen. The challenge flow runs in order: fragment three
 * reports a role, fragment four reports an answer, that answer is posted, and a success reply
 * opens the challenge page. Orientation changes resize the player area and hide or show the panel.
 */
package com.ralvitix.app.training.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.TrainQuestionBean;
import com.ralvitix.app.book.bean.TrainQuestionItemBean;
import com.ralvitix.app.book.fragment.ChallengeFragment;
import com.ralvitix.app.book.fragment.TrainCommentFragment;
import com.ralvitix.app.book.fragment.TrainFragmentFour;
import com.ralvitix.app.book.fragment.TrainFragmentThree;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.player.NewAbstractPlayerActivity;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.ShareUtilNew;

import java.io.Serializable;
import java.util.List;

public class TrainingActivity extends NewAbstractPlayerActivity implements TrainFragmentThree.FThreeBtnClickListener,
		TrainFragmentFour.FFourBtnClickListener, ChallengeFragment.ChallengeShareClickListener {

	/**
	 * Answer from fragment four; 0 switches the share code to the wrong-answer code and is posted
	 * with role and itemid.
	 */
	private int		isCanDo;
	private String	videourl;
	private String	itemName;
	/**
	 * Current item; passed as the "id" argument of every fragment this class builds and sent in
	 * the result post.
	 */
	public int		itemid;
	/**
	 * Role chosen in fragment three, kept until the answer arrives so both can be posted together.
	 */
	private int		role;
	
	private TextView tv_title;
	private TextView tv_comment;
	private TextView tv_challenge;
	private ImageView btn_right;
	private ImageView iv_back;
	private FrameLayout mContent;
	
	private TrainCommentFragment mComment;
	private ChallengeFragment mChallenge;
	
	/**
	 * Used only by setDefaultFragment; the other fragment methods use local transactions.
	 */
	FragmentTransaction transaction; 
	
	private View view_comment;
	private View view_challenge;
	
	/**
	 * Request names are also the case labels in OnReceive, so they must stay compile-time
	 * constants.
	 */
	private static final String requestPostTrainPks = "thinktrainingpks";
	private static final String requestGetThinktrainings = "thinktrainings";
	private ImageView bt_historyRight2;
	
	LinearLayout ll_root_layout;

	/**
	 * Stays null until the list reply is parsed, and is handed as-is to the history screen.
	 */
	private List<TrainQuestionItemBean>	list;
	
	LinearLayout ll_comment;
	
	/**
	 * Share code for the challenge page; onFourBtnClick only ever sets it to the wrong-answer
	 * code, never back.
	 */
	private String code = "THINK_TRAINING_OK";
	
	@Override
	public void setContentView() {
		super.setContentView();
		setContentView(R.layout.activity_train);
		// ADJUST_PAN pans the window to keep a focused input visible instead of resizing the
		// layout around the player.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	
	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_challenge = (TextView) findViewById(R.id.tv_challenge);
		btn_right = (ImageView) findViewById(R.id.btn_right);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		view_comment = (View) findViewById(R.id.view_comment);
		view_challenge = (View) findViewById(R.id.view_challenge);
		iv_back.setOnClickListener(this);
		
		bt_historyRight2=(ImageView)findViewById(R.id.btn_right2);
		bt_historyRight2.setBackgroundResource(R.drawable.sw_his);
		bt_historyRight2.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams linearParams = bt_historyRight2.getLayoutParams();
		// Converts 48 dp to pixels, e.g. a density of 2.0 gives a 96 px square button.
		linearParams.height = (int) (48 * TiguApplication.SCREEN_DENSITY);
		linearParams.width = (int) (48* TiguApplication.SCREEN_DENSITY);
		bt_historyRight2.setLayoutParams(linearParams);
		bt_historyRight2.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_comment.setOnClickListener(this);
		tv_challenge.setOnClickListener(this);
		// tigutop is a field of the player base class and is set here before super.initViews()
		// runs.
		tigutop = (RelativeLayout) findViewById(R.id.ll_top);
		
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		mContent = (FrameLayout) findViewById(R.id.id_content);
		ll_root_layout = (LinearLayout)findViewById(R.id.lv_root_view);
		super.initViews();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle mBundle = intent.getExtras();
		if(mBundle!=null){
			videourl = mBundle.getString("videourl");
			itemName = mBundle.getString("itemName");
			itemid = mBundle.getInt("itemid");
			// Resets the inherited currentPosition to 0 before the new item is drawn.
			currentPosition=0;
			draw();
		}
	}
	
	@Override
	public void initDatas() {
		btn_right.setVisibility(View.VISIBLE);
		
		btn_right.setBackgroundResource(R.drawable.course_share);
		
		get(requestGetThinktrainings, HttpUtil.requestTrainQuestion(TiguApplication.user.getUsrid(), "1"));
		super.initDatas();
	}
	
	@Override
	public void setDatas() {
		ViewGroup.LayoutParams lp = rv_wrap_all.getLayoutParams();
		// Gives a 16:9 player, e.g. a 1080 px wide screen gets 1080 * 0.5625 = 607.5, truncated to
		// 607 px.
		lp.height = (int) (TiguApplication.SCREEN_WIDTH * 0.5625f);
		rv_wrap_all.setLayoutParams(lp);
		super.setDatas();
	}
	
	/**
	 * Both steps read itemid, and startVideo also reads videourl and itemName, so those fields
	 * must be set first.
	 */
	private void draw(){
		startVideo();
		setDefaultFragment();
	}

	@Override
	protected void startVideo() {
		tv_title.setText(itemName);
		StatLogUtils.oper_trainweek_click(this,itemid);
		// mBean must be built from the current item before playerPlay reads it.
		mBean = TG_PlaylerActivityBean.getTrainPlaylerActivityBean(itemid, videourl);
		super.playerPlay();
	}
	
	
	/**
	 * Always builds a new comment page and uses replace, which clears whatever is in the
	 * container. commitAllowingStateLoss lets the commit go through even after the activity has
	 * saved its state, as can happen when a network reply arrives late.
	 */
	private void setDefaultFragment()  
    {  
        FragmentManager fm = getSupportFragmentManager();  
        transaction = fm.beginTransaction();  
        mComment=new TrainCommentFragment();
        Bundle bundle=new Bundle();
		bundle.putInt("id", itemid);
		mComment.setArguments(bundle);
        transaction.replace(R.id.id_content, mComment);  
        view_comment.setVisibility(View.VISIBLE);
		view_challenge.setVisibility(View.INVISIBLE);
        transaction.commitAllowingStateLoss();  
    }  
	
	/**
	 * Runs pending transactions first so isAdded reflects earlier commits. If the new page is
	 * already added, nothing happens; otherwise the old page, when non-null, is removed and the
	 * new one is added.
	 */
	private void changeFragment(Fragment oldFragment, Fragment newFragment){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		fm.executePendingTransactions();
		if (!newFragment.isAdded()) {
			if (oldFragment != null) {
				transaction.remove(oldFragment).add(R.id.id_content, newFragment).commit();
			} else {
				transaction.add(R.id.id_content, newFragment).commit();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// csl colours the selected tab and cs2 the unselected one.
		Resources resource = (Resources) getResources();
		ColorStateList csl = (ColorStateList) resource.getColorStateList(R.color.top_background);
		ColorStateList cs2 = (ColorStateList) resource.getColorStateList(R.color.book_te_color);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;	
		case R.id.tv_comment:
			// Builds the comment page lazily if a tap comes before draw() has created it.
			if(mComment==null){
				mComment = new TrainCommentFragment();
		        Bundle bundle=new Bundle();
				bundle.putInt("id",itemid);
				mComment.setArguments(bundle);
			}
			// If mComment is still added, changeFragment does nothing and only the tab markers
			// change.
			changeFragment(mChallenge, mComment);
			
			view_comment.setVisibility(View.VISIBLE);
			view_challenge.setVisibility(View.INVISIBLE);
			tv_comment.setTextColor(csl);
			tv_challenge.setTextColor(cs2);
			
			break;
		case R.id.tv_challenge:
			// A fresh ChallengeFragment is built on each tap with challengeFlag 0, unlike
			// goThreeFragment which uses flag 1; it takes the place of the challenge page already
			// shown, if any, else of the comment page.
			Fragment shown = mChallenge != null && mChallenge.isAdded() ? mChallenge : mComment;
			mChallenge = new ChallengeFragment();
	        Bundle bundle=new Bundle();
			bundle.putInt("id", itemid);
			bundle.putInt("challengeFlag", 0);
			mChallenge.setArguments(bundle);
			changeFragment(shown, mChallenge);
			
			view_comment.setVisibility(View.INVISIBLE);
			view_challenge.setVisibility(View.VISIBLE);
			tv_comment.setTextColor(cs2);
			tv_challenge.setTextColor(csl);

			break;
		case R.id.btn_right:
			// Uses the fixed training share code, not the result-dependent code field.
			showShare("THINK_TRAINING");
			break;
		case R.id.btn_right2:
			//跳转历史练习页面
			Intent intent=new Intent(getApplicationContext(),TrainingHisActivity.class);
			// If the list reply has not arrived yet, a null list is sent.
			intent.putExtra("list",(Serializable)list);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void showShare(String code){
		
		// Share text is the item name followed by the text stored for the given code.
		String shareContent = itemName + BookDBUtil.getShareContent(getApplication(), code);
		
		ShareUtilNew sha = new ShareUtilNew(this, 1, shareContent, code);
		sha.doshare();
	}

	@Override
	public void onFThreeBtnClick(int role) {
		Log.i("devtester", "选择了身份。" + role);
		this.role = role;
		TrainFragmentFour ffour = new TrainFragmentFour();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.id_content, ffour);
		transaction.commit();
	}

	@Override
	public void onFourBtnClick(int result) {
		Log.i("devtester", "选择了会不会。" + result);
		isCanDo = result;
		if(isCanDo == 0){
			code = "THINK_TRAINING_WRONG";
		}
		post(requestPostTrainPks, HttpUtil.requestPostTrainPks(TiguApplication.user.getUsrid(), role, itemid, isCanDo));
	}
	
	/**
	 * Opens the challenge page with challengeFlag 1 once the answer post succeeds.
	 */
	private void goThreeFragment(){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		mChallenge = new ChallengeFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("id",itemid);
		bundle.putInt("challengeFlag", 1);
		mChallenge.setArguments(bundle);
		transaction.replace(R.id.id_content, mChallenge);
		transaction.commit();
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		Log.d("devtester", "OnReceive on " + requestname + "  --- with content = " + content);
		switch (requestname) {
		case requestPostTrainPks:
			handlerequestPostTrainPks(content);
			break;
		case requestGetThinktrainings:
			hanldRequestGetThinktrainings(content);
			break;
		default:
			break;
		}
	}
	
	private void handlerequestPostTrainPks(String content) throws JsonParseException{
		BaseBean bean = (BaseBean) JsonParser.parseObject(this, content, BaseBean.class);
		// Code 0 means success and opens the challenge page; any other code only shows an alert.
		if(bean.getCode() == 0){
			goThreeFragment();
		} else {
			alertText("网络不给力");
		}
	}

	/**
	 * Called from the challenge page and shares with the code chosen by the last answer.
	 */
	@Override
	public void onShareClick() {
		showShare(code);
	}
	
	/**
	 * 手机屏幕切换监听事件
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){//竖屏
	    	portrait();
	    	changeToSmallScreen();
	    } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {  //横屏
	    	landspcape();
	    	changeToFullScreen();
	    }
	    recoverOrientation();
	}

	protected void portrait() {
		ViewGroup.LayoutParams lp = rv_wrap_all.getLayoutParams();
		lp.height = (int) (TiguApplication.SCREEN_WIDTH * 0.5625f);
		rv_wrap_all.setLayoutParams(lp);
		ll_comment.setVisibility(View.VISIBLE);
		mContent.setVisibility(View.VISIBLE);
	}

	protected void landspcape() {
		ViewGroup.LayoutParams lp = rv_wrap_all.getLayoutParams();
		// Both dimensions wrap so the player can take the landscape screen, while the panel below
		// is hidden with GONE.
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		rv_wrap_all.setLayoutParams(lp);
		ll_comment.setVisibility(View.GONE);
		mContent.setVisibility(View.GONE);
	}

	@Override
	protected void showTiGan() {
		Log.i("devtester", "显示题干");
		alertText("暂无题干");
	}
	
	private void hanldRequestGetThinktrainings(String content) throws JsonParseException{
		// A non-zero code shows the network alert and leaves the current item unchanged.
		TrainQuestionBean bean = (TrainQuestionBean) JsonParser.parseObject(this, content, TrainQuestionBean.class);
		if(bean.getCode() == 0){
			 list = bean.getData().getList();
			 // Uses the first entry as the current item; with no entry there is nothing to play.
			 if (list.isEmpty()) {
				 return;
			 }
			 videourl = list.get(0).getContent();
			 itemid = list.get(0).getItemid();
			 itemName = list.get(0).getName();
			 draw();
		} else {
			alertText("网络不给力");
		}
	}
	@Override
	protected void onDestroy() {
		// Logs leaving before the base class tears down the player.
		StatLogUtils.leave_home_weektrain_click(this);
		super.onDestroy();
	}

	@Override
	protected void toBig() {
		ll_root_layout.setOrientation(LinearLayout.HORIZONTAL);
	}
	
}
