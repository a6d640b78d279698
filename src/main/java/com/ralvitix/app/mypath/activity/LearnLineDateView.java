/*
 * Builds a 42-cell (6 × 7) calendar for one month: trailing days of the previous month, every day
 * of this month, then leading days of the next month. The activity calls dataRequest to attach a
 * DateLearnLineDateAdapter and a click handler to the inherited mDateGrid. The adapter marks
 * active days and report days from learnLineMonthBean and greys out cells from other months.
 * Tapping a day of this month that is listed in getReportdays opens LearnLineReportActivity for
 * that date.
 */
package com.ralvitix.app.mypath.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.LearnLineMonthBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个月份的日历数据以及View
 * 
 * 一个月份对应一个LearnLineDateView类，用ViewPager包裹多个LearnLineDateView，实现月份的切换
 * 
 */
public class LearnLineDateView extends AbstractLearnLineItemDateView {
	private LayoutInflater mLayoutInflater;
	LearnLineMonthBean learnLineMonthBean; //每月成长轨迹的数据
	List<LearnlinedateItem> mLearnlinedateItems; //每月成长轨迹详细日期
	/**
	 * Only the cell list is built here; the grid gets no adapter until dataRequest runs.
	 */
	public LearnLineDateView(Context context, LearnLineMonthBean mLearnLineMonthBean) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
		mLearnlinedateItems = new ArrayList<LearnlinedateItem>();  //用于存储每月成长轨迹详细日期
		learnLineMonthBean = mLearnLineMonthBean;
		
