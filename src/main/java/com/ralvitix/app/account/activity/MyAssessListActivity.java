/*
 * Shows the signed-in user's evaluation list as a paged, pull-to-refresh list and opens the player
 * for a chosen entry. Every network call goes through get with a request-action string, and
 * OnReceive branches on that same string, so list pages and question-detail lookups share one
 * callback. Each page of results is put into listMylists, which the adapter reads directly, so
 * every change to that list must be followed by notifyDataSetChanged. The adapter calls back into
 * jumpPlayAssess and jumpPlayerActivity with row positions into that same list.
 */
package com.ralvitix.app.account.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.AnswerDetailsActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.MyAssesslistAdapter;
import com.ralvitix.app.bean.MyEvaluationListQueryBean;
import com.ralvitix.app.bean.QuestionAnswerBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.player.PlayerActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MyAssessListActivity extends BaseActivity implements XListView.IXListViewListener{
	
	private static final String TAG = "MyAssessListActivity";
	
	/**
	 * One-based page number sent with each list request; when it is 1 the response replaces the
	 * list instead of extending it.
	 */
	private int pageno = 1;// 页数
	private static String requestAction = "tiguAS/myEvaluationList/query";// http请求动作标记--列表查询
	private static String requestAction_anwserDetail = "tiguAS/myEvaluationList/question/query";// http请求动作标记--查询问题详情
	
	/**
	 * Qid of the detail lookup in flight; empty means none is pending, and only then does
	 * jumpPlayerActivity send a new request.
	 */
	private String currentQid = "";
	
	/*--组件声明--*/
	private XListView lv_assesslist;//自定义listview
	private ImageButton btn_back;//返回按钮
	private RelativeLayout rl_warnning;

	private MyAssesslistAdapter adapter;// 自定义适配器
	private Handler handler;// Handler对象
	private List<MyEvaluationListQueryBean.Data.Mylist> listMylists;

	/**
	 * Type of the entry last opened, read when the detail response arrives to decide whether the
	 * player gets extra button resources.
	 */
	private int type = 0;
	
	@Override
	public void ResumeDatas() {
		
	}

	@Override
	public void initDatas() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的评论");
		// The handler binds to the looper of the thread running initDatas, and onRefresh and
		// onLoadMore post their delayed work through it.
		handler = new Handler();// 创建handler对象
		// The list must exist before setDatas hands it to the adapter, so initDatas has to run
		// before setDatas.
		listMylists = new ArrayList<MyEvaluationListQueryBean.Data.Mylist>();
		get(requestAction, HttpUtil.myEvaluationListqueryRequest(SelfProfile.getUserId(), String.valueOf(pageno)));// http请求
	}

	@Override
	public void initViews() {
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		lv_assesslist=(XListView) findViewById(R.id.lv_assesslist);
		rl_warnning=(RelativeLayout) findViewById(R.id.rl_warnning);
		// Load-more stays off until a returned page shows there may be more rows.
		lv_assesslist.setLoadClickOnlyEnable(false);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.assesslist);
	}

	@Override
	public void setDatas() {
		adapter = new MyAssesslistAdapter(this, listMylists);
		lv_assesslist.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lv_assesslist.setXListViewListener(this);
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive -----");
		if (requestAction.equals(requestname)) {
			MyEvaluationListQueryBean myEvaluationListQueryBean = JsonParser.parseObject(this, content, MyEvaluationListQueryBean.class);
			
			if (myEvaluationListQueryBean.code == 0) {
				initAssessList(myEvaluationListQueryBean);
				
			}else{
				alertText(myEvaluationListQueryBean.errormsg);
			}
		}
		
		if (requestAction_anwserDetail.equals(requestname)) {
			// Cleared before parsing so the guard in jumpPlayerActivity reopens whether the lookup
			// succeeded or failed.
			currentQid = "";
			QuestionAnswerBean questionAnswerBean = JsonParser.parseObject(this, content, QuestionAnswerBean.class);
			if (questionAnswerBean.code == 0) {
				AnswerDetailsActivity.AnswerDetailsActivityBean answerDetailsActivityBean = new AnswerDetailsActivity.AnswerDetailsActivityBean(
						questionAnswerBean.data);

				Intent mIntent = new Intent(this, PlayerActivity.class);
				PlayerActivity.TG_PlaylerActivityBean bean = new PlayerActivity.TG_PlaylerActivityBean(answerDetailsActivityBean.getData());
				bean.setGettype("5");
				mIntent.putExtra("TG_PlaylerActivityBean_TOKEN", bean);
				mIntent.putExtra("PLAY_AT_ONCE", "PLAY_AT_ONCE");
	    		
				// Only type 1 entries pass the two button drawables to the player.
				if(type==1){
					int[] buttonResourse = new int[] {R.drawable.videohz_btn_correct_selector,
							R.drawable.videohz_btn_score_selector};
					
					mIntent.putExtra("buttonResourse", buttonResourse);
					
				}
				
				
	    		startActivity(mIntent);
			} else{
				alertText("网络不给力");
			}
		}
		
	}

	private void initAssessList(
			MyEvaluationListQueryBean myEvaluationListQueryBean) {
		// Page 1 replaces whatever is listed; later pages are appended.
		if (pageno == 1) {
			listMylists.clear();
		}

		for (int i = 0; i < myEvaluationListQueryBean.data.mylist.size(); i++) {

			listMylists.add(myEvaluationListQueryBean.data.mylist.get(i));

		}

		if (myEvaluationListQueryBean.data.mylist.size() < 4) {
			// 本次返回少于4条时,说明剩下的已经不够一页的容量了，这个时候让他显示没有更多数据
			lv_assesslist.setLoadClickOnlyEnable(false);
		} else {
			// Four or more rows, for example a page of exactly 4, leave the load-more click
			// enabled for the next page.
			lv_assesslist.setLoadClickOnlyEnable(true);
		}

		// An empty result swaps the list for the warning layout.
		if (listMylists.size() < 1) {
			lv_assesslist.setVisibility(View.GONE);
			rl_warnning.setVisibility(View.VISIBLE);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Runs after one second: pageno returns to 1 and the list is emptied before the request,
		// and the refresh indicator stops as soon as the request is sent, not when the response
		// arrives.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageno = 1;
				listMylists.clear();
				adapter.notifyDataSetChanged();
				get(requestAction, HttpUtil.myEvaluationListqueryRequest(SharedUtil.getUserid(MyAssessListActivity.this) , String.valueOf(pageno)));
				lv_assesslist.stopRefresh();

			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances the page before requesting it, so initAssessList appends the response
				// because pageno is then above 1.
				pageno++;
				get(requestAction, HttpUtil.myEvaluationListqueryRequest(SharedUtil.getUserid(MyAssessListActivity.this), String.valueOf(pageno)));
				lv_assesslist.stopLoadMore();
			}
		}, 1000);
	}
	
	/**
	 * Opens the play-assess list for the entry at position, passing its qid.
	 */
	public void jumpPlayAssess(int position){
		Intent intento = new Intent(MyAssessListActivity.this, PlayAssessListActivity.class); 
		intento.putExtra("qid", listMylists.get(position).qid);
		
		Jump(intento);
	}
	
	public void jumpPlayerActivity(int position){
		MyEvaluationListQueryBean.Data.Mylist mylist = listMylists.get(position);
		
		// Taps are ignored while a detail lookup is pending, so rapid taps start only one player.
		if (currentQid.length()<=0) {
			currentQid = mylist.qid;
			
			type = mylist.type;
			
			get(requestAction_anwserDetail, HttpUtil.myEvaluation2Question(SelfProfile.getUserId() ,mylist.qid));
		}
	}

}
