/*
 * Confirms which book a new question belongs to, then moves on to photographing it. The launching
 * intent's "bid" decides whether the book name can be edited, "bname" pre-fills it, and an
 * optional "pageno" appears as a page hint. The take-photo button forwards bid, page, the current
 * name and "pageType" to CreateNewQuestionTakePhotoActivity and closes this screen.
 */
package com.ralvitix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.takephoto.activity.CreateNewQuestionTakePhotoActivity;
import com.ralvitix.app.util.StringUtils;

public class CreateNewQuestionActivity extends BaseActivity{
    private ImageButton btn_back;
    private TextView tv_title;

    private EditText tv_create_question_name;
    private TextView tv_create_question_pageno;
    private Button btn_takephoto_create_question;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_create_new_question);
    }

    @Override
    public void initViews() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加新题目");
        tv_create_question_name= (EditText) findViewById(R.id.tv_create_question_name);
        tv_create_question_pageno = (TextView) findViewById(R.id.tv_create_question_pageno);
        btn_takephoto_create_question = (Button) findViewById(R.id.btn_takephoto_create_question);
    }

    @Override
    public void initDatas() {
        // Requires the intent to carry extras. A bid of 0 leaves the name editable; any other
        // value, such as 15, disables and unfocuses it, so the given bname is sent unchanged.
        if(getIntent().getExtras().getInt("bid") ==0){
            tv_create_question_name.setEnabled(true);
            tv_create_question_name.setFocusable(true);
        }else{
            tv_create_question_name.setEnabled(false);
            tv_create_question_name.setFocusable(false);
        }

        tv_create_question_name.setText(getIntent().getStringExtra("bname"));
        // The hint is shown only for a non-blank pageno; otherwise the layout's default text
        // stays.
        if(!StringUtils.isBlank(getIntent().getStringExtra("pageno"))) {
            tv_create_question_pageno.setText("你要添加的题目在第" + getIntent().getStringExtra("pageno") + "页");
        }
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        btn_back.setOnClickListener(this);
        btn_takephoto_create_question.setOnClickListener(this);
    }

    @Override
    public void ResumeDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_takephoto_create_question:
                Intent intent = new Intent(CreateNewQuestionActivity.this, CreateNewQuestionTakePhotoActivity.class);
                // The bid is passed on as received. pageno is forwarded under the key "page" only
                // when it is non-blank, so the next screen must handle a missing page.
                intent.putExtra("bid",getIntent().getExtras().getInt("bid"));
                if(! StringUtils.isBlank(getIntent().getStringExtra("pageno"))) {
                    intent.putExtra("page", getIntent().getStringExtra("pageno"));
                }
                // The name is read from the field, so a name typed while bid is 0 is the one sent.
                intent.putExtra("bname",tv_create_question_name.getText().toString());
                intent.putExtra("pageType",getIntent().getExtras().getString("pageType"));
                startActivity(intent);
                // Finishing here means going back from the photo screen skips this form.
                this.finish();
                break;
            default:
                break;
        }

    }
}
