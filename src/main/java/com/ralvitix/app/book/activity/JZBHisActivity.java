/*
 * Lists the parent-help items passed in the "list" extra through JZBHisAdapter. Tapping a row
 * returns that item's itemid, name and url to JZBActivity as an OK result and closes the screen.
 * Closing any other way, such as the back icon, sends no OK result, and JZBActivity answers that
 * by closing itself too.
 */
package com.ralvitix.app.book.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.adapter.JZBHisAdapter;
import com.ralvitix.app.book.bean.JzbBean;

import java.util.List;

public class JZBHisActivity extends BaseActivity {

	private static final String requestGetJZB = "parentsparty";

	private ListView lv_train_his;

	private ImageView iv_back;

	private JZBHisAdapter adapter;

	private List<JzbBean> list;
	private int page;
	
	private TextView tv_title;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_train_his_home);

	}

	@Override
	public void initViews() {
		lv_train_his = (ListView) findViewById(R.id.lv_train_his);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

	}

	@Override
	public void initDatas() {
		tv_title.setText("历史家长帮");
		// Unchecked cast of the list JZBActivity serialized; row positions index straight into it.
		list = (List<JzbBean>) getIntent().getSerializableExtra("list");
		page = 1;
		adapter = new JZBHisAdapter(this, list);
		
		// 给ListView设置适配器
		lv_train_his.setAdapter(adapter);
		
		lv_train_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Serves only as result data: setResult does not start JZBActivity. The three keys
				// match those read in JZBActivity.onActivityResult.
				Intent intent = new Intent(getApplicationContext(),JZBActivity.class);
				intent.putExtra("itemid", list.get(position).getItemid());
				intent.putExtra("itemName", list.get(position).getName());
				intent.putExtra("url", list.get(position).getUrl());
				Log.i("devtrace", "选择；了" + position);
				// Must come before finish so the caller receives RESULT_OK with the chosen item.
				setResult(RESULT_OK, intent);
				JZBHisActivity.this.finish();
			}

		});
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
