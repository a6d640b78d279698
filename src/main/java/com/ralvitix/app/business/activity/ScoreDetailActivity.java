/*
 * Shows a user's score balance and whether it can be exchanged, starting from a UserScore passed
 * in the launching intent under the key "UserScore". initDatas stores that object and raises
 * isInit, so the first ResumeDatas renders it at once with refreshData. Each later resume requests
 * fresh scores over HTTP, and OnReceive sends the "scores" reply to handleRequestGetScores, which
 * replaces userScore and renders again. refreshData chooses the exchange note, the button look and
 * a templated sentence by whether the amount is above zero, then colours the count and date inside
 * that sentence.
 */
package com.ralvitix.app.business.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.bean.ScoreCntBean;
import com.ralvitix.app.business.bean.UserScore;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

public class ScoreDetailActivity extends BaseActivity {
	private TextView tv_score_cnt_0;
	private TextView tv_exchange;
	private Button btn_buy;
	private TextView tv_buy_mobilize;
	private UserScore userScore;
	/**
	 * True only between initDatas and the first ResumeDatas, so the intent's data is shown once
	 * without a network call.
	 */
	private boolean isInit;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_score_detail);
	}

	@Override
	public void initViews() {
		TextView tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_score_detail);
		btn_buy=(Button)findViewById(R.id.btn_buy);
		tv_score_cnt_0=(TextView)findViewById(R.id.tv_score_cnt_0);
		tv_exchange=(TextView)findViewById(R.id.tv_exchange);
		tv_buy_mobilize=(TextView)findViewById(R.id.tv_buy_mobilize);
	}

	@Override
	public void initDatas() {
		isInit=true;
		userScore=(UserScore)getIntent().getSerializableExtra("UserScore");
	}

	@Override
	public void setDatas() {
		
	}
	
	public void refreshData(){
		// A zero or negative amount gets the cannot-exchange note and the dark grey button, which
		// matches the click handler that ignores taps in that case.
		if(userScore.getAmount()>0){
			tv_exchange.setText(R.string.note_score_exchange_can);
			btn_buy.setBackgroundResource(R.drawable.shape_round_rectangle_fill);
			if(TiguApplication.user.getUsrtype()==0){
				tv_buy_mobilize.setVisibility(View.VISIBLE);
			}
		}else{
			tv_exchange.setText(R.string.note_score_exchange_cannot);
			btn_buy.setBackgroundResource(R.drawable.shape_round_rectangle_fill_darkgrey);
		}
		
		String sentence;
		if(userScore.getAmount()>0){
			sentence=getResources().getString(R.string.note_score_l1);
		}else{
			sentence=getResources().getString(R.string.note_score_l0);
		}
		sentence=sentence.replace("{usrtypename}", TiguApplication.user.getUserTypeName());
		// Each offset is read just before its own placeholder is replaced, after the earlier
		// replacements, so it marks where the inserted text begins.
		int s1=sentence.indexOf("{cnt}");
		sentence=sentence.replace("{cnt}", ""+userScore.getAmount());
		int s2=sentence.indexOf("{date}");
		sentence=sentence.replace("{date}", parseDateStr(userScore.getEnddate()));
		SpannableStringBuilder style=new SpannableStringBuilder (sentence);
		// Colours exactly the digits of the amount; for example, an amount of 120 found at s1 is
		// coloured from s1 to s1+3.
		style.setSpan(new ForegroundColorSpan(getResources().getInteger(R.color.txt_note)),s1,(s1+(""+userScore.getAmount()).length()),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// The date is coloured only when its placeholder was found after position zero, and
		// indexOf gives -1 when the template has none.
		if(s2>0){
			style.setSpan(new ForegroundColorSpan(0XFF37CAA2),s2,s2+parseDateStr(userScore.getEnddate()).length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		tv_score_cnt_0.setText(style);
	}
	
	/**
	 * Expects a four-digit year first, the month at indexes 5 and 6 and the day from index 8 to
	 * the end. parseInt drops leading zeros, so a month "03" and a day "09" come out as 3 and 9,
	 * each followed by its fixed suffix character.
	 */
	private String parseDateStr(String dateInput){
		int month= Integer.parseInt(dateInput.substring(5, 7));
		int day=Integer.parseInt(dateInput.substring(8));
		StringBuilder outdate=new StringBuilder();
		outdate.append(dateInput.substring(0, 4));
		outdate.append("年");
		outdate.append(month);
		outdate.append("月");
		outdate.append(day);
		outdate.append("号");
		return outdate.toString();
	}

	@Override
	public void setListener() {
		((ImageButton)findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				ScoreDetailActivity.this.finish();
			}
		});
		
		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userScore.getAmount()>0){
					doBuy();
				}
			}
		});
	}
	
	private void doBuy(){
		gotobuy();
	}

	@Override
	public void ResumeDatas() {
		if(isInit){
			isInit=false;
			refreshData();
		}else{
			get(requestGetScores, HttpUtil.requestGetScores());
		}
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		switch(requestname){
		case requestGetScores:
			handleRequestGetScores(content);
			break;
		default:
			break;
		}
	}
	
	private static final String requestGetScores="scores";
	private void handleRequestGetScores(String content) throws JsonParseException{
		ScoreCntBean bean=JsonParser.parseObject(getApplicationContext(), content, ScoreCntBean.class);
		if(bean.getCode()==0){
			userScore=bean.getData().getUserscore();
			refreshData();
		}else{
			alertText(bean.getErrormsg());
		}
	}

}
