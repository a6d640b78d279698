/*
 * Shows the red diamond area's course list and gates paid courses. initViews itself sends the
 * homepage query for the current user, and OnReceive turns a code-0 response into the list behind
 * RedDiamondAdapter. Tapping a course with isfree 1 checks the login state and the remaining red
 * diamond days held in SelfProfile. The outcome is either course details or one of two similar
 * dialogs, which lead to the login screen or the purchase screen. The title-bar back button jumps
 * to the home screen, and the hardware back key is kept away from the default handler.
 */
package com.ralvitix.app.find.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.activity.HomeActivity;
import com.ralvitix.app.activity.PurchaseVIPActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.RedDiamondHomePageBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.ImageLoading;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

/**
 * 探寻版红钻专区
 *
 */
public class RedDiamondActivity extends BaseActivity {

	/**
	 * Passed to get as the request name and compared again in OnReceive, so both uses must share
	 * this value.
	 */
	private static String REQUEST_RED_DIAMOND_COURSE_ACTION = "tiguAS/coursercmd/homepage";//专区课程查询接口（首页样式）
	private ImageButton btn_text_right,btn_back;
	private ListView lv_reddiamond_list;
	private TextView tv_title;
	/**
	 * Assigned only by a successful response; the adapter and the click handler read it by row
	 * position.
	 */
	private List<RedDiamondHomePageBean.Data.Course> list;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_red_diamond);		
	}

	@Override
	public void initViews() {
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_text_right=(ImageButton) findViewById(R.id.btn_right);
		btn_text_right.setVisibility(View.VISIBLE);
		btn_text_right.setBackgroundResource(R.drawable.tigutop_background);
		btn_text_right.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_selector));
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("课程Help");
		// The list view is assigned before the query below is sent, so it is already set when
		// OnReceive attaches the adapter.
		lv_reddiamond_list=(ListView) findViewById(R.id.lv_reddiamond_list);
		get(REQUEST_RED_DIAMOND_COURSE_ACTION, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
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
		btn_text_right.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Unlike the other exits from this screen, this keeps the current activity open.
				Jump(FilterCourseActivity.class);
			}
		});
		lv_reddiamond_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only isfree 1 is gated; any other value opens details directly.
				if(list.get(position).getIsfree()==1){
					// An empty user name counts as not logged in and gets the login prompt first.
					if(SelfProfile.getUserName().length()==0){
						alertLoginDialog();
					}else if(SelfProfile.getRedDiamondSearchdays()<0){
						alertBuyRedDiamond("这个课程想看吗？赶紧成为红钻用户吧，马上就能把专区课程看个遍！");
					}else if(SelfProfile.getRedDiamondSearchdays()==0){
						alertBuyRedDiamond("同学，您的红钻过期了啊");
					}else{
						Intent intent = new Intent(RedDiamondActivity.this, CourseDetailActivity.class);
						intent.putExtra("courseid", ""+list.get(position).getCourseid());
						// The grade name is the raw grade id plus a suffix, so 9 gives 9 followed
						// by it.
						intent.putExtra("gradename", list.get(position).getGradeid()+"年级");
						startActivity(intent);
					}
				}else{
					Intent intent = new Intent(RedDiamondActivity.this, CourseDetailActivity.class);
					intent.putExtra("courseid", ""+list.get(position).getCourseid());
					intent.putExtra("gradename", list.get(position).getGradeid()+"年级");
					startActivity(intent);
				}
			}
		});
	}

	/** 购买红钻 */
	protected void alertBuyRedDiamond(String msg) {
		// Reuses the subject-selection dialog layout with its subject area hidden, leaving a
		// title, the given message and two buttons.
		final View view = getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
		final Dialog dialog = new Dialog(RedDiamondActivity.this, R.style.NotWanted);
		dialog.setContentView(view);
		// Not cancelable, so back and outside touches do nothing; the dialog closes only through
		// its buttons.
		dialog.setCancelable(false);
		Window dlgwindow = RedDiamondActivity.this.getWindow();
		WindowManager.LayoutParams wl = dlgwindow.getAttributes();
		wl.gravity = Gravity.CENTER;
		dlgwindow.setAttributes(wl);
		// The dialog is a fixed 300 by 200 dp, converted to pixels for the current screen.
		dialog.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 200));
		TextView tv_hinttitle = (TextView) view.findViewById(R.id.tv_hinttitle);
		tv_hinttitle.setText("提示信息");
		LinearLayout ll_select_subject = (LinearLayout) view.findViewById(R.id.ll_select_subject);
		ll_select_subject.setVisibility(View.GONE);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(msg);
		Button btn_left = (Button) view.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_right.setText("购买红钻");
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RedDiamondActivity.this, PurchaseVIPActivity.class);
				intent.putExtra("producttype", 3);
				startActivity(intent);
				// Finishing here means leaving the purchase screen lands on whatever was below
				// this activity, not on this list.
				finish();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 提示登录 */
	protected void alertLoginDialog() {
		// Built the same way as alertBuyRedDiamond, but with a fixed login message; the right
		// button keeps the label from the layout.
		final View view = getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
		final Dialog dialog = new Dialog(RedDiamondActivity.this, R.style.NotWanted);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		Window dlgwindow = RedDiamondActivity.this.getWindow();
		WindowManager.LayoutParams wl = dlgwindow.getAttributes();
		wl.gravity = Gravity.CENTER;
		dlgwindow.setAttributes(wl);
		dialog.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 200));
		TextView tv_hinttitle = (TextView) view.findViewById(R.id.tv_hinttitle);
		tv_hinttitle.setText("提示信息");
		LinearLayout ll_select_subject = (LinearLayout) view.findViewById(R.id.ll_select_subject);
		ll_select_subject.setVisibility(View.GONE);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText("本视频仅限红钻VIP用户观看，请先登录");
		Button btn_left = (Button) view.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btn_right = (Button) view.findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Jump(TiGuLogin.class);
				// The login screen replaces this activity rather than stacking on it.
				finish();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_back:
			// The back button jumps to HomeActivity; this method itself never calls finish.
			Jump(HomeActivity.class);
			break;
		}
	}

	@Override
	public void ResumeDatas() {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps the back key from the default onKeyDown
		// handling; every other key still goes to super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		if (REQUEST_RED_DIAMOND_COURSE_ACTION.equals(requestname)) {
			RedDiamondHomePageBean bean = JsonParser.parseObject(getApplicationContext(), content, RedDiamondHomePageBean.class);
			// Code 0 is success; otherwise the error message is shown and the existing list stays.
			if (bean.getCode() == 0) {
				list=bean.getData().getCourselist();
				// The adapter reads the list field on every call instead of holding its own copy.
				RedDiamondAdapter adapter=new RedDiamondAdapter();
				lv_reddiamond_list.setAdapter(adapter);
			} else {
				alertText(bean.getErrormsg());
			}
		}
		
	}
	private class RedDiamondAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder viewholder=null;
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
			
			viewholder.tv_content.setText(list.get(position).getDescription()+list.get(position).getCoursename());
			// Here isfree 0 shows the badge and other values hide it; both branches are set
			// because rows are recycled.
			if(list.get(position).getIsfree()==0){
				viewholder.iv_lab_free.setVisibility(View.VISIBLE);
			}else{
				viewholder.iv_lab_free.setVisibility(View.GONE);
			}
			String grade = null;
			String subject = null;
			// Grade ids 7, 8, 9, 10, 50, 200 and 300 map to labels; subject ids 1 to 5 are mapped
			// below.
			switch (list.get(position).getGradeid()) {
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
			switch (list.get(position).getSubjectid()) {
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
			viewholder.tv_sort.setText(grade + "\t\t" + subject);
			// This thumbnail is keyed by the video id rather than the course id, so video 120
			// gives a path ending in 120.jpg.
			String url="http://image.learnapp.example/pic/videoimg/"+list.get(position).getVideoid()+".jpg";
			ImageLoading.from(RedDiamondActivity.this).displayImage(viewholder.iv_thumb_course, url, R.color.transparent);
			return convertView;
		}
		
		public class ViewHolder{
			TextView tv_content,tv_sort;
			ImageView iv_thumb_course,iv_lab_free;
		}
	}

}
