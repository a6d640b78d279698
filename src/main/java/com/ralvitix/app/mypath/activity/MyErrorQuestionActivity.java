/*
 * Wrong-answer question list: fills AbstractMyQuestionListActivity's request fields with the
 * error-question names and sets the screen title.
 */
package com.ralvitix.app.mypath.activity;

import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * “我的成长”页获取错题列表
 */
public class MyErrorQuestionActivity extends AbstractMyQuestionListActivity {

	@Override
	protected void initUrl() {
		TAG = "MyErrorQuestionActivity";
		notifatictionType = 3;
		requestGetMyQuestions = "errorquestions";
		// Listing and deleting use the same request name; question details come from "questions".
		requestPostMyQuestionsDelete = "errorquestions";
		requestGetQuestions = "questions";
	}
	
	@Override 
	public void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.my_error_question_title);
		super.initViews();
	}

}
