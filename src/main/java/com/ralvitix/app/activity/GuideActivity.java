/*
 * Runs a guide screen: a ViewPager of images chosen by the logged-in user's role, a row of dots
 * marking the current page, and an enter button shown only on the last page. initViews must run
 * before initDatas, because initDatas fills ll_point with dots and hides btn_enter. setDatas then
 * attaches the adapter and the page listener. Each page change goes through setCurrentPoint, which
 * redraws the dots and toggles the button. The button opens HomepageActivity and finishes this
 * screen.
 */
package com.ralvitix.app.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.adapter.GuideAdapter;
import com.ralvitix.app.model.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private static final String TAG="GuideActivity";
	private ViewPager guidePages;

	private GuideAdapter guideAdapter;
	private List<ImageView> listViews;
	private List<ImageView> listImageViews;
	private LinearLayout ll_point;
	private Button btn_enter;
	
	private static final double SCREEN_DENSITY = 1.0;
	/**
	 * These ratios map a 1242x2208 design canvas onto the real screen. Sizes and left offsets
	 * scale by width, and top offsets scale by height.
	 */
	private static final double DESIGN_HEIGHTDENSITY = (TiguApplication.SCREEN_HEIGHT / 2208.0);
	private static final double DESIGN_WIDTHDENSITY = (TiguApplication.SCREEN_WIDTH / 1242.0 * SCREEN_DENSITY);
	
	 int[] studentRes={
			 R.drawable.xuesheng1,
			 R.drawable.xuesheng2,
			 R.drawable.xuesheng3,
		 	 R.drawable.xuesheng4
	 };
	 
	 int[] parentRes={
			 R.drawable.guid_parent1,
			 R.drawable.guid_parent2,
			 R.drawable.guid_parent3,
		 	 R.drawable.guid_parent4
	 };
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_index_guide);
		TiguApplication.getInstance().getSchoolList();
	}

	@Override
	public void initViews() {
			
			ll_point=(LinearLayout)findViewById(R.id.ll_point);
			guidePages=(ViewPager)findViewById(R.id.guidePages);			
			btn_enter=(Button)findViewById(R.id.btn_enter);	
			setLayoutLocation(btn_enter,521,110,1522,-1);
		
	}
	
	// leftMargin == -1 centers the view horizontally
	private void setLayoutLocation(View view,int width,int height,int topMargin,int leftMargin){
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.width = (int) (width*DESIGN_WIDTHDENSITY);
		// Height is scaled by the width ratio too, so the view keeps its design aspect ratio. On a
		// 1080x1920 screen both ratios are about 0.87, so 521x110 becomes 453x95 and a top margin
		// of 1522 becomes 1323.
		lp.height = (int) (height*DESIGN_WIDTHDENSITY);
		lp.topMargin = (int) (topMargin*DESIGN_HEIGHTDENSITY);
		if(leftMargin != -1)
			lp.leftMargin = (int) (leftMargin*DESIGN_WIDTHDENSITY);
		else
			lp.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(lp);
		}

	@Override
	public void initDatas() {
		Log.d("002"+this.getClass().getSimpleName()+"===>","initDatas start");
		
		listImageViews = new ArrayList<ImageView>();	
		listViews=new ArrayList<ImageView>(); 		
		// One blank page view is made per student image. The parent set has the same count, so
		// either adapter gets a matching page list.
		for(int i=0;i<studentRes.length;i++){
			ImageView iv1=new ImageView(this);
			listViews.add(iv1);
		}
		// Role 1 gets the student images, and any other role gets the parent images.
		if(TiguApplication.user.getRole()==1){
			guideAdapter=new GuideAdapter(listViews,studentRes);
		}else{
		 	guideAdapter=new GuideAdapter(listViews,parentRes);
		 	}
		Adddecidepoint();
		// The button starts hidden because the pager opens on page 0, not the last page.
		btn_enter.setVisibility(View.GONE);
	}
	
	private void Adddecidepoint(){
		Log.d("002"+this.getClass().getSimpleName()+"===>","Adddecidepoint start");
		 // One params object is shared by every dot, and its margins are raw pixels that the
		 // design ratios do not scale.
		 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	        layoutParams.setMargins(4, 3, 4, 4);  
	        // The dot count follows listViews, so the indexes in setCurrentPoint line up with the
	        // pages.
	        for(int i=0; i < listViews.size(); i++){
	            ImageView imageView=new ImageView(this);  
	            imageView.setLayoutParams(layoutParams);  
	            if(i==0){//默认选中第一张图片  
	                imageView.setImageResource(R.drawable.dot_press);  
	            }else{  
	                imageView.setImageResource(R.drawable.dot);  
	            }  
	            listImageViews.add(imageView);  
	            ll_point.addView(imageView);  
	        }  
			
		
	}

	@Override
	public void setDatas() {
		guidePages.setAdapter(guideAdapter);
		guidePages.setOnPageChangeListener(onPageChangeListener);
		//启动记录模块
		SharedUtil.Start(this);
	}

	@Override
	public void setListener() {
	btn_enter.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			btnOnClick();
		}
	});
	}
	private void btnOnClick(){
			Intent intent=new Intent(getApplicationContext(), HomepageActivity.class);
			startActivity(intent);
			finish();
	}

	@Override
	public void ResumeDatas() {

	}

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int position) {

		}

		@Override
		public void onPageSelected(int position) {
			setCurrentPoint(position); //设置小点
		}

	};
	
	@Override
	public void onClick(View v) {
		
	}
	
	private void setCurrentPoint(int position) {
		Log.d(TAG,"setCurrentPoint with "+position);
		 int lg=listImageViews.size();
		// A position one past the last dot goes straight to the home screen, the same as pressing
		// enter.
		if(position==lg){
			btnOnClick();
		}
		for(int i=0;i<lg;i++){
			if(i==position){
				listImageViews.get(i).setImageResource(R.drawable.dot_press);
			}else{
				listImageViews.get(i).setImageResource(R.drawable.dot);
			}
		}
		// Only the final page shows the enter button, which is position lg-1, for example 3 with
		// four dots.
		if(position==lg-1){
			btn_enter.setVisibility(View.VISIBLE);
		}else{
			btn_enter.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}


}
