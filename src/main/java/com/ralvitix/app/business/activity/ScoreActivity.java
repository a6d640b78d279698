/*
 * Score menu with two rows. The detail row requests the user's scores and opens
 * ScoreDetailActivity with them. The rules row opens ScoreRuleActivity directly, without any
 * request. Replies reach OnReceive keyed by the "scores" request name, and a non-zero code shows
 * the server's message instead of opening the detail screen.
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
import com.ralvitix.app.business.bean.ScoreCntBean;
import com.ralvitix.app.business.bean.UserScore;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

/**
 * 积分
 */
public class ScoreActivity extends BaseActivity {

    private static final String TAG = "InviteActivity";

    private ImageButton btn_back;
    private LinearLayout ll_score_detail;
    private LinearLayout ll_score_rule;

    /**
     * Request name given to get; it must match the case label in OnReceive for the reply to be
     * handled.
     */
    private static final String requestGetScores = "scores";
    private static final int REQUEST_CODE_SCORE_DETAIL = 1001;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_score);
    }

    @Override
    public void initViews() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_score);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        ll_score_detail = (LinearLayout) findViewById(R.id.ll_score_detail);
        ll_score_rule = (LinearLayout) findViewById(R.id.ll_score_rule);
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

        // The click only sends the request. The detail screen opens later, when
        // handleRequestGetScores processes the reply.
        ll_score_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入积分明细
                get(requestGetScores, HttpUtil.requestGetScores());
            }
        });

        // The rules screen needs no data, so it opens straight away.
        ll_score_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入积分规则
                Intent it = new Intent(getApplicationContext(), ScoreRuleActivity.class);
                startActivity(it);
            }
        });
    }


    @Override
    public void OnReceive(String str, String requestname) throws JsonParseException {
        Log.d(TAG, "OnReceive on "+requestname);
        switch(requestname){
            case requestGetScores:
                handleRequestGetScores(str);
                break;
            default:
                break;
        }
    }

    private void handleRequestGetScores(String str)throws JsonParseException{
        ScoreCntBean bean = JsonParser.parseObject(getApplicationContext(), str, ScoreCntBean.class);
        if (bean.getCode() == 0) {
            // Only the UserScore part of the response is passed on to the detail screen, under the
            // "UserScore" extra.
            UserScore userScore = bean.getData().getUserscore();
            Intent it = new Intent(getApplicationContext(), ScoreDetailActivity.class);
            it.putExtra("UserScore", userScore);
            startActivityForResult(it, REQUEST_CODE_SCORE_DETAIL);
        } else {
            alertText(bean.getErrormsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }



    @Override
    public void ResumeDatas() {

    }
}
