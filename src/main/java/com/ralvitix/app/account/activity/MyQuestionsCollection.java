/*
 * Lists the user's favorited questions, optionally filtered to a date picked from a calendar
 * dialog, with pull-to-refresh, paging, deletion and playback of a chosen question. Requests go
 * out through get with an action string and come back through OnReceive, which branches on that
 * string: list pages feed initCollect, a delete triggers a reload, and a detail lookup launches
 * the player. The date filter lives in the static Constants.MyCollectDate, so it is shared outside
 * this activity and persists between requests; picking a date stores it and reloads, and leaving
 * with the back button clears it.
 */
package com.ralvitix.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.AnswerDetailsActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.MyCollectAdapter;
import com.ralvitix.app.bean.FavoriteListQueryBean;
import com.ralvitix.app.bean.QuestionAnswer;
import com.ralvitix.app.bean.QuestionAnswerBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.player.PlayerActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 主题：我的题目收藏
 */
public class MyQuestionsCollection extends BaseActivity implements XListView.IXListViewListener  {

	private static String requestAction = "tiguAS/question/favoriteList/query";// http请求动作标记--查询列表
	private static String requestAction_delete = "tiguAS/question/favorite/delete";// http请求动作标记--删除收藏
	private static String requestAction_anwserDetail = "tiguAS/myEvaluationList/question/query";// http请求动作标记--查询问题详情
	
	private Handler handler;// Handler对象
	
	private MyCollectAdapter myCollectAdapter;

	//布局组件
	private ImageButton btn_back;
	private TextView tv_title;
	private XListView xlv_collect;
	private RelativeLayout rl_warnning;
	private ImageButton btn_right;
	
	/**
	 * Created anew on every calendar-button click; the shared date listener dismisses whichever
	 * instance is current.
	 */
	private CaldroidFragment dialogCaldroidFragment;//日历框
	
	//请求信息
	private int pageno = 1;// 页数
	private List<QuestionAnswer> listQidlists;
	
	/**
	 * Qid of the pending detail lookup; empty means openVideo may send a new one.
	 */
	private String currentQid = "";
	
	/**
	 * Last parsed list response, kept in a field so initCollect can read it after OnReceive.
	 */
	private FavoriteListQueryBean favoriteListQueryBean;
	
	@Override
	public void ResumeDatas() {
		// When the shared flag is set the activity finishes, but the rest of the method still runs
		// and sends a request.
		if (Constants.MyCollectBool == true) {
			finish();
		}
		// Null while initDatas has not yet created the list; otherwise the old rows are dropped
		// before page 1 is fetched again.
		if(listQidlists!=null){
			listQidlists.clear();
			myCollectAdapter.notifyDataSetChanged();
		}
		
		// Every call restarts from page 1 with the current date filter.
		pageno = 1;
		get(requestAction, HttpUtil.favoriteListqueryRequest(SharedUtil.getUserid(this), String.valueOf(pageno),Constants.MyCollectDate));
	}

	@Override
	public void initDatas() {
		handler = new Handler();// 创建handler对象
		
		listQidlists = new ArrayList<QuestionAnswer>();
	}

	@Override
	public void initViews() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("题目收藏");
		
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		
		rl_warnning=(RelativeLayout) findViewById(R.id.rl_warnning);
		
		btn_right=(ImageButton) findViewById(R.id.btn_right);
		btn_right.setBackgroundResource(R.drawable.icon_calender_press);
		btn_right.setVisibility(View.VISIBLE);
		
		final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
            	
