/*
 * Loads the user's learning months over HTTP, sorts them by year-month, and builds one
 * LearnLineDateView per month as the pages of a ViewPager. A drop-down PopupWindow lists the same
 * months. Swiping to a page and tapping a list row both go through newsContentSelect, which makes
 * that month's view attach its calendar grid and records clickPostion for row highlighting. Both
 * also rewrite the header label. mLearnLineMonthBeans and mLearnLineViews are index-aligned, so
 * setData must build the views from the sorted list before the pager or popup uses either one.
 * Labels are made by inserting 年 after the fourth character and appending 月, so 201705 becomes
 * 2017年05月.
 */
package com.ralvitix.app.mypath.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.LearnLineDataBean;
import com.ralvitix.app.bean.LearnLineMonthBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 学习轨迹之日期模式
 */
@SuppressLint("NewApi")
public class LearnLineDateAcivity extends BaseActivity {
	/**
	 * Request name passed to get() in setDatas and matched again in OnReceive to route the
	 * response to the month-list parser.
	 */
	private static final String requestGetLearnLineDate = "learnlines"; // 获取月份请求参数
	ViewPager learnLineViewpager;
	TextView tvDateMonth;
	ImageView iv_learn_drop;
	/**
	 * ViewPage适配器，根据日历个数，根据个数，创建相应的LearnLineDateView，添加到ViewPager中
	 * 
	 */
	class DataLinePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// No pages exist until OnReceive has stored the month list. The count must equal
			// mLearnLineViews.length, because instantiateItem indexes that array by position.
			return mLearnLineMonthBeans != null ? mLearnLineMonthBeans.size()
					: 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the view owned by that month's LearnLineDateView instead of inflating a new
			// one. The returned view is also the key object that isViewFromObject compares by
			// identity.
			View View = mLearnLineViews[position].getView();
			container.addView(View);
			return View;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instance that instantiateItem added for this position.
			container.removeView(mLearnLineViews[position].getView());
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * One calendar per month, in the same order as mLearnLineMonthBeans; built in setData.
	 */
	LearnLineDateView[] mLearnLineViews; //对日历的操作
	private List<LearnLineMonthBean> mLearnLineMonthBeans = null; // 月份列表
	/**
	 * -1 means no month is selected yet. MonthAdapter highlights the row whose index equals this
	 * value.
	 */
	private int clickPostion = -1; // 月份列表中的选择
	/**
	 * LearnLineDateView与 ViewPager的联动方法回调
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		// ViewPager选择时候调用此方法
		@Override
		public void onPageSelected(int position) {
			// Attaches the grid of the newly selected month. When setData calls this method
			// directly, the next line is what moves the pager onto that page.
			newsContentSelect(position);
			learnLineViewpager.setCurrentItem(position);
			String month = mLearnLineMonthBeans.get(position).getYearmonth();
			tvDateMonth.setText(new StringBuilder(month).insert(4, "年")
					.append("月").toString());
		}
	};
	
	public void ResumeDatas() {
	}
	
	/**
	 * 设置月份列表展示的数据
	 * 
	 * @param position
	 */
	private void newsContentSelect(int position) {
		// dataRequest builds and sets a fresh grid adapter, so revisiting a month rebuilds its
		// grid.
		LearnLineDateView mLearnLineView = mLearnLineViews[position];
		mLearnLineView.dataRequest();
		clickPostion = position;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_tigu_learnline);
		mLayoutInflater = LayoutInflater.from(this);
	}

	LinearLayout mLayoutMonth ; // 打开月份列表的按钮
	LayoutInflater mLayoutInflater;
	@Override
	public void initViews() {
		tvDateMonth = (TextView) findViewById(R.id.tv_date);
		learnLineViewpager = (ViewPager) findViewById(R.id.vp_learn);
		// Seven calendar columns share the screen width; for example, a 1080 px screen gives 1080
		// / 7 = 154 px per column.
		int ColumnWidth = (int) (TiguApplication.SCREEN_WIDTH / 7.0); // 日历列宽
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) learnLineViewpager
				.getLayoutParams();
		// Height is seven column widths plus 10 dp of margin. For example, 154 * 7 + 10 * 3.0
		// density = 1108 px.
		lp.height = (int) (ColumnWidth * 7 + 10
				* TiguApplication.SCREEN_DENSITY); // 按7行列宽加上边距计算高度
		learnLineViewpager.setLayoutParams(lp);

		setMainTitle("我的成长轨迹");
		addBackMenu();

		iv_learn_drop = (ImageView) findViewById(R.id.iv_learnMonth_drop);
		iv_learn_drop.setImageResource(R.drawable.learn_month_drop_up);
		mLayoutMonth = (LinearLayout) findViewById(R.id.id_learn_month);
		mLayoutMonth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopuWindowMonth();
				iv_learn_drop.setImageResource(R.drawable.learn_month_drop_up);
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	public void initDatas() {
	}
	
	/**
	 * 读取用户学习日历月份
	 */
	@Override
	public void setDatas() {
		get(requestGetLearnLineDate, HttpUtil.homePageMessages());
	}

	@Override
	public void setListener() {
	}
	
	/**
	 * 返回数据并解析
	 */
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		//获取学习月份
		if (requestname.equals(requestGetLearnLineDate)) {
			LearnLineDataBean learnLineDataBean = JsonParser.parseObject(
					getApplicationContext(), content, LearnLineDataBean.class);
			// A code of 0 means success here. Any other code shows the server's error message and
			// leaves the current state unchanged.
			if (learnLineDataBean.getCode() == 0) {
				mLearnLineMonthBeans = learnLineDataBean.getData().getList(); // 月份列表
				// Sorting must come before setData so that view indexes match list indexes and the
				// last entry is the latest month.
				sortLearnLineMonth();
				setData();
				return;
			}
			alertText(learnLineDataBean.getErrormsg());
		}
	}
	
	/**
	 * 按照月份升序排列
	 */
	private void sortLearnLineMonth() {
		// Plain string order matches date order only while every yearmonth has the same
		// fixed-width form; for example, "201709" sorts before "201710".
		Collections.sort(mLearnLineMonthBeans,
				new Comparator<LearnLineMonthBean>() {

					@Override
					public int compare(LearnLineMonthBean lhs,
							LearnLineMonthBean rhs) {
						return lhs.getYearmonth().compareTo(rhs.getYearmonth());
					}
				});
	}
	
	/**
	 * 加载ViewPager的点击监听事件
	 */
	private void setData() {
		// The list stays null if the parsed data held no list; in that case nothing is built.
		if (mLearnLineMonthBeans != null) {
			int size = mLearnLineMonthBeans.size();
			if (size > 0) {
				mLearnLineViews = new LearnLineDateView[size];
				for (int i = 0; i < size; i++) {
					mLearnLineViews[i] = new LearnLineDateView(this,
							mLearnLineMonthBeans.get(i));

				}
				// After the ascending sort, the last entry is the most recent month, which becomes
				// the opening page.
				String month = mLearnLineMonthBeans.get(size - 1).getYearmonth();
					tvDateMonth.setText(new StringBuilder(month).insert(4, "年")
					.append("月").toString());
				// PagerAdapter 是一个抽象类，实际上 viewpage 的每个 view 就是一个 pageView
				learnLineViewpager.setAdapter(new DataLinePagerAdapter());
				// The adapter must be set before the manual onPageSelected call, so that
				// setCurrentItem has pages to move to and the latest month's grid gets loaded.
				learnLineViewpager.setOnPageChangeListener(pageListener);
				pageListener.onPageSelected(size - 1);
			} else {
				// With an empty list, no adapter is set, so the pager stays empty. Only the drop
				// icon is hidden and a hint is shown.
				iv_learn_drop.setVisibility(View.GONE);
				Toast.makeText(this, "你还未开始学习哦", 3000).show();
			}
		}
	}

	PopupWindow mPopuWindowMonth = null;// 月份选择的PopuWindow

	/**
	 * 根据月份列表接口和月份列表接口提供的数据，生成PopuWindow
	 */
	private void showPopuWindowMonth() {
		// The popup cannot list anything until the month list has arrived.
		if (mLearnLineMonthBeans == null) {
			return;
		}
		// The popup and its adapter are created once on the first tap and reused on every later
		// tap.
		if (mPopuWindowMonth == null) {
			View view = mLayoutInflater.inflate(R.layout.learnline_pp_month,
					null);
			int i = (int) (45 * TiguApplication.SCREEN_DENSITY * mLearnLineMonthBeans
					.size()), width = (int) (160 * TiguApplication.SCREEN_DENSITY); // 160为PopuWindow宽度
			mPopuWindowMonth = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
			ListView lv_month = (ListView) view.findViewById(R.id.lv_pp_month);
			final MonthAdapter monthAdapter = new MonthAdapter();
			lv_month.setAdapter(monthAdapter);
			lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// Mirrors onPageSelected. notifyDataSetChanged repaints the rows so that the
					// highlight follows the new clickPostion.
					newsContentSelect(position);
					monthAdapter.notifyDataSetChanged();
					learnLineViewpager.setCurrentItem(position);
					String month = mLearnLineMonthBeans.get(position)
							.getYearmonth();
					tvDateMonth.setText(new StringBuilder(month).insert(4, "年")
							.append("月").toString());
					mPopuWindowMonth.dismiss();
				}
			});
		}
		// Focusable, outside-touchable and a background drawable together let a tap outside the
		// popup or the back key dismiss it.
		mPopuWindowMonth.setFocusable(true);
		mPopuWindowMonth.setOutsideTouchable(true);
		mPopuWindowMonth.setBackgroundDrawable(new BitmapDrawable());
		mPopuWindowMonth.showAsDropDown(tvDateMonth);
	}

	/**
	 * 月份选择的PopuWindow中的ListView的适配器
	 *
	 */
	private class MonthAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mLearnLineMonthBeans != null ? mLearnLineMonthBeans.size()
					: 0;
		}

		@Override
		public String getItem(int position) {
			// Returns the raw yearmonth; getView adds the 年 and 月 formatting.
			LearnLineMonthBean item = mLearnLineMonthBeans.get(position);
			return item.getYearmonth();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a row only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_learnline_pp_month_lv, null);
			}
			TextView tvMonth = (TextView) convertView
					.findViewById(R.id.tv_pp_month_item);
			tvMonth.setText(new StringBuilder(getItem(position)).insert(4, "年")
					.append("月").toString());

			// The selected month is drawn in yellow and 1 sp larger; the colour and size are reset
			// for other rows so that recycled rows do not keep the highlight.
			if (clickPostion == position) {
				tvMonth.setTextColor(Color.parseColor("#FEEF10"));
				tvMonth.setTextSize(21);
			} else {
				tvMonth.setTextColor(Color.WHITE);
				tvMonth.setTextSize(20);
			}

			return convertView;
		}

	}

}
