/*
 * Exchanges grains for QQ coins using a QQ number and an amount entered by the user.
 * handleExchange validates the input against GrainDetailActivity.GRAIN_EXCHANGE_MIN_LIMIT and the
 * count received in "grainCnt", then posts it as the "grains" request. On success code 0, the form
 * sections are hidden and a result section is shown. Tapping that section fetches the
 * "qqcoinexchange" record, which goes back to the caller as a "QcoinExchangeBean" extra with
 * RESULT_OK before this screen finishes. Responses to both requests arrive in OnReceive and are
 * routed by request name.
 */
package com.ralvitix.app.business.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.bean.QcoinExchangeBean;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

/*
 * 谷粒兑换QQ币
 * */
public class GrainExchangeActivity extends BaseActivity {

	private static final String TAG = "GrainExchangeActivity";
	
	/**
	 * The two request names are the keys OnReceive switches on. "grains" is the same name
	 * GrainDetailActivity uses for its GET, but here it is sent with post().
	 */
	private static final String requestGetQcoinexchange = "qqcoinexchange";
	private static final String requestPostGrains = "grains";
	
	private Button btn_exchange;
	private EditText et_qqcode;
	private EditText et_amount;
	
	@Override
	public void setContentView() {
		super.setContentView(R.layout.activity_grain_exchange);
	}

	@Override
	public void initViews() {
		((TextView)this.findViewById(R.id.tv_title)).setText(R.string.title_grain_exchange);
		et_qqcode = (EditText)this.findViewById(R.id.et_qqcode);
		et_amount = (EditText)this.findViewById(R.id.et_amount);
		btn_exchange = (Button)this.findViewById(R.id.btn_exchange);
	}
	/**
	 * Upper limit on the amount, taken from the caller. It defaults to 0, and then any amount that
	 * passes the minimum check is rejected as too large.
	 */
	int cnt;
	@Override
	public void initDatas() {
		cnt = this.getIntent().getIntExtra("grainCnt", 0);
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		((ImageButton)this.findViewById(R.id.btn_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GrainExchangeActivity.this.finish();
			}
		});
		
		// The exchange button only starts validation; nothing is sent until every check in
		// handleExchange passes.
		btn_exchange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleExchange();
			}
		});
		
		((LinearLayout)findViewById(R.id.ll_result)).setOnClickListener(new OnClickListener() {
			// ll_result becomes visible only after a successful post. Tapping it requests the
			// exchange record that handleRequestGetQcoinexchange returns to the caller.
			@Override
			public void onClick(View v) {
				get(requestGetQcoinexchange, HttpUtil.requestGetQqcoinexchanging());
			}
		});
	}
	/**
	 * Checks run in order: QQ number present, amount present, amount at least
	 * GRAIN_EXCHANGE_MIN_LIMIT, amount at most cnt. Text that does not parse as an int asks for
	 * the amount again.
	 */
	public void handleExchange(){
		if (StringUtils.isEmpty(et_qqcode.getText().toString())){
			alertText(R.string.hint_grain_exchange_qqcode_pl);	
		}else if (StringUtils.isEmpty(et_amount.getText().toString())){
			alertText(R.string.hint_grain_exchange_cnt_pl);	
		}else if (!isAmountParsable()){
			alertText(R.string.hint_grain_exchange_cnt_pl);	
		}else if ( Integer.parseInt( et_amount.getText().toString() )< GrainDetailActivity.GRAIN_EXCHANGE_MIN_LIMIT ) {
			alertText(R.string.hint_grain_exchange_cnt_min_limit_pl);	
		}else if ( Integer.parseInt( et_amount.getText().toString() )> cnt) {
			// Puts the available count in place of "{cnt}", for example "25".
			alertText(getResources().getString(R.string.hint_grain_exchange_cnt_max_limit_pl).replace("{cnt}", cnt+""));	
		}else{
			// Both values are sent as the raw typed text, not as the parsed number.
			post(requestPostGrains, HttpUtil.requestPostGrains(et_qqcode.getText().toString(), et_amount.getText().toString()));
		}
	}
	
	/**
	 * Returns false for any text that is not a base-10 int, including values outside the int range
	 * such as "99999999999".
	 */
	private boolean isAmountParsable(){
		try {
			Integer.parseInt(et_amount.getText().toString());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive on "+requestname);
		switch(requestname){
		case requestPostGrains:
			handleRequestPostGrains(content);
			break;
		case requestGetQcoinexchange:
			handleRequestGetQcoinexchange(content);
			break;
		}	
	}
	
	/**
	 * On code 0 the parsed bean travels back in the result intent. GrainDetailActivity receives it
	 * under REQUEST_CODE_GRAIN_EXCHANGE.
	 */
	private void handleRequestGetQcoinexchange(String content) throws JsonParseException{
		QcoinExchangeBean bean = JsonParser.parseObject(getApplicationContext(), content, QcoinExchangeBean.class);
		if(bean.getCode()==0){
			Intent intent = new Intent();
			intent.putExtra("QcoinExchangeBean", bean);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			alertText(bean.getErrormsg());
		}
	}
	
	/**
	 * Success only swaps the visible sections; cnt is not updated here.
	 */
	private void handleRequestPostGrains(String content) throws JsonParseException{
		BaseBean bean = JsonParser.parseObject(getApplicationContext(), content, BaseBean.class);
		if(bean.getCode()==0){
			showResult();
		}else{
			alertText(bean.getErrormsg());
		}
	}
	
	/**
	 * Hides the input, button and note sections and reveals ll_result, which is what makes its
	 * click listener reachable.
	 */
	private void showResult(){
		findViewById(R.id.ll_grain_detail).setVisibility(View.GONE);
		findViewById(R.id.ll_btns).setVisibility(View.GONE);
		findViewById(R.id.ll_note).setVisibility(View.GONE);
		
		findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void ResumeDatas() {
		
	}
}
