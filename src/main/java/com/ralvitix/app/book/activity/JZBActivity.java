/*
 * Shows the parent-help web page. initDatas requests the item list, and OnReceive sends the reply
 * to hanldRequestJZB, which takes element 0 as the current item and loads its url into the
 * WebView. The like button posts under the same request name and sets postFlag, so the reply is
 * read as a plain status result. The history button hands the whole list to JZBHisActivity, and
 * onActivityResult swaps in the chosen item's url, name and id before reloading. itemName and
 * itemid feed sharing and liking, so they must track whichever item is shown.
 */
package com.ralvitix.app.book.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.JZBresultBean;
import com.ralvitix.app.book.bean.JzbBean;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.ShareUtilNew;

import java.io.Serializable;
import java.util.List;

public class JZBActivity extends BaseActivity {

	/**
	 * The list fetch and the like post both use this request name, so OnReceive cannot tell their
	 * replies apart by name; postFlag decides how the reply is parsed.
	 */
	private static final String requestGetJZB = "parentsparty";

	private WebView mWebView;

	private String url; // 填上绝对路径

	private ImageView btn_right;

	private LinearLayout ll_zan;
	private LinearLayout ll_share;

	/**
	 * Stays null until a list reply with code 0 arrives; the like and history clicks do nothing
	 * while it is null.
	 */
	private List<JzbBean> list;

	private boolean postFlag = false;

	private int itemid;
	private String itemName;

	private ImageView iv_back;

	private TextView tv_title;

	private static final String TAG = "JZBActivity";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_jzb_home);

	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		mWebView = (WebView) findViewById(R.id.wv_jzb_home);
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);

	}

	@Override
	public void initDatas() {
		tv_title.setText("家长帮");
		btn_right.setBackgroundResource(R.drawable.sw_his);
		ViewGroup.LayoutParams linearParams = btn_right.getLayoutParams();
		// With a density of 3.0 both sides become 144 pixels; the int cast drops any fraction, so
		// 1.5 gives 72.
		linearParams.height = (int) (48 * TiguApplication.SCREEN_DENSITY);// 控件的高按屏幕密度设为48dp
		linearParams.width = (int) (48 * TiguApplication.SCREEN_DENSITY);// 控件的宽按屏幕密度设为48dp
		btn_right.setLayoutParams(linearParams);
		get(requestGetJZB, HttpUtil.requestGetJZB(
				TiguApplication.user.getUsrid(), "1"));

	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		ll_zan.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

	}

	/**
	 * The postFlag branch expects only a code and error message. The other branch reads the full
	 * item list and shows its first entry, and any nonzero code shows a network error toast.
	 */
	private void hanldRequestJZB(String content) throws JsonParseException {
		if (postFlag) {
			BaseBean result = JsonParser.parseObject(this, content,
					BaseBean.class);
			if (result.getCode() == 0) {
				alertText("操作成功！");
			} else {
				alertText(result.getErrormsg());
			}
		} else {
			JZBresultBean result = JsonParser.parseObject(this, content,
					JZBresultBean.class);
			if (result.getCode() == 0) {
				Log.i("devtrace", "question size = "
						+ result.getData().getList().size());
				list = result.getData().getList();
				// Element 0 is the default item shown on entry. An empty list from the server
				// leaves the page unloaded.
				if (list.isEmpty()) {
					return;
				}
				url = list.get(0).getUrl();
				itemName = list.get(0).getName();
				itemid = list.get(0).getItemid();

				// 家长帮默认项运营统计
				StatLogUtils.oper_parenthelp_click(this, list.get(0).getItemid());

				reloadUrl();
			} else {
				alertText("网络不给力");
			}
		}
	}

	/**
	 * Reads the url field, so the url must be assigned before this is called; each call also
	 * installs a fresh WebViewClient.
	 */
	private void reloadUrl() {
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// 页面内链接继续在当前WebView中打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the page, which gives onKeyDown a history to step back through.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		Log.i("devtrace", "url" + url);
		mWebView.loadUrl(url); // 设置WebView显示的界面
		mWebView.setClickable(true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 设置webview回退
		// Back first walks the web history; only when there is none does the activity handle the
		// key and close.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive on " + requestname + "  --- with content = "
				+ content);
		switch (requestname) {
		case requestGetJZB:
			hanldRequestJZB(content);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_zan:
			if (list == null) {
				break;
			}
			post(requestGetJZB, HttpUtil.requestZanJZB(
					TiguApplication.user.getUsrid(), itemid + ""));
			// Set so that hanldRequestJZB parses the like reply as a BaseBean rather than as a
			// list.
			postFlag = true;

			break;
		case R.id.ll_share:
			showShare("PARENTS_PARTY");
			break;
		case R.id.btn_right:
			if (list == null) {
				break;
			}
			Intent intent2 = new Intent(getApplicationContext(),
					JZBHisActivity.class);
			// The runtime list object must implement Serializable, or this cast throws
			// ClassCastException.
			intent2.putExtra("list", (Serializable) list);
			// 001 is simply the int 1; onActivityResult matches the same literal.
			startActivityForResult(intent2, 001);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult start");
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, such as leaving the history screen without picking, closes
		// this page as well.
		if (resultCode != RESULT_OK) {
			Log.d(TAG, "resultCode != RESULT_OK with " + RESULT_OK);
			JZBActivity.this.finish();
			return;
		}
		switch (requestCode) {
		case 001:
			// Falls back to 1 when the result carries no itemid.
			itemid = data.getIntExtra("itemid", 1);
			itemName = data.getStringExtra("itemName");
			url = data.getStringExtra("url");

			// 家长帮历史列表项运营统计
			StatLogUtils.oper_parenthelp_click(JZBActivity.this, itemid);

			reloadUrl();
			break;
		}
		Log.d(TAG, "onActivityResult end");
	}

	private void showShare(String code) {
		// itemName is null until an item loads, and string concatenation then puts the text null
		// in front of the share content.
		String shareContent = itemName
				+ BookDBUtil.getShareContent(getApplication(), code);
		ShareUtilNew sha = new ShareUtilNew(this, 1, shareContent, code);
		sha.doshare();
	}

	@Override
	protected void onDestroy() {
		// 离开家长帮运营统计
		StatLogUtils.leave_home_parenthelp_click(this);
		super.onDestroy();
	}

}
