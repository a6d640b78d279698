/*
 * Shows the questions on one page of a textbook and lets the user step between pages, open a
 * question's answer or create a new question. initDatas reads the book id, page type and page
 * number from the intent extras and requests that page. The page arrows change the shared page
 * field, update the label and request the page again. OnReceive tells the two replies apart by
 * request name. A page reply replaces list and installs a new MyAdapter, whose row buttons request
 * one question. A question reply is packed into a QuestionSearchResult and handed to
 * AnswerDetailsActivity.
 */
package com.ralvitix.app.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.bean.BookQuestionItemBean;
import com.ralvitix.app.bean.PageOfBookBean;
import com.ralvitix.app.bean.QuestionSearchResult;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

import java.util.List;

/********************************************************
 * 功能说明: 课本方式搜索出来的结果页面
 ********************************************************/
public class PageOfBookResultActivity extends BaseActivity{
	private ImageButton btn_back; 
	private TextView tv_title;
	private ListView lv_pageofbook_result;
	private LinearLayout ll_create_question;
	private ImageView btn_page_back,btn_page_right;
	private TextView tv_current_page;
	/**
	 * Current page number, taken first from the "pageno" extra; paging, row-button requests and
	 * the create-question intent all read it at the moment they run.
	 */
	private int page;
	/**
	 * Questions of the last page whose reply had code 0; it stays null until the first such reply,
	 * and getCount reads it.
	 */
	private List<PageOfBookBean.Data.Answer> list;
	private String pageTypeRequstPatam;
	private int bid;
	/**
	 * These request names double as the keys OnReceive compares against to tell the two kinds of
	 * reply apart.
	 */
	private static String REQUEST_TURNTO_PAGENO_ACTION ="tiguAS/book/page/query";
	private static String REQUEST_TURNTO_QUESTION_VIDEO_ACTION ="tiguAS/book/question/query";
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_page_of_book_result);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("本页题目");
        lv_pageofbook_result = (ListView)findViewById(R.id.lv_pageofbook_result);
        ll_create_question = (LinearLayout)findViewById(R.id.ll_create_question);
        btn_page_back = (ImageView) findViewById(R.id.btn_page_back);
        btn_page_right = (ImageView) findViewById(R.id.btn_page_right);
        tv_current_page = (TextView) findViewById(R.id.tv_current_page);
	}

	@Override
	public void initDatas(){
		bid = getIntent().getExtras().getInt("bid");
		pageTypeRequstPatam = getIntent().getExtras().getString("pageType");
		// The page arrives as a string extra and is parsed here, so a non-numeric value throws
		// NumberFormatException before any request is sent.
		page = Integer.parseInt(getIntent().getExtras().getString("pageno"));
		tv_current_page.setText("当前页:"+page);
		get(REQUEST_TURNTO_PAGENO_ACTION, HttpUtil.turnToPageno(SelfProfile.getUserId(), getIntent().getExtras().getInt("bid")+"", page+"", SelfProfile.getDeviceid(),StringUtils.deleteNull(Build.MODEL), pageTypeRequstPatam));
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_page_back.setOnClickListener(this);
		btn_page_right.setOnClickListener(this);
		// The create-question area has its own listener, while the back button and both page
		// arrows go through onClick.
		ll_create_question.setOnClickListener(createQue);
	}
	
	/**
	 * The current page is passed rather than the starting one, so after paging the new question
	 * goes with the page now shown.
	 */
	View.OnClickListener createQue = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PageOfBookResultActivity.this,CreateNewQuestionActivity.class);
			intent.putExtra("bid", bid);
			intent.putExtra("bname", getIntent().getStringExtra("bname"));
			intent.putExtra("pageType", pageTypeRequstPatam);
			intent.putExtra("pageno", page);
			startActivity(intent);
		}
	};

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_page_back:
			// Page 1 is the lower bound, so a backward tap there does nothing; forward paging has
			// no upper bound. The label changes before the reply arrives, and a reply with a
			// nonzero code leaves the previous list in place.
			if(page != 1){
				page-=1;
				tv_current_page.setText("当前页:"+page);
				get(REQUEST_TURNTO_PAGENO_ACTION, HttpUtil.turnToPageno(SelfProfile.getUserId(), getIntent().getExtras().getInt("bid")+"", page+"", SelfProfile.getDeviceid(),StringUtils.deleteNull(Build.MODEL), pageTypeRequstPatam));
			}
			break;
		case R.id.btn_page_right:
			page+=1;
			tv_current_page.setText("当前页:"+page);
			get(REQUEST_TURNTO_PAGENO_ACTION, HttpUtil.turnToPageno(SelfProfile.getUserId(), getIntent().getExtras().getInt("bid")+"", page+"", SelfProfile.getDeviceid(),StringUtils.deleteNull(Build.MODEL), pageTypeRequstPatam));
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
		if (REQUEST_TURNTO_PAGENO_ACTION.equals(requestname)){
			PageOfBookBean bean = JsonParser.parseObject(getApplicationContext(), content, PageOfBookBean.class);
			// Only code 0 replaces the list, and a fresh adapter is set each time instead of
			// notifying the old one.
			if(bean.getCode() == 0){
				list = bean.getData().getQidlist();
				MyAdapter adapter = new MyAdapter();
				lv_pageofbook_result.setAdapter(adapter);
			}
		}
		if (REQUEST_TURNTO_QUESTION_VIDEO_ACTION.equals(requestname)){
			BookQuestionItemBean bqibbean = JsonParser.parseObject(getApplicationContext(), content, BookQuestionItemBean.class);
			if(bqibbean.getCode() == 0){
				Intent intent = new Intent(this,AnswerDetailsActivity.class);
				// The answer screen receives the same result object as elsewhere, with answer,
				// content and qid filled from the reply, gettype fixed to "6" and querysn left
				// empty.
				QuestionSearchResult resultbean = new QuestionSearchResult();
				resultbean.setAnswer(bqibbean.getData().getAnswer());
				resultbean.setContent(bqibbean.getData().getContent());
				resultbean.setGettype("6");
				resultbean.setQid(""+bqibbean.getData().getQid());
				resultbean.setQuerysn("");
				intent.putExtra("QuestionSearchResult_TOKEN", resultbean);
				startActivity(intent);
			}
		}
	}
	/**
	 * getItem returns the position, not the list element, so callers get row indices.
	 */
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TitleItem titleitem;
			// View-holder pattern: a holder is created once per inflated row and stored as its
			// tag, and recycled rows fetch it back instead of calling findViewById again.
			if (convertView == null) {
				titleitem = new TitleItem();
				convertView = getLayoutInflater().inflate(R.layout.item_page_of_book,
						null);
				titleitem.tv_title_content = (WebView) convertView.findViewById(R.id.title_content);
				titleitem.btn_click = (Button) convertView.findViewById(R.id.btn_click);
				
				convertView.setTag(titleitem);
			} else {
				titleitem = (TitleItem) convertView.getTag();
			}
			// Each question's introduce HTML is inserted into a small page whose style shows del
			// elements as plain red text instead of struck-through text.
			titleitem.tv_title_content.loadDataWithBaseURL("", "<html><head><style>del{text-decoration: none;color: red;font-style: normal;font-weight: normal;}</style></head><body>"+list.get(position).getIntroduce()+"</body></html>", "text/html", "utf-8", "");
			// A new listener is set on every bind, so a recycled row's button always requests the
			// question at its current position.
			titleitem.btn_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					get(REQUEST_TURNTO_QUESTION_VIDEO_ACTION, HttpUtil.getInfoOfBookQuestion
							(SelfProfile.getUserId(), bid+"", page+"", list.get(position).getQid()+"",SelfProfile.getDeviceid(),StringUtils.deleteNull(Build.MODEL)));
				}
			});
			return convertView;
		}
		public class TitleItem{
			WebView tv_title_content;
			Button btn_click;
		}
	}
}
