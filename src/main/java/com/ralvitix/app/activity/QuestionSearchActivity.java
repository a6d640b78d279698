/*
 * Lets the user type a page number for a book and opens the page-result screen for it. initViews
 * makes the number field numeric with a search action, and initDatas shows the book name from the
 * "bookInfo" bundle. The editor listener checks the entry and starts PageOfBookResultActivity with
 * the book id, page, name and part copied from that bundle. The collect icon only swaps its image.
 * No requests are made here, so OnReceive has nothing to handle.
 */
package com.ralvitix.app.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.book.activity.PageOfBookResultActivity;
import com.ralvitix.app.framework.JsonParseException;

/********************************************************
 * 功能说明: 题目搜索整合页面
 ********************************************************/
public class QuestionSearchActivity extends BaseActivity {
	private ImageButton btn_back; 
	private TextView tv_title;
	private EditText et_page_number;
	private ImageView btn_collect;
	private TextView tv_book_name;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_question_search);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("题目搜索");
        tv_book_name = (TextView)findViewById(R.id.tv_book_name);
        btn_collect = (ImageView) findViewById(R.id.btn_collect);
        et_page_number = (EditText)findViewById(R.id.et_page_number);
        // With the search action and a numeric keyboard, the soft keyboard shows a search key that
        // fires the editor listener set up in setListener.
        et_page_number.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_page_number.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void initDatas() {
		// Needs a "bookInfo" bundle holding "name", "bid" and "part"; without it this throws.
		tv_book_name.setText(getIntent().getExtras().getBundle("bookInfo").getString("name"));
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_collect.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		et_page_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 // IME_NULL is the hardware Enter key; the soft keyboard's search action sends
				 // IME_ACTION_SEARCH.
				 if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH){
	                    // Accepts one to nine digits, so the largest value, 999999999, still fits
	                    // an int and parseInt cannot overflow. For example, "12" gives page 12 and
	                    // "0012" also gives 12, while blank text, "1a" or "1234567890" shows the
	                    // prompt.
	                    if (!v.getText().toString().matches("\\d{1,9}")){
	                        alertText("请输入页码");
	                    }else{
	                    	Intent intent = new Intent(QuestionSearchActivity.this,PageOfBookResultActivity.class);
							intent.putExtra("bid", getIntent().getExtras().getBundle("bookInfo").getInt("bid"));
							intent.putExtra("pageno", Integer.parseInt(v.getText().toString()));
							intent.putExtra("bname", getIntent().getExtras().getBundle("bookInfo").getString("name"));
							intent.putExtra("part", getIntent().getExtras().getBundle("bookInfo").getInt("part"));
							startActivity(intent);
	                    }
	                }
				
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs after this.
				return false;
			}
		});
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_collect:
			// Only the icon changes; nothing is stored or sent, and later taps set the same image
			// again.
			btn_collect.setImageResource(R.drawable.hascollection);
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		
	}

	
}
