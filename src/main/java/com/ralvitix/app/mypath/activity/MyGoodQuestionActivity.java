/*
 * Good-question list: fills AbstractMyQuestionListActivity's request fields with the good-question
 * names and sets the screen title.
 */
package com.ralvitix.app.mypath.activity;

import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * “我的成长”页获取好题列表
 */
public class MyGoodQuestionActivity extends AbstractMyQuestionListActivity {

	@Override
	public void initUrl() {
		TAG = "MyGoodQuestionActivity";
		notifatictionType = 5;
		requestGetMyQuestions = "goodquestions";
		// Listing and deleting use the same request name; question details come from "questions".
		requestPostMyQuestionsDelete = "goodquestions";
		requestGetQuestions = "questions";
	}
	
	@Override
	public void initViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.my_good_question_title);
		super.initViews();
	}

}
