/*
 * Lets the user invite a friend by entering that friend's mobile number, together with the invite
 * code from the launching intent's "invitecode" extra. Tapping submit checks that the field is not
 * empty and then posts the invitation under the request name "invitations". OnReceive routes the
 * reply by that name to handleRequestPostInvitations, which parses it as a BaseBean. A code of 0
 * reports RESULT_OK to the caller, and any other code shows the server's error message. The screen
 * closes in both cases.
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
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

/**
 * 通过手机号邀请好友
 */
public class InviteFriendByMobilenoActivity extends BaseActivity {

    private static final String TAG = "InviteFriendByMobilenoActivity";
    private TextView tv_note;
    private EditText et_name;
    private Button btn_submit;
    /**
     * Request name given to post; OnReceive matches the reply against this same string, so the two
     * must stay equal.
     */
    private static final String requestPostInvitations = "invitations";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invite_code);
    }

    @Override
    public void initViews() {
        tv_note = (TextView) findViewById(R.id.tv_note);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The layout is the shared invite-code screen, so its note and hint are replaced here to
        // ask for a mobile number instead.
        tv_note.setText(R.string.note_invite_mobileno);
        et_name.setHint(R.string.hint_invite_mobileno);
    }

    @Override
    public void initDatas() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_invite_mobileno);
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

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteFriendByMobilenoActivity.this.handleSubmit();
            }
        });
    }

    private void handleSubmit(){
        // With an empty field, the hint text is shown as a warning and no request is sent.
        if (StringUtils.isEmpty(et_name.getText().toString())) {
            alertText(R.string.hint_invite_mobileno);
            return;
        }
        // The invite code is read from the intent only at submit time and sent together with the
        // typed number.
        post(requestPostInvitations, HttpUtil.requestPostInvitations(getIntent().getStringExtra("invitecode"),
                et_name.getText().toString()));
    }

    @Override
    public void OnReceive(String str, String requestname)
            throws JsonParseException {
        switch (requestname) {
            case requestPostInvitations:
                handleRequestPostInvitations(str);
                break;
            default:
                break;
        }
    }

    private void handleRequestPostInvitations(String str) throws JsonParseException {
        BaseBean baseBean = JsonParser.parseObject(getApplicationContext(), str, BaseBean.class);
        // Code 0 means success, and the only signal the caller receives is RESULT_OK with an empty
        // Intent.
        if (baseBean.getCode() == 0) {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
        } else {
            alertText(baseBean.getErrormsg());
        }
        // finish runs on both branches, so a failed invitation also closes the screen after its
        // error message is shown.
        finish();
    }


    @Override
    public void ResumeDatas() {

    }
}
