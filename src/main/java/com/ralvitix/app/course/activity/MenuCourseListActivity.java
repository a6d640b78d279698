/*
 * Shows the courses under one menu entry and opens a course's detail screen when one is tapped.
 * initDatas sends a GET tagged with requestGetCourselist, and OnReceive uses that tag to pick out
 * the reply. On a success code, OnReceive stores the parsed course list in courselist and attaches
 * a new MenuCourseAdapter; on any other code it shows the server's error message. The adapter rows
 * and the item click listener both index into that shared field by position.
 */
package com.ralvitix.app.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.MenuCourseListBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.DicUtil;
import com.ralvitix.app.util.ImageLoading;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

public class MenuCourseListActivity extends BaseActivity {
	private ImageButton						btn_back;
	private ListView						lv_menu_course;
	/**
	 * Assigned only in OnReceive when the response code is 0; both the adapter and the item click
	 * handler read it by row position.
	 */
	private List<MenuCourseListBean.Data.Course>	courselist;

	/**
	 * Tag passed to get and matched again in OnReceive, so replies to other requests are ignored
	 * here.
	 */
	private static String					requestGetCourselist	= "courselist";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_menu_courselist_activity);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getText(R.string.title_course_homepage));
		lv_menu_course = (ListView) findViewById(R.id.lv_menu_course);
	}

	@Override
	public void initDatas() {
		Bundle b = getIntent().getExtras();
		// The menu id arrives as an int extra and is turned into decimal text for the request
		// builder, e.g. 12 becomes "12".
		String menuid = b.getInt("menuid") + "";
		get(requestGetCourselist, HttpUtil.requestGetCourselist(menuid));
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		lv_menu_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MenuCourseListActivity.this, CourseDetailActivity.class);
				// Row position maps straight to the list index because the adapter shows
				// courselist in order, one row per element; the id is passed on as a string extra.
				intent.putExtra("courseid", courselist.get(position).getCourseid() + "");
				MenuCourseListActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		if (requestGetCourselist.equals(requestname)) {
			MenuCourseListBean bean =  JsonParser.parseObject(getApplicationContext(), content, MenuCourseListBean.class);
			// A code of 0 counts as success; any other code shows the server's error text and
			// leaves the list unchanged.
			if (bean.getCode() == 0) {
				courselist = bean.getData().getCourselist();
				// A fresh adapter is set for each successful reply; it holds no copy and reads
				// courselist whenever the list asks for rows.
				MenuCourseAdapter adapter = new MenuCourseAdapter();
				lv_menu_course.setAdapter(adapter);
			} else {
				alertText(bean.getErrormsg());
			}
		}
	}

	private class MenuCourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return courselist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// A recycled row already carries its ViewHolder as its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_knowledge_structure, null);
				viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				viewholder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
				viewholder.iv_thumb_course = (ImageView) convertView.findViewById(R.id.iv_thumb_course);
				viewholder.iv_lab_free = (ImageView) convertView.findViewById(R.id.iv_lab_free);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Description and course name are joined with no separator between them.
			viewholder.tv_content.setText(courselist.get(position).getDescription() + courselist.get(position).getCoursename());
			// Grade and subject ids are turned into display names through DicUtil and joined with
			// two tabs before going into tv_sort.
			String grade = DicUtil.getGradeName(courselist.get(position).getGradeid());
			String subject = DicUtil.getSubjectName(courselist.get(position).getSubjectid());
			// An isfree value of 0 hides the free badge; any other value shows it. Both branches
			// set the visibility because rows are reused.
			if (courselist.get(position).getIsfree() == 0) {
				viewholder.iv_lab_free.setVisibility(View.GONE);
			} else {
				viewholder.iv_lab_free.setVisibility(View.VISIBLE);
			}
			viewholder.tv_sort.setText(grade + "\t\t" + subject);
			// The thumbnail URL ends in the course id followed by "_s.jpg", e.g. course 305 gives
			// ".../305_s.jpg".
			String url = "http://image.courses.example/pic/courseimg/" + courselist.get(position).getCourseid() + "_s.jpg";
			ImageLoading.from(MenuCourseListActivity.this).displayImage(viewholder.iv_thumb_course, url, R.color.transparent);
			return convertView;
		}

		/**
		 * Caches a row's four child views so a reused row can be refilled without looking them up
		 * again.
		 */
		public class ViewHolder {
			TextView	tv_content;
			TextView	tv_sort;
			ImageView	iv_thumb_course;
			ImageView	iv_lab_free;
		}
	}
}
