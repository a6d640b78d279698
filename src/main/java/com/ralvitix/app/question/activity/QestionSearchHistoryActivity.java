/*
 * Lists the user's past question searches page by page and opens the stored result for a tapped
 * entry. setDatas fetches page 1, onLoadMore fetches later pages after a one-second delay, and
 * each reply is appended to listdatas, which the adapter shows. A row tap or a message from the
 * adapter sends a sid to gotoDetail. gotoDetail lets only one result request run at a time,
 * tracked in currentSid, and on success hands the parsed PicSearchResult to
 * QestionSearchResultActivity. A long press or a swipe-dismiss removes an entry at once and posts
 * its deletion.
 */
package com.ralvitix.app.question.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.QestionSearchHistoryAdapter;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.question.bean.PicSearchResult;
import com.ralvitix.app.question.bean.PicSearchResultBean;
import com.ralvitix.app.question.bean.QestionSearchHistory;
import com.ralvitix.app.question.bean.QestionSearchHistoryBean;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class QestionSearchHistoryActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageButton btn_back;
    private TextView tv_title;
    private XListView lv_search_result;

    private QestionSearchHistoryAdapter adapter;
    private List<QestionSearchHistory> listdatas;

    /**
     * Number of the last history page requested; it starts at 1 and is only increased in
     * onLoadMore.
     */
    private int pageno = 1;
    /**
     * Sid of the result request in flight, or 0 when none. gotoDetail ignores taps while it is
     * positive, and handleRequestGetQueryresults and ResumeDatas reset it to 0.
     */
    private int currentSid = 0;

    /**
     * Handed to the adapter; its handler treats each message's what field as a sid to open.
     */
    private Handler handler2;

    /**
     * Created with the activity and used only to delay the next-page request in onLoadMore.
     */
    private Handler handler = new Handler();

    private static final String TAG = "QestionSearchHistoryActivity";

    /*---------------请求名称---------------*/
    private static final String requestGetQueryhistorys = "queryhistorys";
    /**
     * Request names passed to get and post and matched in OnReceive; the delete POST uses the same
     * name string as the result GET.
     */
    private static final String requestGetQueryresults = "queryresults";
    private static final String requestPostErrorquestions = "errorquestions";
    private static final String requestPostGoodquestions = "goodquestions";
    private static final String requestPostQueryresultsDel = "queryresults";

    @Override
    public void setContentView() {
        StatLogUtils.enter_search_his_click(this);
        setContentView(R.layout.activity_search_question_history);
    }

    @Override
    public void initViews() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜题历史");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        lv_search_result = (XListView) findViewById(R.id.lv_search_result);
        // Pull-to-load stays off until the first non-empty page arrives in
        // handleRequestGetQueryhistorys.
        lv_search_result.setPullRefreshEnable(false);
        lv_search_result.setPullLoadEnable(false);
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // Row positions are one ahead of listdatas indexes, so position 1 maps to
                // listdatas.get(0).
                QestionSearchHistory question = listdatas.get(position - 1);
                // The sid goes through its string form, so it must be a decimal that fits in an
                // int, or Integer.valueOf throws NumberFormatException.
                gotoDetail(Integer.valueOf("" + question.getSid()));

            }
        });
        lv_search_result.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Uses the same one-step offset as the tap handler; returning true consumes the
                // long press, so no item click follows it.
                showDeleteDialog(position - 1);

                return true;
            }
        });

    }

    private void showDeleteDialog(final int postion) {
        final Dialog dialog = new Dialog(this, R.style.loadingDialog);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_longclick_delete, null,
                false);
        dialog.setContentView(view);
        // A fixed 250 dp width converted to pixels, e.g. 250 × 2.0 density = 500 px; the height
        // wraps the content.
        int width = (int) (250 * TiguApplication.SCREEN_DENSITY);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        TextView tvError = (TextView) view.findViewById(R.id.tv_move_error);
        TextView tvGood = (TextView) view.findViewById(R.id.tv_move_good);
        // Only the delete action is offered here; the move-to-error and move-to-good rows are
        // hidden.
        tvError.setVisibility(View.GONE);
        tvGood.setVisibility(View.GONE);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postion was captured when the dialog opened and is already shifted to a
                // listdatas index.
                removeHis(postion);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void initDatas() {
        handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                gotoDetail(msg.what);
            }
        };

        // Starts empty; the first page fills it in handleRequestGetQueryhistorys.
        listdatas = new ArrayList<QestionSearchHistory>();
        adapter = new QestionSearchHistoryAdapter(this, listdatas, handler2);
        lv_search_result.setAdapter(adapter);
    }

    private void gotoDetail(int sid) {
        // Drops the tap while another request is pending, so repeated taps produce one result
        // request and one opened screen.
        if (currentSid <= 0) {
            currentSid = sid;
            get(requestGetQueryresults, HttpUtil.requestGetQueryresults(sid));
        }
    }

    /**
     * Loads page 1, the starting value of pageno; later pages come from onLoadMore.
     */
    @Override
    public void setDatas() {
        get(requestGetQueryhistorys, HttpUtil.requestGetQueryhistorys("" + pageno));
    }

    @Override
    public void OnReceive(String content, String requestname)
            throws JsonParseException {
        switch (requestname) {
        case requestPostErrorquestions:
            handleRequestPostGoodquestions(content);
            break;
        case requestPostGoodquestions:
            handleRequestPostGoodquestions(content);
            break;
        case requestGetQueryhistorys:
            // The loading footer is stopped before parsing, so it stops even if parsing throws.
            lv_search_result.stopLoadMore();
            handleRequestGetQueryhistorys(content);

            break;
        case requestGetQueryresults:
            handleRequestGetQueryresults(content);
            break;
        }
    }

    // 请求视频搜题结果
    private void handleRequestGetQueryresults(String content)
            throws JsonParseException {
        PicSearchResultBean bean = JsonParser.parseObject(this, content, PicSearchResultBean.class);
        // Code 0 means success; any other code shows the server's errormsg.
        if (bean.getCode() == 0) {
            PicSearchResult picqueryResult = bean.getData();
            // Nothing opens when data or its sid is missing, so QestionSearchResultActivity always
            // receives a non-null PicqueryResult extra.
            if (bean.getData() != null && bean.getData().getSid() != null) {
                StatLogUtils.oper_search_his_click(this);
                Intent intent = new Intent(this, QestionSearchResultActivity.class);
                intent.putExtra("PicqueryResult", picqueryResult);
                startActivity(intent);
            }
        } else {
            alertText(bean.getErrormsg());
        }
        // Reset after both outcomes so the next tap can fire; if parsing above throws, this reset
        // is skipped and currentSid stays set until ResumeDatas clears it.
        currentSid = 0;
    }

    // 请求视频搜题历史列表
    private void handleRequestGetQueryhistorys(String content)
            throws JsonParseException {
        QestionSearchHistoryBean bean = JsonParser.parseObject(getApplicationContext(), content, QestionSearchHistoryBean.class);
        if (bean.getCode() == 0) {
            Log.d(TAG, " -------- bean.getData().size() = " + bean.getData().size());
            // An empty page marks the end: the rows stay as they are and pull-to-load is switched
            // off.
            if (bean.getData().size() > 0) {
                listdatas.addAll(bean.getData());
                adapter.notifyDataSetChanged();
                lv_search_result.setPullLoadEnable(true);
            } else {
                lv_search_result.setPullLoadEnable(false);
            }
        } else {
            alertText(bean.getErrormsg());
        }
    }

    // 视频搜题问题加入好或差收藏
    private void handleRequestPostGoodquestions(String content)
            throws JsonParseException {
        BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
        if (bean.getCode() == 0) {
            alertText("操作成功！");
        } else {
            alertText(bean.getErrormsg());
        }
    }

    @Override
    public void setListener() {
        lv_search_result.setXListViewListener(this);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        lv_search_result.setOnDismissCallback(new XListView.OnDismissCallback() {
            @Override
            public void onDismiss(int dismissPosition) {
                // The dismiss callback reports a list-view position, so one is subtracted, as for
                // taps.
                removeHis(dismissPosition - 1);
            }
        });
    }

    private void removeHis(int location) {
        // List.remove(int) throws IndexOutOfBoundsException for an index outside 0..size-1; the
        // row is removed locally at once, before any server reply.
        QestionSearchHistory removed = listdatas.remove(location);
        if (removed != null) {
            post(requestPostQueryresultsDel, HttpUtil.requestPostQueryresultsDel(removed.getSid() + ""));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void ResumeDatas() {
        // Clearing on return lets the user open another result after coming back from the result
        // screen.
        currentSid = 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is disabled, so this only stops the refresh indicator.
        lv_search_result.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested after a one-second delay; pageno is increased first, so the
        // first load-more asks for page 2.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageno++;
                get(requestGetQueryhistorys, HttpUtil.requestGetQueryhistorys("" + pageno));
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        StatLogUtils.leave_search_his_click(this);
        super.onDestroy();
    }

}
