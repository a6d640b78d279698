/*
 * Lets the user rate a question and write a comment, then submits both. The rating listener turns
 * the star value into the score string, and the focus listener hides the hint and shows a clear
 * icon while the field is being edited. Submit sends the user id, qid, score and text after a
 * length check. On code "0" it records the qid in SelfProfile and opens PlayAssessListActivity
 * with the qid and two extras passed on from its own intent. Any other reply shows the server
 * message or nothing, and the screen closes in every case.
 */
package com.ralvitix.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.account.activity.PlayAssessListActivity;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreMakeActivity extends BaseActivity {
	private static String requestAction = "tiguAS/question/evaluation/save";
	private RatingBar rat_score;
	/**
	 * "50" is sent if the rating bar is never touched; qid is filled from the "qid" extra.
	 */
	private String score = "50", qid="";
	private ImageButton btn_back;
	private Button submit;
	private EditText evaluation_e;
	private ImageView iv_clear_content;
	@Override
	public void setContentView() {
		setContentView(R.layout.scoremake);
	}

	@Override
	public void initViews() {
		rat_score = (RatingBar) findViewById(R.id.rat_score);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		submit = (Button) findViewById(R.id.submit);
		evaluation_e = (EditText) findViewById(R.id.evaluation);

		iv_clear_content = (ImageView)findViewById(R.id.iv_clear_content);
	}

	@Override
	public void initDatas() {
		qid = getIntent().getStringExtra("qid");
		((TextView) findViewById(R.id.tv_title)).setText("评论");

	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		RatingBar.OnRatingBarChangeListener orcl = new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Rating times ten with ".0" removed: 3.5 becomes 35.0 and then "35", and 4.0
				// becomes 40.0 and then "40".
				score = String.valueOf(rating * 10).replace(".0", "");
				Log.i("chopin", score);
			}
		};
		rat_score.setOnRatingBarChangeListener(orcl);
		
		evaluation_e.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if(hasfocus){
					// The hint is stored in the view's tag so the focus-loss branch can restore
					// it, and that branch reads the tag set here.
					evaluation_e.setTag(evaluation_e.getHint().toString());
					evaluation_e.setHint("");
					iv_clear_content.setVisibility(View.VISIBLE);
				}else{
					evaluation_e.setHint(evaluation_e.getTag().toString());
					iv_clear_content.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		iv_clear_content.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			handleBack();
			break;
		case R.id.iv_clear_content:
			evaluation_e.setText("");
			// Clearing focus fires the focus listener, which restores the hint and hides this icon
			// again.
			evaluation_e.clearFocus();
			break;
		case R.id.submit:
			// Fewer than three characters, spaces included, blocks the request and shows a toast
			// instead.
			if(evaluation_e.getText().length()<3){
				Toast.makeText(this, "多评论点吧", Toast.LENGTH_SHORT).show();
				break;
			}
			get(requestAction, HttpUtil.evaluationsaveRequest(SelfProfile.getUserId(),qid,score,evaluation_e.getText().toString()));
			break;
		}

	}

	private void handleBack() {
		finish();
	}

	@Override
	public void ResumeDatas() {
	
	}

	@Override
	public void OnReceive(String content, String requestname) {
		if (requestAction.equals(requestname)) {
			try {
				JSONObject json = new JSONObject(content);
				if (json.getString("code").equals("0")) {
					Toast.makeText(this, "评论成功", Toast.LENGTH_LONG).show();
					SelfProfile.addScoredQid(qid);
					Intent intento = new Intent(ScoreMakeActivity.this,PlayAssessListActivity.class);
					intento.putExtra("qid", qid);
					intento.putExtra("TG_PlaylerActivityBean_TOKEN", getIntent().getSerializableExtra("TG_PlaylerActivityBean_TOKEN"));
					intento.putExtra("buttonResourse", getIntent().getExtras().getIntArray("buttonResourse"));
					startActivity(intento);
					finish();
				} else {
					Toast.makeText(this, json.getString("errormsg"),
							Toast.LENGTH_LONG).show();
					finish();
				}
			} catch (JSONException e) {
				// An unparseable reply is only printed to the log before the screen closes.
				e.printStackTrace();
				finish(); 
			}
			// The raw reply is logged on all three paths, after finish has already been called.
			Log.i("chopin", content);
		}
	}

}
