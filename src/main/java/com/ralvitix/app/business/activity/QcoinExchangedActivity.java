/*
 * Read-only list of completed exchanges, built from the QcoinExchangeBean passed in the intent. It
 * shows a line with the total and fills an XListView whose pull-to-refresh and load-more are both
 * turned off, so the data stays as initDatas set it.
 */
package com.ralvitix.app.business.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.adapter.QcoinExchangedAdapter;
import com.ralvitix.app.business.bean.QcoinExchange;
import com.ralvitix.app.business.bean.QcoinExchangeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换成功
 */
public class QcoinExchangedActivity extends BaseActivity {

    private QcoinExchangedAdapter adapter;
    private List<QcoinExchange> listdatas;
    private XListView lv_exchanged;
    private TextView tv_totalamount;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_qq_exchanged);
    }

    @Override
    public void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_qq_exchanged);
        tv_totalamount = (TextView) findViewById(R.id.tv_totalamount);
        lv_exchanged = (XListView) findViewById(R.id.lv_exchanged);
        lv_exchanged.setPullRefreshEnable(false);
        lv_exchanged.setPullLoadEnable(false);
    }

    @Override
    public void initDatas() {
        QcoinExchangeBean resp = (QcoinExchangeBean) getIntent().getSerializableExtra("QcoinExchangeBean");
        // A total of 0 uses its own string. Any other total replaces "{cnt}" in the template with
        // the number, so a total of 3 shows "3" in that spot.
        if (resp.getData().getTotalamount() == 0) {
            tv_totalamount.setText(R.string.content_qq_exchanged_totalamount_0);
        } else {
            tv_totalamount.setText(getResources().getString(R.string.content_qq_exchanged_totalamount).replace("{cnt}", resp.getData().getTotalamount() + ""));
        }
        // The bean's items are added to a new ArrayList that is given to the adapter, so the
        // adapter holds its own list rather than the bean's.
        listdatas = new ArrayList<>();
        listdatas.addAll(resp.getData().getList());
        adapter = new QcoinExchangedAdapter(this, listdatas);
        lv_exchanged.setAdapter(adapter);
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
}
