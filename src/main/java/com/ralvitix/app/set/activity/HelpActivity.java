/*
 * Help screen built around a WebView, with toolbar buttons to close the screen, go back or forward
 * in the page history, and reload. The hardware back key first walks back through the WebView's
 * history. It falls through to the inherited key handling only when there is no earlier page to
 * return to.
 */
package com.ralvitix.app.set.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;

//帮助
public class HelpActivity extends BaseActivity{
	private WebView mWebView;
	private ImageButton btn_back;
	public static final String TOKEN = "HelpActivity_TOKEN";
	private ImageView btn_help_back;
	private ImageView btn_help_right;
	private ImageView btn_help_refresh;	
	
	@Override
	public void setContentView() {
		setContentView(R.layout.ljj_help);
		
	}

	@Override
	public void initViews() {
		mWebView = (WebView) findViewById(R.id.helpwebview);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_help_back = (ImageView) findViewById(R.id.btn_help_back);
		btn_help_right = (ImageView) findViewById(R.id.btn_help_right);
		btn_help_refresh = (ImageView) findViewById(R.id.btn_help_refresh);
		
	}

	@Override
	public void initDatas() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.title_help);
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the activity stays open while a previous page
		// exists.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_help_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mWebView.goBack();
			}
		});
		btn_help_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mWebView.goForward();
			}
		});
		btn_help_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The toast is shown as soon as the reload is requested, not after the page has
				// finished loading.
				mWebView.reload();
				Toast.makeText(getApplicationContext(), "刷新成功",
						Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	@Override
	public void ResumeDatas() {

	}
}
