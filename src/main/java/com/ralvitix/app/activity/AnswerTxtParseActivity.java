/*
 * Shows a text explanation of an answer in a WebView. The launching intent carries a
 * TextAnswerBean under its TOKEN key. If the bean's text is non-empty it is rendered at once.
 * Otherwise a request is sent with the user id and the bean's qid, and OnReceive renders the
 * answer field of the reply. Either way, initWebView wraps the text in an HTML head with fixed
 * styles before loading it.
 */
package com.ralvitix.app.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.bean.QuestionAnswerBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;

import java.io.Serializable;

/**
 * 类: AnswerTxtParseActivity
 * 包：com.ralvitix.app.activity
 * 描述：详情，文字解析
 */
public class AnswerTxtParseActivity extends BaseActivity {
    private final static String TAG = "AnswerTxtParseActivity";
    /**
     * Serializable so it can travel as an intent extra; text holds an HTML fragment to show, and
     * qid identifies the question to fetch when text is empty.
     */
    public static class TextAnswerBean implements Serializable{
        /**
         * Extra key under which the launching intent stores the bean; initDatas reads it back with
         * getSerializableExtra.
         */
        public static final String TOKEN = "TextAnswerBean_TOKEN";
        private static final long serialVersionUID = 6541631107477849672L;
        public TextAnswerBean(String text) {
            this.text = text;
        }
        public TextAnswerBean(String text, String qid) {
            this.text = text;
            this.qid = qid;
        }
        private String text = null;
        private String qid = null;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }
    }

    private ImageButton btn_back = null;
    private TextView tv_title = null;
    /**
     * Passed to get as the request action and matched against requestname in OnReceive to pick out
     * the answer-detail reply.
     */
    private static String requestAction_anwserDetail = "tiguAS/myEvaluationList/question/query";
    private WebView wb_textParse = null;
    private TextAnswerBean mBean = null;




    @Override
    public void setContentView() {
        setContentView(R.layout.text_parse_activity);
    }

    @Override
    public void initViews() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        wb_textParse = (WebView) findViewById(R.id.wb_textParse);
        tv_title.setText("文字解析");
    }

    @Override
    public void initDatas() {
        // The extra must be present and its text non-null, since getText().length() is called on
        // it directly.
        mBean =  (AnswerTxtParseActivity.TextAnswerBean) getIntent().getSerializableExtra(TextAnswerBean.TOKEN);
        // Non-empty text means the content arrived with the intent, so no request is made; empty
        // text falls back to fetching by qid.
        if (mBean.getText().length() > 0){
            initWebView(mBean.getText());
            return;
        }else {
            get(requestAction_anwserDetail, HttpUtil.myEvaluation2Question(SelfProfile.getUserId(), mBean.getQid()));
        }
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void OnReceive(String content, String requestname)throws JsonParseException {
        if (requestAction_anwserDetail.equals(requestname)) {
            QuestionAnswerBean questionAnswerBean = JsonParser.parseObject(this, content,  QuestionAnswerBean.class);
            // Only a zero code is rendered; any other code leaves the WebView unloaded.
            if (questionAnswerBean.code == 0) {
                // The reply's data is wrapped in AnswerDetailsActivityBean here only to reach its
                // answer text.
                AnswerDetailsActivity.AnswerDetailsActivityBean answerBean  = new AnswerDetailsActivity.AnswerDetailsActivityBean(questionAnswerBean.data);
                initWebView(answerBean.getData().getAnswer());
            }
        }
    }

    private void initWebView(String text) {
        // The head defines the style classes the answer HTML may use (.cont, .math, .da and
        // others). It shows del elements as plain red text rather than struck through, and caps
        // images inside .cont at the container width.
        String income_public_css = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><head><style type=\"text/css\">.pt1{font-size: 12px;margin:18px 0 5px 15px;line-height: 20px;overflow: hidden;width:270px;color:#323232;}.pt2{font-size: 12px;margin:18px 0 5px 15px;line-height: 20px;overflow: hidden;width:270px;color:#323232;}.math{vertical-align: middle;}.content{min-width:640px;margin:0 auto;width:640px;background-color:#ffffff;}.slfx,.jxgc,.da,.zj{width:595px;margin:0 auto;}.slfx img,.jxgc img,.da img,.zj img{display:block;margin:20px 0 10px 0;}.cont{font-size: 12px;margin:18px 0 5px 15px;line-height: 20px;overflow: hidden;width:270px;color:#323232;}</style><style>del{text-decoration: none;color: red;font-style: normal;font-weight: normal;}</style><style type=\"text/css\">.cont img{max-width:100%;}</style></head><body>";
        // The content sits between the opening body tag at the end of the prefix and the closing
        // tag added here.
        text = income_public_css + text + "</body>";
        wb_textParse.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wb_textParse.setHorizontalScrollBarEnabled(false);
        wb_textParse.setHorizontalScrollbarOverlay(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
            // Software layer rendering is applied only from API 11 on, where setLayerType exists.
            wb_textParse.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // With a null base URL the string is loaded directly as the page; declaring UTF-8 keeps
        // the Chinese text intact.
        wb_textParse.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        wb_textParse.setWebChromeClient(new WebChromeClient());   // 设置setWebChromeClient对象
    }
    @Override
    public void setListener() {

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

}
