/*
 * Lets the user drill down from province to city to county, showing one of three lists at a time.
 * Each pick stores the chosen name and id, raises the index step counter and requests the next
 * level's list by path. The reply comes back through OnReceive, keyed by that same path, which
 * parses it and binds a fresh adapter to the matching list. The back button and the hardware back
 * key both lower the index and re-show the previous list, closing the screen only from the
 * province level. A user/save reply is also handled, closing the screen on success.
 */
package com.ralvitix.app.account.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.SelectCityAdapter;
import com.ralvitix.app.adapter.SelectCountyAdapter;
import com.ralvitix.app.adapter.SelectProviceAdapter;
import com.ralvitix.app.bean.CityListQueryBean;
import com.ralvitix.app.bean.CountyListQueryBean;
import com.ralvitix.app.bean.ProvinceListQueryBean;
import com.ralvitix.app.bean.UserQueryBean;
import com.ralvitix.app.bean.UserSaveBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.util.JsonParser;

public class SelectAreaActivity extends BaseActivity {
	private ImageButton btn_back, btn_right;
	private TextView tv_title;
	private UserSaveBean userSaveBean;
	private UserQueryBean.Data data;
	private ListView lv_province, lv_city, lv_county;
	/**
	 * Depth of the drill-down: 0 shows provinces, 1 cities, 2 counties. It is raised on province
	 * and city picks and lowered by back.
	 */
	private int index = 0;
	private String provinceid="", cityid="", countyid="";
	private String provincename = "", cityname = "", countyname = "";
	/**
	 * Latest parsed reply for each level; each stays null until its first reply arrives, which is
	 * why the item clicks check it before indexing into its list.
	 */
	private CountyListQueryBean countyListQueryBean;
	private CityListQueryBean cityListQueryBean;
	private ProvinceListQueryBean provinceListQueryBean;
	private SelectCountyAdapter selectCountyAdapter;
	private SelectCityAdapter selectCityAdapter;
	private SelectProviceAdapter selectProviceAdapter;

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void initDatas() {
		// Relies on initViews having already run, since it uses btn_right and tv_title; data is
		// the user record passed in under the key data, or null if the intent has none.
		this.data = (UserQueryBean.Data) getIntent().getSerializableExtra("data");
		btn_right.setVisibility(View.VISIBLE);
		tv_title.setText("地区");
		btn_right.setBackgroundResource(R.drawable.icon_home_selector);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_right = (ImageButton) findViewById(R.id.btn_right);
		lv_province = (ListView) findViewById(R.id.lv_province);
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_county = (ListView) findViewById(R.id.lv_county);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.selectarea);
	}

	/**
	 * Starts the chain by requesting the province list for the stored user id; the reply is
	 * handled in OnReceive.
	 */
	@Override
	public void setDatas() {
		get("tiguAS/provinceList/query",
				HttpUtil.provinceListqueryRequest(SharedUtil.getUserid(this)));
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		lv_city.setOnItemClickListener(onItemClickListener);
		lv_county.setOnItemClickListener(onItemClickListener);
		lv_province.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Shared by all three lists: the parent's id tells which level was tapped, and position
	 * indexes the same list that was handed to that level's adapter.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {
			case R.id.lv_province:
				if(provinceListQueryBean != null){
					provincename = provinceListQueryBean.data.provincelist.get(position).provincename;
					provinceid = provinceListQueryBean.data.provincelist.get(position).provinceid;
					// Moves to depth 1 before the city request, so back returns to the province
					// list.
					index ++;
					setCity(provinceid);
				}
				break;
				
			case R.id.lv_city:
				if(cityListQueryBean != null){
					cityname = cityListQueryBean.data.citylist.get(position).cityname;
					cityid = cityListQueryBean.data.citylist.get(position).cityid;
					index ++;
					setCounty(cityid);
				}
				break;
				
			// Last level: the county is stored but index is not raised, so the depth stays at 2.
			case R.id.lv_county:
				if(countyListQueryBean != null){
					countyname = countyListQueryBean.data.countylist.get(position).countyname;
					countyid = countyListQueryBean.data.countylist.get(position).countyid;
					setArea();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// At depth 0 there is no earlier list, so the screen closes; otherwise one level is
			// popped. Example: on the county list index 2 becomes 1 and setList shows cities.
			if(index == 0){
				finish();
			}else{
				index -- ;
				setList();
			}
			break;

		case R.id.btn_right:
			finish();
			// Sets a shared flag in Constants after finish is called; finish does not stop the
			// rest of the method from running.
			Constants.MyCollectBool = true;
			break;
		}
	}

	/**
	 * Only depths 0 and 1 are handled because back, which lowers index from at most 2, can only
	 * land on them; depth 2 is shown only by setCounty.
	 */
	private void setList() {
		if(index == 1){
			lv_city.setVisibility(View.VISIBLE);
			lv_province.setVisibility(View.GONE);
			lv_county.setVisibility(View.GONE);
		}else if(index == 0){
			lv_province.setVisibility(View.VISIBLE);
			lv_county.setVisibility(View.GONE);
			lv_city.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		// Each branch matches the request path passed to get; a non-zero code shows the server's
		// error message and leaves the current list as it is.
		if ("tiguAS/user/save".equals(requestname)) {
			userSaveBean = JsonParser.parseObject(this, content, UserSaveBean.class);
			if (userSaveBean.code == 0) {
				alertText("您的地区设置成功！");
				finish();
			} else {
				alertText(userSaveBean.errormsg);
			}
		}else if("tiguAS/provinceList/query".equals(requestname)){
			provinceListQueryBean = JsonParser.parseObject(this, content,
					ProvinceListQueryBean.class);
			if (provinceListQueryBean.code == 0) {
				initProvice();
			}else{
				alertText(provinceListQueryBean.errormsg);
			}
		}else if("tiguAS/cityList/query".equals(requestname)){
			cityListQueryBean = JsonParser.parseObject(this, content, CityListQueryBean.class);
			if (cityListQueryBean.code == 0) {
				initCity();
			}else{
				alertText(cityListQueryBean.errormsg);
			}
		}else if("tiguAS/countyList/query".equals(requestname)){
			countyListQueryBean = JsonParser.parseObject(this, content, CountyListQueryBean.class);
			if(countyListQueryBean.code == 0){
				initCounty();
			}else{
				alertText(countyListQueryBean.errormsg);
			}
		}
	}

	/**
	 * A new adapter is built on every reply, so going back and picking again replaces the old
	 * entries.
	 */
	private void initCounty() {
		selectCountyAdapter = new SelectCountyAdapter(
				this, countyListQueryBean.data.countylist);
		lv_county.setAdapter(selectCountyAdapter);
	}

	private void initCity() {
		selectCityAdapter = new SelectCityAdapter(
				this, cityListQueryBean.data.citylist);
		lv_city.setAdapter(selectCityAdapter);
	}

	private void initProvice() {
		selectProviceAdapter = new SelectProviceAdapter(
				provinceListQueryBean.data.provincelist, this);
		lv_province.setAdapter(selectProviceAdapter);
	}

	private void setArea() {
	}

	/**
	 * Shows the county list before its reply arrives; it keeps its previous adapter, or none,
	 * until OnReceive calls initCounty.
	 */
	private void setCounty(String cityid) {
		lv_province.setVisibility(View.GONE);
		lv_county.setVisibility(View.VISIBLE);
		lv_city.setVisibility(View.GONE);
		get("tiguAS/countyList/query",
				HttpUtil.countyListqueryRequest(SharedUtil.getUserid(this), cityid));
	}

	private void setCity(String provinceid) {
		lv_province.setVisibility(View.GONE);
		lv_county.setVisibility(View.GONE);
		lv_city.setVisibility(View.VISIBLE);
		get("tiguAS/cityList/query",
				HttpUtil.cityListqueryRequest(SharedUtil.getUserid(this), provinceid));
	}
	/**
	 * 监听按返回键的 事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back button: it closes the screen and consumes the key at depth 0; at deeper
		// levels it steps back one list and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(index == 0){
				finish();
				return true;
			}else{
				index -- ;
				setList();
			}
		}
		return false;
	}
}
