/*
 * Shows a web page whose address arrives in the launching intent under "linkurl", inside a WebView
 * with scripts, zoom and file access turned on. initDatas needs the views that initViews binds,
 * then reads the address and hands it to initWebView. The hardware back key steps back through the
 * page history before it leaves the screen.
 */
package com.ralvitix.app.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;

public class AdDetailActivity extends BaseActivity {
	private ImageButton btn_back; 
	private TextView tv_title;
	private WebView wb_content;
	private String linkurl;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.addetail);

	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		wb_content = (WebView) findViewById(R.id.wv_content);
	}

	@Override
	public void setDatas() {
	}

	@Override
	public void initDatas() {
		// Needs a "linkurl" extra; toString is called on it directly.
		linkurl = getIntent().getSerializableExtra("linkurl").toString();
		tv_title.setText("");
		initWebView(wb_content, linkurl);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	private void initWebView(WebView wv, String url) {
		WebSettings setting = wv.getSettings();
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setJavaScriptEnabled(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setTextSize(WebSettings.TextSize.SMALLER);
		setting.setAllowFileAccess(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Each ".html" in the address is replaced, so "page/a.html" loads as
		// "page/a_android.html"; an address without ".html" loads unchanged.
		url = url.replace(".html", "_android.html");
		wv.loadUrl(url);
		// On API 17 and above, pages can reach the bridge object through the name "tigu"; methods
		// there must carry @JavascriptInterface. clickOnAndroid posts to mHandler so the work
		// leaves the bridge thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			wv.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnAndroid(String msg) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			}, "tigu");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key while the WebView has history; otherwise the default
		// back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && wb_content.canGoBack()) {
			wb_content.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
