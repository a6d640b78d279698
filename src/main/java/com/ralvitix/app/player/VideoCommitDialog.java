/*
 * Dialog whose content is picked by setView: an HTML view of msg, a text input that uses msg as
 * its hint, or a pair of buttons. Every result goes back as a Message to the Handler given at
 * construction. dialog_show is posted when the dialog appears and dialog_cancel when it is
 * cancelled, including the programmatic cancel() after a button press. The handler therefore
 * receives the result message first and dialog_cancel right after it.
 */
package com.ralvitix.app.player;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvitix.app.activity.R;

public class VideoCommitDialog extends Dialog {

    private Context mContext;
    private Handler mHandler;
    private LayoutInflater mLayoutInflater;
    private String msg;

    /**
     * These constants serve as both setView types and Message.what codes; 1–4 choose a layout in
     * setView, while 5–8 are only posted to the handler.
     */
    public final static int dialog_tigan = 1;
    public final static int dialog_addvice = 2;
    public final static int dialog_error = 3;
    public final static int dialog_shoucang = 4;
    public final static int dialog_good_work = 5;
    public final static int dialog_error_work = 6;
    public final static int dialog_cancel = 7;
    public final static int dialog_show = 8;

    int diaType = -1;    // 当前对话框类型，取 dialog_* 常量

    public VideoCommitDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        mHandler = handler;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Back key and outside touches cancel the dialog, which in turn posts dialog_cancel once
        // setView has attached the cancel listener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * msg and diaType must be stored before the content is built, because the view builders and
     * the button handlers read them. A type outside 1–4 sets no content, yet the listeners are
     * still attached and the dialog is still shown.
     */
    public void setView(int type, String str) {
        msg = str;
        diaType = type;
        switch (diaType) {
            case dialog_tigan:
                setContentView(tiganView());
                break;
            case dialog_addvice:
                setContentView(adviceAnderrorView());
                break;
            case dialog_error:
                setContentView(adviceAnderrorView());
                break;
            case dialog_shoucang:
                setContentView(addShoucang());
                break;
        }
        // Listeners are attached on every setView call, replacing any earlier ones, so one
        // instance can be shown again with a new type.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                mHandler.obtainMessage(dialog_show).sendToTarget();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mHandler.obtainMessage(dialog_cancel).sendToTarget();
            }
        });
        show();
    }

    /**
     * The WebView renders msg as HTML with a null base URL. On API 11 and above it is switched to
     * a software layer.
     */
    @SuppressLint("NewApi")
    private View tiganView() {
        View tiganView = mLayoutInflater.inflate(R.layout.dialog_videocommit_tigan, null);
        WebView tiganwebView = (WebView) tiganView.findViewById(R.id.wb_content_live);
        tiganwebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        tiganwebView.setHorizontalScrollBarEnabled(false);// 水平不显示
        tiganwebView.setHorizontalScrollbarOverlay(true);
        if (Build.VERSION.SDK_INT >= 11) {
            tiganwebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        tiganwebView.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
        tiganwebView.setWebChromeClient(new WebChromeClient());
        return tiganView;
    }

    private View adviceAnderrorView() {
        // The input starts empty with msg as its hint; submissions go out under what = diaType, so
        // the handler can tell dialog_addvice (2) from dialog_error (3).
        View View = mLayoutInflater.inflate(R.layout.alertdialog_for_sub, null);
        Button btn_ok = (Button) View.findViewById(R.id.btn_ok);
        final EditText et_error = (EditText) View.findViewById(R.id.et_error);
        et_error.setHint(msg);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String temp = et_error.getText().toString();
                // Empty text only shows a toast and leaves the dialog open; nothing is posted.
                if (TextUtils.isEmpty(temp)) {
                    Toast.makeText(mContext, "请输入内容", Toast.LENGTH_LONG).show();
                } else {
                    // The typed text travels as Message.obj.
                    mHandler.obtainMessage(diaType, temp).sendToTarget();
                    // cancel() fires the OnCancelListener, so dialog_cancel follows this message.
                    cancel();
                }
            }
        });
        return View;
    }

    private View addShoucang() {
        View View = mLayoutInflater.inflate(R.layout.dialog_videocommit_shoucang, null);
        Button bt_good = (Button) View.findViewById(R.id.tv_good_question_live);
        bt_good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button posts a bare code with no payload, then cancels the dialog, which
                // also posts dialog_cancel.
                mHandler.obtainMessage(dialog_good_work).sendToTarget();
                cancel();
            }
        });
        Button bt_error = (Button) View.findViewById(R.id.tv_error_question_live);
        bt_error.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mHandler.obtainMessage(dialog_error_work).sendToTarget();
                cancel();
            }
        });

        return View;
    }

}
