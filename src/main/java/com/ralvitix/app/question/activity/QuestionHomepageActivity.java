/*
 * Entry screen for question search that launches one of four flows from its four rows: text
 * search, picture search, the zxing scanner (CaptureActivity) and search history. It holds no data
 * of its own, so its data and resume hooks are empty, and destroying it logs an exit event.
 */
package com.ralvitix.app.question.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.zxing.client.android.CaptureActivity;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.stat.umeng.StatLogUtils;

/**
 * 视频搜题引导界面
 *
 */
public class QuestionHomepageActivity extends BaseActivity {

	private LinearLayout ll_txt_query;
	private LinearLayout ll_pic_query;
	private LinearLayout ll_tdc_query;
	private LinearLayout ll_query_his;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_question_homepage);
	}

	@Override
	public void initViews() {

		// 视频搜题主界面

		ll_txt_query = (LinearLayout) findViewById(R.id.ll_txt_query);
		ll_pic_query = (LinearLayout) findViewById(R.id.ll_pic_query);
		ll_tdc_query = (LinearLayout) findViewById(R.id.ll_tdc_query);
		ll_query_his = (LinearLayout) findViewById(R.id.ll_query_his);

		addBackMenu();
		setMainTitle("视频搜题");
	}

	@Override
	public void initDatas() {
	}

	@Override
	public void setDatas() {
	}

	@Override
	public void setListener() {

		ll_txt_query.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						TxtSearchActivity.class);

				startActivity(intent);
			}
		});

		ll_pic_query.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						PicSearchActivity.class);

				startActivity(intent);
			}
		});

		ll_tdc_query.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// intent is not declared in this class, so this assigns an inherited field rather
				// than a local, unlike the other rows.
				intent = new Intent();
				intent.setClass(getApplicationContext(), CaptureActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP: if a scanner is already in the task, the activities
				// above it are cleared instead of another scanner being stacked on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		ll_query_his.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						QestionSearchHistoryActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void ResumeDatas() {
	}

	@Override
	protected void onDestroy() {
		StatLogUtils.leave_home_videosearch_click(this);
		super.onDestroy();
	}

}
