/*
 * Shows the user's grain count and turns on the exchange and buy buttons depending on that count.
 * The count first comes from the "grainCnt" extra in initDatas. It is then replaced whenever the
 * "grains" GET request sent in ResumeDatas returns code 0. Each update goes through refreshData,
 * which resets the button styles and texts, reapplies them for the new count, and then calls
 * refreshEvent to attach click handlers. When the exchange screen returns RESULT_OK, its
 * QcoinExchangeBean is forwarded to QcoinExchangingActivity and this screen closes.
 */
package com.ralvitix.app.business.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.bean.GrainCntBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

/*
 * 谷粒详细信息
 * */
public class GrainDetailActivity extends BaseActivity {

	
	/**
	 * Public so that GrainExchangeActivity checks entered amounts against the same threshold. With
	 * cnt 9 the exchange button stays dark grey and gets no listener; with cnt 10 it becomes
	 * active.
	 */
	public static final int GRAIN_EXCHANGE_MIN_LIMIT = 10;
	
	/**
	 * Request name passed to get(); OnReceive switches on it to route the response.
	 */
	private static final String requestGetGrains = "grains";
	

	/**
	 * onActivityResult handles only REQUEST_CODE_GRAIN_EXCHANGE, so any result coming back under
	 * REQUEST_CODE_GRAIN_BUY is ignored.
	 */
	private static final int REQUEST_CODE_GRAIN_EXCHANGE = 1002;
	private static final int REQUEST_CODE_GRAIN_BUY = 1003;
	
	
	
	private Button btn_qq;
	private Button btn_buy;
	private TextView tv_grain_cnt;
	private TextView tv_exchange;
	private TextView tv_exchange_rate;
	
	/**
	 * Current grain count. It drives both button states and is passed on to the exchange screen as
	 * its upper limit.
	 */
	int cnt;
	
	@Override
	public void setContentView() {
		super.setContentView(R.layout.activity_grain_detail);
	}

	@Override
	public void initViews() {
		((TextView)this.findViewById(R.id.tv_title)).setText(R.string.title_grain_detail);
		btn_qq = (Button)this.findViewById(R.id.btn_qq);
		btn_buy = (Button)this.findViewById(R.id.btn_buy);
		tv_grain_cnt = (TextView)this.findViewById(R.id.tv_grain_cnt);
		tv_exchange = (TextView)this.findViewById(R.id.tv_exchange);
		tv_exchange_rate = (TextView)this.findViewById(R.id.tv_exchange_rate);
	}

	@Override
	public void initDatas() {
		// Defaults to 0 when the extra is absent, which leaves both buttons inactive. refreshData
		// touches the views, so initViews must already have run.
		cnt = this.getIntent().getIntExtra("grainCnt", 0);
		refreshData();
	}

	private void refreshData(){
		// Fills "{cnt}" in the note_grain_cnt template; for example, cnt 12 puts "12" in its
		// place.
		tv_grain_cnt.setText(getResources().getString(R.string.note_grain_cnt).replace("{cnt}",cnt+""));
		// Both buttons and the note are set to the inactive look first, so a smaller count after a
		// refresh does not keep an earlier active style.
		btn_qq.setBackgroundResource( R.drawable.shape_round_rectangle_fill_darkgrey );
		btn_buy.setBackgroundResource( R.drawable.shape_round_rectangle_fill_darkgrey );
		tv_exchange.setText(R.string.note_grain_exchange_cannot);
		tv_exchange_rate.setVisibility(View.GONE);
		// For example, cnt 5 gives an orange buy button and a grey exchange button; cnt 12 makes
		// both active.
		if(cnt>0){
			tv_exchange.setText(R.string.note_grain_exchange_can);
			btn_buy.setBackgroundResource( R.drawable.shape_round_rectangle_fill_orange );
		}
		if(cnt>=GRAIN_EXCHANGE_MIN_LIMIT){
			btn_qq.setBackgroundResource( R.drawable.shape_round_rectangle_fill );
		}
		refreshEvent();
	}
	/**
	 * Uses the same two thresholds as refreshData, so a listener is attached only to a button that
	 * is shown as active.
	 */
	private void refreshEvent(){
		if(cnt>=GRAIN_EXCHANGE_MIN_LIMIT){
			btn_qq.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent inputIntent = new Intent(getApplicationContext(), GrainExchangeActivity.class);
					// The exchange screen uses this count to reject amounts larger than the user
					// holds.
					inputIntent.putExtra("grainCnt", cnt);
					startActivityForResult(inputIntent, REQUEST_CODE_GRAIN_EXCHANGE);
				}
			});
		}
		if(cnt>0){
			btn_buy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent inputIntent = new Intent(getApplicationContext(), BuyActivity.class);
					startActivityForResult(inputIntent, REQUEST_CODE_GRAIN_BUY);
				}
			});
		}
	}
	
	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		((ImageButton)this.findViewById(R.id.btn_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		switch(requestname){
		case requestGetGrains:
			handleRequestGetGrains(content);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK, such as the user backing out, leaves this screen
		// unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_GRAIN_EXCHANGE:
				handleExchangeOk(data);
				
				break;
			}
		}
	}
	
	
	
	/**
	 * Passes the QcoinExchangeBean extra straight through to QcoinExchangingActivity, then
	 * finishes so that back navigation skips this screen.
	 */
	private void handleExchangeOk(Intent data){
		Intent intent = new Intent(getApplicationContext(), QcoinExchangingActivity.class);
		intent.putExtra("QcoinExchangeBean", data.getSerializableExtra("QcoinExchangeBean"));
		startActivity(intent);
		finish();
	}
	private void handleRequestGetGrains(String content) throws JsonParseException{
		GrainCntBean bean = JsonParser.parseObject(getApplicationContext(), content, GrainCntBean.class);
		// Code 0 means success. Any other code shows the server's error message and keeps the
		// current count.
		if (bean.getCode()==0){
			this.cnt = bean.getData().getCnt();
			refreshData();
		}else {
			alertText(bean.getErrormsg());
		}
		
	}
	/**
	 * Asks the server for the current count; the response flows through handleRequestGetGrains
	 * into refreshData.
	 */
	@Override
	public void ResumeDatas() {
		get(requestGetGrains, HttpUtil.requestGetGrains());
	}

}
