/*
 * Shows a question hub with a title, a back button and four rows: history, error questions, good
 * questions and later questions. Each row starts its matching list screen through an explicit
 * Intent, and this screen stays underneath in the back stack. initViews must run before
 * setListener, because the listeners are attached to the fields that initViews fills. Both data
 * hooks and the resume hook are left empty, so nothing is loaded or refreshed here.
 */
package com.ralvitix.app.mypath.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;

/**
 * 
 * 类说明：我的提问主页
 * 
 */
public class MyQuestionHomepageActivity extends BaseActivity {

	private TextView tv_title;
	private ImageButton btn_back;
	private LinearLayout ll_history;
	private LinearLayout ll_error_question;
	private LinearLayout ll_good_question;
	private LinearLayout ll_later_question;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_myquestion_homepage);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title bar is shared through the layout, and its text is set per screen from a string
		// resource.
		tv_title.setText(R.string.my_question_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		ll_error_question = (LinearLayout) findViewById(R.id.ll_error_question);
		ll_good_question = (LinearLayout) findViewById(R.id.ll_good_question);
		ll_later_question = (LinearLayout) findViewById(R.id.ll_later_question);
	}

	@Override
	public void initDatas() {

	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyQuestionHomepageActivity.this.finish();
			}
		});

		// The four row handlers differ only in the target activity class, so adding a row means
		// adding a field, a lookup in initViews and a matching handler here.
		ll_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyQuestionHomepageActivity.this, MyQuestionReadHistoryActivity.class);
				startActivity(intent);
			}
		});
		ll_error_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyQuestionHomepageActivity.this, MyErrorQuestionActivity.class);
				startActivity(intent);
			}
		});
		ll_good_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyQuestionHomepageActivity.this, MyGoodQuestionActivity.class);
				startActivity(intent);
			}
		});
		ll_later_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyQuestionHomepageActivity.this, MyLaterQuestionActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Nothing is reloaded on resume, because this screen holds no data of its own.
	 */
	@Override
	public void ResumeDatas() {
	}

}
