/*
 * Shows one day's learning report in a WebView. The date from the intent becomes the title and,
 * together with the user's id and token, the query of the report URL; the back button just
 * finishes the activity.
 */
package com.ralvitix.app.mypath.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.AppConfig;

/**
 * 学习日历中某一天的学习报告（网页），日期由 extra "ymd"（yyyy-MM-dd）给出
 */
public class LearnLineReportActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView learn_webtitle;
	private WebView id_learnLine_report_wv;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_learnline_report);
	}

	@Override
	public void initViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		learn_webtitle = (TextView) findViewById(R.id.learn_webtitle);
		id_learnLine_report_wv = (WebView) findViewById(R.id.id_learnLine_report_wv);
	}

	@Override
	public void initDatas() {
		// Needs initViews to have run first, since both views used here are looked up there. A
		// missing extra gives an empty title and puts the text "null" into the URL.
		String ymd = getIntent().getStringExtra("ymd");
		learn_webtitle.setText(ymd);
		String url = AppConfig.URL_LEARNLINEREPORT + "?usrid=" + TiguApplication.user.getUsrid()
				+ "&token=" + TiguApplication.user.getToken() + "&ymd=" + ymd;
		WebSettings s = id_learnLine_report_wv.getSettings();
		// JavaScript is off by default in WebView, so this line is needed for any script on the
		// report page to run.
		s.setJavaScriptEnabled(true);
		// 页面内链接继续在当前WebView中打开
		id_learnLine_report_wv.setWebViewClient(new WebViewClient());
		id_learnLine_report_wv.loadUrl(url);
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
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
