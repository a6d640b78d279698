/*
 * Shows the discovery screen and marks the weekly entry with a badge when the server reports a
 * newer item than the one the user last opened. initDatas sends a query with the user id.
 * OnReceive compares the first returned item's updatetime with the weekUpdateTime stored in
 * preferences. A tap on the weekly entry stores the current time, hides the badge and opens
 * TeachLessonEveryWeekActivity; the back button goes to HomeActivity and closes this screen.
 */
package com.ralvitix.app.find.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.HomeActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.findRegionStateBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;

public class FindRegionActivity extends BaseActivity{

	private ImageButton btn_back;
	private ImageView btn_jiang_everyweek;//每周讲题入口
	private ImageView btn_hongzuan_region;
	
	private SharedPreferences.Editor edit;
	private SharedPreferences sp;
	private ImageView iv_week_new_state;
	
	private static String ACTION_FINDREGION_STATE_REQUEST = "/tiguAS/plus/new/query";//查询发现专区是否有新变化
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_find_region);
	}
	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		((TextView) findViewById(R.id.tv_title)).setText("发现专区");
		btn_jiang_everyweek = (ImageView) findViewById(R.id.btn_jiang_everyweek);
		btn_hongzuan_region = (ImageView) findViewById(R.id.btn_hongzuan_region);
		iv_week_new_state = (ImageView) findViewById(R.id.iv_week_new_state);
	}

	@Override
	public void initDatas() {
		sp = getSharedPreferences("tigu", Context.MODE_APPEND);
		// One editor is kept for the activity's life and onClick writes through it, so initDatas
		// must have run before any click.
		edit = sp.edit();
		
		//请求发现专区是否有新变化
		get(ACTION_FINDREGION_STATE_REQUEST, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
		
	}

	@Override
	public void setDatas() {
		
		
	}

	@Override
	public void setListener() {

		btn_back.setOnClickListener(this);
		
		
		btn_jiang_everyweek.setOnClickListener(this);
		btn_hongzuan_region.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jiang_everyweek:
			// Stores the current System.currentTimeMillis value, which OnReceive later reads back
			// as the last time the weekly entry was opened.
			edit.putLong("weekUpdateTime", System.currentTimeMillis());
			edit.commit();
			iv_week_new_state.setVisibility(View.GONE);
			
			Intent intent = new Intent(this, TeachLessonEveryWeekActivity.class);
			intent.putExtra("id", 0);
			startActivity(intent);
			break;
		case R.id.btn_back:
			Jump(HomeActivity.class);
			finish();
			break;
		}
		
	}

	@Override
	public void ResumeDatas() {
		
	}

	@Override
	public void OnReceive(String result, String action) throws JsonParseException {
		if(ACTION_FINDREGION_STATE_REQUEST.equals(action)){
			findRegionStateBean bean = JsonParser.parseObject(getApplicationContext(), result, findRegionStateBean.class);
			if(bean.getCode()==0){
				// Defaults to 0 when the entry was never opened, so any positive updatetime shows
				// the badge. For example, a stored 0 and an item at 5 makes the badge visible, and
				// equal values hide it.
				long weekUpdateTime = sp.getLong("weekUpdateTime", 0);
				// Only the first item is compared; an empty item list counts as no update.
				long lastupdateTime = bean.getData().getItems().isEmpty() ? 0 : ((findRegionStateBean.Data.Item) bean.getData().getItems().get(0)).getUpdatetime();
				
				if(weekUpdateTime < lastupdateTime){
					iv_week_new_state.setVisibility(View.VISIBLE);
				}else{
					iv_week_new_state.setVisibility(View.GONE);
				}
			}else{
				// A non-zero code is shown to the user with the server's error message, and the
				// badge is left as it was.
				alertText(bean.getErrormsg());
			}
		}
		
	}
}
