/*
 * Shows one notification that arrives as a serialized extra under the key "msgid". When the
 * message is unread, it is marked read on the object and a read request is posted under the name
 * requestPostMessagesRead. The content is shown as plain text when the content type is 1 and as
 * HTML in a WebView otherwise. OnPostReceive matches the same request name, and on a zero result
 * code copies the server's new-message count into the application's user object.
 */
package com.ralvitix.app.msg.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.msg.bean.MsgListBean;
import com.ralvitix.app.msg.bean.MsgOpResultBean;
import com.ralvitix.app.util.JsonParser;

public class MsgDetailActivity extends BaseActivity {
    private static final String TAG = "MsgDetailActivity";
    private ImageButton btn_back;
    private WebView wv_content;
    private LinearLayout ll_txt_content;
    private TextView tv_txt_content;
    /**
     * Serves both as the name given to post and as the key OnPostReceive compares against, so both
     * uses must keep the same value.
     */
    private static String requestPostMessagesRead = "messages";

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.msgdetail);
    }

    @Override
    public void initViews() {
        ((TextView)findViewById(R.id.tv_title)).setText("通知详情");
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        wv_content = (WebView)findViewById(R.id.wv_content);
        ll_txt_content = (LinearLayout)findViewById(R.id.ll_txt_content);
        tv_txt_content = (TextView)findViewById(R.id.tv_txt_content);
    }

    @Override
    public void initDatas() {
        // A missing extra leaves message null, and the next line then throws.
        MsgListBean.Data.MessageNotification message = (MsgListBean.Data.MessageNotification) getIntent().getSerializableExtra("msgid");
        // Only a message with beread 0 triggers the read request, so reopening a message already
        // marked read sends nothing.
        if (message.getBeread() == 0) {
            message.setBeread(1);
            post(requestPostMessagesRead, HttpUtil.requestPostMessagesRead(message.getMsgid() + ""));
        }

        // Any content type other than 1, including unknown values, goes down the HTML path.
        if (message.getContenttype() == 1) {
            wv_content.setVisibility(View.GONE);
            ll_txt_content.setVisibility(View.VISIBLE);
            tv_txt_content.setText(message.getContent());
        } else {
            wv_content.setVisibility(View.VISIBLE);
            ll_txt_content.setVisibility(View.GONE);
            showWebContent(wv_content, message.getContent());
        }
    }
    
    private void showWebContent(WebView webView, final String text)
    {
    	webView.setScrollBarStyle(android.webkit.WebView.SCROLLBARS_OUTSIDE_OVERLAY); 

    	webView.setHorizontalScrollBarEnabled(false);
    	webView.setHorizontalScrollbarOverlay(true);
    	// The software layer type is set only on API level HONEYCOMB and above, where setLayerType
    	// exists.
    	if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
    		// 使用软件渲染
    		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	} 
    	// 以HTML方式加载消息内容
    	webView.loadDataWithBaseURL(null, text,  
    	        "text/html", "UTF-8", null);  
    	
    	webView.setWebChromeClient(new WebChromeClient());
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
    public void onClick(View v) {

    }

    @Override
    public void OnPostReceive(String back, String requestname) throws JsonParseException {
        if (requestPostMessagesRead.equals(requestname)) {
            MsgOpResultBean resultBean = JsonParser.parseObject(this, back, MsgOpResultBean.class);
            // Any code other than 0 leaves the stored new-message count unchanged.
            if (resultBean.getCode() == 0) {
                TiguApplication.user.setNewmessage(resultBean.getData().getNewmessage());
            }
        }
    }
}
