/*
 * Viewing-history list screen: fills AbstractMyCourseListActivity's request fields with the
 * history names and sets its own title.
 */
package com.ralvitix.app.mypath.activity;

import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * 我的观看记录列表
 */
public class MyCourseReadHistoryActivity extends AbstractMyCourseListActivity{

	@Override
	protected void initUrl() {
		TAG="MyErrorQuestionActivity";
		notifatictionType=7;
		requestGetCoursereadhistorys = "coursereadhistorys";
		// The same request name serves for fetching the history list and for deleting entries from
		// it.
		requestPostCoursereadhistorysDel = "coursereadhistorys";
		requestGetCourseinfos = "courseinfos";
	}
	
	@Override
	public void initViews() {
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.my_course_read_his_title);
		super.initViews();
	}
}
