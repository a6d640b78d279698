/*
 * Four-page welcome guide shown in a ViewPager, with a row of dot indicators and an enter button.
 * initDatas creates one ImageView per drawable in picR, hands both to GuideAdapter, then adds the
 * dots; setDatas attaches the adapter and the page listener. Each page change repaints the dots
 * and shows the enter button only on the last page. Pressing that button finishes the activity.
 */
package com.ralvitix.app.set.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.GuideAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity {

	private ViewPager guidePages;
	private LinearLayout ll_point;
	private Button btn_enter;

	private List<ImageView> listImageViews;
	private GuideAdapter guideAdapter;
	private List<ImageView> listViews;
	private ImageView view;
	/**
	 * Guide images in page order. The dot count of 4 and the last-page index 3 in Adddecidepoint
	 * and setCurrentPoint must match this array's length.
	 */
	private int[] picR = { R.drawable.bookguid1, R.drawable.bookguid2,
			R.drawable.bookguid3, R.drawable.bookguid4 };

	@Override
	public void setContentView() {
		setContentView(R.layout.dialog_book_guide);

	}

	@Override
	public void initViews() {
		ll_point = (LinearLayout) findViewById(R.id.ll_point);
		guidePages = (ViewPager) findViewById(R.id.guidePages);
		btn_enter = (Button) findViewById(R.id.btn_enter);
	}

	@Override
	public void initDatas() {
		listImageViews = new ArrayList<ImageView>();
		listViews = new ArrayList<ImageView>();
		// 引导页ImageView
		for (int i = 0; i < picR.length; i++) {
			listViews.add(new ImageView(this));
		}
		guideAdapter = new GuideAdapter(listViews, picR);
		Adddecidepoint();
		btn_enter.setVisibility(View.GONE);
	}

	private Bitmap readBitamp(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is);
	}

	private void Adddecidepoint() {

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);// 创建一个宽高均为auto的布局参数
		// One LayoutParams object, with margins of 4, 3, 4 and 4 pixels (left, top, right,
		// bottom), is shared by all four dots.
		layoutParams.setMargins(4, 3, 4, 4);
		// 循环取得小点图片
		for (int i = 0; i < 4; i++) {
			view = new ImageView(this);
			view.setLayoutParams(layoutParams);
			// The first dot starts highlighted to match page 0, which the ViewPager shows first.
			if (i == 0) {
				view.setImageResource(R.drawable.dot_press);
			} else {
				view.setImageResource(R.drawable.dot);
			}
			listImageViews.add(view);// 将小点的引用添加到集合中
			ll_point.addView(view);// 添加到ViewGroup容器中
		}

	}

	@Override
	public void setDatas() {
		// Needs guideAdapter from initDatas; the listener field is already built when the activity
		// is constructed.
		guidePages.setAdapter(guideAdapter);
		guidePages.setOnPageChangeListener(onPageChangeListener);
	}

	private void SetInit() {
		finish();
	}

	@Override
	public void setListener() {
		btn_enter.setOnClickListener(this);

	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enter:
			SetInit();
			break;

		default:
			break;
		}

	}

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

	private void setCurrentPoint(int position) {
		for (int i = 0; i < 4; i++) {
			if (i == position) {
				listImageViews.get(i).setImageResource(R.drawable.dot_press);
			} else {
				listImageViews.get(i).setImageResource(R.drawable.dot);
			}
		}
		// For example, swiping to page 3 shows the button, and swiping back to page 2 hides it
		// again.
		if (position == 3) {
			btn_enter.setVisibility(View.VISIBLE);
		} else {
			btn_enter.setVisibility(View.GONE);
		}

	}
}