            	// Turns the picked date into day-precision text with zero-padded month and day,
            	// the form the filter is sent in.
            	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);                                 
                String dateTime = df.format(date);  
                
                Constants.MyCollectDate = dateTime;
                
                // Reloading through ResumeDatas clears the rows and fetches page 1 for the new
                // date.
                ResumeDatas();
                
                dialogCaldroidFragment.dismiss();
            }

            @Override
            public void onChangeMonth(int month, int year) {

            }

            @Override
            public void onLongClickDate(Date date, View view) {

            }

            @Override
            public void onCaldroidViewCreated() {

            }

        };                                                                    
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialogCaldroidFragment = new CaldroidFragment();
				dialogCaldroidFragment.setCaldroidListener(listener);  
				
				Bundle b = new Bundle();

				dialogCaldroidFragment.setArguments(b);
				
				dialogCaldroidFragment.show(getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");
			}
		});

		xlv_collect=(XListView) findViewById(R.id.xlv_collect);

	}

	@Override
	public void setContentView() {
		setContentView(R.layout.myquestioncollect);
	}

	@Override
	public void setDatas() {
		
		myCollectAdapter = new MyCollectAdapter(MyQuestionsCollection.this, listQidlists);
		xlv_collect.setAdapter(myCollectAdapter);
	}

	@Override
	public void setListener() {
		// The activity itself is the click listener; its onClick handles only btn_back.
		btn_back.setOnClickListener(MyQuestionsCollection.this);
		xlv_collect.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Clearing the shared filter means the next load starts unfiltered; leaving any other
			// way keeps the last picked date.
			Constants.MyCollectDate="";
			finish();
			break;

		default:
			break;
		}
	}
	
	public void openVideo(String qid){
		// Only one detail lookup runs at a time; further calls are ignored until OnReceive clears
		// currentQid.
		if (currentQid.length()<=0) {
			currentQid = qid;
			
			get(requestAction_anwserDetail, HttpUtil.myEvaluation2Question(SelfProfile.getUserId() ,currentQid));
		}
	}
	
	//删除收藏
	public void delFav(String id){
		get(requestAction_delete, HttpUtil.questionfavoritedeleteRequest(SelfProfile.getUserId(), id));
	}
	
	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		
		if (requestAction.equals(requestname)) {
			favoriteListQueryBean = JsonParser.parseObject(this, content, FavoriteListQueryBean.class);
			if (favoriteListQueryBean.code == 0) {
				initCollect();
			}else{
				alertText(favoriteListQueryBean.errormsg);
			}
		}
		
		// The delete response is not parsed; any reply triggers onRefresh, which reloads page 1
		// after its delay.
		if (requestAction_delete.equals(requestname)) {
			onRefresh();
		}
		
		if (requestAction_anwserDetail.equals(requestname)) {
			// Reset before parsing so a failed lookup also frees openVideo.
			currentQid = "";
			QuestionAnswerBean questionAnswerBean = JsonParser.parseObject(this, content, QuestionAnswerBean.class);
			if (questionAnswerBean.code == 0) {
				AnswerDetailsActivity.AnswerDetailsActivityBean answerDetailsActivityBean = new AnswerDetailsActivity.AnswerDetailsActivityBean(
						questionAnswerBean.data);

				Intent mIntent = new Intent(this, PlayerActivity.class);
				PlayerActivity.TG_PlaylerActivityBean bean = new PlayerActivity.TG_PlaylerActivityBean(answerDetailsActivityBean.getData());
				bean.setGettype("3");
				mIntent.putExtra("TG_PlaylerActivityBean_TOKEN", bean);
				mIntent.putExtra("PLAY_AT_ONCE", "PLAY_AT_ONCE");
	    		startActivity(mIntent);
			} else{
				alertText("网络不给力");
			}
		}
		
	}
	
	private void initCollect() {
		// Page 1 replaces the list; later pages are appended.
		if (pageno == 1) {
			listQidlists.clear();
		}
		for (int i = 0; i < favoriteListQueryBean.data.qidlist.size(); i++) {

			listQidlists.add(favoriteListQueryBean.data.qidlist.get(i));

		}
		// An empty page turns off pull-to-load; any non-empty page, even a single row, keeps it
		// on.
		if (favoriteListQueryBean.data.qidlist.size() < 1) {
			xlv_collect.setPullLoadEnable(false);
		} else {
			xlv_collect.setPullLoadEnable(true);
		}
		// Both branches set visibility, so a non-empty reload brings the list back after the
		// warning was shown.
		if(listQidlists.size() < 1){
			xlv_collect.setVisibility(View.GONE);
			rl_warnning.setVisibility(View.VISIBLE);
		} else {
			xlv_collect.setVisibility(View.VISIBLE);
			rl_warnning.setVisibility(View.GONE);
		}
		
		myCollectAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// After 800 ms it resets to page 1 and requests it; rows are not cleared here because
		// initCollect replaces them when that page arrives, and the refresh indicator stops as
		// soon as the request is sent.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageno = 1;
				get(requestAction, HttpUtil.favoriteListqueryRequest(SharedUtil.getUserid(MyQuestionsCollection.this) , String.valueOf(pageno),Constants.MyCollectDate));
				xlv_collect.stopRefresh();
			}
		}, 800);

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances the page first so the response is appended rather than replacing the
				// list.
				pageno++;
				get(requestAction, HttpUtil.favoriteListqueryRequest(SharedUtil.getUserid(MyQuestionsCollection.this), String.valueOf(pageno),Constants.MyCollectDate));
				xlv_collect.stopLoadMore();
			}
		}, 800);
	}
}
