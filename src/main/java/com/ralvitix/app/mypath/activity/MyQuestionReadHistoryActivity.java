/*
 * Configures the shared question-list screen to show the question viewing history. initUrl assigns
 * the inherited endpoint names, the hint shown for an empty list and the type codes. initViews
 * sets the history title before handing control to the parent's view setup.
 */
package com.ralvitix.app.mypath.activity;

import android.widget.TextView;

import com.ralvitix.app.activity.R;

/**
 * 
 * 类说明：我的提问浏览历史
 *
 */
public class MyQuestionReadHistoryActivity extends AbstractMyQuestionListActivity {

	
	@Override
	public void initUrl() {
		TAG = "AbstractMyQuestionListActivity";
		//Url连接
		notifatictionType = 4;
		// The same endpoint name is used both to fetch the history and to delete entries from it.
		requestGetMyQuestions = "questionreadhistorys";
		requestPostMyQuestionsDelete = "questionreadhistorys";
		requestGetQuestions = "questions";
		//基本参数
		DEFAULT_NULL_RESULT_HINT = "还没有题目哦~";
		gettype = "11";
		
	}
	
	@Override
	public void initViews() {

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.my_question_read_his_title);

		super.initViews();
	}
}
