/*
 * Lets the user pick a school, either from nearby places found by a Baidu POI search or by typing
 * a name, and hands the chosen name back to the calling screen. setDatas starts the search from
 * the location the application holds. poiListener passes the result to handleSchoolListResult,
 * which filters the names into schoolList and then either binds the list or shows the empty panel.
 * A list tap and the commit button both end in startCommitIntent.
 */
package com.ralvitix.app.account.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.SelectSchoolAdapter;
import com.ralvitix.app.bean3.School;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolActivity extends BaseActivity {

	private static final String TAG = "SelectSchoolActivity";
	/**
	 * Replaced by a new list on each search result. Positions from the item click index straight
	 * into it, because the adapter is built from this same list.
	 */
	List<School> schoolList;
	private ImageButton btn_back;
	private EditText ed_schoolName ;
	private TextView tv_title;
	private Button bt_commit;
	private LinearLayout ll_school;
	private ListView lv_school;
	private SelectSchoolAdapter schoolAdapter;
	/**
	 * Created in getSchoolList and released in onDestroy.
	 */
	private PoiSearch mPoiSearch;
	
	/**
	 * Baidu delivers search results here. Only the list result is acted on; detail results are
	 * just logged.
	 */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {  
	    public void onGetPoiResult(PoiResult result) {  
	    	handleSchoolListResult(result);
	    	Log.d("ms", "ms++++onGetPoiResult");
	    }  
	    public void onGetPoiDetailResult(PoiDetailResult result) {  
	       Log.d("ms", "ms++++onGetPoiDetailResult");
	    }  
	}; 
	
	@Override
	public void setContentView() {
		setContentView(R.layout.selectschool);
	}

	@Override
	public void initViews() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("学校");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lv_school = (ListView)this.findViewById(R.id.lv_school);
		ed_schoolName = (EditText)this.findViewById(R.id.et_schoolName);
		ll_school = (LinearLayout)this.findViewById(R.id.ll_noChooseSchool);
		// Stays hidden until a search yields no valid school names.
		ll_school.setVisibility(View.GONE);
		bt_commit = (Button) this.findViewById(R.id.btn_commit);
		// The commit button's listener is set here and the back button's in setListener; both
		// clicks go to onClick.
		bt_commit.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
	}

	@Override
	public void setDatas() {
		getSchoolList();
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		lv_school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				startCommitIntent(schoolList.get(position).getName());
			}
		});
	}

	@Override
	public void ResumeDatas() {
		
	} 
	
	/**
	 * Searches around the location stored in the application, with radius 10000, for the keyword
	 * meaning middle school, and asks for the first page of at most 20 results. The call returns
	 * at once, and results arrive later through poiListener.
	 */
	private void getSchoolList() {
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		BDLocation location = ((TiguApplication)getApplication()).getLocation();
		mPoiSearch.searchNearby(new PoiNearbySearchOption()
				.location(new LatLng(location.getLatitude(), location.getLongitude()))
				.radius(10000)
				.keyword("中学")
				.pageNum(0).pageCapacity(20));
		
	}
	
	private void handleSchoolListResult(PoiResult result) {
		// An error status is only logged. The POI list is read whatever the status, so an error
		// result that carries no POIs falls through to the empty panel.
		if(result != null && result.error == SearchResult.ERRORNO.NO_ERROR){
			
		}else if(result != null){
			Log.d(TAG, "result.error = " + result.error);
		}
		schoolList = new ArrayList<School>();
		if(result != null && result.getAllPoi() != null){
			for(PoiInfo poi: result.getAllPoi()){
				// Only names that pass Validator.validSchoolName become School entries, but every
				// POI is logged either way.
				if(Validator.validSchoolName(poi.name)){
					School school = new School();
					school.setName(poi.name);
					schoolList.add(school);
				}
				Log.d(TAG, poi.name + " ------ " + poi.address);
			}
		}
		// With no usable names, or no result at all, the "no school" panel is shown and no adapter
		// is set.
		if(schoolList.size() == 0){
			ll_school.setVisibility(View.VISIBLE);
		}else{
			initSchool();
		}
	}
	private void initSchool() {
		schoolAdapter = new SelectSchoolAdapter(this, schoolList);
		lv_school.setAdapter(schoolAdapter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPoiSearch.destroy();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_commit :
			String schoolName = ed_schoolName.getText().toString();
			startCommitIntent(schoolName);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and reports the key as handled. Any other key returns false
		// from here.
		boolean bRet = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			bRet = true;
			break;
		}
		return bRet;
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		
	}
	
	/**
	 * An empty or null name shows a prompt and keeps the screen open. Otherwise the name is
	 * returned under the extra key schoolName with RESULT_OK, and the activity closes.
	 */
	private void startCommitIntent(String schoolName){
		if(TextUtils.isEmpty(schoolName)){
			Toast.makeText(SelectSchoolActivity.this,"请填写你的学校",Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent();
			intent.putExtra("schoolName", schoolName);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
