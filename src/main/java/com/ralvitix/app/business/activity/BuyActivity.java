/*
 * Runs an in-app purchase through a WebView page and hands payment off to a WeChat SDK request,
 * the UnionPay plugin, or a shared "ask parents" link. A fetched valid code builds the page URL,
 * and the page calls back into the "tigu" JavaScript object. Those callbacks are posted to
 * payWayHandler, which starts the chosen payment path. Server responses come back through
 * OnReceive, keyed by the same request names passed to get/post. On resume, the application-wide
 * pay-back status decides whether to reload the purchase page or load the result page, which can
 * then offer a share dialog.
 */
package com.ralvitix.app.business.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.UserBean;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.business.bean.BuyValidcodeBean;
import com.ralvitix.app.business.bean.WxpayInfoBean;
import com.ralvitix.app.business.bean.YinLianOrderBean;
import com.ralvitix.app.framework.IShareUtilNewUser;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.ShareUtilNew;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class BuyActivity extends BaseActivity implements IShareUtilNewUser {

	/**
	 * 支付返回状态
	 */
	public final static int PAY_BACK_ON_ERROR = -1;
	public final static int PAY_BACK_ON_CANCEL = -2;
	public final static int PAY_BACK_ON_BACK = -3;
	/**
	 * Only COMPLETE (0) loads the result page in handlePaymentAppResult; the three negative codes
	 * reload the purchase page, and anything above 0 is skipped by ResumeDatas.
	 */
	public final static int PAY_BACK_ON_COMPLETE = 0;

	private static final String TAG = "BuyActivity";
	private WebView wv_content;
	/**
	 * Request name that OnReceive switches on to route the response to
	 * handleRequestGetBuyvalidcodes.
	 */
	private static final String requestGetBuyvalidcodes = "buyvalidcodes";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_buy);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_buy);
		wv_content = (WebView) findViewById(R.id.wv_content);
	}

	/**
	 * Also called again from handlePaymentAppResult, so an unfinished payment fetches a new valid
	 * code and rebuilds the purchase page.
	 */
	@Override
	public void initDatas() {
		get(requestGetBuyvalidcodes, HttpUtil.requestGetBuyvalidcodes());
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Message what codes that the JavaScript callbacks send to payWayHandler, one per payment
	 * path.
	 */
	public final static int PAYWAY_WEIXIN = 17;
	public final static int PAYWAY_PARENT = 18;
	public final static int PAYWAY_UNION = 19;
	/**
	 * Receives the JavaScript callbacks on the thread that created the handler. Each case reads
	 * "ordersn" from the message bundle; the WeChat case also reads "prepayid".
	 */
	private Handler payWayHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case PAYWAY_WEIXIN:
				String ordersn = msg.getData().getSerializable("ordersn")
						.toString();
				String prepayid = msg.getData().getSerializable("prepayid")
						.toString();
				doHandlePayWx(ordersn, prepayid);
				break;
			case PAYWAY_PARENT:
				ordersn = msg.getData().getSerializable("ordersn").toString();
				// Kept in a field because ask_parents_help_by_QQ and ask_parents_help_by_weixin
				// use it later as the share target URL.
				helpPayUrl = "http://www.payhost.example/paymentAppParentGetOrder.do?ordersn="
						+ ordersn;
				init_parentsHelp_dialog();
				break;
			case PAYWAY_UNION:
				ordersn = msg.getData().getSerializable("ordersn").toString();
				// An empty order number shows a network-error toast and sends no request.
				if (TextUtils.isEmpty(ordersn)) {
					Toast.makeText(BuyActivity.this, "网络连接错误，请稍后重试",
							Toast.LENGTH_SHORT).show();
				} else {
					// Stored so that onActivityResult can report the UnionPay outcome for this
					// order once the plugin returns.
					orderNum_union = ordersn;
					get(requestGetunionPayTnNum,
							HttpUtil.requestGetunionPayTn(ordersn));
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only onActivityResult changes it, setting 0 on success; handlerRequestUnionPayResult
	 * refreshes the user only when it is 0.
	 */
	public int payUnionStatue = -10;// 标记是否有支付产生payUnionStatue==0意味着有一次成功

	/**
	 * Loads the purchase page with caching off and JavaScript on, and exposes the three payment
	 * callbacks to it.
	 */
	private void initWebView(WebView wv_content, String requestUrl) {
		WebSettings s = wv_content.getSettings();
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// enable javascript
		s.setJavaScriptEnabled(true);

		wv_content.loadUrl(requestUrl);
		wv_content.setWebChromeClient(new WebChromeClient());
		// Returning false lets every link load inside this WebView rather than in an external
		// browser.
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(
					android.webkit.WebView view, String url) {
				return false;
			}
		});
		// Page JavaScript invokes these methods on a thread other than the UI thread, so each one
		// only packs its arguments into a Bundle and posts to payWayHandler.
		wv_content.addJavascriptInterface(new Object() {
			public void weixinPay(final String ordersn, final String prepayid) {
				Message msg = payWayHandler.obtainMessage(PAYWAY_WEIXIN);
				Bundle data = new Bundle();
				data.putSerializable("ordersn", ordersn);
				data.putSerializable("prepayid", prepayid);
				msg.setData(data);
				payWayHandler.sendMessage(msg);
			}

			public void parentPay(final String ordersn) {
				Message msg = payWayHandler.obtainMessage(PAYWAY_PARENT);
				Bundle data = new Bundle();
				data.putSerializable("ordersn", ordersn);
				msg.setData(data);
				payWayHandler.sendMessage(msg);
			}

			public void unionPay(final String ordersn) {
				Message msg = payWayHandler.obtainMessage(PAYWAY_UNION);
				Bundle data = new Bundle();
				data.putSerializable("ordersn", ordersn);
				msg.setData(data);
				payWayHandler.sendMessage(msg);
			}
		}, "tigu");
	}

	/**
	 * Loads the payment result page for the ordersn field, which doHandlePayWx sets. It then
	 * registers a "tigu" object that exposes only payOk, which leads to the share dialog.
	 */
	private void paymentAppResult(WebView wv_content) {
		String requestUrl = "http://www.payhost.example/paymentAppResult.do?ordersn="
				+ ordersn + "&type=app";
		Log.d(TAG, "paymentAppResult with url = " + requestUrl);
		WebSettings s = wv_content.getSettings();
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// enable javascript
		s.setJavaScriptEnabled(true);

		wv_content.loadUrl(requestUrl);
		wv_content.setWebChromeClient(new WebChromeClient());
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(
					android.webkit.WebView view, String url) {
				return false;
			}
		});
		wv_content.addJavascriptInterface(new Object() {
			public void payOk(final String ordersn) {
				Log.d(TAG, "payOk on ordersn = " + ordersn);
				Message msg = payOkHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putSerializable("ordersn", ordersn);
				msg.setData(data);
				payOkHandler.sendMessage(msg);
			}
		}, "tigu");
	}

	private Dialog parentsHelpDialog;
	private String helpPayUrl = null;

	/**
	 * Bottom-anchored, cancelable sheet offering QQ or WeChat sharing of helpPayUrl, so someone
	 * else can pay the order.
	 */
	private void init_parentsHelp_dialog() {
		parentsHelpDialog = new Dialog(BuyActivity.this, R.style.NotWanted);
		View parentsHelpView = getLayoutInflater().inflate(
				R.layout.dialog_buy_parents_help, null);
		parentsHelpDialog.setContentView(parentsHelpView);
		parentsHelpDialog.setCancelable(true);
		parentsHelpDialog.getWindow().setGravity(Gravity.BOTTOM);

		// Full screen width, and a height of 250 dp converted to pixels for the current density.
		parentsHelpDialog.getWindow().setLayout(
				getScreenWidthDip(),
				DensityUtil.dip2px(getApplicationContext(), 250));

		parentsHelpDialog.show();

		LinearLayout ll_help_qq = (LinearLayout) parentsHelpView
				.findViewById(R.id.ll_help_qq);
		LinearLayout ll_help_wx = (LinearLayout) parentsHelpView
				.findViewById(R.id.ll_help_wx);
		Button btn_cancel = (Button) parentsHelpView
				.findViewById(R.id.btn_cancel);

		ll_help_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ask_parents_help_by_QQ();
			}
		});

		ll_help_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ask_parents_help_by_weixin();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ask_parents_help_cancel();
			}
		});

	}

	private Dialog payShareDialog;

	/**
	 * Shows the share dialog on the handler's thread for every message, whatever the bundle holds.
	 */
	private Handler payOkHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			init_payShareDialog();
		}
	};

	/**
	 * Reuses the parents-help layout and only replaces the title and the two button labels with
	 * post-payment share texts.
	 */
	private void init_payShareDialog() {
		payShareDialog = new Dialog(this, R.style.NotWanted);
		View shareVew = getLayoutInflater().inflate(
				R.layout.dialog_buy_parents_help, null);
		payShareDialog.setContentView(shareVew);
		payShareDialog.setCancelable(true);
		payShareDialog.getWindow().setGravity(Gravity.BOTTOM);
		payShareDialog.getWindow().setLayout(
				getScreenWidthDip(),
				DensityUtil.dip2px(getApplicationContext(), 250));
		TextView tv_title = (TextView) shareVew.findViewById(R.id.tv_title);
		TextView tv_qq = (TextView) shareVew.findViewById(R.id.tv_qq);
		TextView tv_wx = (TextView) shareVew.findViewById(R.id.tv_wx);

		tv_title.setText(getResources().getText(
				R.string.title_buy_dialog_buy_ok_share).toString());
		tv_qq.setText(getResources().getText(
				R.string.btn_dialog_pay_complete_share_qq).toString());
		tv_wx.setText(getResources().getText(
				R.string.btn_dialog_pay_complete_share_wx).toString());

		LinearLayout ll_help_qq = (LinearLayout) shareVew
				.findViewById(R.id.ll_help_qq);
		LinearLayout ll_help_wx = (LinearLayout) shareVew
				.findViewById(R.id.ll_help_wx);
		Button btn_cancel = (Button) shareVew.findViewById(R.id.btn_cancel);

		payShareDialog.show();

		ll_help_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share_by_QQ();
			}
		});

		ll_help_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share_by_weixin();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share_cancel();
			}
		});
	}

	private void share_cancel() {
		payShareDialog.dismiss();
	}

	/**
	 * Shares the stored "PAY_COMPLETE" text. Unlike the help shares, it sets no target URL.
	 */
	private void share_by_QQ() {
		String SHARE_CODE = "PAY_COMPLETE";

		String inviteContent = BookDBUtil.getShareContent(getApplication(),
				SHARE_CODE);
		ShareUtilNew sha = new ShareUtilNew(BuyActivity.this,
				2, inviteContent, SHARE_CODE, this);
		sha.shareToQQ();
	}

	private void share_by_weixin() {
		String SHARE_CODE = "PAY_COMPLETE";

		String inviteContent = BookDBUtil.getShareContent(getApplication(),
				SHARE_CODE);
		ShareUtilNew sha = new ShareUtilNew(BuyActivity.this,
				2, inviteContent, SHARE_CODE, this);
		sha.shareWeinxin();
	}

	/**
	 * Same share call as share_by_QQ, but with the "PAY_HELP" text and helpPayUrl as the link; it
	 * needs the PAYWAY_PARENT case to have run first.
	 */
	private void ask_parents_help_by_QQ() {
		String SHARE_CODE = "PAY_HELP";

		String askContent = BookDBUtil.getShareContent(getApplication(),
				SHARE_CODE);
		ShareUtilNew sha = new ShareUtilNew(BuyActivity.this,
				2, askContent, SHARE_CODE, this);
		sha.setTargeturl(helpPayUrl);
		sha.shareToQQ();
	}

	private void ask_parents_help_by_weixin() {
		String SHARE_CODE = "PAY_HELP";

		String askContent = BookDBUtil.getShareContent(getApplication(),
				SHARE_CODE);
		ShareUtilNew sha = new ShareUtilNew(BuyActivity.this,
				2, askContent, SHARE_CODE, this);
		sha.setTargeturl(helpPayUrl);
		sha.shareWeinxin();
	}

	/**
	 * Cancelling the help request also closes the whole purchase screen.
	 */
	private void ask_parents_help_cancel() {
		parentsHelpDialog.dismiss();
		finish();
	}

	/**
	 * Acts only when the pay-back status is zero or negative, that is, when a payment attempt has
	 * reported back.
	 */
	@Override
	public void ResumeDatas() {
		if (TiguApplication.getPayBack() <= 0) {
			handlePaymentAppResult();
		}
	}

	/**
	 * Example: a status of -2 (cancel) calls initDatas to rebuild the purchase page, while 0 loads
	 * the result page for ordersn.
	 */
	private void handlePaymentAppResult() {
		switch (TiguApplication.getPayBack()) {
		case PAY_BACK_ON_BACK:
		case PAY_BACK_ON_CANCEL:
		case PAY_BACK_ON_ERROR:
			// 支付未完成，重新加载
			initDatas();
			break;
		case PAY_BACK_ON_COMPLETE:
			// 支付完成
			paymentAppResult(wv_content);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears the application-wide pay-back status before teardown.
	 */
	@Override
	protected void onDestroy() {
		TiguApplication.cleanPayBack();
		super.onDestroy();
	}

	/**
	 * Created once with this activity as context; sendPayReq registers the app ID on it before
	 * each send.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	PayReq req;
	private String ordersn;
	private String prepayid;

	/**
	 * Saves ordersn and prepayid in fields before the request. paymentAppResult later needs
	 * ordersn, and genPayReq needs prepayid when the wxpays response arrives.
	 */
	private void doHandlePayWx(String ordersn, String prepayid) {
		Log.d(TAG, "doHandlePayAsk with ---  ordersn = " + ordersn
				+ " &prepayid = " + prepayid);
		this.ordersn = ordersn;
		this.prepayid = prepayid;
		get(requestGetWxpays, HttpUtil.requestGetWxpays(ordersn, prepayid));
	}

	private static final String requestGetWxpays = "wxpays";

	/**
	 * Request names not listed here are ignored.
	 */
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive on " + requestname);
		switch (requestname) {
		case requestGetBuyvalidcodes:
			handleRequestGetBuyvalidcodes(content);
			break;
		case requestGetWxpays:
			handleRequestGetWxpays(content);
			break;
		case requestGetunionPayTnNum:
			handleRequestGetunionPayTnNum(content);
			break;
		case requestUnionPayResult:
			handlerRequestUnionPayResult(content);
			break;
		default:
			break;
		}
	}

	/**
	 * Any response to the UnionPay result post is parsed as user data only after a successful
	 * payment; fail and cancel posts are not processed further.
	 */
	private void handlerRequestUnionPayResult(String content)
			throws JsonParseException {
		if (payUnionStatue == 0)
			handleRequestGetUser(content);
	}

	/**
	 * On code 0 the user is re-initialised with the "username" saved in the "config" preferences,
	 * or "" if none is saved. Any other code shows the error and a re-login toast, then ends the
	 * process.
	 */
	private void handleRequestGetUser(String content) throws JsonParseException {
		UserBean userBean = JsonParser.parseObject(getApplicationContext(),
				content, UserBean.class);
		if (userBean.getCode() == 0) {
			SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
			String loginname = sp.getString("username", "");
			TiguApplication.user.initUsr(loginname, userBean.getData());
		} else {
			alertText(userBean.getErrormsg());
			Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
			System.exit(-1);
		}
	}

	/**
	 * The page URL carries the current user id and the server-issued valid code; a non-zero code
	 * only shows the error message.
	 */
	private void handleRequestGetBuyvalidcodes(String content)
			throws JsonParseException {
		BuyValidcodeBean buyValidcodeBean = JsonParser.parseObject(
				getApplicationContext(), content, BuyValidcodeBean.class);
		if (buyValidcodeBean.getCode() == 0) {
			String requestUrl = "http://www.payhost.example/paymentApp.do?appleUid="
					+ TiguApplication.user.getUsrid() + "&validCode="
					+ buyValidcodeBean.getData().getValidcode();
			initWebView(wv_content, requestUrl);
		} else {
			alertText(buyValidcodeBean.getErrormsg());
		}

	}

	private static final String requestGetunionPayTnNum = "unionPayTn";

	/**
	 * An empty transaction number shows a network-error toast instead of opening the plugin;
	 * resultURL is read but not passed on.
	 */
	private void handleRequestGetunionPayTnNum(String content)
			throws JsonParseException {
		YinLianOrderBean yinLianOrderBean = JsonParser.parseObject(
				getApplicationContext(), content, YinLianOrderBean.class);
		if (yinLianOrderBean.getCode() == 0) {
			YinLianOrderBean.Data datas = yinLianOrderBean.getData();
			String tnNum = datas.getTn();
			String resultUrl = datas.getResultURL();
			String usetestmode = datas.getUsetestmode();
			if (TextUtils.isEmpty(tnNum)) {
				Toast.makeText(this, "网络连接错误，请稍后重试", Toast.LENGTH_SHORT).show();
			} else {
				// 银联跳转
				payUseUP(tnNum, usetestmode);
			}
		} else {
			alertText(yinLianOrderBean.getErrormsg());
		}
	}

	/**
	 * A successful response fills req and sends it at once; genPayReq must run first because
	 * sendPayReq sends the current req.
	 */
	private void handleRequestGetWxpays(String content)
			throws JsonParseException {
		WxpayInfoBean wxpayInfoBean = JsonParser.parseObject(
				getApplicationContext(), content, WxpayInfoBean.class);
		if (wxpayInfoBean.getCode() == 0) {
			genPayReq(wxpayInfoBean);
			sendPayReq();
		} else {
			alertText(wxpayInfoBean.getErrormsg());
		}
	}

	private void sendPayReq() {
		boolean registerAppResult = msgApi.registerApp("YOUR_WX_APP_ID");
		Log.d(TAG, "registerAppResult = " + registerAppResult);
		boolean sendReqResult = msgApi.sendReq(req);
		Log.d(TAG, "sendReqResult = " + sendReqResult);
	}

	/**
	 * Combines fixed app and partner IDs, the prepayid saved by doHandlePayWx, and the server's
	 * nonce, timestamp and signature.
	 */
	private void genPayReq(WxpayInfoBean wxpayInfoBean) {
		req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_PARTNER_ID";
		req.prepayId = prepayid;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = wxpayInfoBean.getData().getNoncestr();
		req.timeStamp = wxpayInfoBean.getData().getTimestamp();
		req.sign = wxpayInfoBean.getData().getSign();
	}

	/**
	 * Any share result, success or not, closes the purchase screen.
	 */
	@Override
	public void handleShareResult(int shareResult) {
		finish();
	}

	public String orderNum_union;

	/**
	 * Example: usetestmode "true" gives mode "01" (test), while "false", null or anything else
	 * gives "00" (production).
	 */
	private void payUseUP(String tn, String usetestmode) {
		String mMode = null;

		// mode 参数为 "00" 或者 "01"，"01" 为测试模式，"00" 为正式模式
		if ("true".equals(usetestmode)) {
			// 测试模式
			mMode = "01";
		} else {
			// 正式模式
			mMode = "00";
		}

		UPPayAssistEx.startPayByJAR(this,
				PayActivity.class, null, null, tn, mMode);
	}

	/**
	 * Result codes posted to the server by commitUnionResult.
	 */
	public static final int PAY_UNION_SUCCESS = 0;
	public static final int PAY_UNION_FAIL = 1;
	public static final int PAY_UNION_CANCEL = -1;

	/**
	 * A null intent returns early. A pay_result other than success, fail or cancel (compared
	 * ignoring case) does nothing. Success sets payUnionStatue to 0 before posting, so the
	 * response refreshes the user.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}

		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			Toast.makeText(this, " 支付成功", Toast.LENGTH_SHORT).show();
			payUnionStatue = 0;
			commitUnionResult(PAY_UNION_SUCCESS, orderNum_union);
		} else if (str.equalsIgnoreCase("fail")) {
			commitUnionResult(PAY_UNION_FAIL, orderNum_union);// 失败也要提交
			Toast.makeText(this, " 支付失败", Toast.LENGTH_SHORT).show();
		} else if (str.equalsIgnoreCase("cancel")) {
			commitUnionResult(PAY_UNION_CANCEL, orderNum_union);
			Toast.makeText(this, " 你已取消了本次订单的支付！", Toast.LENGTH_SHORT).show();
		}

	}

	private static final String requestUnionPayResult = "unionPayResult";

	/**
	 * Posts the numeric result as a string, for example "-1" for cancel, together with the order
	 * number.
	 */
	private void commitUnionResult(int result, String ordersn) {
		post(requestUnionPayResult,
				HttpUtil.requestCommitPayResult(String.valueOf(result), ordersn));
	}
}
