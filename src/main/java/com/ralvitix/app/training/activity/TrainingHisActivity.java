/*
 * Lists past training items taken from the "list" extra that TrainingActivity sends. Tapping a row
 * starts TrainingActivity with that item's video url, id and name under the keys its onNewIntent
 * reads, then closes this list.
 */
package com.ralvitix.app.training.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.adapter.TrainHisAdapter;
import com.ralvitix.app.book.bean.TrainQuestionItemBean;

import java.util.List;

public class TrainingHisActivity extends BaseActivity {
	private ListView lv_train_his;
	private ImageView iv_back;
	private List<TrainQuestionItemBean>	list;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_train_his_home);
	}

	@Override
	public void initViews() {
		lv_train_his=(ListView)findViewById(R.id.lv_train_his);
		iv_back=(ImageView)findViewById(R.id.iv_back);
		setMainTitle("历史思维训练");
	}

	@Override
	public void initDatas() {
		Intent intent=getIntent();
		// Unchecked cast of the list serialized by TrainingActivity; it can be null if that screen
		// had not yet received its list.
		list = (List<TrainQuestionItemBean>) intent.getSerializableExtra("list");
		TrainHisAdapter adapter=new TrainHisAdapter(this,list);
		lv_train_his.setAdapter(adapter);
		lv_train_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The extra keys must match those read in TrainingActivity.onNewIntent.
				Intent intent=new Intent(getApplicationContext(),TrainingActivity.class);
				intent.putExtra("videourl",list.get(position).getContent());
				intent.putExtra("itemid",list.get(position).getItemid());
				intent.putExtra("itemName", list.get(position).getName());
				startActivity(intent);
				// Finishing keeps Back from returning to this list.
				finish();
				
			}
		});
	}

	@Override
	public void setDatas() {
	}

	@Override
	public void setListener() {
		// Routes the back icon to onClick, which closes the screen.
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
