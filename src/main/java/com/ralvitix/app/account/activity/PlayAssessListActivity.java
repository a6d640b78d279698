/*
 * Shows a paged list of evaluations for the question id passed in the "qid" extra, along with the
 * average score and the number of raters. initDatas requests page 1. Pull-to-refresh goes back to
 * page 1, load-more moves to the next page, and both wait one second before sending. OnReceive
 * merges each page into listMylists. evaluationStanding sends a vote, and a successful vote
 * response triggers a refresh.
 */
package com.ralvitix.app.account.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.PlayAssesslistAdapter;
import com.ralvitix.app.bean.EvaluationStandingBean;
import com.ralvitix.app.bean.PlayAssessListQueryBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class PlayAssessListActivity extends BaseActivity implements XListView.IXListViewListener {

	private static String TAG = PlayAssessListActivity.class.getSimpleName();
	
	private static String requestAction = "tiguAS/question/evaluationList/query";
	private static String requestAction_standing = "tiguAS/comment/standing/save";
	
	private ImageButton btn_back;

	private TextView fen_tv,num_tv;
	private XListView lv_assesslist;
	private Handler handler;
	private PlayAssessListQueryBean myEvaluationListQueryBean;
	private PlayAssesslistAdapter adapter;
	private List<PlayAssessListQueryBean.Data.Mylist> listMylists;
	/**
	 * The page number starts at 1. Page 1 replaces the list contents and later pages are appended.
	 */
	private int pageno = 1;
	private String qid = "";
	/**
	 * Empty while no vote request is pending; otherwise it holds the evaid of the vote in flight.
	 */
	private String curStandingEvaid = "";
	
	@Override
	public void setContentView() {
		setContentView(R.layout.playassesslist);
	}
	
	@Override
	public void ResumeDatas() {
		
	}
	
	@Override
	public void initDatas() {
		((TextView)findViewById(R.id.tv_title)).setText("评论列表");
		qid = getIntent().getStringExtra("qid");
		handler = new Handler();
		listMylists = new ArrayList<PlayAssessListQueryBean.Data.Mylist>();
		// listMylists is handed to the adapter, and every change to it below is followed by
		// notifyDataSetChanged.
		adapter = new PlayAssesslistAdapter(this, listMylists);
		lv_assesslist.setAdapter(adapter);
		
		get(requestAction, HttpUtil.evaluationListquery(SharedUtil.getUserid(PlayAssessListActivity.this),String.valueOf(pageno),qid));
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lv_assesslist = (XListView) findViewById(R.id.lv_assesslist);
		lv_assesslist.setLoadClickOnlyEnable(false);
		fen_tv = (TextView) findViewById(R.id.fen_tv);
		num_tv = (TextView) findViewById(R.id.num_tv);
	}

	@Override
	public void setDatas() {
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		lv_assesslist.setXListViewListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				handleBack();
				break;
		}
	}
	
	private void handleBack() {
		finish();
	};
	
	/**
	 * Only one vote is sent at a time. E.g. evaid 12 sets curStandingEvaid to "12" and sends the
	 * request; any later call, even for another evaid, is ignored until the response clears the
	 * field.
	 */
	public void evaluationStanding(int evaid,int value) {
		if (curStandingEvaid.length() <= 0) {
			curStandingEvaid = evaid+"";
			get(requestAction_standing, HttpUtil.evaluationStanding(evaid, value));
		}
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if (requestAction.equals(requestname)) {
			myEvaluationListQueryBean = JsonParser.parseObject(this, content, PlayAssessListQueryBean.class);
			if (myEvaluationListQueryBean.code == 0) {
				initAssessList();
				fen_tv.setText(myEvaluationListQueryBean.data.score.value);
				num_tv.setText("共"+myEvaluationListQueryBean.data.score.scorecnt+"人评分");
			}else{
				alertText(myEvaluationListQueryBean.errormsg);
			}
		}
		// The pending vote is cleared before parsing, so a response with a nonzero code still
		// allows the next vote.
		if (requestAction_standing.equals(requestname)) {
			curStandingEvaid = "";
			EvaluationStandingBean bean = JsonParser.parseObject(this, content, EvaluationStandingBean.class);
			if (bean.getCode() == 0) {
				onRefresh();
			}else {
				alertText(bean.getErrormsg());
			}
		}
	}
	
	private void initAssessList() {
		if (pageno == 1) {
			listMylists.clear();
		}
		for (int i = 0; i < myEvaluationListQueryBean.data.evaluationlist.size(); i++) {
			listMylists.add(myEvaluationListQueryBean.data.evaluationlist.get(i));
		}
	
		// A page with no rows turns off the load-more click; a non-empty page turns it back on.
		if (myEvaluationListQueryBean.data.evaluationlist.size() < 1) {
			lv_assesslist.setLoadClickOnlyEnable(false);
		}else {
			lv_assesslist.setLoadClickOnlyEnable(true);
		}
		
		// The list is hidden when no rows remain after the merge.
		if (listMylists.size( )<1 ) {
			lv_assesslist.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The page number is reset before the request, so initAssessList clears the list
				// again when page 1 arrives. stopRefresh runs right after the request is sent, not
				// when the response comes in.
				pageno = 1;
				listMylists.clear();
				adapter.notifyDataSetChanged();
				get(requestAction, HttpUtil.evaluationListquery(SharedUtil.getUserid(PlayAssessListActivity.this),String.valueOf(pageno),qid));
				lv_assesslist.stopRefresh();
			}
		}, 1000);
		
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The page number advances when the request is sent, before any rows for that page
				// arrive.
				pageno ++;
				get(requestAction, HttpUtil.evaluationListquery(SharedUtil.getUserid(PlayAssessListActivity.this),String.valueOf(pageno),qid));
				lv_assesslist.stopLoadMore();
			}
		}, 1000);
	}
	
}
