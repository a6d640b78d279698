/*
 * Shows the "my collection" menu screen. initViews finds the back button, title and
 * question-collection row and sets the title. setListener then attaches click handlers to the row
 * and the back button, so those views must already be found. Tapping the row opens
 * MyQuestionsCollection through the base class Jump helper, and back closes the screen.
 */
package com.ralvitix.app.account.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;

public class MyCollectActivity extends BaseActivity {
	
	private RelativeLayout rl_bookscollect,rl_questioncollect;//课本收藏，题目收藏
	
	private TextView tv_title;//标题
	
	private ImageButton btn_back;//返回键

	@Override
	public void setContentView() {
		setContentView(R.layout.mycollect);
	}

	@Override
	public void initViews() {
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的收藏");
		// setListener attaches a handler to this row, so it has to be found here first.
		rl_questioncollect=(RelativeLayout) findViewById(R.id.rl_questioncollect);
	}

	@Override
	public void initDatas() {
		
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		
		rl_questioncollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Jump(MyQuestionsCollection.class);
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void ResumeDatas() {
		
	}

}
