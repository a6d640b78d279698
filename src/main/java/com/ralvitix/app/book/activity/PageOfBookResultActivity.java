/*
 * Shows the questions on one page of a book. initDatas, or onNewIntent when the activity is
 * reused, reads bid, part, page and the page-number array, records the page as read, and calls
 * gotoPage. The "bookpages" reply fills the ListView through MyAdapter. Each row's button requests
 * that question's details as "bookquestions", and OnReceive turns that reply into a
 * QuestionSearchResult and opens AnswerDetailsActivity. The arrow buttons step page within the
 * bounds of pageStringArry, and both title areas open PicBookPageActivity to pick a page.
 */
package com.ralvitix.app.book.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.AnswerDetailsActivity;
import com.ralvitix.app.activity.CreateNewQuestionActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.PageOfBookBean;
import com.ralvitix.app.bean.QuestionSearchResult;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.question.bean.QuestionInfoBean;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

/**
 * 拍书详情
 */
public class PageOfBookResultActivity extends BaseActivity {

	private ImageButton btn_back;
	private ListView lv_pageofbook_result;
	/**
	 * Replaced by each page reply; MyAdapter reads it both when drawing rows and when a row button
	 * is clicked.
	 */
	private List<PageOfBookBean.Data.Answer> list;
	private static String REQUEST_TURNTO_PAGENO_ACTION = "bookpages";
	private static String REQUEST_TURNTO_QUESTION_VIDEO_ACTION = "bookquestions";
	private RelativeLayout rl_title;
	private ImageView btn_page_back;
	private ImageView btn_page_right;
	private TextView tv_current_page;
	private LinearLayout mLayoutTitle;
	private int bid;
	/**
	 * The initial 1 is overwritten in initDatas, where Bundle.getInt gives 0 if the extra is
	 * missing.
	 */
	private int part = 1;
	private int page;
	/**
	 * Page numbers as strings; only the first and last entries are used here, as the paging
	 * bounds.
	 */
	String[] pageStringArry;
	private TextView tv_title;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_page_of_book_result);

	}

	private final static int requestCodeForPicPages = 111;

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		lv_pageofbook_result = (ListView) findViewById(R.id.lv_pageofbook_result);
		btn_page_back = (ImageView) findViewById(R.id.btn_page_back);
		btn_page_right = (ImageView) findViewById(R.id.btn_page_right);
		tv_current_page = (TextView) findViewById(R.id.tv_current_page);
		mLayoutTitle = (LinearLayout) findViewById(R.id.ll_title);
		mLayoutTitle.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		// Assumes the launching intent carries extras; getExtras would otherwise return null and
		// this line would throw.
		bid = getIntent().getExtras().getInt("bid");
		page = getIntent().getExtras().getInt("pageno");
		part = getIntent().getExtras().getInt("part");
		pageStringArry = getIntent().getStringArrayExtra("pageNumberALL");
		// Records the current page on the application singleton; every page change below repeats
		// this.
		TiguApplication.getInstance().setHadReadBookPage(page);
		// 初始化第几页
		tv_current_page.setText("第" + page + "页");
		tv_title.setText("第" + page + "页");
		gotoPage();
	}

	@Override
	public void setDatas() {

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		bid = getIntent().getExtras().getInt("bid");
		// Here pageno is read as a String, while initDatas reads it as an int; Integer.valueOf
		// below throws NumberFormatException if the text is not numeric.
		String pageInt = intent.getExtras().getString("pageno");
		part = intent.getExtras().getInt("part");
		pageStringArry = intent.getStringArrayExtra("pageNumberALL");
		// 初始化第几页
		tv_current_page.setText("第" + pageInt + "页");
		tv_title.setText("第" + pageInt + "页");
		page = Integer.valueOf(pageInt);
		TiguApplication.getInstance().setHadReadBookPage(page);
		gotoPage();
	}
	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);

		btn_page_back.setOnClickListener(this);
		btn_page_right.setOnClickListener(this);
		rl_title.setOnClickListener(this);
		findViewById(R.id.ll_create_question).setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_page_back:
			// Example: with pages {"3","4","7"} and page 4, the page is not the first, so it drops
			// to 3 and is passed to checkBookPage; at page 3 only the toast shows.
			int pageFrist = Integer.valueOf(pageStringArry[0]);
			if (page == pageFrist) {
				Toast.makeText(this, "已经到了书的首页", Toast.LENGTH_LONG).show();
			} else {
				page--;
				// The value checkBookPage returns replaces page; its flag is false when stepping
				// back and true when stepping forward.
				page = CheckBookPageUtill.checkBookPage(this, pageStringArry,
						page + "", false);
				TiguApplication.getInstance().setHadReadBookPage(page);
				tv_current_page.setText("第" + page + "页");
				tv_title.setText("第" + page + "页");
				gotoPage();
			}
			break;
		case R.id.btn_page_right:
			// The last array entry bounds forward paging, just as the first bounds backward
			// paging.
			int pageLast = Integer.valueOf(pageStringArry[pageStringArry.length - 1]);
			if (page == pageLast) {
				Toast.makeText(this, "已经到了书的末尾", Toast.LENGTH_LONG).show();
			} else {
				page++;
				page = CheckBookPageUtill.checkBookPage(this, pageStringArry,
						page + "", true);
				TiguApplication.getInstance().setHadReadBookPage(page);
				tv_current_page.setText("第" + page + "页");
				tv_title.setText("第" + page + "页");
				gotoPage();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_create_question:
			// 新建题目：页码以字符串传，分册 1 为 pagex、2 为 pagey
			Intent intent_create = new Intent(this, CreateNewQuestionActivity.class);
			intent_create.putExtra("bid", bid);
			intent_create.putExtra("bname", getIntent().getStringExtra("bname"));
			intent_create.putExtra("pageType", part == 2 ? "pagey" : "pagex");
			intent_create.putExtra("pageno", page + "");
			startActivity(intent_create);
			break;
		// The title bar and rl_title both open the page picker with the same extras, using
		// startActivity rather than waiting for a result.
		case R.id.ll_title:
			Intent intent_title = new Intent();
			intent_title.setClass(this, PicBookPageActivity.class);
			intent_title.putExtra("pageNumberALL", pageStringArry);
			intent_title.putExtra("bid", bid);
			intent_title.putExtra("part", part);
			startActivity(intent_title);
			break;
		case R.id.rl_title:
			// 跳转到picbookpage
			Intent intent = new Intent();
			intent.setClass(this, PicBookPageActivity.class);
			intent.putExtra("pageNumberALL", pageStringArry);
			intent.putExtra("bid", bid);
			intent.putExtra("part", part);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		// The two request names are checked independently, and each reply is used only when its
		// code is 0; other codes are ignored silently.
		if (REQUEST_TURNTO_PAGENO_ACTION.equals(requestname)) {
			PageOfBookBean result = (PageOfBookBean) JsonParser.parseObject(
					getApplicationContext(), content, PageOfBookBean.class);
			if (result.getCode() == 0) {
				list = result.getData().getQidlist();
				// A new adapter is built for each page reply, so the ListView always shows the
				// latest list.
				MyAdapter adapter = new MyAdapter();
				lv_pageofbook_result.setAdapter(adapter);
			}
		}
		if (REQUEST_TURNTO_QUESTION_VIDEO_ACTION.equals(requestname)) {
			QuestionInfoBean result = (QuestionInfoBean) JsonParser
					.parseObject(getApplicationContext(), content,
							QuestionInfoBean.class);
			if (result.getCode() == 0) {
				Intent intent = new Intent(PageOfBookResultActivity.this,
						AnswerDetailsActivity.class);
				// Repackages the question reply in the form AnswerDetailsActivity reads, with
				// fixed gettype "6" and an empty querysn; qid becomes a string.
				QuestionSearchResult resultbean = new QuestionSearchResult();
				resultbean.setAnswer(result.getData().getAnswer());
				resultbean.setContent(result.getData().getContent());
				resultbean.setGettype("6");
				resultbean.setQid(result.getData().getQid() + "");
				resultbean.setQuerysn("");
				intent.putExtra("QuestionSearchResult_TOKEN", resultbean);
				startActivity(intent);
			}
		}
	}
	// 当前页题目列表的适配器
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the answer bean; callers needing the bean must index list
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TitleItem titleitem;
			// Inflates once per row and keeps the child views in a TitleItem tag, so recycled rows
			// skip findViewById.
			if (convertView == null) {
				titleitem = new TitleItem();
				convertView = getLayoutInflater().inflate(
						R.layout.item_page_of_book, parent, false);
				titleitem.tv_title_content = (WebView) convertView.findViewById(R.id.title_content);
				titleitem.btn_click = (Button) convertView
						.findViewById(R.id.btn_click);
				convertView.setTag(titleitem);
			} else {
				titleitem = (TitleItem) convertView.getTag();
			}
			// Reloaded on every bind because a recycled row may hold another question. The
			// introduce HTML is wrapped in a fixed page whose viewport locks the scale at 1 and
			// whose stylesheet sets fonts, margins, table borders and italic formulas; the base
			// URL is empty.
			titleitem.tv_title_content.loadDataWithBaseURL("", "<html><head><!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
					// 兼容根据屏幕像素自适应设置,缩放系数
					+ "<meta name=\"viewport\" content=\"user-scalable=no, " +
					// 初始比例
					"initial-scale=1.0, " +
					// 最大放大倍数
					"maximum-scale=1.0, " +
					// 最小放大倍数
					"minimum-scale=1.0" + "\">"

					// 整个页面的样式表
					+ "<head><style type=\"text/css\">"

					// html
					+ "html {" +

					// 宽度
					"width: 100%;" +

					// 字体
					"font-family: 'Simsun', 'Microsoft YaHei';" +

					// 字号
					"font-size: 16px;" +

					// 适应部分手机版本
					"overflow: hidden;" +

					// 禁止点文本时出现外框
					"outline: 0;" +
					//禁止字体大小随系统设置改变
					"-webkit-text-size-adjust:none;" +
					"}"

					// body
					+ "body {" +

					// 边距
					"margin: 0;" +

					// 适应部分手机版本
					"overflow: hidden;" +

					// 禁止选中文本
					"-webkit-user-select: none;" +

					// 相对定位
					"position: relative;" + "}"

					// 主内容
					+ ".content{" + "width:90%;"
					// 背景颜色
					+ "background-color:#ffffff;" +

					// 字号
					"font-size: 1rem;" +

					// 边距
					"margin:1rem 1rem 0.5rem 0.75rem;" +
					// 行高
					"line-height: 1rem;" + "}"
					+ ".pt1{"+
					// 隐藏溢出部分
					"overflow: hidden;" +
					"color:#323232;"+
					"}"
					+".pt2"+"{"+
					// 隐藏溢出部分
					"overflow: hidden;" +
					"color:#323232;"+
					"}"
					+".pt1 .list_image" + " {"
					
					// 右浮动
					+ "float: right;" +

					// 居中对齐
					"vertical-align: middle; " +

					// 边距
					"margin: 0 0 1rem 1rem;" +

					// 边框
					"border: 0px;" + "}"

					// 图片
					+ ".content img {" +

					// 居中对齐
					"vertical-align: middle;" + "}"

					// 解答部分公式
					+ ".pt1 big,.pt2 big {"
					// 倾斜
					+ "font-style: italic;" + "}"

					+ ".pt1 table tr td tt {"
					+"font-family: \"\uf7a9\uf7ac\uf7aa\u05d5\"; "
					+ "font-size: 1rem;" +"}" 
					+ ".pt2 table tr td tt {"
					+"font-family: \"\uf7a9\uf7ac\uf7aa\u05d5\"; "
					+ "font-size: 1rem;"
					+"}"
					+".edittable {"
					+"border: 1px solid #000;"
					+"border-collapse: collapse;" 
					+"}"
					+".edittable tr, "
					+".edittable td {  "
					+"border: 1px solid #000;"
					+"}"
					+"</style></head>" + "<body></head><body>"+list.get(position).getIntroduce()+"</body></html>",
					"text/html", "utf-8",""); // 设置WebView显示的界面
			// Set again on each bind so the listener captures this row's position; the request
			// carries the current bid, part and page plus the row's qid.
			titleitem.btn_click.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {

					get(REQUEST_TURNTO_QUESTION_VIDEO_ACTION,
							HttpUtil.getInfoOfBookQuestion(
									TiguApplication.user.getUsrid(), bid, part, page, list
											.get(position).getQid()));
				}
			});
			return convertView;
		}

		/**
		 * Holder stored in each row view's tag.
		 */
		public class TitleItem {
			WebView tv_title_content;
			Button btn_click;
		}

	}

	/**
	 * Ignores every result and does not call super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Records the page-turn statistic, then requests the page's questions; page and part must be
	 * set first, and the bid is read again from the launching intent's extras.
	 */
	private void gotoPage() {
		// 翻页运营统计
		StatLogUtils.oper_book_page_click(this, bid, part, page);
		get(REQUEST_TURNTO_PAGENO_ACTION,
				HttpUtil.turnToPageno(getIntent().getExtras().getInt("bid"),
						part, page));
	}

}
