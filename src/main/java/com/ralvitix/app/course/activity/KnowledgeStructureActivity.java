/*
 * Shows the course menu list for one grade, subject and textbook version, taken from the
 * CourseFilter in the launching intent. initDatas and onNewIntent both pass that filter to
 * refeshData, which fills the three header labels and requests the menus. OnReceive parses the
 * tagged response and attaches a new adapter over the returned list. Tapping a row opens that
 * menu's course list by its id; the filter row opens the filter dialog, whose state changes come
 * back through SearchdialogHandler to set the arrow.
 */
package com.ralvitix.app.course.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.KnowledgeStrutureBean;
import com.ralvitix.app.course.bean.CourseFilter;
import com.ralvitix.app.course.view.AlertDialogForCourseFilter;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.DicUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

public class KnowledgeStructureActivity extends BaseActivity {

	private static String requestGetCoursemenus = "coursemenus";
	
	private ImageButton btn_back;
	private TextView tv_title;
	private TextView tv_grade, tv_subject, tv_version;
	private LinearLayout ll_shaixuan;
	private ImageView iv_arrow;
	private ListView lv_knowledge_structure_list;
	private List<KnowledgeStrutureBean.Data.Coursemenu> coursemenulist;
	private KnowledgeStrutureAdapter adapter;
	
	
	
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_knowledge_structure_activity);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_subject = (TextView) findViewById(R.id.tv_subject);
		tv_version = (TextView) findViewById(R.id.tv_version);
		ll_shaixuan = (LinearLayout) findViewById(R.id.ll_shaixuan);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		lv_knowledge_structure_list = (ListView) findViewById(R.id.lv_knowledge_structure_list);
	}

	@Override
	public void initDatas() {
		tv_title.setText("知识结构");
		// The extra must be present, because refeshData dereferences the filter without a null
		// check.
		CourseFilter courseFilter = (CourseFilter) getIntent().getSerializableExtra("CourseFilter");
		refeshData(courseFilter);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads for a filter delivered to an instance that is already running.
		CourseFilter courseFilter = (CourseFilter) intent.getSerializableExtra("CourseFilter");
		refeshData(courseFilter);
	}
	
	private void refeshData(CourseFilter courseFilter) {

		// Grade and subject ids are turned into display names; the version already arrives as a
		// name.
		tv_grade.setText(DicUtil.getGradeName(courseFilter.getGradeid()));
		tv_subject.setText(DicUtil.getSubjectName(courseFilter.getSubjectid()));
		tv_version.setText(courseFilter.getVersionname());

		get(requestGetCoursemenus, HttpUtil.requestGetCoursemenus(courseFilter.getGradeid()+"",courseFilter.getSubjectid()+"",courseFilter.getVersionid()+""));
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		ll_shaixuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialogForCourseFilter dialog = new AlertDialogForCourseFilter(SearchdialogHandler);
				dialog.showDialog(KnowledgeStructureActivity.this);
			}
		});
		lv_knowledge_structure_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(KnowledgeStructureActivity.this,MenuCourseListActivity.class);
				// menuid is passed with whatever type getId returns, not converted to a string as
				// on the course home screen.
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
	
	private class KnowledgeStrutureAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Relies on coursemenulist being set before this adapter exists, which OnReceive
			// ensures by assigning the list before creating the adapter.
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
			ViewHolder viewholder;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_knowledge_structure,  null);
				viewholder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
				viewholder.tv_sort = (TextView)convertView.findViewById(R.id.tv_sort);
				viewholder.iv_thumb_course = (ImageView)convertView.findViewById(R.id.iv_thumb_course);
				viewholder.iv_lab_free = (ImageView)convertView.findViewById(R.id.iv_lab_free);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Rows use a layout with extra parts; hiding the sort text, thumbnail and free label
			// on every bind leaves only the name, even in recycled rows.
			viewholder.iv_thumb_course.setVisibility(View.GONE);
			viewholder.tv_sort.setVisibility(View.GONE);
			viewholder.iv_lab_free.setVisibility(View.GONE);
			
			viewholder.tv_content.setText(coursemenulist.get(position).getName());
			return convertView;
		}
		
		
		public class ViewHolder {
			TextView tv_sort, tv_content;
			ImageView iv_thumb_course, iv_lab_free;
		}
	}
	
	
	
	
	Handler SearchdialogHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Uses the same dialog codes as the course home screen, except that 1010 leaves the
			// darker down arrow.
			switch (msg.what) {
			case 2:
				iv_arrow.setImageResource(R.drawable.course_jt_dark_down);
				break;
			case 3:
				iv_arrow.setImageResource(R.drawable.course_jt_up);
				break;
			case 1010: 
				iv_arrow.setImageResource(R.drawable.course_jt_dark_down);
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	public void ResumeDatas() {
	}

	@Override
	public void OnReceive(String content, String requestname)throws JsonParseException {
		// Calling equals on the constant tolerates a null requestname.
		if (requestGetCoursemenus.equals(requestname)) {
			KnowledgeStrutureBean bean = JsonParser.parseObject(getApplicationContext(), content,KnowledgeStrutureBean.class);
			if (bean.getCode() == 0) {
				coursemenulist = bean.getData().getCoursemenulist();
				// A fresh adapter is set on each successful load, replacing any earlier list.
				adapter = new KnowledgeStrutureAdapter();
				lv_knowledge_structure_list.setAdapter(adapter);
			} else {
				// On a non-zero code the previous list stays on screen and the server's error text
				// is shown.
				alertText(bean.getErrormsg());
			}

		}
	}

}
