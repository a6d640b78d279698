/*
 * Lets the user pick one of four grades numbered 6 to 9 and hands the choice back to the caller as
 * the "gradeid" extra of an OK result. The two arrays share indexes, with index i standing for
 * grade i + 6. initDatas marks the current grade of the global user, and each row's click returns
 * its grade and closes the screen.
 */
package com.ralvitix.app.account.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.JsonParseException;

public class SelectGradeActivity extends BaseActivity {
	
	private ImageButton btn_back;
	private TextView tv_title;
	private RelativeLayout[] rl_grades = new RelativeLayout[4];
	private ImageView[] iv_grades = new ImageView[4];

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_select_grade);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择年级");
		rl_grades[0] = (RelativeLayout) findViewById(R.id.rl_6);
		rl_grades[1] = (RelativeLayout) findViewById(R.id.rl_7);
		rl_grades[2] = (RelativeLayout) findViewById(R.id.rl_8);
		rl_grades[3] = (RelativeLayout) findViewById(R.id.rl_9);
		iv_grades[0] = (ImageView) findViewById(R.id.iv_6);
		iv_grades[1] = (ImageView) findViewById(R.id.iv_7);
		iv_grades[2] = (ImageView) findViewById(R.id.iv_8);
		iv_grades[3] = (ImageView) findViewById(R.id.iv_9);
	}

	@Override
	public void initDatas() {
		// 下标 0..3 对应年级编号 6..9
		for (int i=0; i<iv_grades.length; i++) {
			// Example: gradeid 8 shows only iv_grades[2]; a gradeid outside 6 to 9 leaves every
			// mark hidden.
			if (TiguApplication.user.getGradeid() - 6 == i) {
				iv_grades[i].setVisibility(View.VISIBLE);
			} else {
				iv_grades[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		// Relies on initViews having filled all four rows first, since each listener is attached
		// to rl_grades[i].
		for (int i=0; i<rl_grades.length; i++) {
			initGradeClickEvent(i);
		}
		
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Taking the index as a final parameter gives each listener its own copy, so row 0 returns 6
	 * and row 3 returns 9.
	 */
	private void initGradeClickEvent(final int i) {
		rl_grades[i].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleSelectedGrade(i + 6);				
			}
		});
	}
	
	private void handleSelectedGrade(int gradeid) {
		Intent intent = new Intent();
		intent.putExtra("gradeid", gradeid);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void ResumeDatas() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * This screen sends no requests, so there is nothing to handle here.
	 */
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		
	}

}
