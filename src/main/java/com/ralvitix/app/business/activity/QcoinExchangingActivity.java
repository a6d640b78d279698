/*
 * Lists pending exchanges from the QcoinExchangeBean passed in the intent, and lets each item
 * start a retry. The adapter is given handler, and a message carrying a QcoinExchange opens
 * QcoinExchangeActivity. When that screen returns RESULT_OK with a fresh bean, the bean replaces
 * the current one and refreshView redraws the total and the list.
 */
package com.ralvitix.app.business.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.adapter.QcoinExchangingAdapter;
import com.ralvitix.app.business.bean.QcoinExchange;
import com.ralvitix.app.business.bean.QcoinExchangeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ币兑换失败列表
 */
public class QcoinExchangingActivity extends BaseActivity{

    private XListView lv_exchange_err;
    private TextView tv_totalamount;
    private QcoinExchangingAdapter adapter;

    /**
     * The same list instance is given to the adapter. refreshView clears and refills it in place,
     * so the adapter always sees the current items.
     */
    private List<QcoinExchange> listdatas;

    QcoinExchangeBean bean;
    /**
     * The only request code that onActivityResult acts on.
     */
    private static final int REQUEST_CODE_RE_EXCHANGE = 1001;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_qq_exchanging);
    }

    @Override
    public void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_qq_exchanging);
        tv_totalamount = (TextView) findViewById(R.id.tv_totalamount);
        lv_exchange_err = (XListView) findViewById(R.id.lv_exchange_err);
        lv_exchange_err.setPullRefreshEnable(false);
        lv_exchange_err.setPullLoadEnable(false);
    }

    @Override
    public void initDatas() {
        bean = (QcoinExchangeBean) getIntent().getSerializableExtra("QcoinExchangeBean");
        listdatas = new ArrayList<>();
        // handler is initialised with the field declarations, so it already exists when initDatas
        // passes it to the adapter.
        adapter = new QcoinExchangingAdapter(this, listdatas, handler);
        lv_exchange_err.setAdapter(adapter);

        refreshView();

    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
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

    // 列表项请求重新兑换时打开兑换页面
    public Handler handler = new Handler() {
        // dispatchMessage is overridden here, so every message sent to this handler counts as a
        // retry request whatever its code. Each message must carry "QcoinExchange" in its data
        // bundle.
        @Override
        public void dispatchMessage(Message msg) {
            QcoinExchange qcoinExchange = (QcoinExchange) msg.getData().getSerializable("QcoinExchange");
            Intent it = new Intent(getApplicationContext(), QcoinExchangeActivity.class);
            it.putExtra("QcoinExchange", qcoinExchange);
            startActivityForResult(it, REQUEST_CODE_RE_EXCHANGE);
        }
    };

    private void refreshView(){

        // "{cnt}" in the template is replaced with the total, so a total of 2 shows "2". Unlike
        // the exchanged screen, a total of zero has no separate text.
        tv_totalamount.setText(getResources().getString(R.string.content_qq_exchanging_item).replace("{cnt}", bean.getData().getTotalamount() +""));
        listdatas.clear();
        listdatas.addAll(bean.getData().getList());

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the result is not RESULT_OK, the current bean and list are left unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_RE_EXCHANGE:
                    bean = (QcoinExchangeBean) data.getSerializableExtra("QcoinExchangeBean");
                    refreshView();
                    break;
                default:
                    break;
            }
        }
    }
}
