/*
 * Shows a screen with a fixed title where the user can either close it or go on to a photo-taking
 * screen. The question id it was started with is read from the launching intent into qid. That id
 * is passed unchanged, under the same "qid" key, to PlayerBetterMethodTakePhotoActivity.
 */
package com.ralvitix.app.player;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.takephoto.activity.PlayerBetterMethodTakePhotoActivity;

public class PlayerBetterMethodActivity extends BaseActivity {
	private ImageButton btn_back;
	private Button btn_takephoto;
	private TextView tv_title;
	
	/**
	 * 问题id
	 */
	private String qid;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.player_bettermethod);
	}

	@Override
	public void initViews() {
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_takephoto=(Button) findViewById(R.id.btn_takephoto);
		tv_title=(TextView) findViewById(R.id.tv_title);
	}

	@Override
	public void initDatas() {
		// Null when the launching intent has no "qid" extra; the null value is then forwarded as
		// it is.
		qid = getIntent().getStringExtra("qid");
	}

	@Override
	public void setDatas() {
		// Depends on initViews having already assigned tv_title.
		tv_title.setText("我有更好方法");
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		
		btn_takephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new intent is built on each tap, so each tap starts its own photo screen.
				Intent intento=new Intent();
				intento.setClass(PlayerBetterMethodActivity.this, PlayerBetterMethodTakePhotoActivity.class);
				intento.putExtra("qid", qid);
				startActivity(intento);
			}
		});
	}
	
	private void handleBack(){
		finish();
	}

	@Override
	public void ResumeDatas() {
		
	}

}
