/*
 * Answer-later question list: fills AbstractMyQuestionListActivity's request fields with the
 * later-question names and sets the screen title.
 */
package com.ralvitix.app.mypath.activity;

import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * “我的成长”页获取稍后答列表
 */
public class MyLaterQuestionActivity extends AbstractMyQuestionListActivity {

	@Override
	protected void initUrl() {
		TAG = "MyLaterQuestionActivity";
		notifatictionType = 6;
		requestGetMyQuestions = "laterquestions";
		// Listing and deleting use the same request name; question details come from "questions".
		requestPostMyQuestionsDelete = "laterquestions";
		requestGetQuestions = "questions";
	}
	
	@Override
	public void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.my_later_question_title);
		super.initViews();
	}
	
}