		//获取本月第一天和最后一天
		String month = mLearnLineMonthBean.getYearmonth() + "01";
		// week is the number of leading cells taken from the previous month. weekOfLastDayNow is
		// used as this month's day count, and weekOfLastDayPre as the previous month's last day.
		int week = DateTimeUtill.getDateOfweek(month) - 1 , weekOfLastDayNow = DateTimeUtill.getLastDayOfMonth(month),
				weekOfLastDayPre = DateTimeUtill.getLastDayPreOfMonth(month); 
				// For example, with week 3 and a previous month ending on day 30, the leading
				// cells are 28, 29 and 30.
				int startDay = weekOfLastDayPre - week +1;
		for (int j = 0; j < week; j++) {
			LearnlinedateItem mLearnlinedateItem = new LearnlinedateItem();
			mLearnlinedateItem.strDate = (startDay + j) + "";
			mLearnlinedateItem.dateKind = 1;
			mLearnlinedateItems.add(mLearnlinedateItem);
		}
		// Only these cells get an activityDay, which is how the click and colouring code tells
		// this month's days apart from the others.
		for (int i = 1; i <= weekOfLastDayNow; i++) {
			LearnlinedateItem mLearnlinedateItemNowMoth = new LearnlinedateItem();
			mLearnlinedateItemNowMoth.strDate = i + "";
			mLearnlinedateItemNowMoth.activityDay = i + "";
			mLearnlinedateItemNowMoth.dateKind = 2;
			mLearnlinedateItems.add(mLearnlinedateItemNowMoth);
		}
		// Fills the grid up to six rows. For example, 42 - 3 - 31 = 8 next-month cells; a negative
		// result would add none.
		int  nextMonthDay = 6 * 7 - week - weekOfLastDayNow;
		for (int k = 1; k <= nextMonthDay ; k++) {
			LearnlinedateItem mLearnlinedateItem_next = new LearnlinedateItem();
			mLearnlinedateItem_next.strDate = k + "";
			mLearnlinedateItem_next.dateKind = 1;
			mLearnlinedateItems.add(mLearnlinedateItem_next);
		}
	}

	public DateLearnLineDateAdapter mDateLearnLineDateAdapter;

	/**
	 * 设置日历适配器及日期点击事件
	 */
	@Override
	public void dataRequest() {
		// Each call creates a new adapter through getAdapter and replaces the grid's listener.
		mDateLearnLineDateAdapter = (DateLearnLineDateAdapter) getAdapter();
		mDateGrid.setAdapter(mDateLearnLineDateAdapter);
		mDateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String acitivityDay = mLearnlinedateItems.get(position).activityDay , 
						strDate = mLearnlinedateItems.get(position).strDate;
				// Only days of this month that are listed as report days open the report; cells
				// from other months have no activityDay and are ignored.
				if(getDateOfNumber(acitivityDay, strDate)){
					Intent intent = new Intent(mContext, LearnLineReportActivity.class);
					intent.putExtra("ymd", learnLineMonthBean.getYMD(strDate));
					mContext.startActivity(intent);
				}
			}
		});
	}

	@Override
	public BaseAdapter getAdapter() {
		return new DateLearnLineDateAdapter();
	}
	/**
	 * 获取详细时间date
	 * @param acitivityDay 本月中的日期，非本月日期为空
	 * @param keys 日历中显示的日期
	 * @return 返回是否有成长轨迹报告
	 * 	判断当前的日期是否包括在本月的报告日期之中
	 */
	private boolean getDateOfNumber(String acitivityDay, String keys){
		boolean isIn = false;
		// Builds the key as yearmonth plus a two-digit day; for example, day "5" gives yearmonth +
		// "05". The padding is chosen from activityDay's length, which equals strDate for this
		// month's cells.
		if(!TextUtils.isEmpty(acitivityDay)){  //截取日期
			if(acitivityDay.length() == 1){  //单个数字
				keys = learnLineMonthBean.getYearmonth()
						+ "0" + keys;
			}else if(acitivityDay.length() == 2){ //两位数字
				keys = learnLineMonthBean.getYearmonth() + keys;
			}
			
			// An empty activityDay skips the lookup and returns false.
			isIn = learnLineMonthBean.getReportdays().contains(keys);  //判断是否在报告日期中
		}
		return isIn;
	}
	/**
	 * 每月成长轨迹日期的适配器
	 * 
	 */
	class DateLearnLineDateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mLearnlinedateItems != null ? mLearnlinedateItems.size() : 0;
		}

		@Override
		public LearnlinedateItem getItem(int position) {
			return mLearnlinedateItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.learnline_vp_gvitem,
						parent, false);
			}
			LearnlinedateItem mLearnlinedateItem = mLearnlinedateItems.get(position);
			TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			String date = mLearnlinedateItem.strDate,
					activityDay = mLearnlinedateItem.activityDay;
			tvDate.setText(date);
			//判断是否有学习活动或者有学习报告
			if(!TextUtils.isEmpty(activityDay)){  //截取日期
				if(activityDay.length() == 1){  //单个数字
					date = learnLineMonthBean.getYearmonth()
							+ "0" + date;
				}else if(activityDay.length() == 2){ //两位数字
					date = learnLineMonthBean.getYearmonth() + date;
				}
				// Active days get the blue style. The report check runs after it, so a day that is
				// in both lists ends with the report style.
				if(learnLineMonthBean.getActivedays().contains(date)){
					tvDate.setBackgroundResource(R.drawable.shape_round_blue_bg);
					tvDate.setTextColor(Color.parseColor("#37caa2"));
				}
				
				if(learnLineMonthBean.getReportdays().contains(date)){
					tvDate.setBackgroundResource(R.drawable.learnline_report_bg);
					tvDate.setTextColor(Color.parseColor("#ffa800"));
				}
			}
			
			// This runs after the day colouring, so cells from other months are always grey.
			if(mLearnlinedateItem.dateKind == 1){ //非本月的日期
				tvDate.setTextColor(Color.parseColor("#cccccc"));
			}
			
			// Each cell is one seventh of the screen width minus 10 dp. For example, 1080 / 7 - 10
			// * 3.0 = 124 px square.
			int ColumnWidth = (int) (TiguApplication.SCREEN_WIDTH / 7.0 - 10
					* TiguApplication.SCREEN_DENSITY); // 日历中日期Item的尺寸。除去7列的留边
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvDate
					.getLayoutParams();
			lp.height = ColumnWidth;
			lp.width = ColumnWidth;
			tvDate.setLayoutParams(lp);
			return convertView;
		}
	}
}
