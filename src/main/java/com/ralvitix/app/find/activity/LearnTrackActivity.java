/*
 * Shows a user's course study record and followed courses as two swappable lists, with the
 * starting list chosen by the stateAttention intent extra. Views are bound in initViews and the
 * first query is sent in initDatas. The tab labels in onClick send the same queries again and swap
 * which list is visible. Every server reply comes back through OnReceive, which routes it by
 * request path, replaces the matching list field and builds or refreshes that list's adapter.
 * Dismissing a row sends a delete request and removes the row locally at once, while tapping a row
 * opens the course detail screen.
 */
package com.ralvitix.app.find.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.bean.CourseAttentionBeans;
import com.ralvitix.app.bean.LearnRecordBeans;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.ImageLoading;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

/**
 * The two list fields start null and are set only by a successful query reply in OnReceive. Both
 * adapters and all four row callbacks read those fields directly.
 */
public class LearnTrackActivity extends BaseActivity {
	/**
	 * Each path is both the address handed to get and the key OnReceive compares requestname
	 * against, so the four values must stay distinct.
	 */
	private String REQUEST_LEARN_RECORD = "tiguAS/coursercmd/mycourselist/query";//全部课程
	private String REQUEST_LEARN_RECORD_DELETE = "tiguAS/coursercmd/mycourse/delete";//删除指定课程
	private String REQUEST_LEARN_ATTENTION = "tiguAS/coursercmd/coursemarklist/query";//我的关注
	private String REQUEST_LEARN_ATTENTION_DELETE = "tiguAS/coursercmd/coursemark/delete";//我的关注删除一门课程
	private XListView lv_learn_record;
	private XListView lv_learn_attention;
	private TextView tv_custom_done;
	private TextView tv_custom_waiting;
	private ImageButton btn_back;
	private LinearLayout ll_not_free_selector;//左右切换
	private TextView tv_title;
	
