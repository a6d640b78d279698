/*
 * Shows one search result, received as the PicqueryResult extra, as two lists: questions with
 * videos and text-only questions, switched by two tab buttons. Tapping a row, or a message from
 * either adapter, calls openAnswer. openAnswer fetches the question by qid with only one request
 * pending at a time, tracked in detailQid, and the reply opens QuestionInfoActivity. When the
 * search carries a querysn, the query picture and a right-hand icon are shown; the icon opens a
 * prompt dialog that leads to BookActivity and that a timer can cancel after three seconds. All
 * data comes from the intent, so setDatas loads nothing.
 */
package com.ralvitix.app.question.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.QestionSearchResultAdapter;
import com.ralvitix.app.book.activity.BookActivity;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.question.bean.PicSearchResult;
import com.ralvitix.app.question.bean.QestionSearchResult;
import com.ralvitix.app.question.bean.QuestionInfo;
import com.ralvitix.app.question.bean.QuestionInfoBean;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.ImageLoading;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class QestionSearchResultActivity extends BaseActivity {
    private ImageButton btn_back;
    private ImageView iv_query_pic;
    private ImageView ivRight;
    private TextView tv_title;
    private TextView btn_text_right1;

    private Button bt_result_video;
    private Button bt_result_txt;

    private LinearLayout ll_query_pic;

    private XListView lv_search_result_video;
    private XListView lv_search_result_txt;

    private QestionSearchResultAdapter adapter_video;
    private QestionSearchResultAdapter adapter_txt;

    /**
     * Selects which list showData reveals: "txt" picks the text list and any other value the video
     * list; initDatas sets the starting value.
     */
    private String resulttype = "video";

    /**
     * Qid of the question request in flight, or 0 when none; openAnswer ignores taps while it is
     * positive.
     */
    private Long detailQid = 0L;

    private Dialog dialogGoto;

    /**
     * Created with the layout; it is cancelled and set to null once the bookstore dialog is
     * cancelled, and nothing here recreates it.
     */
    private Timer mTimer;

    /**
     * Same value as the what code that starts the dialog's auto-close timer in openAnswerHandler.
     */
    protected static final int timeOver = 2;

    private PicSearchResult picqueryResult;

    /*---------------请求名称---------------*/
    // 请求试题信息并播放
    private static final String requestGetQuestions = "questions";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search_question_result);
        mTimer = new Timer();
    }

    @Override
    public void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜题结果");
        btn_back = (ImageButton) findViewById(R.id.btn_back);

        btn_text_right1 = (TextView) findViewById(R.id.btn_text_right1);
        btn_text_right1.setTextSize(16);
        btn_text_right1.setText("试试文字搜题");
        // The text-search link is made visible only when the intent carries a NewQuery string.
        if (getIntent().getStringExtra("NewQuery") != null) {
            btn_text_right1.setVisibility(View.VISIBLE);
        }

        bt_result_video = (Button) findViewById(R.id.bt_result_video);
        bt_result_txt = (Button) findViewById(R.id.bt_result_txt);

        ll_query_pic = (LinearLayout) findViewById(R.id.ll_query_pic);

        iv_query_pic = (ImageView) findViewById(R.id.iv_query_pic);

        lv_search_result_video = (XListView) findViewById(R.id.lv_search_result_video);
        lv_search_result_txt = (XListView) findViewById(R.id.lv_search_result_txt);

        lv_search_result_video.setPullLoadEnable(false);
        lv_search_result_video.setPullRefreshEnable(false);
        lv_search_result_txt.setPullLoadEnable(false);
        lv_search_result_txt.setPullRefreshEnable(false);

        ivRight = (ImageView) findViewById(R.id.iv_right_pic);
        // Stays hidden until initDatas finds a querysn; when tapped it hides itself while the
        // dialog is open, and the dialog's cancel paths show it again.
        ivRight.setVisibility(View.GONE);
        setImageRightLayout(ivRight);
        ivRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatLogUtils.eventLog("event_search_result_noresult_click", QestionSearchResultActivity.this);
                showGotoBookstoreDialog();
                ivRight.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shared by both adapters and run on the main thread. A message with what 2 arms the
     * auto-close, and what 10001 opens the question whose qid is in the message bundle.
     */
    private Handler openAnswerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 2:
                // The task runs 3000 ms later on the timer's own thread and cancels the bookstore
                // dialog only if it is still showing, which in turn fires the dialog's cancel
                // listener.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (dialogGoto != null && dialogGoto.isShowing()) {
                            dialogGoto.cancel();
                        }
                    }
                }, 3000);
                break;
            case 10001:
                Bundle bundle = msg.getData();
                // Bundle.getLong returns 0 when the qid key is absent.
                Long qid = bundle.getLong("qid");
                openAnswer(qid);
                break;
            default:
                break;
            }

        }
    };

    public void openAnswer(Long qid) {
        // Unboxes detailQid; while it is positive, further taps are ignored, so repeated taps send
        // one question request.
        if (detailQid <= 0) {
            detailQid = qid;
            get(requestGetQuestions, HttpUtil.requestGetQuestions(qid));
        }
    }

    @Override
    public void initDatas() {
        // The extra must be present, because getQuerysn is called on it right away; the history
        // screen starts this screen only once the result and its sid are non-null.
        picqueryResult = (PicSearchResult) getIntent().getSerializableExtra("PicqueryResult");

        if (StringUtils.isNotEmpty(picqueryResult.getQuerysn())) {
            ivRight.setVisibility(View.VISIBLE);
            ImageLoading.from(this).displayImage(iv_query_pic,
                    picqueryResult.getPreUrl(), R.color.transparent);
        } else {
            ll_query_pic.setVisibility(View.GONE);
        }
        // Every row in the video list is marked as having a video before the adapters are built.
        for (QestionSearchResult result : picqueryResult.getVideoqidlist()) {
            result.setHavevideo(1);
        }
        adapter_video = new QestionSearchResultAdapter(this, picqueryResult.getVideoqidlist(), openAnswerHandler);
        // Both adapters post to the same handler, so their messages share the detailQid guard.
        adapter_txt = new QestionSearchResultAdapter(this, picqueryResult.getTxtqidlist(), openAnswerHandler);

        lv_search_result_video.setClickable(true);
        lv_search_result_txt.setClickable(true);
        lv_search_result_video.setAdapter(adapter_video);
        lv_search_result_txt.setAdapter(adapter_txt);

        lv_search_result_txt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row positions are one ahead of list indexes, so position 1 reads get(0).
                openAnswer(picqueryResult.getTxtqidlist().get(position - 1).getQid());
            }
        });

        lv_search_result_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                openAnswer(picqueryResult.getVideoqidlist().get(position - 1).getQid());
            }
        });

        // Starts on the video tab when it has any rows, otherwise on the text tab; showData,
        // called from ResumeDatas, applies the choice.
        if (picqueryResult.getVideoqidlist().size() > 0) {
            resulttype = "video";
        } else {
            resulttype = "txt";
        }

        iv_query_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intento = new Intent(QestionSearchResultActivity.this, SearchResultBigPhotoActivity.class);
                intento.putExtra("BigPhotoUrl", picqueryResult.getPreUrl());
                startActivity(intento);
            }
        });
    }

    @Override
    public void setDatas() {
    }

    @Override
    public void setListener() {

        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        bt_result_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                resulttype = "video";
                showData();
            }
        });

        bt_result_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                resulttype = "txt";
                showData();
            }
        });

        btn_text_right1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), TxtSearchActivity.class);
                startActivity(intent);
                // This screen is finished so that going back from text search skips it.
                finish();
            }
        });

    }

    @Override
    public void ResumeDatas() {
        // Clearing on return from the question screen lets another row be opened.
        detailQid = 0L;
        showData();
    }

    private void showData() {
        // Only the exact string "txt" picks the text tab. The method swaps the pressed and
        // unpressed button backgrounds and the visible list, then refreshes that list's adapter.
        if (resulttype.equals("txt")) {
            bt_result_video.setBackgroundResource(R.drawable.spst_sp);
            bt_result_txt.setBackgroundResource(R.drawable.spst_wz_press);
            lv_search_result_video.setVisibility(View.GONE);
            lv_search_result_txt.setVisibility(View.VISIBLE);
            adapter_txt.notifyDataSetChanged();
        } else {
            bt_result_video.setBackgroundResource(R.drawable.spst_sp_press);
            bt_result_txt.setBackgroundResource(R.drawable.spst_wz);
            lv_search_result_video.setVisibility(View.VISIBLE);
            lv_search_result_txt.setVisibility(View.GONE);
            adapter_video.notifyDataSetChanged();
        }
    }

    @Override
    public void OnReceive(String content, String requestname)
            throws JsonParseException {
        switch (requestname) {
        case requestGetQuestions: // 请求试题信息并播放
            handleRequestGetQuestions(content);
            break;
        }
    }

    private void handleRequestGetQuestions(String content)
            throws JsonParseException {
        // Cleared before parsing so a reply that fails to parse does not block the next tap.
        detailQid = 0L;
        QuestionInfoBean questionInfoBean = JsonParser.parseObject(this, content, QuestionInfoBean.class);
        if (questionInfoBean.getCode() == 0) {
            QuestionInfo questionInfo = questionInfoBean.getData();
            Intent intent = new Intent(this, QuestionInfoActivity.class);
            intent.putExtra("questionInfo", questionInfo);
            intent.putExtra("resulttype", resulttype);
            // gettype is "4" when the search has no querysn and "1" otherwise; resulttype tells
            // the detail screen which tab the question came from.
            if (StringUtils.isEmpty(picqueryResult.getQuerysn())) {
                intent.putExtra("gettype", "4");
            } else {
                intent.putExtra("gettype", "1");
            }

            startActivity(intent);
        } else {
            alertText(questionInfoBean.getErrormsg());
        }
    }

    private void showGotoBookstoreDialog() {
        // A new dialog is built on each call and replaces the reference held in dialogGoto.
        dialogGoto = new Dialog(this, R.style.loadingDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_goto_bookstore_layout, null);
        dialogGoto.setContentView(dialogView);

        ImageView iv_rightDialog = (ImageView) dialogView.findViewById(R.id.iv_right);
        iv_rightDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatLogUtils.eventLog("event_searchnoresult_dismiss_click", QestionSearchResultActivity.this);
                ivRight.setVisibility(View.VISIBLE);
                // Dialog.cancel also runs the cancel listener below, so this path logs both the
                // dismiss event and the go event.
                dialogGoto.cancel();
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        });
        dialogGoto.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs on every cancel: the close icon, the bookstore button, a back press and the
                // timer. It restores the right icon and stops the timer.
                StatLogUtils.eventLog("event_searchnoresult_go_click", QestionSearchResultActivity.this);
                ivRight.setVisibility(View.VISIBLE);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        });
        setImageRightLayout(iv_rightDialog);
        Window winDialogGoto = dialogGoto.getWindow();
        WindowManager.LayoutParams p = winDialogGoto.getAttributes();
        // The dialog spans the full screen width and is offset 60 dp along y from where its
        // gravity places it, e.g. 60 × 3.0 density = 180 px.
        p.width = TiguApplication.SCREEN_WIDTH;
        p.y = (int) (60 * TiguApplication.SCREEN_DENSITY);
        winDialogGoto.setAttributes(p);
        dialogGoto.show();

        Button btGoto = (Button) dialogView.findViewById(R.id.bt_gotobookstore);

        btGoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QestionSearchResultActivity.this, BookActivity.class);
                intent.putExtra("from", "textSearch");
                startActivity(intent);
                // Cancelling after starting BookActivity still runs the cancel listener, which
                // logs the go event and stops the timer.
                dialogGoto.cancel();
                ivRight.setVisibility(View.VISIBLE);
            }
        });

    }
}
