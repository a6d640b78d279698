/*
 * Shows a paged picture guide inside a dialog, with one indicator dot per picture, a "don't show
 * again" check box and an enter button. The constructor sets the layout, finds the views, builds
 * one empty ImageView per drawable in picRes plus a matching dot, and hands both lists to the
 * pager adapter. Page changes move the highlighted dot and show the enter area only on the last
 * page. Pressing enter closes the dialog and, if the box was ticked, records the guide as already
 * used.
 */
package com.ralvitix.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvitix.app.adapter.GuideAdapter;
import com.ralvitix.app.model.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkGuideDialog extends Dialog {

	private static final String TAG = "GuideActivity";
	private ImageView view;
	private List<ImageView> listViews;
	private ViewPager guidePages;

	private GuideAdapter guideAdapter;
	private List<ImageView> listImageViews; // 小圆点图片的集合
	private LinearLayout ll_point; // 小圆点容器
	private Button btn_enter;// 立即体验按钮
	private CheckBox mBox;
	boolean isClickNotSee = false;// 以后一直不提示
	private RelativeLayout rl_enter;
	private Context mContext;
	
	/**
	 * The length of this array sets how many pages and how many dots are created.
	 */
	int[] picRes = {R.drawable.bookguid1,R.drawable.bookguid2,R.drawable.bookguid3,R.drawable.bookguid4};
	
	public WorkGuideDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// The layout must be set before initViews, because every findViewById call there reads
		// from it.
		setContentView(R.layout.dialog_book_guide);
		
		initViews();
		initDatas();
		setDatas();
		setListener();
	}

	public void initViews() {
		mBox = (CheckBox) findViewById(R.id.cb_notReadBook);
		mBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The flag is only read when the enter button is pressed, so ticking and unticking
				// before then has no effect.
				isClickNotSee = isChecked;
			}
		});

		ll_point = (LinearLayout) findViewById(R.id.ll_point);
		guidePages = (ViewPager) findViewById(R.id.guidePages);
		btn_enter = (Button) findViewById(R.id.btn_enter);
		rl_enter = (RelativeLayout) findViewById(R.id.rl_enter);
	}

	public void initDatas() {
		Log.d("002GuideActivity===>", "initDatas start");
		listImageViews = new ArrayList<ImageView>();
		listViews = new ArrayList<ImageView>();
		// These ImageViews are empty; the adapter receives them together with picRes.
		for (int i = 0; i < picRes.length; i++) {
			ImageView iv = new ImageView(mContext);
			listViews.add(iv);
		}
		Adddecidepoint();
	}

	/** 动态添加小圆点视图 以及设置小圆点视图属性 */
	private void Adddecidepoint() {
		Log.d("002GuideActivity===>", "Adddecidepoint start");
		/** 设置小图片的宽高 */
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(4, 3, 4, 4);
		for (int i = 0; i < listViews.size(); i++) {
			view = new ImageView(mContext);
			view.setLayoutParams(layoutParams);// 设置 setLayoutParams 属性

			// Dot 0 starts highlighted to match the pager's first page.
			if (i == 0) {
				view.setImageResource(R.drawable.dot_press);
			} else {
				view.setImageResource(R.drawable.dot);
			}
			listImageViews.add(view); // 记录小点点图集
			ll_point.addView(view);
		}
		Log.d("002GuideActivity===>", "Adddecidepoint end");

	}

	public void setDatas() {
		guideAdapter = new GuideAdapter(listViews,picRes);
		guidePages.setAdapter(guideAdapter);
		guidePages.setOnPageChangeListener(onPageChangeListener);
	}

	public void setListener() {
		btn_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed first, and the guide is recorded only if the box is ticked,
				// so an unticked close lets it show again next time.
				cancel();
				// 首次使用这个功能的类
				if(isClickNotSee){
					SharedUtil.firstUseFunction(mContext,"BookGuideActivity");
				}
			}
		});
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

	/** 根据滑动到的page 加载对应的小圆点 */
	private void setCurrentPoint(int position) {
		Log.d("GuideActivity", "setCurrentPoint with " + position);
		// 如果点为最后则关闭
		int lg = listImageViews.size();
		// Dot indexes run from 0 to lg - 1, so this closes the dialog only if the pager reports a
		// page one past the last dot.
		if (position == lg) {
			cancel();
		}
		// 加载小圆点
		for (int i = 0; i < lg; i++) {
			if (i == position) {
				listImageViews.get(i).setImageResource(R.drawable.dot_press);
			} else {
				listImageViews.get(i).setImageResource(R.drawable.dot);
			}
		}

		// 显示引导按钮
		if (position == lg - 1) {
			rl_enter.setVisibility(View.VISIBLE);
		} else {
			rl_enter.setVisibility(View.GONE);
		}
	}

}
