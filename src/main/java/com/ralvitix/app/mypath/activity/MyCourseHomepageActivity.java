/*
 * Course hub screen with two entries, viewing history and favourites, each opening its own list
 * activity. The BaseActivity hooks run setContentView, then initViews, then setListener, and the
 * views found in initViews are what setListener binds to. The data hooks are left empty, because
 * this screen requests nothing itself.
 */
package com.ralvitix.app.mypath.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;

/**
 * 我听过的课
 */
public class MyCourseHomepageActivity extends BaseActivity {
	private TextView tv_title;  //标题
	private ImageButton btn_back; //返回按钮
	private LinearLayout ll_history; //我的观看记录,imageButton,textView
	private LinearLayout ll_fav; //我的收藏,imageButton,textView
	/**
	 * 请求数据
	 */
	@Override
	public void setDatas() {
		
	}
	
	/**
	 * 设置显示视图
	 */
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_mycourse_homepage);
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initViews() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.my_course_title);
		// btn_back is looked up here so that setListener can attach the finish handler to it.
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		//观看记录Layout大小的调节
		ll_history = (LinearLayout)findViewById(R.id.ll_history);
		LinearLayout.LayoutParams lp_history=(LinearLayout.LayoutParams)ll_history.getLayoutParams();//取控件当前的布局参数
		// For example, a 1080 px wide screen gives each entry a width of 216 px.
		lp_history.width=TiguApplication.SCREEN_WIDTH/5;// 控件的宽设为屏幕宽度的五分之一
		ll_history.setLayoutParams(lp_history);//使设置好的布局参数应用到控件
		//收藏Layout大小的调节
		ll_fav = (LinearLayout)findViewById(R.id.ll_fav);
		LinearLayout.LayoutParams lp_fav=(LinearLayout.LayoutParams)ll_fav.getLayoutParams();//取控件当前的布局参数
		lp_fav.width=TiguApplication.SCREEN_WIDTH/5;// 控件的宽设为屏幕宽度的五分之一
		ll_fav.setLayoutParams(lp_fav);//使设置好的布局参数应用到控件
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initDatas() {
		
	}

	/**
	 * 设置监听
	 */
	@Override
	public void setListener() {
		//返回按钮
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only this screen and returns to the one that opened it.
				MyCourseHomepageActivity.this.finish();
			}
		});
		//我的观看记录
		ll_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens MyCourseReadHistoryActivity; a new instance is started on every tap.
				Intent intent = new Intent(MyCourseHomepageActivity.this,MyCourseReadHistoryActivity.class);
				startActivity(intent);
			}
		});
		
		//我的收藏
		ll_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens MyCourseFavActivity in the same way.
				Intent intent = new Intent(MyCourseHomepageActivity.this,MyCourseFavActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void ResumeDatas() {
	}
}
