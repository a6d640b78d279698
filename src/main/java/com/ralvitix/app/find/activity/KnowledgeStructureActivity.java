/*
 * Shows the course menu for a grade, subject and textbook version passed in through the launching
 * Intent. initDatas reads the three ids, builds the title from them with three local lookup
 * methods, and requests the menu for the current user. OnReceive parses the reply into
 * coursemenulist and then attaches an adapter that lists each menu name. Tapping a row opens
 * MenuCourseListActivity with that menu's id, and the top-right button opens FilterCourseActivity
 * and closes this screen.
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
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.KnowledgeStrutureBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

/**
 * 课程知识结构dir
 */
public class KnowledgeStructureActivity extends BaseActivity {
	private ImageButton btn_back, btn_text_right;
	private TextView tv_title;
	private List<KnowledgeStrutureBean.Data.Coursemenu> coursemenulist;
	private KnowledgeStrutureAdapter adapter;
	
	/**
	 * OnReceive also compares the incoming requestname with this string to recognise the reply to
	 * this request.
	 */
	private static String REQUEST_KNOWLEDGE_STRUCTURE_ACTION = "tiguAS/coursercmd/coursemenu/query";
	private ListView lv_knowledge_structure_list;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_knowledge_structure_activity);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_text_right = (ImageButton) findViewById(R.id.btn_right);
		btn_text_right.setVisibility(View.VISIBLE);
		btn_text_right.setBackgroundResource(R.drawable.tigutop_background);
		btn_text_right.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_selector));
		lv_knowledge_structure_list = (ListView) findViewById(R.id.lv_knowledge_structure_list);
	}

	@Override
	public void initDatas() {
		// Bundle.getInt returns 0 for a missing key, and 0 matches no case in the lookups below.
		int gradeid = getIntent().getExtras().getInt("gradeid");
		int subjectid = getIntent().getExtras().getInt("subjectid");
		int versionid = getIntent().getExtras().getInt("versionid");
		// Example: gradeid 8, subjectid 1 and versionid 1 give 八年级数学人教版; an unknown id puts the
		// literal text null in its place.
		tv_title.setText(getGradeName(gradeid) + getSubjectName(subjectid) + getVersionName(versionid));
		get(REQUEST_KNOWLEDGE_STRUCTURE_ACTION, HttpUtil.getKnowledgeStruture(SelfProfile.getUserId(), gradeid + "", subjectid + "", versionid + ""));
	}
	
	/**
	 * Maps a grade id to its label. Only 7, 8, 9, 10, 50, 200 and 300 are mapped; any other id
	 * returns the string "null", not a Java null.
	 */
	private String getGradeName(int gradeid){
		String grade = null;
		switch(gradeid){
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
		case 200:
			grade = "高中必修";
			break;
		case 300:
			grade = "高中选修";
			break;
		case 50:
			grade = "高考";
			break;
		}
		if(grade == null){
			grade = "null";
		}
		return grade;
	}
	
	/**
	 * Only subject ids 1 through 5 are mapped; others, including 0, return the string "null".
	 */
	private String getSubjectName(int subjectid){
		String subject = null;
		switch(subjectid){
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
		if(subject == null){
			subject = "null";
		}
		return subject;
	}
	
	/**
	 * Version ids are not contiguous: 1, 2, 4, 5 and 8 are mapped, while 3, 6, 7 and any others
	 * fall back to the string "null".
	 */
	private String getVersionName(int versionid){
		String versionName = null;
		switch(versionid){
		case 1:
			versionName = "人教版";
			break;
		case 8:
			versionName = "沪科版";
			break;
		case 5:
			versionName = "华师版";
			break;
		case 4:
			versionName = "冀教版";
			break;
		case 2:
			versionName = "北师版";
			break;
		}
		if(versionName == null){
			versionName = "null";
		}
		return versionName;
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_text_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This screen is finished after the jump, so it does not stay in the back stack
				// beneath the filter screen.
				Jump(FilterCourseActivity.class);
				finish();
			}
		});
		lv_knowledge_structure_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(KnowledgeStructureActivity.this, MenuCourseListActivity.class);
				// The row position indexes coursemenulist directly, but the menu's own id, not the
				// position, goes to the next screen as menuid.
				intent.putExtra("menuid", coursemenulist.get(position).getId());
				startActivity(intent);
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
		if(REQUEST_KNOWLEDGE_STRUCTURE_ACTION.equals(requestname)){
			KnowledgeStrutureBean bean = JsonParser.parseObject(getApplicationContext(), content, KnowledgeStrutureBean.class);
			// On success, the list and a fresh adapter replace any earlier ones; otherwise the
			// server's errormsg is shown and the list is left untouched.
			if(bean.getCode() == 0){
				coursemenulist = bean.getData().getCoursemenulist();
				adapter = new KnowledgeStrutureAdapter();
				lv_knowledge_structure_list.setAdapter(adapter);
			} else{
				alertText(bean.getErrormsg());
			}
		}
	}

	private class KnowledgeStrutureAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return coursemenulist.size();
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
			ViewHolder viewholder = null;
			if(convertView == null){
				viewholder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_knowledge_structure, null);
				viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				viewholder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
				viewholder.iv_thumb_course = (ImageView) convertView.findViewById(R.id.iv_thumb_course);
				viewholder.iv_lab_free = (ImageView) convertView.findViewById(R.id.iv_lab_free);
				convertView.setTag(viewholder);
			} else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.iv_thumb_course.setVisibility(View.GONE);
			viewholder.tv_sort.setVisibility(View.GONE);
			viewholder.iv_lab_free.setVisibility(View.GONE);
			viewholder.tv_content.setText(coursemenulist.get(position).getName());
			return convertView;
		}
		
		/**
		 * Cached on each row's tag to avoid repeated findViewById calls.
		 */
		public class ViewHolder{
			TextView tv_content;
			TextView tv_sort;
			ImageView iv_thumb_course;
			ImageView iv_lab_free;
		}
	}
}
