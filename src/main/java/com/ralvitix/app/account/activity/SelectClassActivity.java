/*
 * Shows a wheel of grade names and saves the chosen grade id to the user's record. setDatas fills
 * the wheel from Constants.grades and starts at the middle entry with id 8. Scrolling or tapping
 * the wheel updates gradeid, and the finish button writes it into the record from the intent and
 * sends a user/save request. OnReceive closes the screen when that save succeeds and shows the
 * server's message otherwise.
 */
package com.ralvitix.app.account.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapters.SelectGradeAdapter;
import com.ralvitix.app.bean.UserQueryBean;
import com.ralvitix.app.bean.UserSaveBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.widget.OnWheelChangedListener;
import com.ralvitix.app.widget.OnWheelClickedListener;
import com.ralvitix.app.widget.WheelView;

public class SelectClassActivity extends BaseActivity {
	private ImageButton btn_back;
	private Button btn_right;
	private TextView tv_title;
	private WheelView w_grade;
	private UserSaveBean userSaveBean;
	private UserQueryBean.Data data;
	private SelectGradeAdapter<String> selectGradeAdapter;
	/**
	 * Grade id that SaveData sends; kept in step with the wheel by both listeners.
	 */
	private String gradeid = "";

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void initDatas() {
		this.data = (UserQueryBean.Data) getIntent().getSerializableExtra("data");
		tv_title.setText("年级");
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_right = (Button) findViewById(R.id.btn_finish);
		w_grade = (WheelView) findViewById(R.id.w_grade);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.selectclass);
	}

	@Override
	public void setDatas() {
		selectGradeAdapter = new SelectGradeAdapter<String>(this, Constants.grades);
		selectGradeAdapter.setTextSize(DensityUtil.dip2px(getApplicationContext(), 14));
		selectGradeAdapter.setTextColor(Color.rgb(164, 160, 161));
		w_grade.setVisibleItems(5);
		w_grade.setViewAdapter(selectGradeAdapter);
		// Integer division picks the middle entry: with three grades that is index 1, which the
		// listeners map to 8, matching the default set next.
		w_grade.setCurrentItem(Constants.grades.length/2);
		// Default set directly, since the listeners only update gradeid once the wheel is moved or
		// tapped.
		gradeid = "8";
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SaveData();
			}
		});
		w_grade.addChangingListener(changedListener);
		w_grade.addClickingListener(clickedListener);
	}

	// wheel positions 0, 1, 2 map to grade ids "7", "8", "9"
	OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel,int oldValue, int newValue) {
			// Positions above 2 leave gradeid at its previous value.
			if (newValue == 0) {
				gradeid = "7";
			}else if (newValue == 1) {
				gradeid = "8";
			}else if (newValue == 2) {
				gradeid = "9";
			}
			Log.e("newValue", gradeid);
		}
	};
	
	OnWheelClickedListener clickedListener = new OnWheelClickedListener() {
		
		@Override
		public void onItemClicked(WheelView wheel, int itemIndex) {
			if(itemIndex == 0){
				gradeid = "7";
			}else if (itemIndex == 1) {
				gradeid = "8";
			} else if (itemIndex == 2) {
				gradeid = "9";
			}
			Log.e("itemIndex", gradeid);
			// Moves the wheel to the tapped entry so the shown selection matches gradeid.
			w_grade.setCurrentItem(itemIndex);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void SaveData() {
		// Without a record from the intent nothing is sent and the screen stays open.
		if (data != null) {
			// Writes into the same object read from the intent, then sends it whole as the save
			// request.
			data.gradeid = gradeid;
			get("tiguAS/user/save",
					HttpUtil.usersaveRequest(data));
		}
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if ("tiguAS/user/save".equals(requestname)) {
			userSaveBean = JsonParser.parseObject(this, content,
					UserSaveBean.class);
			if (userSaveBean.code == 0) {
				alertText("年级设置成功！");
				finish();
			} else {
				alertText(userSaveBean.errormsg);
			}
		}
	}
}
