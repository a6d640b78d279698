/*
 * Shows a four-page swipeable guide with a row of indicator dots and an enter button that appears
 * only on the last page. initDatas builds four empty ImageViews and one dot per view. setDatas
 * hands the views and the drawable array picR to GuideAdapter and registers the page listener. On
 * each page change, setCurrentPoint highlights the matching dot and toggles the button. Entering
 * records first use through SharedUtil under "BookGuideActivity", starts BookActivity and finishes
 * this screen.
 */
package com.ralvitix.app.book.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.GuideAdapter;
import com.ralvitix.app.model.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍功能引导页面
 * 
 *
 */
public class BookGuideActivity extends BaseActivity {

	
	private static final String TAG = "GuideActivity";
	
	
	private ViewPager guidePages;
	private Button btn_enter;
	private LinearLayout ll_point;// 导航小点的集合
	private ImageView view;
	private GuideAdapter guideAdapter;
	private List<ImageView> listImageViews;// 小圆点图片的集合
	private List<ImageView> listViews; // ImageView的集合
	/**
	 * Four drawables, matching the four views built in initDatas; both lists go to GuideAdapter
	 * together.
	 */
	private int[] picR = { R.drawable.bookguid1, R.drawable.bookguid2,
			R.drawable.bookguid3, R.drawable.bookguid4 };

	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_book_guide);
	}

	@Override
	public void initViews() {
		ll_point = (LinearLayout) findViewById(R.id.ll_point);
		guidePages = (ViewPager) findViewById(R.id.guidePages);
		btn_enter = (Button) findViewById(R.id.btn_enter);
	}

	@Override
	public void initDatas() {
		Log.d("002GuideActivity===>", "initDatas start");
		listImageViews = new ArrayList<ImageView>();
		listViews = new ArrayList<ImageView>();
		// 引导页ImageView
		for (int i = 0; i < 4; i++) {
			// The fixed count of four must stay in step with picR, since the number of dots
			// follows listViews.size().
			ImageView iv = new ImageView(this);
			listViews.add(iv);

			
		}
		Adddecidepoint();
	}

	/**
	 * 添加页面指示小点
	 */
	private void Adddecidepoint() {
		Log.d("002GuideActivity===>", "Adddecidepoint start");
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置每个小圆点的外边距
		layoutParams.setMargins(4, 3, 4, 4);
		// One dot per guide view; the first starts pressed because the pager opens on page 0.
		for (int i = 0; i < listViews.size(); i++) {
			// 添加图片
			view = new ImageView(this);
			// 设置小圆点imageview的参数
			view.setLayoutParams(layoutParams);
			if (i == 0)
				view.setImageResource(R.drawable.dot_press);
			else
				view.setImageResource(R.drawable.dot);
			// 小圆点初始化
			listImageViews.add(view);
			ll_point.addView(view);

		}
		Log.d("002GuideActivity===>", "Adddecidepoint end");
	}

	@Override
	public void setDatas() {
		guideAdapter = new GuideAdapter(listViews, picR);
		guidePages.setAdapter(guideAdapter);
		guidePages.setOnPageChangeListener(onPageChangeListener);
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
	
	private void  btnOnClick(){
		SharedUtil.firstUseFunction(BookGuideActivity.this,
				"BookGuideActivity");// 首次使用该应用记录
		Intent intent = new Intent(getApplicationContext(), BookActivity.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from the book screen does not
		// return here.
		finish();
	}

	@Override
	public void ResumeDatas() {
	
	}

	@Override
	public void onClick(View v) {
	
	}

	/**
	 * Created with the activity instance, before setDatas attaches it to the pager.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// 设置现在的点
			setCurrentPoint(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private void setCurrentPoint(int position) {
		Log.d(TAG, "setCurrentPoint with " + position);
		int lg = listImageViews.size();
		if (position == lg) {
			// 跳转书籍页面
			btnOnClick();
		}
		for (int i = 0; i < lg; i++) {
			if (i == position)
				listImageViews.get(i).setImageResource(R.drawable.dot_press);
			else
				listImageViews.get(i).setImageResource(R.drawable.dot);

		}
		// With four dots, only position 3 shows the enter button; every other page hides it.
		if (position == lg - 1) {
			btn_enter.setVisibility(View.VISIBLE);
		} else {
			btn_enter.setVisibility(View.GONE);
		}
	}

}
