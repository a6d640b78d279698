/*
 * Shows the courses for one week. ResumeDatas reads the week id from SelfProfile and requests
 * either the newest week (id 0) or that specific week. OnReceive turns a successful reply into the
 * list adapter. Tapping a course opens AdDetailActivity with the course's curl passed as
 * "linkurl". The right title button toggles a small popup menu whose two entries open the
 * all-weeks screen or the settings screen. The week id is shared with TeachLessonsActivity, which
 * writes it before starting this screen. initViews must run before setListener, because the
 * listeners are attached to the views it looks up.
 */
package com.ralvitix.app.find.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.AdDetailActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.TeachLessonEveryWeekBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

/**
 * 某一周的名师课程
 */
public class TeachLessonEveryWeekActivity extends BaseActivity{

	private ImageButton btn_back;
	private ListView lv_lesson_of_week;
	/**
	 * Each path is both the request sent through get and the name OnReceive compares against to
	 * pick the handler.
	 */
	private static String REQUEST_COURSE_OF_WEEKSENIOR = "tiguAS/plus/weeksenior/detail/query";
	private static String REQUEST_COURSE_OF_NEWEST_WEEKSENIOR = "tiguAS/plus/weeksenior/new/query";
	/**
	 * Week id copied from SelfProfile; 0 means no week was chosen, which selects the newest-week
	 * request.
	 */
	private int id;
	/**
	 * Null until the first reply with code 0; the adapter and the item click handler both read it
	 * by position.
	 */
	private List<TeachLessonEveryWeekBean.Data.Course> list;
	
