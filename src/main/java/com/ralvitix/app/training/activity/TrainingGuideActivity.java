/*
 * Shows four guide pictures in a ViewPager, with one indicator dot per page. initDatas builds a
 * blank ImageView per picture, the adapter and the dots, and setDatas then hands that adapter and
 * the page listener to the pager, so it depends on initDatas having run. Each page change
 * highlights the matching dot and shows the enter button only on the last page. Entering records
 * first use of the guide, logs a statistic, opens TrainingActivity and closes the guide.
 */
package com.ralvitix.app.training.activity;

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
import com.ralvitix.app.stat.umeng.StatLogUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainingGuideActivity extends BaseActivity {

	private static final String TAG = "GuideActivity";
	/**
	 * One blank view per picture; GuideAdapter gets these together with picR.
	 */
	private List<ImageView> listViews;
	/**
	 * Indicator dots, where index i is the dot for page i.
	 */
	private List<ImageView> listImageViews;
	private Button btn_enter;
	private ViewPager guidePages;
	private LinearLayout ll_point;
	private GuideAdapter guideAdapter;
	private ImageView view;
	/**
	 * Array order is page order, and its length sets both the page and dot counts (4 here).
	 */
	private int[] picR = { R.drawable.bookguid1, R.drawable.bookguid2,
			R.drawable.bookguid3, R.drawable.bookguid4 };

	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			setCurrentPoint(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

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
		for (int i = 0; i < picR.length; i++) {
			listViews.add(new ImageView(this));
		}
		guideAdapter = new GuideAdapter(listViews, picR);
		Adddecidepoint();
		// Hidden until the last page is selected.
		btn_enter.setVisibility(View.GONE);
	}

	private void Adddecidepoint() {
		Log.d("002GuideActivity===>", "Adddecidepoint start");
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels, not dp.
		layoutParams.setMargins(4, 3, 4, 4);
		for (int i = 0; i < listViews.size(); i++) {
			view = new ImageView(this);
			view.setLayoutParams(layoutParams);
			// The first dot starts pressed because the pager opens on page 0.
			if (i == 0) {
				view.setImageResource(R.drawable.dot_press);
			} else {
				view.setImageResource(R.drawable.dot);
			}
			listImageViews.add(view);
			ll_point.addView(view);
		}
		Log.d("002GuideActivity===>", "Adddecidepoint end");
	}

	@Override
	public void setDatas() {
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

	private void btnOnClick() {
		// Records first use under the key "TrainingGuideActivity", the class's simple name.
		SharedUtil.firstUseFunction(this, TrainingGuideActivity.class.getSimpleName());
		StatLogUtils.enter_home_weektrain_click(this);
		Intent intent = new Intent(getApplicationContext(), TrainingActivity.class);
		startActivity(intent);
		// Finishing keeps Back from returning to the guide.
		finish();
	}

	@Override
	public void ResumeDatas() {
	}

	@Override
	public void onClick(View v) {
	}

	private void setCurrentPoint(int position) {
		Log.d(TAG, "setCurrentPoint with " + position);
		int count = listImageViews.size();
		// With 4 dots, positions 0 to 3 never equal 4, so this runs only if the pager reports a
		// page past the last dot; it then enters as if the button were tapped.
		if (position == count) {
			btnOnClick();
		}
		for (int i = 0; i < count; i++) {
			if (i == position) {
				listImageViews.get(i).setImageResource(R.drawable.dot_press);
			} else {
				listImageViews.get(i).setImageResource(R.drawable.dot);
			}
		}
		// With 4 dots, only position 3 shows the enter button.
		if (position == count - 1) {
			btn_enter.setVisibility(View.VISIBLE);
		} else {
			btn_enter.setVisibility(View.GONE);
		}
	}
}
