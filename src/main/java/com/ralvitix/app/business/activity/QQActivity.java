/*
 * Entry screen for the coin exchange records, with one row for completed exchanges and one for
 * pending exchanges. Both rows fetch their data under the same request name, so currentGet records
 * which row was tapped. When OnReceive passes the reply to handleExchange, that flag decides
 * whether QcoinExchangingActivity or QcoinExchangedActivity opens with the parsed
 * QcoinExchangeBean. A non-zero response code shows the server's error message instead of opening
 * either screen.
 */
package com.ralvitix.app.business.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.bean.QcoinExchangeBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

/**
 * QQ币兑换
 */
public class QQActivity extends BaseActivity {

    private static final String TAG = "QQActivity";

    private ImageButton btn_back;
    private LinearLayout ll_exchanged;
    private LinearLayout ll_exchanging;

    /**
     * Both fetches share this name, so the reply by itself cannot tell which list was requested.
     */
    private static final String requestGetQqcoinexchange = "qqcoinexchange";
    private static final int REQUEST_CODE_QCOIN_ING = 1001;
    private static final int REQUEST_CODE_QCOIN_ED = 1002;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_qq);
    }

    @Override
    public void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_qq);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        ll_exchanged = (LinearLayout) findViewById(R.id.ll_exchanged);
        ll_exchanging = (LinearLayout) findViewById(R.id.ll_exchanging);
    }

    @Override
    public void initDatas() {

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
        ll_exchanged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExchanged();
            }
        });
        ll_exchanging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExchanging();
            }
        });
    }

    /**
     * Set just before each fetch and read when the reply arrives. "ing" selects the pending list,
     * while "ed" and the initial empty string both fall to the else branch and open the completed
     * list.
     */
    String currentGet = "";
    private void getExchanged(){
        //进入兑换成功页面
        currentGet = "ed";
        get(requestGetQqcoinexchange, HttpUtil.requestGetQqcoinexchanged());
    }

    private void getExchanging(){
        //进入兑换失败页面
        currentGet = "ing";
        get(requestGetQqcoinexchange, HttpUtil.requestGetQqcoinexchanging());
    }

    private void handleExchange(String str) throws JsonParseException{
        QcoinExchangeBean qcoinExchangeBean = JsonParser.parseObject(getApplicationContext(), str, QcoinExchangeBean.class);
        if (qcoinExchangeBean.getCode() == 0) {
            // Only "ing" opens the exchanging screen; any other value, such as "ed", opens the
            // exchanged screen.
            if (currentGet.equals("ing")) {
                Intent it = new Intent(getApplicationContext(), QcoinExchangingActivity.class);
                // The whole bean is passed as a Serializable extra under "QcoinExchangeBean", the
                // key that both target screens read.
                it.putExtra("QcoinExchangeBean", qcoinExchangeBean);
                startActivityForResult(it, REQUEST_CODE_QCOIN_ING);
            } else {
                Intent it = new Intent(getApplicationContext(), QcoinExchangedActivity.class);
                it.putExtra("QcoinExchangeBean", qcoinExchangeBean);
                startActivityForResult(it, REQUEST_CODE_QCOIN_ED);
            }

        } else {
            alertText(qcoinExchangeBean.getErrormsg());
        }
    }

    @Override
    public void OnReceive(String str, String requestname) throws JsonParseException {
        Log.d(TAG, "OnReceive on "+requestname);
        switch(requestname){
            case requestGetQqcoinexchange:
                handleExchange(str);
                break;
            default:
                break;
        }
    }

    @Override
    public void ResumeDatas() {

    }
}
