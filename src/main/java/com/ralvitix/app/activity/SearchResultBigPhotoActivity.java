/*
 * Shows one image from the URL in the "BigPhotoUrl" extra, with a transparent placeholder while it
 * loads, and closes when the parent layout is tapped.
 */
package com.ralvitix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.util.ImageLoading;

public class SearchResultBigPhotoActivity extends BaseActivity{
	private ImageView bigphoto;
	private RelativeLayout parent;
	@Override
	public void setContentView() {
		 setContentView(R.layout.searchresultbigphoto);
	}
	@Override
	public void initViews() {
		bigphoto= (ImageView) findViewById(R.id.bigphoto);
		parent = (RelativeLayout) findViewById(R.id.parent);
		
		Intent intent = getIntent();
		String stringExtra = intent.getStringExtra("BigPhotoUrl");
		ImageLoading.from(this).displayImage(bigphoto, stringExtra, R.color.transparent);
	}
	@Override
	public void initDatas() {

	}
	@Override
	public void setDatas() {
		
	}
	@Override
	public void setListener() {
		// The whole parent layout acts as a close button; onClick finishes on its id.
		parent.setOnClickListener(this);
	}
	@Override
	public void ResumeDatas() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parent:			
			finish();
			break;
			default:
				break;
		}
	}

}
