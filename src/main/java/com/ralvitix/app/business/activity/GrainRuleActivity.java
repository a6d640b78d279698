/*
 * Shows the grain rules page from a fixed URL in a WebView, laid out in a single column, with
 * followed links opened inside the same view. The back button, wired in setDatas, closes the
 * screen.
 */
package com.ralvitix.app.business.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;

/*
 * 谷粒规则
 * 
 * */
public class GrainRuleActivity extends BaseActivity {

	

	private ImageButton btn_back;
	private WebView wv_content;
	
	@Override
	public void setContentView() {
		super.setContentView(R.layout.activity_grain_rule);
	}

	@Override
	public void initViews() {
		((TextView)this.findViewById(R.id.tv_title)).setText(R.string.title_grain_rule);
		btn_back = (ImageButton)this.findViewById(R.id.btn_back);
		wv_content = (WebView)this.findViewById(R.id.wv_content);
	}

	@Override
	public void initDatas() {
		// Loading starts from initDatas and uses wv_content, so initViews must have found the view
		// first.
		loadUrl();
	}
	
	private void loadUrl(){
		String url = "http://www.maker.example/app/guliguize.html";
		WebSettings webSettings = wv_content.getSettings();
		// SINGLE_COLUMN asks the WebView to fit the page content to the view's width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_content.setWebViewClient(new WebViewClient() {
             // keep navigation inside this WebView
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 view.loadUrl(url);
                 // Returning true tells the WebView the request is handled. The loadUrl call above
                 // is what actually opens the link in this view.
                 return true; 
             }
             // Only calls the default behaviour; nothing extra happens when a page finishes
             // loading.
             public void onPageFinished(WebView view, String url) {
                 super.onPageFinished(view, url);
             }
        });
        wv_content.loadUrl(url);
        wv_content.setClickable(true);
	}

	@Override
	public void setDatas() {
		// The back listener is attached here rather than in setListener, which is left empty.
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setListener() {
		
		
	}

	@Override
	public void ResumeDatas() {
		
	}

}
