/*
 * Retries a single exchange: the QcoinExchange record comes from the "QcoinExchange" extra and the
 * code is typed by the user. The work takes two requests that share one name. First the exchange
 * is posted, and if that succeeds the pending exchange list is fetched again. Because both replies
 * arrive in OnReceive under the same name, the doGet flag tells them apart. The refreshed list
 * goes back to the caller as a QcoinExchangeBean with RESULT_OK.
 */
package com.ralvitix.app.business.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.bean.QcoinExchange;
import com.ralvitix.app.business.bean.QcoinExchangeBean;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

/**
 * 兑换Activity
 */
public class QcoinExchangeActivity extends BaseActivity {

    private EditText et_qqcode;
    private Button btn_exchange;
    private QcoinExchange qcoinExchange;
    /**
     * Both constants hold the same string, so the switch in OnReceive matches a single case and
     * depends on doGet to pick the handler.
     */
    private static final String requestPostQcoinexchange = "qqcoinexchange";
    private static final String requestGetQcoinexchange = "qqcoinexchange";
    /**
     * 0 while waiting for the reply to the exchange post, 1 once the follow-up get has been sent.
     * It is never set back to 0, so every later reply under this name goes to the get handler.
     */
    private int doGet = 0;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_qq_exchange);
    }

    @Override
    public void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_qq_exchange);
        et_qqcode = (EditText) findViewById(R.id.et_qqcode);
        btn_exchange = (Button) findViewById(R.id.btn_exchange);

    }

    @Override
    public void initDatas() {
        // handleExchange calls getId on this object, so the activity has to be started with this
        // extra present.
        qcoinExchange = (QcoinExchange)getIntent().getSerializableExtra("QcoinExchange");
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExchange();
            }
        });
    }

    public void handleExchange(){
        // If the code field is empty, a prompt is shown and nothing is sent.
        if(StringUtils.isEmpty(et_qqcode.getText().toString())){
            alertText(R.string.hint_grain_exchange_qqcode_pl);
            return;
        }
        // The record's id tells the server which exchange to retry with the entered code.
        post(requestPostQcoinexchange, HttpUtil.requestPostQcoinexchange(
                et_qqcode.getText().toString(), qcoinExchange.getId()));
    }

    @Override
    public void OnReceive(String str, String requestname) throws JsonParseException {
        switch (requestname){
            case requestPostQcoinexchange:
                if(doGet == 0)
                    handleRequestPostQcoinexchange(str);
                else
                    handleRequestGetQcoinexchange(str);
                break;
            default:
                break;
        }
    }

    private void handleRequestPostQcoinexchange(String str)throws JsonParseException{
        BaseBean baseBean = JsonParser.parseObject(getApplicationContext(), str, BaseBean.class);
        // On success a notice is shown and the pending list is fetched again. doGet is set before
        // get is called so that the reply is routed to the get handler.
        if (baseBean.getCode() == 0) {
            alertText(R.string.note_qq_exchange);
            doGet = 1;
            get(requestGetQcoinexchange, HttpUtil.requestGetQqcoinexchanging());
        } else {
            alertText(baseBean.getErrormsg());
        }
    }

    private void handleRequestGetQcoinexchange(String str)throws JsonParseException{
        QcoinExchangeBean bean = JsonParser.parseObject(getApplicationContext(), str, QcoinExchangeBean.class);
        // Only this path sets a result and closes the screen; on an error code the screen stays
        // open and shows the message.
        if (bean.getCode() == 0) {
            Intent data = new Intent();
            data.putExtra("QcoinExchangeBean", bean);
            setResult(RESULT_OK, data);
            finish();
        } else {
            alertText(bean.getErrormsg());
        }
    }

    @Override
    public void ResumeDatas() {

    }
}
