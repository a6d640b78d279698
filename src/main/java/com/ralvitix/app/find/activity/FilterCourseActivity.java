/*
 * Lets the user narrow a course choice by grade, subject and version, showing only options that
 * occur together in tg_books_filter rows. initDatas opens the database, and courseFilterInit loads
 * every row and preselects grade 7. Each option tap goes through onClick to a grade, subject or
 * version handler, which clears the lower selections, refilters the rows and redraws the option
 * rows. The OK button needs a subject and a version; it then saves the grade in preferences and
 * passes all three ids to KnowledgeStructureActivity.
 */
package com.ralvitix.app.find.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.course.activity.KnowledgeStructureActivity;
import com.ralvitix.app.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterCourseActivity extends BaseActivity{

	private ImageButton btn_back;
	private TextView tv_title;
	private Button ljj_btn_ok;
	
	private TextView tv_seven;
	private TextView tv_eight;
	private TextView tv_nine;
	private List <TextView> gradeContainer=new ArrayList<TextView>();
	
	private TextView tv_math;
	private TextView tv_physics;
	private TextView tv_chemistry;
	private TextView tv_english;
	private TextView tv_language;
	private List <TextView> subjectContainer=new ArrayList<TextView>();
	
	private TextView tv_renjiao;
	private TextView tv_beishi;
	private TextView tv_kejiao;
	private TextView tv_suke;
	private List <TextView> versionContainer=new ArrayList<TextView>();
	
	private String TAG="FilterCourseActivity";
	private SharedPreferences sharedPreferences;

	/**
	 * Selected ids use 0 for no selection, which isActive treats as a wildcard. The matching view
	 * ids are set and cleared together with them, and drawSelected treats 0 as nothing selected.
	 */
	private int selectGradeid = 0;
	private int selectSubjectid = 0;
	private int selectVersionid = 0;
	private int selectGradeViewid = 0;
	private int selectSubjectViewid = 0;
	private int selectVersionViewid = 0;
	
	private SQLiteDatabase readableDatabase;
	
	/**从数据表中获取的所有课程筛选项*/
	private List<CourseFilter> courseFilters=new ArrayList<FilterCourseActivity.CourseFilter>();
		
	/**
	 * One tg_books_filter row, that is, one grade, subject and version combination that exists.
	 */
	class CourseFilter{
		private int gradeid=0;
		
		private int subjectid=0;
		
		private int versionid=0;

		/**
		 * Reads by column position, so it depends on the query in courseFilterInit listing
		 * gradeid, subjectid and versionid in that order.
		 */
		public CourseFilter(Cursor query) {
			gradeid=query.getInt(0);
			subjectid=query.getInt(1);
			versionid=query.getInt(2);
		}

		/**
		 * A selection of 0 or less matches anything. For example, with grade 8 selected and
		 * nothing else, a row (8, 2, 1) passes and a row (7, 2, 1) does not.
		 */
		public boolean isActive(int selectGradeid, int selectSubjectid, int selectVersionid) {
			
			if(selectGradeid<=0 || (this.gradeid==selectGradeid))
				if(selectSubjectid<=0 || (this.subjectid==selectSubjectid))
					if(selectVersionid<=0 || (this.versionid==selectVersionid))
						return true;
			return false;
		}

		public int getGradeid() {
			return gradeid;
		}

		public int getSubjectid() {
			return subjectid;
		}

		public int getVersionid() {
			return versionid;
		}
		
		
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_filter_course);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("课程Help");
		ljj_btn_ok = (Button) findViewById(R.id.ljj_btn_ok);
		//年级控件，七、八、九
		tv_seven = (TextView) findViewById(R.id.tv_seven);
		tv_eight = (TextView) findViewById(R.id.tv_eight);
		tv_nine = (TextView) findViewById(R.id.tv_nine);
		gradeContainer.add(tv_seven);
		gradeContainer.add(tv_eight);
		gradeContainer.add(tv_nine);
		//科目控件，数、理、化、英、语
		tv_math = (TextView) findViewById(R.id.tv_math);
		tv_physics = (TextView) findViewById(R.id.tv_physics);
		tv_chemistry = (TextView) findViewById(R.id.tv_chemistry);
		tv_english = (TextView) findViewById(R.id.tv_english);
		tv_language = (TextView) findViewById(R.id.tv_language);
		subjectContainer.add(tv_math);
		subjectContainer.add(tv_physics);
		subjectContainer.add(tv_chemistry);
		subjectContainer.add(tv_english);
		subjectContainer.add(tv_language);
		//版本控件，人教版，北师大版，科教版，苏科版
		tv_renjiao = (TextView) findViewById(R.id.tv_renjiao);
		tv_beishi = (TextView) findViewById(R.id.tv_beishi);
		tv_kejiao = (TextView) findViewById(R.id.tv_kejiao);
		tv_suke = (TextView) findViewById(R.id.tv_suke);
		versionContainer.add(tv_renjiao);
		versionContainer.add(tv_beishi);
		versionContainer.add(tv_kejiao);
		versionContainer.add(tv_suke);
		
	}

	@Override
	public void initDatas() {
		sharedPreferences = getSharedPreferences("tigu", Context.MODE_PRIVATE);
		DatabaseHelper dbhelper=new DatabaseHelper(getApplicationContext());
		readableDatabase = dbhelper.getReadableDatabase();
		
		// Needs initViews to have filled the option lists and view fields first, because it ends
		// by drawing into them.
		courseFilterInit();
		
	}



	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FilterCourseActivity.this.finish();
			}
		});
		ljj_btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No grade check is needed, because courseFilterInit preselects grade 7 and later
				// taps only switch among 7, 8 and 9.
				if (selectSubjectid == 0) {
					Toast.makeText(getApplicationContext(), "请选择学科！", Toast.LENGTH_SHORT).show();
				} else if(selectVersionid == 0){
					Toast.makeText(getApplicationContext(),"请选择版本！", Toast.LENGTH_SHORT).show();
				} else {
					SharedPreferences.Editor edit = sharedPreferences.edit();
					// Saved with commit, which writes synchronously before the next activity
					// starts.
					edit.putInt("hotplayGradeId", selectGradeid);
					edit.commit();
					
					Intent intent = new Intent(FilterCourseActivity.this, KnowledgeStructureActivity.class);
					intent.putExtra("gradeid", selectGradeid);
					intent.putExtra("subjectid", selectSubjectid);
					intent.putExtra("versionid", selectVersionid);
					// 课程目录页读的是 CourseFilter
					com.ralvitix.app.course.bean.CourseFilter filter = new com.ralvitix.app.course.bean.CourseFilter();
					filter.setGradeid(selectGradeid);
					filter.setSubjectid(selectSubjectid);
					filter.setVersionid(selectVersionid);
					// The version view id is set together with selectVersionid, so passing the
					// check above guarantees it names one of the version views.
					filter.setVersionname(((TextView) findViewById(selectVersionViewid)).getText().toString());
					intent.putExtra("CourseFilter", filter);
					startActivity(intent);
					finish();
				}
			}
		});
		tv_seven.setOnClickListener(this);
		tv_eight.setOnClickListener(this);
		tv_nine.setOnClickListener(this);
		tv_math.setOnClickListener(this);
		tv_physics.setOnClickListener(this);
		tv_chemistry.setOnClickListener(this);
		tv_english.setOnClickListener(this);
		tv_language.setOnClickListener(this);
		tv_renjiao.setOnClickListener(this);
		tv_beishi.setOnClickListener(this);
		tv_kejiao.setOnClickListener(this);
		tv_suke.setOnClickListener(this);
		
	}

	/**初始化课程筛选*/
	private void courseFilterInit() {
		Cursor query = readableDatabase.query("tg_books_filter", new String[]{"gradeid","subjectid","versionid"}, null, null, null, null, null);
		while(query.moveToNext()){
			courseFilters.add(new CourseFilter(query));
		}
		query.close();
		// Starts with grade 7 selected, so the subject and version rows already show the options
		// for that grade.
		gradeClickHandler(7, R.id.tv_seven);
	}
	
	
	
	private List<CourseFilter> activeCourseFilters=new ArrayList<CourseFilter>();
	private List<TextView> activeSubjectContainer = new ArrayList<TextView>();
	private List<TextView> activeVersionContainer = new ArrayList<TextView>();
	
	/**
	 * Hides every view in container, then shows those in activeContainer with a white background
	 * and black text, which also removes any earlier selected style. A null container skips the
	 * hiding, so the grade options always stay visible.
	 */
	private void containerReset(List<TextView> container, List<TextView> activeContainer){
		if(container!=null){
			int j=container.size();
			
			for(int i=0;i<j;i++){
				container.get(i).setVisibility(View.GONE);
				container.get(i).setTextColor(android.graphics.Color.BLACK);
			}
		}
		int j=activeContainer.size();
		
		for(int i=0;i<j;i++){
			activeContainer.get(i).setVisibility(View.VISIBLE);
			activeContainer.get(i).setBackgroundColor(android.graphics.Color.WHITE);
			activeContainer.get(i).setTextColor(android.graphics.Color.BLACK);
		}
		
		
	}

	/**
	 * The view at index i stands for subject id i + 1, matching onClick (math is 1, language is
	 * 5). The break adds each view at most once, in list order.
	 */
	private void refreshActiveSubject(){
		activeSubjectContainer=new ArrayList<TextView>();
		int j=subjectContainer.size();
		
		for(int i=0;i<j;i++)
		{
			for(CourseFilter cf : activeCourseFilters){
				if(cf.getSubjectid()==(i+1)){
					activeSubjectContainer.add(subjectContainer.get(i));
					break;
				}
			}
			
		}
	}
	/**
	 * Version index i stands for version id i + 1. Without a break, a view is added once per
	 * matching row, so repeats occur, and containerReset just styles a repeated view again.
	 */
	private void refreshActiveVersion(){
		activeVersionContainer=new ArrayList<TextView>();
		int j=versionContainer.size();
		
		for(int i=0;i<j;i++)
		{
			for(CourseFilter cf : activeCourseFilters){
				if(cf.getVersionid()==(i+1)){
					activeVersionContainer.add(versionContainer.get(i));
				}
			}
		}
		
	}

	/**
	 * drawSelected must come after the resets, because containerReset turns every shown option
	 * back to white and black.
	 */
	private void drawFilters() {
		//显示年级可用项
		containerReset(null,gradeContainer);
		containerReset(subjectContainer, activeSubjectContainer);
		containerReset(versionContainer, activeVersionContainer);
		//显示已选中项的选中样式
		drawSelected();
	}
	/**
	 * Rebuilt from all loaded rows on every tap. If no rows were loaded it stays empty, and after
	 * a grade tap the subject and version rows are all hidden.
	 */
	private void refreshActiveCourseFilters() {
		activeCourseFilters=new ArrayList<CourseFilter>();
		for(CourseFilter cf:courseFilters){
			if(cf.isActive(selectGradeid,selectSubjectid,selectVersionid)){
				activeCourseFilters.add(cf);
			}
		}
		
	}
	
	private void drawSelected() {
		// 如果已选中年级，则显示选中样式
		if(selectGradeViewid>0){
			
			((TextView)findViewById(selectGradeViewid)).setBackgroundResource(R.drawable.bg_choose);
			((TextView)findViewById(selectGradeViewid)).setTextColor(android.graphics.Color.WHITE);
		}
		
		// 如果已选中科目，则显示选中样式
		if(selectSubjectViewid>0){
			((TextView)findViewById(selectSubjectViewid)).setBackgroundResource(R.drawable.bg_choose);
			((TextView)findViewById(selectSubjectViewid)).setTextColor(android.graphics.Color.WHITE);
		}
		
		// 如果已选中版本，则显示选中样式
		if(selectVersionViewid>0){
			((TextView)findViewById(selectVersionViewid)).setBackgroundResource(R.drawable.bg_choose);
			((TextView)findViewById(selectVersionViewid)).setTextColor(android.graphics.Color.WHITE);
		}
		
	}

	/**
	 * With subject and version cleared, the active rows are all rows of the grade. The version row
	 * therefore offers every version found for that grade across all subjects.
	 */
	private void gradeClickHandler(int id,int selectViewid){
		//年级选择改变时，清除下面的已选项
		selectSubjectid=0;
		selectSubjectViewid=0;
		selectVersionid=0;
		selectVersionViewid=0;
		selectGradeid = id;
		selectGradeViewid = selectViewid;
		
		refreshActiveCourseFilters();
		//显示科目可用项
		refreshActiveSubject();
		//显示版本可用项
		refreshActiveVersion();
		
		drawFilters();
	}
	
	/**
	 * Only versions are refreshed here, and the subject row keeps the options computed for the
	 * grade, so the user can still switch subject.
	 */
	private void subjectClickHandler(int id,int selectViewid){
		//科目选择改变时，清除下面的已选项
		selectVersionid=0;
		selectVersionViewid=0;
		selectSubjectid = id;
		selectSubjectViewid = selectViewid;
		
		refreshActiveCourseFilters();
		//显示版本可用项
		refreshActiveVersion();
		drawFilters();
	}
	
	/**
	 * Neither option list is refreshed, so every version offered for the current grade and subject
	 * stays visible and another can be picked.
	 */
	private void versionClickHandler(int id,int selectViewid){
		selectVersionid = id;
		selectVersionViewid = selectViewid;
		refreshActiveCourseFilters();
		drawFilters();
	}

	@Override
	public void onClick(View v) {
		// Each case pairs a view with the id the handlers filter on. Grade views pass 7 to 9
		// directly, while subject and version ids must also match the list positions used in
		// refreshActiveSubject and refreshActiveVersion.
		switch (v.getId()) {
		case R.id.tv_seven:
			gradeClickHandler(7,v.getId());
			break;
		case R.id.tv_eight:
			gradeClickHandler(8,v.getId());
			break;
		case R.id.tv_nine:
			gradeClickHandler(9,v.getId());
			break;
		case R.id.tv_math:
			subjectClickHandler(1,v.getId());
			break;
		case R.id.tv_physics:
			subjectClickHandler(2,v.getId());
			break;
		case R.id.tv_chemistry:
			subjectClickHandler(3,v.getId());
			break;
		case R.id.tv_english:
			subjectClickHandler(4,v.getId());
			break;
		case R.id.tv_language:
			subjectClickHandler(5,v.getId());
			break;
		case R.id.tv_renjiao:
			versionClickHandler(1,v.getId());
			break;
		case R.id.tv_beishi:
			versionClickHandler(2,v.getId());
			break;
		case R.id.tv_kejiao:
			versionClickHandler(3,v.getId());
			break;
		case R.id.tv_suke:
			versionClickHandler(4,v.getId());
			break;
		default:
			break;
		}
		
	}

	@Override
	public void ResumeDatas() {
		
	}
	@Override
	protected void onDestroy() {
		readableDatabase.close();
		super.onDestroy();
		
		
	}

}
