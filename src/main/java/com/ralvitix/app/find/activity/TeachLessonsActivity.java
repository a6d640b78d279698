/*
 * Lists every available week of courses. initDatas requests the week list for the current user,
 * and OnReceive fills the ListView or shows the server's error message. Tapping a week stores its
 * id through SelfProfile.setWeekDayId and starts TeachLessonEveryWeekActivity, which reads that id
 * to choose its request. This screen then finishes.
 */
package com.ralvitix.app.find.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.AllWeeksLessonsBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

/**
 * 名师课程
 */
public class TeachLessonsActivity extends BaseActivity{
	
	private ImageButton btn_back;
	private ListView lv_all_weeks_lesson;
	/**
	 * Sent through get and compared in OnReceive to recognise the reply.
	 */
	private static String REQUEST_WEEKSENIOR_LIST_ACTION="tiguAS/plus/weeksenior/list/query";
	/**
	 * Null until a reply with code 0 arrives; read by both the adapter and the click handler.
	 */
	private List<AllWeeksLessonsBean.Data.Weeksenior> list;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_all_weeks_lessons);
	}
	
	@Override
	public void initViews() {
		btn_back = (ImageButton)findViewById(R.id.btn_back);	
		
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("好题周周练");
		
		lv_all_weeks_lesson = (ListView)findViewById(R.id.lv_all_weeks_lesson);
		
	}

	@Override
	public void initDatas() {
		get(REQUEST_WEEKSENIOR_LIST_ACTION, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
		
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		
		lv_all_weeks_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(TeachLessonsActivity.this, TeachLessonEveryWeekActivity.class);
				// The id must be stored before startActivity, since the week screen takes it from
				// SelfProfile; the intent carries no extras. finish removes this list from the
				// back stack, so Back from the week screen skips it.
				SelfProfile.setWeekDayId(list.get(position).getId());
				startActivity(intent);
				finish();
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
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if(REQUEST_WEEKSENIOR_LIST_ACTION.equals(requestname)){
			AllWeeksLessonsBean bean = JsonParser.parseObject(getApplicationContext(), content, AllWeeksLessonsBean.class);
			// Any other code shows errormsg through alertText and leaves the list unchanged.
			if(bean.getCode() == 0){				
				list = bean.getData().getWeekseniorlist();
				AllWeekLessonsAdapter adapter = new AllWeekLessonsAdapter();
				lv_all_weeks_lesson.setAdapter(adapter);
			} else {
				alertText(bean.getErrormsg());
			}
		}
		
	}
	
    private class AllWeekLessonsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// The position is returned in place of the week object; the click handler reads list
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// Row views are inflated once and reused through the tag when convertView is recycled.
			if(convertView == null){
				viewholder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.weeksenior_list, null);
				viewholder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.tv_content.setText(list.get(position).getName());
			return convertView;
		}
		
		 public class ViewHolder{
			 TextView tv_content;
		 }

    }
	
}
