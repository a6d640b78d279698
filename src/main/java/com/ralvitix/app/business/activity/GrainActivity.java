/*
 * Shows a grain menu screen with two entries: one fetches the user's grain count and opens
 * GrainDetailActivity with it, and the other opens GrainRuleActivity directly. The count request
 * is named "grains", and OnReceive routes its response by that name to handleRequestGetGrains.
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
import com.ralvitix.app.business.bean.GrainCntBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

public class GrainActivity extends BaseActivity {

  private static final String TAG = "GrainActivity";
  private ImageButton btn_back;
  private LinearLayout ll_grain_detail;
  private LinearLayout ll_grain_rule;

  public void setContentView() {
    setContentView(R.layout.activity_grain);
  }

  public void initViews() {
    ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_grain);
    btn_back = (ImageButton) findViewById(R.id.btn_back);
    ll_grain_detail = (LinearLayout) findViewById(R.id.ll_grain_detail);
    ll_grain_rule = (LinearLayout) findViewById(R.id.ll_grain_rule);

  }

  public void initDatas() {

  }

  public void setDatas() {
  }

  public void setListener() {
    btn_back.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        finish();

      }
    });

    // The count is fetched on every tap, so the detail screen always opens with a fresh value.
    ll_grain_detail.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        get(requestGetGrains, HttpUtil.requestGetGrains());
      }
    });

    ll_grain_rule.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        Intent intent = new Intent(getApplicationContext(),
            GrainRuleActivity.class);
        startActivity(intent);
      }
    });
  }

  private static final String requestGetGrains = "grains";

  /**
   * Only the "grains" response is handled; any other request name falls through the switch with no
   * action.
   */
  public void OnReceive(String content, String requestname) throws JsonParseException {
    Log.d(TAG, "OnReceive on " + requestname);
    switch (requestname) {
      case requestGetGrains:
        handleRequestGetGrains(content);
        break;

    }
  }

  /**
   * On code 0 the integer count is passed as the "grainCnt" extra to GrainDetailActivity; any
   * other code shows the server's error message and nothing opens.
   */
  private void handleRequestGetGrains(String content) throws JsonParseException {
    GrainCntBean grainCntBean = JsonParser.parseObject(getApplicationContext(), content,
        GrainCntBean.class);

    if (grainCntBean.getCode() == 0) {
      int grainCnt = grainCntBean.getData().getCnt();
      Intent intent = new Intent(getApplicationContext(), GrainDetailActivity.class);
      intent.putExtra("grainCnt", grainCnt);
      startActivity(intent);
    } else {
      alertText(grainCntBean.getErrormsg());
    }
  }

  public void ResumeDatas() {

  }

}
