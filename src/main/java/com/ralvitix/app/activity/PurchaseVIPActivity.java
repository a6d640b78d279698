/*
 * Lets the user buy a yearly, half-year or monthly diamond product and pay through Alipay or
 * UnionPay. It loads the product list for the producttype from the intent. The tabs then pick one
 * product, keep its id in product_type and show its price. Pressing buy asks the server for an
 * order for the selected pay_type, and the reply either starts the Alipay SDK on a worker thread
 * or hands the UnionPay serial number to mHandler. Outcomes arrive in mHandler for Alipay and in
 * onActivityResult for UnionPay, are reported to the server, and a successful reply saves the
 * returned user profile.
 */
package com.ralvitix.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.Result;
import com.alipay.android.app.sdk.AliPay;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.bean.AlipayOrderBean;
import com.ralvitix.app.bean.BackValidCodeBean;
import com.ralvitix.app.bean.LoginStartBean;
import com.ralvitix.app.bean.ProductsBean;
import com.ralvitix.app.bean.UnionOrderBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseVIPActivity extends BaseActivity {

	private static final String TAG = "PurchaseVIPActivity";
	
	/**
	 * Message what for Alipay results; the UnionPay serial-number message also has what 0 because
	 * obtainMessage leaves it unset.
	 */
	protected static final int RQF_PAY = 0;
	private Button btn_buy_vip; // 去选购
	private ImageButton btn_back; // 返回
	private TextView tv_title; // 页头

	private TextView tv_half_year; // 半年
	private TextView tv_total_year; // 一年
	private TextView tv_total_month; // 一月
	private TextView iv_vip_price; // vip价格

	private ImageView iv_diamond_state; // 钻石状态图标

	private TextView tv_privilege_title; // 特权标题
	private TextView tv_privilige_detail1; // 特权1
	private TextView tv_privilige_detail2; // 特权2
	private TextView tv_privilige_detail3; // 特权3
	private LinearLayout ll_month_component; // 几月份组件

	private ImageView iv_hf_minus;
	private ImageView iv_hf_plus;
	private EditText vip_month_num; // 输入购买月份

	private EditText et_recharge_code; // 优惠码/现金抵用券

	/**
	 * Request paths; OnReceive tells replies apart by comparing requestname with these exact
	 * strings, so each must stay distinct.
	 */
	private String Products_URL = "tiguAS/pay/productlist/query"; // 产品列表信息
	private String CommitAlipayProducts_URL = "tiguAS/pay/alipay/applyInfo/query"; // 提交支付宝产品信息
	private String CommitUnionProducts_URL = "tiguAS/pay/unionpay/applyInfo/query"; // 提交银联产品信息

	private String CommitUnionResult_URL = "tiguAS/pay/unionpay/result/save"; // 提交银联支付结果信息
	private String CommitAlipayResult_URL = "tiguAS/pay/alipay/callback/save"; // 提交支付宝支付结果信息

	private String CheckValidCodeAvailable_URL = "tiguAS/pay/validcard/check"; // 校验

	/**
	 * Filled by the product-list reply and read by index: 0 yearly, 1 half-year, 2 monthly,
	 * matching the tab names set in OnReceive; while null, the buy button sends nothing.
	 */
	private ArrayList<ProductsBean.Data> data; // 产品列表 (一年/半年/一月)
	private RelativeLayout rl_alipay;
	private RelativeLayout rl_union;

	/**
	 * Read by the buy button and again by mHandler, so a reply is routed by whichever method is
	 * selected when it arrives.
	 */
	private int pay_type = 0; // 支付方式 0-支付宝 1-银联

	/**
	 * Read from the intent; 0 skips loading the product list.
	 */
	private int producttype; // 购买类型 2-解题绿钻 3-课程红钻
	/**
	 * Holds the id of the selected product item; it is sent in order requests and compared with
	 * the monthly item's id to decide whether the month count applies.
	 */
	private int product_type; // 支付产品 返回的产品类型 (半年/一年/一月)

	private ImageView iv_alipay;
	private ImageView iv_union;

	/**
	 * Shown only for UnionPay orders and closed by mHandler or by an error reply in OnReceive.
	 */
	private ProgressDialog mLoadingDialog = null; // 缓存加载弹出框

	/**
	 * mHandler overwrites this from the order reply's test-mode flag before the plugin starts.
	 */
	private String mMode = "01"; // 银联 银联支付模式 正式环境 00 测试 01
	/**
	 * Set in onActivityResult and shown as a toast once the server accepts the UnionPay result.
	 */
	private String msg; // 银联支付回调 显示成功或失败信息

	/**
	 * Kept after the order reply because mHandler reads its test-mode flag and onActivityResult
	 * reads its order number.
	 */
	UnionOrderBean unionorderbean = null; // 银联支付返回信息

	/**
	 * Kept so the Alipay callback sent from mHandler can include its order number.
	 */
	private AlipayOrderBean orderbean; // 支付宝返回信息

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_buy_vip);
	}

	/**
	 * 拉起银联 Plugin
	 * 
	 * @param activity
	 *            Activity实例
	 * @param orderInfo
	 *            交易流水号
	 * @param mMode
	 *            银联支付模式
	 */
	protected void doStartUnionPayPlugin(Activity activity, String orderInfo,
			String mMode) {
		// Opens the UnionPay payment screen for the serial number; its outcome comes back to
		// onActivityResult as the extra "pay_result".
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
				orderInfo, mMode);
	}

	@Override
	public void initViews() {
		// The cast unboxes the extra, so the intent must carry an int "producttype"; 2 and 3 set
		// the texts below, and any other value keeps the layout's own.
		producttype = (Integer) getIntent().getExtras().get("producttype");
		btn_buy_vip = (Button) findViewById(R.id.btn_buy_vip);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_use_validcode = (Button) findViewById(R.id.tv_use_validcode);
		et_recharge_code = (EditText) findViewById(R.id.et_recharge_code);
		iv_diamond_state = (ImageView) findViewById(R.id.iv_diamond_state);

		tv_privilege_title = (TextView) findViewById(R.id.tv_privilege_title);
		tv_privilige_detail1 = (TextView) findViewById(R.id.tv_privilige_detail1);
		tv_privilige_detail2 = (TextView) findViewById(R.id.tv_privilige_detail2);
		tv_privilige_detail3 = (TextView) findViewById(R.id.tv_privilige_detail3);

		switch (producttype) {
		case 2:
			tv_title.setText("购买解题绿钻");
			iv_diamond_state.setImageResource(R.drawable.green_diamond);
			tv_privilege_title.setText("题谷解题绿钻特权");
			tv_privilige_detail1.setText("1、享有题目产品服务");
			tv_privilige_detail2.setText("2、享有无限次拍照搜题服务");
			tv_privilige_detail3.setText("3、帐号加绿钻");
			break;
		case 3:
			tv_title.setText("购买课程红钻");
			iv_diamond_state.setImageResource(R.drawable.red_diamond);
			tv_privilege_title.setText("题谷课程红钻特权");
			tv_privilige_detail1.setText("1、享有课程产品服务");
			tv_privilige_detail2.setText("2、题谷精彩课程尽情看");
			tv_privilige_detail3.setText("3、帐号加红钻");
			break;
		default:
			break;
		}
		tv_half_year = (TextView) findViewById(R.id.tv_half_year);
		tv_total_year = (TextView) findViewById(R.id.tv_total_year);
		tv_total_month = (TextView) findViewById(R.id.tv_total_month);

		iv_vip_price = (TextView) findViewById(R.id.iv_vip_price);
		ll_month_component = (LinearLayout) findViewById(R.id.ll_month_component);
		iv_hf_minus = (ImageView) findViewById(R.id.iv_hf_minus);
		iv_hf_plus = (ImageView) findViewById(R.id.iv_hf_plus);
		vip_month_num = (EditText) findViewById(R.id.vip_month_num); // 开几个月
		rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
		rl_union = (RelativeLayout) findViewById(R.id.rl_union);
		iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
		iv_union = (ImageView) findViewById(R.id.iv_union);
		// 默认支付宝支付
		iv_alipay.setBackgroundResource(R.drawable.radio_selected);
		iv_union.setBackgroundResource(R.drawable.radio);
	}

	@Override
	public void initDatas() {
		// The reply fills data and selects the yearly item, so the yearly tab's price is what
		// first appears.
		if (!(producttype == 0))
			get(Products_URL,
					HttpUtil.getProductsList(SelfProfile.getUserId(),
							producttype));
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		// Formats the coupon code as groups of four joined by " - ", which is stripped again
		// before it is sent.
		bankCardNumAddSpace(et_recharge_code); // 优惠券号码加空格

		btn_buy_vip.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_half_year.setOnClickListener(this);
		tv_total_year.setOnClickListener(this);
		tv_total_month.setOnClickListener(this);
		iv_hf_minus.setOnClickListener(this);
		iv_hf_plus.setOnClickListener(this);
		rl_alipay.setOnClickListener(this);
		rl_union.setOnClickListener(this);
		tv_use_validcode.setOnClickListener(this);

		vip_month_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Any edit leaving other than one character resets the text to "1". The setText call
			// runs this watcher again, and the new length of 1 ends the loop.
			@Override
			public void afterTextChanged(Editable s) {
				// 输入长度不为1时重置为1
				if (s.length() > 1 || s.length() == 0)
					vip_month_num.setText("1");
			}
		});
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The half-year and monthly tabs clear and hide the coupon field, so only the yearly item
		// can be bought with a code.
		case R.id.tv_half_year: // 半年
			tv_half_year
					.setBackgroundResource(R.drawable.diamond_half_year_press);
			tv_total_year.setBackgroundResource(R.drawable.diamond_total_year);
			tv_total_month.setBackgroundResource(R.drawable.diamond_half_month);

			tv_total_year.setTextColor(getResources().getColor(
					R.color.book_new_question));
			tv_total_month.setTextColor(getResources().getColor(
					R.color.book_new_question));
			tv_half_year.setTextColor(getResources().getColor(R.color.white));
			iv_vip_price.setGravity(Gravity.LEFT);

			et_recharge_code.setText("");
			tv_use_validcode.setVisibility(View.GONE);
			et_recharge_code.setVisibility(View.GONE);

			// Without the product list the price is left as is and the list is requested again;
			// that reply then selects the yearly item's id and price.
			if (data != null) {
				// Server prices are divided by 100 to show yuan, e.g. 9800 gives 98.0, which
				// displays as "98元/半年".
				iv_vip_price.setText(getDisplayValue(data.get(1).getPrice()
						/ (float) 100)
						+ "元/半年");
				product_type = data.get(1).getId();
			} else {
				get(Products_URL,
						HttpUtil.getProductsList(SelfProfile.getUserId(),
								producttype));
			}
			ll_month_component.setVisibility(View.GONE);
			break;
		case R.id.tv_total_year: // 一年
			tv_half_year
					.setBackgroundResource(R.drawable.diamond_half_year);
			tv_total_year
					.setBackgroundResource(R.drawable.diamond_total_year_press);
			tv_total_month.setBackgroundResource(R.drawable.diamond_half_month);

			tv_half_year.setTextColor(getResources().getColor(
					R.color.book_new_question));
			tv_total_month.setTextColor(getResources().getColor(
					R.color.book_new_question));
			tv_total_year.setTextColor(getResources().getColor(R.color.white));
			iv_vip_price.setGravity(Gravity.LEFT);

			// Only the yearly tab shows the coupon input and its check button.
			tv_use_validcode.setVisibility(View.VISIBLE);
			et_recharge_code.setVisibility(View.VISIBLE);

			if (data != null) {
				iv_vip_price.setText(getDisplayValue(data.get(0).getPrice() / (float) 100)
						+ "元/年");
				product_type = data.get(0).getId();
			} else {
				get(Products_URL,
						HttpUtil.getProductsList(SelfProfile.getUserId(),
								producttype));
			}
			ll_month_component.setVisibility(View.GONE);
			break;
		case R.id.tv_total_month: // 一月
			tv_half_year
					.setBackgroundResource(R.drawable.diamond_half_year);
			tv_total_year.setBackgroundResource(R.drawable.diamond_total_year);
			tv_total_month
					.setBackgroundResource(R.drawable.diamond_half_month_press);

			tv_total_year.setTextColor(getResources().getColor(
					R.color.book_new_question));
			tv_half_year.setTextColor(getResources().getColor(
					R.color.book_new_question));
			tv_total_month.setTextColor(getResources().getColor(R.color.white));
			iv_vip_price.setGravity(Gravity.LEFT);

			et_recharge_code.setText("");
			tv_use_validcode.setVisibility(View.GONE);
			et_recharge_code.setVisibility(View.GONE);

			if (data != null) {
				iv_vip_price.setText(getDisplayValue(data.get(2).getPrice() / (float) 100)
						+ "元/月");
				product_type = data.get(2).getId();
			} else {
				get(Products_URL,
						HttpUtil.getProductsList(SelfProfile.getUserId(),
								producttype));
			}

			// The month count restarts at 1 each time the monthly tab is chosen.
			vip_month_num.setText("1");
			ll_month_component.setVisibility(View.VISIBLE);

			break;
		case R.id.iv_hf_minus: // 减号
			// The watcher keeps this field to one character. Minus stops at 1: from 3 it becomes
			// 2, and from 1 it stays 1.
			int num_minus = Integer.parseInt(vip_month_num.getText().toString());
			if (num_minus < 2) {
				num_minus = 1;
				vip_month_num.setText(num_minus + "");
			} else {
				vip_month_num.setText(--num_minus + "");
			}

			// Multiplies the monthly item's price by the count, e.g. price 1500 and count 2 give
			// 3000 / 100 = 30, shown as "30元/2月".
			if (data != null)
				iv_vip_price.setText(getDisplayValue(data.get(2).getPrice() * num_minus / 100)
						+ "元/" + num_minus + "月");
			break;
		case R.id.iv_hf_plus: // 加号
			int num_plus = Integer.parseInt(vip_month_num.getText().toString());
			// Increments first, then caps at 3: from 2 it becomes 3, and from 3 it stays 3, so at
			// most three months are bought at once.
			if (++num_plus > 3) {
				num_plus = 3;
			}
			vip_month_num.setText(num_plus + "");
			if (data != null)
				iv_vip_price.setText(getDisplayValue(data.get(2).getPrice() * num_plus / 100)
						+ "元/" + num_plus + "月");
			break;
		case R.id.tv_use_validcode: // 使用优惠码/现金抵用券
			// Strips the formatter's " - " separators before asking the server to check the code;
			// the reply is handled in OnReceive.
			if (!StringUtils.isBlank(et_recharge_code.getText().toString())) {
				get(CheckValidCodeAvailable_URL, HttpUtil
						.requestValidcodeAvailable(SelfProfile.getUserId(), et_recharge_code.getText()
								.toString().replace(" - ", "")));
			} else {
				alertText("优惠卡/券不能为空");
			}
			break;
		case R.id.rl_alipay:
			iv_alipay.setBackgroundResource(R.drawable.radio_selected);
			iv_union.setBackgroundResource(R.drawable.radio);
			pay_type = 0; // 支付宝
			break;

		case R.id.rl_union:
			iv_alipay.setBackgroundResource(R.drawable.radio);
			iv_union.setBackgroundResource(R.drawable.radio_selected);
			pay_type = 1; // 银联
			break;

		case R.id.btn_buy_vip: // 去选购
			// Nothing is sent until the product list has loaded.
			if (null != data) {
				String codevalue = "";
				if (StringUtils.isEmpty(et_recharge_code.getText().toString())) {
					codevalue = "";
				} else {
					// Only the raw code without separators is sent; an empty field sends an empty
					// code.
					codevalue = et_recharge_code.getText().toString()
							.replace(" - ", "");

				}
				if (pay_type == 0) { // 支付宝
					// Only the monthly item sends the typed month count; every other item requests
					// a quantity of 1.
					if (product_type == data.get(2).getId())
						get(CommitAlipayProducts_URL,
								HttpUtil.payapplyInfoqueryRequest(
										SelfProfile.getUserId(),
										"" + product_type, Integer
												.parseInt(vip_month_num
														.getText().toString()),
										codevalue));
					else
						get(CommitAlipayProducts_URL,
								HttpUtil.payapplyInfoqueryRequest(
										SelfProfile.getUserId(),
										"" + product_type,
										Integer.parseInt("1"), codevalue));
				} else if (pay_type == 1) { // 银联
					// This dialog is closed in mHandler once the serial number arrives, or in
					// OnReceive when the order reply fails.
					mLoadingDialog = ProgressDialog.show(this, "", "加载中",
							true);
					if (product_type == data.get(2).getId())
						get(CommitUnionProducts_URL,
								HttpUtil.payapplyInfoqueryRequest(
										SelfProfile.getUserId(),
										"" + product_type, Integer
												.parseInt(vip_month_num
														.getText().toString()),
										codevalue));
					else
						get(CommitUnionProducts_URL,
								HttpUtil.payapplyInfoqueryRequest(
										SelfProfile.getUserId(),
										"" + product_type,
										Integer.parseInt("1"), codevalue));

				}
			}
			break;
		case R.id.btn_back:
			whetherOpenHome();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示的价格可能为0.5
	 * @param realValue 实际的价格
	 * @return 用于显示的字符串
	 */
	private String getDisplayValue( float realValue){
		// Shows a fraction only when there is one: 12.5 gives "12.5", while 30.0 gives "30"
		// because its difference from the int part is 0.
		return (realValue - (int) realValue) > 0 ? ("" + realValue) : "" + (int)realValue;

	}
	
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.i(TAG, content);
		if (Products_URL.equals(requestname)) {
			ProductsBean prodeucts = JsonParser.parseObject(
					getApplicationContext(), content, ProductsBean.class);
			// On success the three tab names are set and the yearly item is selected; the list
			// must hold at least three entries, in year, half-year, month order.
			if (0 == prodeucts.getCode()) { // 成功
				data = prodeucts.getData();
				tv_total_year.setText(data.get(0).getName());
				tv_half_year.setText(data.get(1).getName());
				tv_total_month.setText(data.get(2).getName());
				product_type = data.get(0).getId();
				iv_vip_price.setText(getDisplayValue(data.get(0).getPrice() / (float) 100) + "元/年");
			} else {
				alertText(prodeucts.getErrormsg());
			}
		}

		/******************** 支付宝 ************************/
		else if (CommitAlipayProducts_URL.equals(requestname)) {
			// A successful order reply carries the order info string handed to the Alipay SDK.
			orderbean = (AlipayOrderBean) JsonParser.parseObject(
					getApplicationContext(), content, AlipayOrderBean.class);
			if (0 == orderbean.getCode()) { // 成功
				payBuyAlipay(orderbean.getData().getApplyinfo());
			} else {
				alertText(orderbean.getErrormsg());
			}
		} else if (CommitUnionProducts_URL.equals(requestname)) {

			unionorderbean = (UnionOrderBean) JsonParser.parseObject(
					getApplicationContext(), content, UnionOrderBean.class);
			// On success the serial number goes to mHandler in a message; an empty or missing
			// number makes mHandler show the network error dialog instead of the plugin.
			int ret = unionorderbean.getCode();
			if (0 == ret) {
				Message msg = mHandler.obtainMessage();
				// 参数：msg.obj 是向服务器申请的交易流水号
				msg.obj = unionorderbean.getData().getTn();
				mHandler.sendMessage(msg);
			} else {
				mLoadingDialog.dismiss();
				alertText(unionorderbean.getErrormsg());
			}

		} else if (CommitUnionResult_URL.equals(requestname)) {
			// On success the returned profile is stored under the current user name, and the
			// outcome text set in onActivityResult is shown.
			LoginStartBean basebean = (LoginStartBean) JsonParser
					.parseObject(getApplicationContext(), content,
							LoginStartBean.class);
			int ret = basebean.getCode();
			if (0 == ret) { // 成功
				basebean.getData().setUsrname(SelfProfile.getUserName());
				SelfProfile.saveUsrProfile(basebean,
						InterHand.getLocalMacAddress(this));
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			} else {
				alertText(unionorderbean.getErrormsg());
			}

		} else if (CommitAlipayResult_URL.equals(requestname)) {
			// Same profile update as the UnionPay branch but without a toast, since mHandler
			// already showed the Alipay outcome.
			LoginStartBean basebean = (LoginStartBean) JsonParser
					.parseObject(getApplicationContext(), content,
							LoginStartBean.class);
			int ret = basebean.getCode();
			if (0 == ret) { // 成功
				basebean.getData().setUsrname(SelfProfile.getUserName());
				SelfProfile.saveUsrProfile(basebean,
						InterHand.getLocalMacAddress(this));
			} else {
				alertText(basebean.getErrormsg());
			}

		} else if (CheckValidCodeAvailable_URL.equals(requestname)) {
			BackValidCodeBean validbean = (BackValidCodeBean) JsonParser
					.parseObject(getApplicationContext(), content,
							BackValidCodeBean.class);
			int ret = validbean.getCode();
			// A valid code shows the yearly price next to the card's face value; the shown price
			// itself is not reduced.
			if (0 == ret) { // 成功
				tv_use_validcode.setText("使用");
				iv_vip_price.setText(getDisplayValue(data.get(0).getPrice() / (float) 100) + "元/年"
						+ "\t\t此卡/券可抵" + validbean.getData().getFacevalue()
						+ "元");
			} else {
				alertText(validbean.getErrormsg());
			}

		}
	}

	/**
	 * 进行支付宝支付
	 */
	private void payBuyAlipay(final String orderinfo) {
		try {
			// The SDK pay call runs on a worker thread. Its returned string is posted to mHandler
			// as an RQF_PAY message so the result is handled on the main thread.
			new Thread() {
				public void run() {
					AliPay alipay = new AliPay(PurchaseVIPActivity.this, mHandler); // 构造AliPay对象
					String result = alipay.pay(orderinfo); // 调用支付接口
					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			}.start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 处理银联交易流水号与支付宝支付结果
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// A null or empty obj means there is no serial number or Alipay result, so only the
			// error dialog is shown.
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PurchaseVIPActivity.this);
				builder.setTitle("错误提示");
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			} else {
				// Branches on the current pay_type rather than on the message, so both payment
				// kinds share this handler.
				if (pay_type == 1) { // 银联
					if (mLoadingDialog.isShowing())
						mLoadingDialog.dismiss();
					String tn = (String) msg.obj;
					// The plugin mode follows the order reply: test mode gives "01", otherwise
					// "00".
					if (unionorderbean.getData().isUsetestmode())
						mMode = "01"; // 测试
					else
						mMode = "00"; // 正式
					doStartUnionPayPlugin(PurchaseVIPActivity.this, tn, mMode);
				} else if (pay_type == 0) { // 支付宝
					String callbackinfo = (String) msg.obj;
					// The result string is split on ";" into JSON to read resultStatus; if the key
					// is missing the status stays null and no toast is shown.
					Result result = new Result(callbackinfo);
					JSONObject jsonresult = result.string2JSON((String) msg.obj,
							";");
					String resultStatus = null;
					try {
						resultStatus = (String) jsonresult.get("resultStatus");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					switch (msg.what) {
					case RQF_PAY: {
						// The raw callback string and order number are sent to the server whatever
						// the status, so cancelled and failed payments are reported too.
						if (orderbean != null) {
							get(CommitAlipayResult_URL, HttpUtil
									.payalipaycallbacksaveRequest(SelfProfile
											.getUserId(), SelfProfile
											.getDeviceid(), callbackinfo,
											orderbean.getData().getOrdersn()));
						}
						String temp = null;
						// Only these four statuses get a message; any other status shows nothing.
						if (resultStatus != null
								&& resultStatus.equals("{9000}")) {
							temp = "支付成功!";
						} else if (resultStatus != null
								&& resultStatus.equals("{4000}")) {
							temp = "支付失败!";
						} else if (resultStatus != null
								&& resultStatus.equals("{6001}")) {
							temp = "取消支付";
						} else if (resultStatus != null
								&& resultStatus.equals("{6002}")) {
							temp = "支付过程中网络出问题了、、";
						}
						if (temp != null) {

							// 通知更新UI
							Toast.makeText(getApplicationContext(), temp,
									Toast.LENGTH_SHORT).show();
						}
					}
						break;
					default:
						break;
					}
				}

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without result data nothing is reported to the server and msg keeps its earlier value.
		if (data == null) {
			return;
		}
		msg = "";

		String str = data.getExtras().getString("pay_result"); // 银联回调结果返回

		// Each outcome is reported with the order number from the UnionPay order reply and a
		// status value: success 0, fail 1, cancel -1. Any other string sends nothing and leaves
		// msg empty.
		if (str.equalsIgnoreCase("success")) {
			get(CommitUnionResult_URL, HttpUtil
					.payunionpayapplyInfoqueryRequest(SelfProfile.getUserId(),
							unionorderbean.getData().getOrdersn(), 0, 0,
							SelfProfile.getDeviceid()));
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			get(CommitUnionResult_URL, HttpUtil
					.payunionpayapplyInfoqueryRequest(SelfProfile.getUserId(),
							unionorderbean.getData().getOrdersn(), 0, 1,
							SelfProfile.getDeviceid()));
			msg = "支付失败！";

		} else if (str.equalsIgnoreCase("cancel")) {
			get(CommitUnionResult_URL, HttpUtil
					.payunionpayapplyInfoqueryRequest(SelfProfile.getUserId(),
							unionorderbean.getData().getOrdersn(), 0, -1,
							SelfProfile.getDeviceid()));
			msg = "取消支付";
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs the same step as the back button, then lets the default handling close the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			whetherOpenHome();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Check button for the coupon code; it is assigned in initViews with the other views.
	 */
	private Button tv_use_validcode;

	// 优惠码/现金抵用券号码格式化
	protected void bankCardNumAddSpace(EditText mEditText) {
		mEditText.addTextChangedListener(new TextWatcher() {
			private char[] tempChar;
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;

			int location = 0;// 记录光标的位置

			// Holds the text captured in onTextChanged, cleared before each edit.
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Counts the spaces and dashes present before the edit, so the cursor can later be
				// moved by the number of separators added.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ' || s.charAt(i) == '-')
						konggeNumberB++;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Skips formatting when the length is unchanged, when the text has three or fewer
				// characters, or when the change comes from this watcher's own setText; in that
				// last case the flag is reset here.
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = mEditText.getSelectionEnd();
					int index = 0;
					// Removes every space and dash first, so the groups are rebuilt from the raw
					// characters.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' '
								|| buffer.charAt(index) == '-') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					// Positions refer to the growing buffer: for "ABCDEFGH" a space goes in at 4,
					// a dash at 5 and a space at 6, giving "ABCD - EFGH". Later separators go at
					// 11-13, 18-20 and 25-27, giving up to five groups of four.
					while (index < buffer.length()) {
						if (index == 4 || index == 11 || index == 18
								|| index == 25 || index == 6 || index == 13
								|| index == 20 || index == 27) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						} else if (index == 5 || index == 12 || index == 19
								|| index == 26) {
							buffer.insert(index, '-');
							konggeNumberC++;
						}
						index++;
					}

					// The cursor moves right only when formatting added separators, e.g. typing a
					// fifth character after "ABCD" adds three, moving the cursor from 5 to 8.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamps the cursor to the new text's bounds.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// setText runs this watcher again while isChanged is still true, so
					// onTextChanged clears the flag and returns without formatting twice.
					mEditText.setText(str);
					Editable etable = mEditText.getText();
					Selection.setSelection(etable, location);
					// Cleared again so the next user edit is formatted.
					isChanged = false;
				}
			}
		});
	}
}
