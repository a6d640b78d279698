/*
 * Shows the courses of one menu as a list. initDatas reads the integer menuid extra and sends a
 * course-list query for the current user. OnReceive turns a code-0 response into the list behind
 * MenuCourseAdapter. Each row shows the description and course name, grade and subject labels
 * mapped from numeric ids, a badge driven by isfree, and a thumbnail fetched by course id. Tapping
 * a row opens course details; the right title button opens the filter screen and closes this one.
 */
package com.ralvitix.app.find.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.CourseDetailActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.MenuCourseListBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.ImageLoading;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

public class MenuCourseListActivity extends BaseActivity {

	/**
	 * Passed to get as the request name and compared again in OnReceive, so both sides must use
	 * this same value to route the response.
	 */
	private static String REQUEST_MENU_COURSE_LIST_ACTION = "tiguAS/coursercmd/courselist/query";//课程列表查询接口
	/**
	 * Assigned only by a successful response in OnReceive; the adapter and the item-click handler
	 * both index it by row position.
	 */
	private List<MenuCourseListBean.Data.Course> courselist;
	private ImageButton btn_back,btn_text_right;
	private ListView lv_menu_course;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_menu_courselist_activity);		
	}

	@Override
	public void initViews() {
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("课程Help");
		btn_text_right=(ImageButton) findViewById(R.id.btn_right);
		btn_text_right.setVisibility(View.VISIBLE);
		btn_text_right.setBackgroundResource(R.drawable.tigutop_background);
		btn_text_right.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_selector));
		lv_menu_course=(ListView) findViewById(R.id.lv_menu_course);
	}

	@Override
	public void initDatas() {
		// Bundle.getInt yields 0 when the key is absent; concatenating with an empty string turns,
		// for example, 12 into "12" for the request.
		String menuid=""+getIntent().getExtras().getInt("menuid");
		get(REQUEST_MENU_COURSE_LIST_ACTION, HttpUtil.getMenuCourseList(SelfProfile.getUserId(),menuid));
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_text_right.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Jump(FilterCourseActivity.class);
				// Finishing after the jump means backing out of the filter screen does not return
				// to this list.
				finish();
			}
			
		});
		lv_menu_course.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MenuCourseListActivity.this, CourseDetailActivity.class);
				// The course id travels as a string, and the grade name is the raw grade id plus a
				// suffix, so id 8 gives 8 followed by the suffix rather than the label shown in
				// the rows.
				intent.putExtra("courseid", ""+courselist.get(position).getCourseid());
				intent.putExtra("gradename", courselist.get(position).getGradeid()+"年级");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		// Responses under any other request name are ignored here.
		if (REQUEST_MENU_COURSE_LIST_ACTION.equals(requestname)) {
			MenuCourseListBean bean = JsonParser.parseObject(getApplicationContext(),
					content, MenuCourseListBean.class);
			// Code 0 is success; any other code shows the server's error message and leaves the
			// current list and adapter untouched.
			if (bean.getCode() == 0) {
				courselist=bean.getData().getCourselist();
				// The adapter keeps no copy of its own and reads courselist on every call, so it
				// always reflects the field as it is now.
				MenuCourseAdapter adapter=new MenuCourseAdapter();
				lv_menu_course.setAdapter(adapter);
			} else {
				alertText(bean.getErrormsg());
			}
		}
	}
	
	//课程列表
	private class MenuCourseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return courselist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the course; code that needs the course reads
			// courselist directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder=null;
			// Child views are looked up only when a new row is inflated; recycled rows reuse the
			// holder kept in the view's tag.
			if(convertView==null){
				viewholder=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.item_knowledge_structure, null);
				viewholder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				viewholder.tv_sort=(TextView) convertView.findViewById(R.id.tv_sort);
				viewholder.iv_thumb_course=(ImageView) convertView.findViewById(R.id.iv_thumb_course);
				viewholder.iv_lab_free=(ImageView) convertView.findViewById(R.id.iv_lab_free);
				convertView.setTag(viewholder);
			}else{
				viewholder=(ViewHolder) convertView.getTag();
			}
			
			viewholder.tv_content.setText(courselist.get(position).getDescription()+courselist.get(position).getCoursename());
			String grade = null;
			String subject = null;
			// Grade ids 7, 8, 9, 10, 50, 200 and 300 each map to a label; subject ids 1 to 5 are
			// mapped the same way below.
			switch (courselist.get(position).getGradeid()) {
			case 7:
				grade = "七年级";
				break;
			case 8:
				grade = "八年级";
				break;
			case 9:
				grade = "九年级";
				break;
			case 10:
				grade = "中考";
				break;
			case 50:
				grade = "高考";
				break;
			case 200:
				grade = "高中必修";
				break;
			case 300:
				grade = "高中选修";
				break;
			}
			switch (courselist.get(position).getSubjectid()) {
			case 1:
				subject = "数学";
				break;
			case 2:
				subject = "物理";
				break;
			case 3:
				subject = "化学";
				break;
			case 4:
				subject = "英语";
				break;
			case 5:
				subject = "语文";
				break;
			}
			// isfree 0 hides the badge and any other value shows it; both branches are needed
			// because a recycled row keeps the previous row's visibility.
			if(courselist.get(position).getIsfree()==0){
				viewholder.iv_lab_free.setVisibility(View.GONE);
			}else{
				viewholder.iv_lab_free.setVisibility(View.VISIBLE);
			}
			viewholder.tv_sort.setText(grade + "\t\t" + subject);
			// The thumbnail address is built from the course id, so course 35 gives a path ending
			// in 35_s.jpg.
			String url="http://image.learnapp.example/pic/courseimg/"+courselist.get(position).getCourseid()+"_s.jpg";
			ImageLoading.from(MenuCourseListActivity.this).displayImage(viewholder.iv_thumb_course, url, R.color.transparent);
			return convertView;
		}
		
		public class ViewHolder{
			TextView tv_content,tv_sort;
			ImageView iv_thumb_course,iv_lab_free;
		}
	}

}
