/*
 * Shows the invitation rules as a web page inside a WebView, with a back button. initDatas loads
 * the page, and setDatas attaches the back button's click handler, so the button does nothing
 * until setDatas has run.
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

/**
 * 邀请好友-规则说明
 */
public class InviteRuleActivity extends BaseActivity {

    private ImageButton btn_back;
    private WebView wv_content;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_grain_rule);
    }

    @Override
    public void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_invite_rule);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        wv_content = (WebView) findViewById(R.id.wv_content);
    }

    @Override
    public void initDatas() {
        loadUrl();
    }

    private void loadUrl(){
        String url = "http://www.appsite.example/app/yaoqingguize.html";
        // SINGLE_COLUMN fits the page content to the view's width, so the rules can be read
        // without scrolling sideways.
        wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Links tapped inside the page load in this same WebView, and returning true tells the
        // WebView that the navigation is already handled.
        wv_content.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
    public void setDatas() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
