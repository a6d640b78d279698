/*
 * Shows a hub screen with a title, a back button and three tappable rows. Each row opens its own
 * screen through an explicit Intent, while the back button simply finishes this one. The listeners
 * in setListener use the views looked up in initViews, so initViews must run first or the clicks
 * would be bound on null fields. A statistics event is logged when the screen is destroyed.
 */
package com.ralvitix.app.mypath.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.stat.umeng.StatLogUtils;

/**
 * 
 * 类说明：我的学习主页
 * 
 */
public class MyPathHomepageActivity extends BaseActivity {

	private TextView tv_title;
	private ImageButton btn_back;
	private LinearLayout ll_course;
	private LinearLayout ll_question;
	private LinearLayout ll_growing;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_mypath_homepage);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title comes from a string resource, so this layout's shared title bar reads
		// differently on each screen that reuses it.
		tv_title.setText(R.string.my_path_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		ll_course = (LinearLayout) findViewById(R.id.ll_course);
		ll_question = (LinearLayout) findViewById(R.id.ll_question);
		ll_growing  = (LinearLayout) findViewById(R.id.ll_growing);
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
				// Closing this activity returns to whatever screen launched it.
				MyPathHomepageActivity.this.finish();
			}
		});

		// The launched screens stack on top of this one, so pressing back there returns here.
		ll_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPathHomepageActivity.this, MyCourseHomepageActivity.class);
				startActivity(intent);
			}
		});
		ll_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPathHomepageActivity.this, MyQuestionHomepageActivity.class);
				startActivity(intent);
			}
		});
		ll_growing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPathHomepageActivity.this, LearnLineDateAcivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void ResumeDatas() {
	}

	@Override
	protected void onDestroy() {
		// The event is logged before the parent's teardown and fires on any destruction, including
		// the finish() triggered by the back button.
		StatLogUtils.leave_home_learnhis_click(this);
		super.onDestroy();
	}
}
