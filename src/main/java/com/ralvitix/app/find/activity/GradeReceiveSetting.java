/*
 * Shows a list of grade-and-subject items, each with a toggle that switches whether that item is
 * received, and sends each change to the server. initDatas requests the list for the current user.
 * OnReceive matches the reply by request path, stores the parsed items in weeklyBeansList, and
 * only then creates and attaches the adapter, which reads that list for its count and rows.
 * Toggling a row sends a request on REQUEST_SET_WEEKEDLY and updates the same list entry in place.
 */
package com.ralvitix.app.find.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.bean.WeeklySettingBeans;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

/**
 * 年级接收设置页面
 *
 */
public class GradeReceiveSetting extends BaseActivity{
	private ImageButton btn_back;
	private ListView lv_settings_list;
	private WeeklySettingsAdapter weeklyAdapter;
	private List<WeeklySettingBeans.Data.WeeklySettingBean> weeklyBeansList;
	
	/**
	 * These request paths double as reply keys: OnReceive compares the requestname it receives
	 * against these two strings to pick the parser.
	 */
	private String REQUEST_LIST_WEEKEDLY = "tiguAS/weeksenior/settinglist/query";
	private String REQUEST_SET_WEEKEDLY = "tiguAS/weeksenior/setting/create";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_grade_receive_setting);
	}

	@Override
	public void initViews() {
		((TextView)findViewById(R.id.tv_title)).setText("发现这里很有意思");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lv_settings_list = (ListView) findViewById(R.id.lv_settings_list);
	}

	@Override
	public void initDatas() {
		get(REQUEST_LIST_WEEKEDLY, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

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
	public void OnReceive(String content, String requestname) throws JsonParseException {
		// For either request, a nonzero code shows nothing and leaves the list as it was.
		if(REQUEST_LIST_WEEKEDLY.equals(requestname)){
			WeeklySettingBeans weekBeans = JsonParser.parseObject(getApplicationContext(), content, WeeklySettingBeans.class);
			if(weekBeans.getCode() == 0){
				weeklyBeansList = weekBeans.getData().getList();
				// The adapter is built only after weeklyBeansList is assigned, since getCount
				// reads its size; a later list reply replaces both the list and the adapter.
				weeklyAdapter = new WeeklySettingsAdapter();
				lv_settings_list.setAdapter(weeklyAdapter);
			}
		} else if(REQUEST_SET_WEEKEDLY.equals(requestname)){
			BaseParseBean bean = JsonParser.parseObject(getApplicationContext(), content, BaseParseBean.class);
			if(bean.getCode() == 0){
				alertText("成功");
			}
		}
	}

	class WeeklySettingsAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return weeklyBeansList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean, so code that needs the item must index
			// weeklyBeansList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			if(convertView == null){
				viewholder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_weekly_settings, null);
				viewholder.mTogBtn = (ToggleButton) convertView.findViewById(R.id.mTogBtn);
				viewholder.tv_receive_state = (TextView) convertView.findViewById(R.id.tv_receive_state);
				viewholder.tv_catigory_name = (TextView) convertView.findViewById(R.id.tv_catigory_name);
				convertView.setTag(viewholder);
			} else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			// A final copy lets the click listener below reach this row's views.
			final ViewHolder tempviewholder = viewholder;
			
			if(weeklyBeansList.get(position).getStatus() == 1){
				viewholder.mTogBtn.setChecked(true);
				viewholder.tv_receive_state.setText("接收");
			} else{
				viewholder.mTogBtn.setChecked(false);
				viewholder.tv_receive_state.setText("拒绝");
			}
			viewholder.tv_catigory_name.setText(weeklyBeansList.get(position).getGradename() + weeklyBeansList.get(position).getSubjectname());
			
			// A new listener is set on each bind and replaces the one from the row's earlier
			// position, so the captured position matches the row shown.
			viewholder.mTogBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The label and weeklyBeansList are changed at once from the toggle's new state,
					// without waiting for the server; a failed request leaves them differing from
					// the server.
					if(tempviewholder.mTogBtn.isChecked()){
						get(REQUEST_SET_WEEKEDLY, HttpUtil.requestSettingChange(SelfProfile.getUserId(), weeklyBeansList.get(position).getItemid(), 1));
						weeklyBeansList.get(position).setStatus(1);
						tempviewholder.tv_receive_state.setText("接收");
					} else{
						get(REQUEST_SET_WEEKEDLY, HttpUtil.requestSettingChange(SelfProfile.getUserId(), weeklyBeansList.get(position).getItemid(), 0));
						weeklyBeansList.get(position).setStatus(0);
						tempviewholder.tv_receive_state.setText("拒绝");
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holds a row's views and is stored as the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder{
		private ToggleButton mTogBtn;
		private TextView tv_receive_state;
		private TextView tv_catigory_name;
	}

}
