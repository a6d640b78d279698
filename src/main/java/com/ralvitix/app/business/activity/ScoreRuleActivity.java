/*
 * Shows the score exchange rules by loading a fixed web page into a WebView when data is
 * initialised, with a back button that closes the screen.
 */
package com.ralvitix.app.business.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;

/* 
 * 积分商城兑换规则详情
 */
public class ScoreRuleActivity extends BaseActivity {
	private ImageButton btn_back;
	private WebView wv_content;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_grain_rule);
	}

	@Override
	public void initViews() {
		TextView textView_title=(TextView)findViewById(R.id.tv_title);
		textView_title.setText(R.string.title_score_rule);
		
		btn_back=(ImageButton)findViewById(R.id.btn_back);
		wv_content=(WebView) findViewById(R.id.wv_content);
	}

	@Override
	public void initDatas() {
		loadUrl();
	}

	@Override
	public void setDatas() {
		
	}
	
	private void loadUrl(){
		String url = "http://www.app-host.example/app/jifenguize.html";
		// Single-column layout puts the page content into one column as wide as the view.
		wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv_content.setWebViewClient(new WebViewClient() {

			// Loads each requested link in this same WebView and returns true to mark it handled,
			// so browsing stays inside this screen.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url); 
	            return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		wv_content.loadUrl(url);
		wv_content.setClickable(true);
	}
	
	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				ScoreRuleActivity.this.finish();
			}
		});
	}
	
	/**
	 * Nothing is reloaded on resume, because the page is loaded only once from initDatas.
	 */
	@Override
	public void ResumeDatas() {
		
	}
}