	private ImageButton btn_text_right;
	private PopupWindow rightMenuPop;
	private View rightMenuView;
	private TextView tv_menu_selector;
	private TextView tv_menu_track;
	private ImageView course_big_picture;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_teachlesson_everyweek);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton)findViewById(R.id.btn_back);	
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("好题周周练");
		
		
		btn_text_right = (ImageButton)findViewById(R.id.btn_right);
		btn_text_right.setVisibility(View.VISIBLE);
		btn_text_right.setBackgroundResource(R.drawable.tigutop_background);
		btn_text_right.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_selector));
		
		lv_lesson_of_week = (ListView)findViewById(R.id.lv_lesson_of_week);
		rightMenuView = getLayoutInflater().inflate(R.layout.course_right_menu_pop, null);
		// Alpha runs from 0 to 255, so 130 leaves the menu background about 51% opaque.
		rightMenuView.getBackground().setAlpha(130);
		tv_menu_selector = (TextView) rightMenuView.findViewById(R.id.tv_menu_selector);
		tv_menu_selector.setText("目录");
		tv_menu_track = (TextView) rightMenuView.findViewById(R.id.tv_menu_track);
		tv_menu_track.setText("设置");
		
		ImageView iv_menu_track = (ImageView)rightMenuView.findViewById(R.id.iv_menu_track);
		ImageView iv_menu_selector = (ImageView)rightMenuView.findViewById(R.id.iv_menu_selector);		
		iv_menu_track.setVisibility(View.GONE);
		iv_menu_selector.setVisibility(View.GONE);
		
		// The popup is 100 by 71 dp, each passed through DensityUtil.dip2px to get the pixel size
		// the constructor takes.
		rightMenuPop = new PopupWindow(rightMenuView, DensityUtil.dip2px(getApplicationContext(), 100),DensityUtil.dip2px(getApplicationContext(), 71));
		// An empty ColorDrawable background is set so that, together with setOutsideTouchable, a
		// touch outside the popup can dismiss it.
		rightMenuPop.setBackgroundDrawable(new ColorDrawable());
		rightMenuPop.setOutsideTouchable(true);
		rightMenuPop.setFocusable(false);
	}

	@Override
	public void initDatas() {	
		
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		tv_menu_selector.setOnClickListener(this);
		tv_menu_track.setOnClickListener(this);
		
		// position indexes list directly, since getItem returns only the position; the adapter is
		// built from the same list, so the indexes line up.
		lv_lesson_of_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(TeachLessonEveryWeekActivity.this, AdDetailActivity.class);
				intent.putExtra("linkurl", list.get(position).getCurl());
				startActivity(intent);
			}
		});

		
		// Toggles the menu: dismiss it if shown, otherwise drop it 9 dp below the button. This
		// button has its own listener, so onClick below has no case for it.
		btn_text_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rightMenuPop != null && rightMenuPop.isShowing()){
					rightMenuPop.dismiss();
				} else {
					if(rightMenuPop != null && !rightMenuPop.isShowing()){
						rightMenuPop.showAsDropDown(btn_text_right, 0, DensityUtil.dip2px(getApplicationContext(), 9));
					}
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_menu_selector:	//目录
			if(rightMenuPop != null){
				// Request code 200 is passed; TeachLessonsActivity finishes after a week is picked
				// there and starts a new instance of this activity for that week.
				Intent tempintent = new Intent(getApplicationContext(), TeachLessonsActivity.class);							
				startActivityForResult(tempintent, 200);
				rightMenuPop.dismiss();
			}
			break;
		
		case R.id.tv_menu_track: //设置
			if(rightMenuPop != null){
				// Jump receives the settings screen class; the popup is dismissed after either
				// menu action so it is not left open.
				Jump(GradeReceiveSetting.class);
				rightMenuPop.dismiss();
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void ResumeDatas() {
		id = SelfProfile.getWeekDayId();
		// Example: a stored id of 12 sends the weeksenior detail query with "12" as the week; 0
		// sends the newest-week query with only the user id.
		if(id == 0){
			get(REQUEST_COURSE_OF_NEWEST_WEEKSENIOR, HttpUtil.userqueryRequest(SelfProfile.getUserId()));			
		} else {
			get(REQUEST_COURSE_OF_WEEKSENIOR, HttpUtil.getLessonsForSomeWeek(SelfProfile.getUserId(), id+""));
		}
		
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		// Both replies parse into the same bean and render the same way; a code other than 0 is
		// ignored here, so the list keeps its previous contents.
		if(REQUEST_COURSE_OF_NEWEST_WEEKSENIOR.equals(requestname)){
			TeachLessonEveryWeekBean bean = JsonParser.parseObject(getApplicationContext(), content, TeachLessonEveryWeekBean.class);			
			if(bean.getCode() == 0){				
				initList(bean);
			}
		}
		
		if(REQUEST_COURSE_OF_WEEKSENIOR.equals(requestname)){
			TeachLessonEveryWeekBean bean = JsonParser.parseObject(getApplicationContext(), content, TeachLessonEveryWeekBean.class);			
			if(bean.getCode() == 0){				
				initList(bean);
			}
		}
	}
	
	/**
	 * Replaces list and installs a new adapter on every successful reply, so the ListView redraws
	 * from the new data.
	 */
	private void initList(TeachLessonEveryWeekBean bean){
		list = bean.getData().getCourselist();
		TeachLessonEveryWeekAdapter adapter = new TeachLessonEveryWeekAdapter();
		lv_lesson_of_week.setAdapter(adapter);
		
	}
   private class TeachLessonEveryWeekAdapter extends BaseAdapter{
	
		@Override
		public int getCount() {
			return list.size();
		}
	
		@Override
		public Object getItem(int position) {
			// Returns the position, not the course; callers use list directly.
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// ViewHolder pattern: the row layout is inflated and its views are looked up once,
			// then reused through the tag when ListView recycles convertView.
			if(convertView == null){
				viewholder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.weeksenior_course_list, null);
				viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				viewholder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
				viewholder.iv_sort = (ImageView) convertView.findViewById(R.id.iv_sort);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.tv_content.setText(list.get(position).getCoursename());
			// Grade and subject are joined by a tab, e.g. 七年级 and 数学 give "七年级\t数学".
			viewholder.tv_sort.setText(list.get(position).getGradename()+"\t"+list.get(position).getSubjectname());
			String gradename = list.get(position).getGradename();
			String subjectname = list.get(position).getSubjectname();
			// Picks the icon from grade and subject; the checks are independent and at most one
			// matches. A pair not listed, such as 高一 with 物理, makes no call, so iv_sort keeps the
			// background it already had.
			if(gradename.equals("七年级")&&subjectname.equals("数学")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.qishu);
			}
			if(gradename.equals("七年级")&&subjectname.equals("物理")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.qiwu);
			}
			if(gradename.equals("七年级")&&subjectname.equals("化学")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.qihua);
			}
			if(gradename.equals("八年级")&&subjectname.equals("数学")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.bashu);
			}
			if(gradename.equals("八年级")&&subjectname.equals("物理")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.bawu);
			}
			if(gradename.equals("八年级")&&subjectname.equals("化学")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.bahua);
			}
			if(gradename.equals("九年级")&&subjectname.equals("数学")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.jiushu);
			}
			if(gradename.equals("九年级")&&subjectname.equals("物理")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.jiuwu);
			}
			if(gradename.equals("九年级")&&subjectname.equals("化学")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.jiuhua);
			}
			if(gradename.equals("高一")&&subjectname.equals("数学")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.gaoyishu);
			}
			if(gradename.equals("高二")&&subjectname.equals("数学")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.gaoershu);
			}
			if(gradename.equals("高三")&&subjectname.equals("数学")){
				viewholder.iv_sort.setBackgroundResource(R.drawable.gaosanshu);
			}
			
			return convertView;
		}
		
		 public class ViewHolder{
			 TextView tv_content;
			 TextView tv_sort;
			 ImageView iv_sort;
		 }

   }
}
