/*
 * About screen: initViews sets the title and finds the views, initDatas fills in the
 * name-and-version line and loads the about page, and the back button finishes the activity.
 */
package com.ralvitix.app.set.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.AppConfig;
import com.ralvitix.app.util.StringUtils;

/**
 * 关于：应用名称、版本号及关于页面
 */
public class AboutActivity extends BaseActivity {

	private ImageButton btn_back;
	private TextView about_version_code;
	private WebView webview;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_about);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		about_version_code = (TextView) findViewById(R.id.about_version_code);
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void initDatas() {
		// The label is the app name, a space, then "V" directly followed by the version name.
		about_version_code.setText(getString(R.string.app_name) + " V"
				+ StringUtils.getVersionName(this));
		// 页面内链接继续在当前WebView中打开
		webview.setWebViewClient(new WebViewClient());
		// JavaScript stays at WebView's default, which is off.
		webview.loadUrl(AppConfig.URL_ABOUT);
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void ResumeDatas() {

	}
}