	/**
	 * Replaced as a whole on each successful attention query, and shortened in place when a row is
	 * dismissed.
	 */
	private List<CourseAttentionBeans.Data.AttentionBean> attentionList;
	/**
	 * Same lifecycle as attentionList, for the study-record tab.
	 */
	private List<LearnRecordBeans.Data.LearnRecord> learnRecordList;
	/**
	 * Warning panel shared by both tabs. Its text is set to the empty message of whichever list
	 * came back empty.
	 */
	private RelativeLayout rl_warnning;
	private TextView tv_warnning;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_learn_track);
	}

	@Override
	public void initViews() {
		
		tv_title= (TextView) findViewById(R.id.tv_title);
		
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lv_learn_record = (XListView) findViewById(R.id.lv_learn_record);
		lv_learn_attention= (XListView) findViewById(R.id.lv_learn_attention);
		tv_custom_done= (TextView) findViewById(R.id.tv_custom_done);
		tv_custom_waiting = (TextView) findViewById(R.id.tv_custom_waiting);
		ll_not_free_selector = (LinearLayout) findViewById(R.id.ll_not_free_selector);
		
		rl_warnning = (RelativeLayout)this.findViewById(R.id.rl_warnning);
		tv_warnning = (TextView)findViewById(R.id.tv_warnning);

		// Opens the attention tab only when extras exist and the stateAttention extra equals 1.
		// With no such extra the default 0 selects the study-record tab.
		if(getIntent().getExtras()!=null&&getIntent().getIntExtra("stateAttention",0)==stateAttention){
			tv_title.setText("我的关注");
			lv_learn_record.setVisibility(View.GONE);
			lv_learn_attention.setVisibility(View.VISIBLE);
			// tabState mirrors the visible tab: 0 for study records, stateAttention for followed
			// courses.
			tabState=stateAttention;
			tv_custom_waiting.setTextColor(0xffffffff);

			
		}else{
			tv_title.setText("学习轨迹");
			lv_learn_record.setVisibility(View.VISIBLE);
			lv_learn_attention.setVisibility(View.GONE);
			tabState=0;
		}
		
		
	}

	@Override
	public void initDatas() {
		// Pull loading and refreshing are off on both lists, so data arrives only from the
		// requests sent here and in onClick.
		lv_learn_record.setPullLoadEnable(false);
		lv_learn_record.setPullRefreshEnable(false);
		lv_learn_attention.setPullLoadEnable(false);
		lv_learn_attention.setPullRefreshEnable(false);
		// Repeats the check from initViews so the first request matches the tab already shown.
		if(getIntent().getExtras()!=null&&getIntent().getIntExtra("stateAttention",0)==stateAttention){
			tabState=stateAttention;
			get(REQUEST_LEARN_ATTENTION, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
			
		}else{
			get(REQUEST_LEARN_RECORD, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
			tabState=0;
			
		}
		
		
	}

	@Override
	public void setDatas() {
	}

	@Override
	public void setListener() {
		tv_custom_done.setOnClickListener(this);
		tv_custom_waiting.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// Both dismissal callbacks shift the reported position down by one to get the list index,
		// so position 1 maps to index 0.
		lv_learn_record.setOnDismissCallback(new XListView.OnDismissCallback() {
			
			@Override
			public void onDismiss(int dismissPosition) {
				// Both bounds are checked, so a position of 0 or one past the data is ignored.
				if(dismissPosition-1>-1){
					if(dismissPosition-1<learnRecordList.size()){
						get(REQUEST_LEARN_RECORD_DELETE, HttpUtil.courseDetailListRequest(SelfProfile.getUserId(), learnRecordList.get(dismissPosition-1).getCourseid()+""));
						// Removal comes after the request is built because the request reads the
						// course id from this same index. Removing first would send the next row's
						// id.
						learnRecordList.remove(dismissPosition-1);
						// The row disappears before the server replies. OnReceive for the delete
						// path only reports the outcome.
						learnRecordAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		lv_learn_attention.setOnDismissCallback(new XListView.OnDismissCallback() {
			
			@Override
			public void onDismiss(int dismissPosition) {
				if(dismissPosition-1>-1){
					if(dismissPosition-1<attentionList.size()){
						get(REQUEST_LEARN_ATTENTION_DELETE, HttpUtil.deleteRecentBook(SelfProfile.getUserId(), attentionList.get(dismissPosition-1).getId()));
						attentionList.remove(dismissPosition-1);
						attentionAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		lv_learn_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Row taps use the same off-by-one mapping as dismissal, without the bounds
				// checks.
				Intent i = new Intent(LearnTrackActivity.this, CourseDetailActivity.class);
				i.putExtra("courseid",learnRecordList.get(position-1).getCourseid()+"");
				// gradename is the raw grade id followed by the grade suffix. For example, gradeid
				// 7 gives 7年级, not the mapped label the rows display.
				i.putExtra("gradename",learnRecordList.get(position-1).getGradeid()+"年级");
				startActivity(i);
			}

		});
		lv_learn_attention.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent i = new Intent(LearnTrackActivity.this, CourseDetailActivity.class);
				i.putExtra("courseid",attentionList.get(position-1).getCourseid()+"");
				i.putExtra("gradename",attentionList.get(position-1).getGradeid()+"年级");
				startActivity(i);
			}

		});
	}
	@Override
	public void onClick(View v) {
		// Each tab label restyles the switcher, sends a fresh query and swaps visibility. The
		// previous contents stay in the list until the reply arrives.
		switch (v.getId()) {
		case R.id.tv_custom_done://学习轨迹
			ll_not_free_selector.setBackgroundResource(R.drawable.switcher_bg_state1);
			tv_custom_done.setTextColor(0xffffffff);
			tv_custom_waiting.setTextColor(getResources().getColor(R.color.switcher_state2));
			get(REQUEST_LEARN_RECORD, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
			tabState=0;
			lv_learn_record.setVisibility(View.VISIBLE);
			lv_learn_attention.setVisibility(View.GONE);
			break;
		case R.id.tv_custom_waiting://我的关注
			ll_not_free_selector.setBackgroundResource(R.drawable.switcher_bg_state2);
			tv_custom_done.setTextColor(getResources().getColor(R.color.switcher_state2));
			tv_custom_waiting.setTextColor(0xffffffff);
			get(REQUEST_LEARN_ATTENTION, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
			tabState=stateAttention;
			lv_learn_attention.setVisibility(View.VISIBLE);
			lv_learn_record.setVisibility(View.GONE);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Created on the first non-empty reply for their tab and attached only once. Later replies
	 * only notify them.
	 */
	private LearnRecordAdapter learnRecordAdapter;
	private AttentionAdapter attentionAdapter;
	
	@Override
	public void ResumeDatas() {
		
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		// Replies are routed by requestname. A query reply with a non-zero code leaves the list
		// field and the views unchanged.
		if (REQUEST_LEARN_RECORD.equals(requestname)) {
			LearnRecordBeans learnRecordBean = JsonParser.parseObject(
					getApplicationContext(), content, LearnRecordBeans.class);
			if (learnRecordBean.getCode() == 0) {
				learnRecordList=learnRecordBean.getData().getCourselist();
				// With an empty result the adapter is not created. Any adapter already attached
				// is notified so that it reads the new field reference.
				if(learnRecordList.size()==0){
					tv_warnning.setText("目前没有学习记录！");
					rl_warnning.setVisibility(View.VISIBLE);
					if(learnRecordAdapter!=null){
						learnRecordAdapter.notifyDataSetChanged();
					}
				}else{
					rl_warnning.setVisibility(View.GONE);
					if(learnRecordAdapter==null){
						learnRecordAdapter=new LearnRecordAdapter();
						lv_learn_record.setAdapter(learnRecordAdapter);
					}else{
						learnRecordAdapter.notifyDataSetChanged();
						
					}
					lv_learn_record.setVisibility(View.VISIBLE);
				}


			}
		}else if(REQUEST_LEARN_RECORD_DELETE.equals(requestname)){
			BaseParseBean baseparsebean = JsonParser.parseObject(getApplicationContext(), content, BaseParseBean.class);
			// The local list was already shortened in onDismiss. On success this only shows the
			// empty warning if that was the last row; on failure it shows the server's error
			// message.
			if(baseparsebean.getCode()==0){
				alertText("已删除");
				if(learnRecordList.size()==0){
					tv_warnning.setText("目前没有学习记录！");
					rl_warnning.setVisibility(View.VISIBLE);
				}
			}else{
				alertText(baseparsebean.getErrormsg());
			}
		}else if(REQUEST_LEARN_ATTENTION.equals(requestname)){
			CourseAttentionBeans attentionBeans = JsonParser.parseObject(getApplicationContext(), content, CourseAttentionBeans.class);
			if(attentionBeans.getCode()==0){
				attentionList=attentionBeans.getData().getCourselist();
				if(attentionList.size()==0){
					tv_warnning.setText("目前没有课程关注！");
					rl_warnning.setVisibility(View.VISIBLE);
					if(attentionAdapter!=null){
						attentionAdapter.notifyDataSetChanged();
					}
				}else{
					rl_warnning.setVisibility(View.GONE);
					if(attentionAdapter==null){
						attentionAdapter = new AttentionAdapter();
						lv_learn_attention.setAdapter(attentionAdapter);
					}else{
						attentionAdapter.notifyDataSetChanged();
					}
				}
			}
		}else if(REQUEST_LEARN_ATTENTION_DELETE.equals(requestname)){
			BaseParseBean baseparsebean = JsonParser.parseObject(getApplicationContext(), content, BaseParseBean.class);
			if(baseparsebean.getCode()==0){
				alertText("已删除");
				if(attentionList.size()==0){
					tv_warnning.setText("目前没有课程关注！");
					rl_warnning.setVisibility(View.VISIBLE);
				}
			}else{
				alertText(baseparsebean.getErrormsg());
			}
		}
	}

	
	
	/**
	 * Reads learnRecordList on every call, so swapping the field and calling notifyDataSetChanged
	 * is enough to show new data.
	 */
	class LearnRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return learnRecordList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself. Callers that need the record read learnRecordList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder viewholder;

			// A new row inflates the layout once and caches its child views in a Viewholder
			// through setTag. Recycled rows recover that holder with getTag.
			if (convertView == null) {
				viewholder = new Viewholder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_learn_record, null);

				viewholder.iv_record_course_thumb = (ImageView) convertView
						.findViewById(R.id.iv_record_course_thumb);
				viewholder.tv_course_category = (TextView) convertView
						.findViewById(R.id.tv_course_category);
				viewholder.tv_course_name = (TextView) convertView
						.findViewById(R.id.tv_course_name);
				viewholder.pb_progress = (ProgressBar) convertView
						.findViewById(R.id.pb_progress);
				viewholder.tv_progress = (TextView) convertView
						.findViewById(R.id.tv_progress);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			// The thumbnail address is built from the course id, with a transparent colour shown
			// as the placeholder.
			ImageLoading.from(LearnTrackActivity.this.getApplicationContext())
			.displayImage(
					viewholder.iv_record_course_thumb,
					"http://image.courses.example/pic/courseimg/"
							+ learnRecordList.get(position).getCourseid()
							+ "_b.jpg", R.color.transparent);

			viewholder.tv_course_name.setText(learnRecordList.get(position)
					.getCoursename());
			
			// Multiplying before dividing keeps integer precision. For example, studycnt 3 of
			// totalcnt 8 gives 300/8 = 37, whereas 3/8 first would give 0.
			int progress=learnRecordList.get(position).getStudycnt()*100/learnRecordList.get(position).getTotalcnt();
			
			viewholder.pb_progress.setProgress(progress);
			viewholder.tv_progress.setText(progress+"%");
			// The three switches map numeric ids to display labels. An id without a case leaves
			// its label null, which string concatenation prints as the text null.
			String grade = null;
			String subject = null;
			String version = null;
			switch (learnRecordList.get(position).getGradeid()) {
	        case 7:
	        {
	          grade = "七年级";
	          break;
	        }

	        case 8:
	        {
	        	grade = "八年级";
	        	break;
	        }

	        case 9:
	        {
	        	grade = "九年级";
	        	break;
	        }

	        case 10:
	        {
	        	grade = "中考";
	        	break;
	        }

	        case 50:
	        {
	        	grade = "高考";
	        	break;
	        }

	        case 200:
	        {
	        	grade = "高中必修";
	        	break;
	        }
	        case 300:
	        {
	        	grade = "高中选修";
	        	break;
	        }

			}
			switch (learnRecordList.get(position).getSubjectid()) {
	        case 1:
	        {
	          subject = "数学";
	          break;
	        }

	        case 2:
	        {
	        	subject = "物理";
	        	break;
	        }

	        case 3:
	        {
	        	subject = "化学";
	        	break;
	        }

	        case 4:
	        {
	        	subject = "英语";
	        	break;
	        }

	        case 5:
	        {
	        	subject = "语文";
	        	break;
	        }
			}
			switch (learnRecordList.get(position).getVersionid()) {
	        case 1:
	        {
	          version = "人教版";
	          break;
	        }

	        case 2:
	        {
	        	version = "北师版";
	        	break;
	        }

	        case 4:
	        {
	        	version = "冀教版";
	        	break;
	        }

	        case 5:
	        {
	        	version = "华师版";
	        	break;
	        }

	        case 8:
	        {
	        	version = "沪科版";
	        	break;
	        }
			}
			// Labels are joined with two spaces. For example, gradeid 8, subjectid 2 and versionid
			// 1 give 八年级  物理  人教版.
			viewholder.tv_course_category.setText(grade+ "  "+subject+"  "+version);
			
			return convertView;
		}
	}

	
	/**
	 * Same structure as LearnRecordAdapter but over attentionList, with free and new-content
	 * markers in place of a progress bar.
	 */
	class AttentionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return attentionList.size();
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
			Viewholder viewholder;

			if (convertView == null) {
				viewholder = new Viewholder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_course_attention, null);

				viewholder.iv_record_course_thumb = (ImageView) convertView
						.findViewById(R.id.iv_record_course_thumb);
				viewholder.tv_course_category = (TextView) convertView
						.findViewById(R.id.tv_course_category);
				viewholder.tv_course_name = (TextView) convertView
						.findViewById(R.id.tv_course_name);
				viewholder.tv_isfree = (TextView) convertView
						.findViewById(R.id.tv_isfree);
				viewholder.iv_isfree = (ImageView) convertView
						.findViewById(R.id.iv_isfree);
				viewholder.iv_ishavenew = (ImageView) convertView
						.findViewById(R.id.iv_ishavenew);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			
			ImageLoading.from(LearnTrackActivity.this.getApplicationContext())
			.displayImage(
					viewholder.iv_record_course_thumb,
					"http://image.courses.example/pic/courseimg/"
							+ attentionList.get(position).getCourseid()
							+ "_b.jpg", R.color.transparent);

			viewholder.tv_course_name.setText(attentionList.get(position)
					.getCoursename());
			viewholder.tv_course_category.setText(attentionList.get(position).getVersionid()
					+ attentionList.get(position).getGradeid()+ attentionList.get(position).getSubjectid()+"");
			// Visibility is set in both branches because a recycled row keeps whatever state it
			// had for the item it last showed.
			if(attentionList.get(position).getIsfree()==0){
				viewholder.tv_isfree.setText("非免费");
				viewholder.iv_isfree.setVisibility(View.INVISIBLE);
			}else{
				viewholder.tv_isfree.setText("免费中");
				viewholder.iv_isfree.setVisibility(View.VISIBLE);
			}
			
			// A havenew of 0 hides the marker; any other value shows it.
			if(attentionList.get(position).getHavenew()==0){
				viewholder.iv_ishavenew.setVisibility(View.INVISIBLE);
			}else{
				viewholder.iv_ishavenew.setVisibility(View.VISIBLE);
			}
			
			String grade = null;
			String subject = null;
			String version = null;
			// Same id-to-label mapping as the record adapter, so a change to one table must be
			// made in both.
			switch (attentionList.get(position).getGradeid()) {
	        case 7:
	        {
	          grade = "七年级";
	          break;
	        }

	        case 8:
	        {
	        	grade = "八年级";
	        	break;
	        }

	        case 9:
	        {
	        	grade = "九年级";
	        	break;
	        }

	        case 10:
	        {
	        	grade = "中考";
	        	break;
	        }

	        case 50:
	        {
	        	grade = "高考";
	        	break;
	        }

	        case 200:
	        {
	        	grade = "高中必修";
	        	break;
	        }
	        case 300:
	        {
	        	grade = "高中选修";
	        	break;
	        }

			}
			switch (attentionList.get(position).getSubjectid()) {
	        case 1:
	        {
	          subject = "数学";
	          break;
	        }

	        case 2:
	        {
	        	subject = "物理";
	        	break;
	        }

	        case 3:
	        {
	        	subject = "化学";
	        	break;
	        }

	        case 4:
	        {
	        	subject = "英语";
	        	break;
	        }

	        case 5:
	        {
	        	subject = "语文";
	        	break;
	        }
			}
			switch (attentionList.get(position).getVersionid()) {
	        case 1:
	        {
	          version = "人教版";
	          break;
	        }

	        case 2:
	        {
	        	version = "北师版";
	        	break;
	        }

	        case 4:
	        {
	        	version = "冀教版";
	        	break;
	        }

	        case 5:
	        {
	        	version = "华师版";
	        	break;
	        }

	        case 8:
	        {
	        	version = "沪科版";
	        	break;
	        }
			}
			// This final text replaces the numeric text set earlier in the method.
			viewholder.tv_course_category.setText(grade+ "  "+subject+"  "+version);
			
			
			return convertView;
		}
	}
	/**
	 * Shared by both adapters, and each fills only the fields its row layout has. pb_progress and
	 * tv_progress stay null in attention rows, and the free and new markers stay null in record
	 * rows.
	 */
	class Viewholder
	{
		ImageView  iv_record_course_thumb;
		TextView tv_course_category;
		TextView tv_course_name;
		ProgressBar pb_progress;
		TextView tv_progress;
		ImageView iv_ishavenew;
		TextView tv_isfree;
		ImageView iv_isfree;
		
	}
	/**
	 * Set on every tab change, to either 0 or stateAttention.
	 */
	private int tabState=0;
	/**
	 * Value the intent's stateAttention extra must carry to open the followed-courses tab.
	 */
	public static final int stateAttention=1;
}
