/*
 * Searches books three ways, chosen in initDatas from the launching intent: by a scanned ISBN, by
 * a Bookversion filter, or by typed keywords. Each path fills bookStoreList through BookDBUtil and
 * calls loadBook, which binds a fresh BookStoreInfoAdapter and shows the results, an empty-state
 * view or an alert. handler is passed to that adapter: its what 1 opens a book or a part chooser,
 * and its what 2 records clickBookInfo and opens an add-to-shelf dialog, whose answer arrives in
 * dialogHandler. Adding a book posts to the server and, on success, fetches the shelf list and
 * saves it through BookDBUtil.
 */
package com.ralvitix.app.book.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.Bookversion;
import com.ralvitix.app.book.adapter.BookStoreInfoAdapter;
import com.ralvitix.app.book.bean.BookShelfInfo;
import com.ralvitix.app.book.bean.BookStoreItem;
import com.ralvitix.app.book.bean.MyBookListBean;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.book.util.KeyBoardUtil;
import com.ralvitix.app.book.view.AlertDialogForBooksFilter;
import com.ralvitix.app.book.view.AlertDialogForItems;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.DicUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.SearchUtill;
import com.ralvitix.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchBookActivity extends BaseActivity implements
		TextView.OnEditorActionListener {

	private static final String requestOperMyBooks = "mybook";
	private static final String requestGetMyBooks = "mybooks";
	private static final String TAG = "SearchBookActivity";
	/**
	 * Row cap passed as a string to every BookDBUtil.queryData call.
	 */
	private String limit = "1000";// 默认查询设置分页
	private GridView gridview_book;
	private BookStoreInfoAdapter storeAdapter;
	private List<BookStoreItem> bookStoreList = new ArrayList<BookStoreItem>();
	private LinearLayout ll_shaixuan;
	private EditText et_keyword;
	private RelativeLayout ll_input;
	private TextView tv_version;
	private TextView tv_subject;
	private TextView tv_grade;

	private ImageView iv_back;
	private Bookversion bookversion;
	private BookShelfInfo clickBookInfo;
	private ImageView iv_arrow;
	private int dialogfrom = 2;
	private LinearLayout ll_fenlei;
	private View longpress_tips;
	private String isbn;

	/**
	 * Stays -1 until initDatas picks a mode. loadBook reports it to StatLogUtils and checks it for
	 * OPER_TYPE_ISBN to choose the empty-state view.
	 */
	private int opertype = -1;
	public static final int OPER_TYPE_TXT = 1;
	public static final int OPER_TYPE_FILTER = 2;
	public static final int OPER_TYPE_ISBN = 3;

	public static final int SEARCHTYPE_WORD = 2;
	public static final int SEARCHTYPE_KIND = 3;

	private TextView tv_title;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_seach_book);
	}

	@Override
	public void initViews() {
		gridview_book = (GridView) findViewById(R.id.gridview_book);
		ll_shaixuan = (LinearLayout) findViewById(R.id.ll_shaixuan);
		ll_fenlei = (LinearLayout) findViewById(R.id.ll_fenlei);
		ll_input = (RelativeLayout) findViewById(R.id.ll_input);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_subject = (TextView) findViewById(R.id.tv_subject);
		tv_version = (TextView) findViewById(R.id.tv_version);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		longpress_tips = findViewById(R.id.longpress_tips);

	}

	@Override
	public void initDatas() {

		isbn = getIntent().getStringExtra("isbn");
		
		
		// A non-null isbn extra wins over any Bookversion extra. All search and filter controls
		// are hidden and the query runs at once.
		if (isbn != null) {
			tv_title.setText("扫码结果");
			ll_shaixuan.setVisibility(View.GONE);
			ll_fenlei.setVisibility(View.GONE);
			ll_input.setVisibility(View.GONE);
			opertype = OPER_TYPE_ISBN;
			searchByIsbn(isbn);
		} else {
			
			
			bookversion = (Bookversion) getIntent().getSerializableExtra(
					"Bookversion");
			if (bookversion == null) {// 关键字搜索
				tv_title.setText("关键字搜索");
				ll_shaixuan.setVisibility(View.GONE);
				ll_fenlei.setVisibility(View.GONE);
				ll_input.setVisibility(View.VISIBLE);
				longpress_tips.setVisibility(View.GONE);
				// Keyword mode runs no query until the user submits text in et_keyword.
				opertype = OPER_TYPE_TXT;
			} else {// 分类搜索
				tv_title.setText("分类搜索");
				ll_input.setVisibility(View.GONE);
				ll_shaixuan.setVisibility(View.VISIBLE);
				ll_fenlei.setVisibility(View.VISIBLE);
				tv_grade.setText(DicUtil.getGradeName(bookversion.getGradeid()));
				tv_subject.setText(DicUtil.getSubjectName(bookversion
						.getSubjectid()));
				tv_version.setText(bookversion.getName());
				opertype = OPER_TYPE_FILTER;
				searchBook(bookversion);
			}
		}

	}

	/**
	 * Builds a new adapter over the current bookStoreList on every call, because the search
	 * methods may replace the list object rather than refill it.
	 */
	private void loadBook() {
		StatLogUtils.oper_book_search_click(this, opertype);
		storeAdapter = new BookStoreInfoAdapter(this, bookStoreList, handler);
		gridview_book.setAdapter(storeAdapter);
		storeAdapter.notifyDataSetChanged();
		Log.i("wangzhongwei", "刷新数据，size=" + bookStoreList.size());
		// With no results, ISBN mode swaps the body for the ll_book_none view, while keyword and
		// filter modes log a no-result event and alert. Any result shows the long-press hint.
		if (bookStoreList.size() == 0) {
			if (opertype == OPER_TYPE_ISBN) {
				findViewById(R.id.ll_body).setVisibility(View.GONE);
				findViewById(R.id.ll_book_none).setVisibility(View.VISIBLE);
				longpress_tips.setVisibility(View.GONE);
			} else {
				StatLogUtils.eventLog("event_user_searchbook_noresult", this);
				alertText("未查询到图书");
			}
		} else {
			longpress_tips.setVisibility(View.VISIBLE);
		}
	}

	private void searchBook(String keyWords) {
		bookStoreList = BookDBUtil.queryData(getApplication(), " name like ? ",
				new String[] { "%" + keyWords + "%" }, null, null, null, limit);
		Log.i("wangzhongwei", "searchBook  List.size()=" + bookStoreList.size());
		loadBook();
	}

	// 关键字搜索：按第一个关键字查询，再用第二个关键字过滤书名
	private void searchBookStore(String[] keyWords) {
		bookStoreList.clear();
		List<BookStoreItem> bookStoreListAll = BookDBUtil.queryData(
				getApplication(), " name like ? ",
				new String[] { "%" + keyWords[0] + "%" }, null, null, null,
				limit);
		int size = bookStoreListAll.size();
		// No results returns before loadBook; the cleared list is refreshed in the grid.
		if (size == 0) {
			Toast.makeText(SearchBookActivity.this, "没有搜索到相关内容",
					Toast.LENGTH_SHORT).show();
			longpress_tips.setVisibility(View.GONE);
			if (storeAdapter != null) {
				storeAdapter.notifyDataSetChanged();
			}

		} else {
			// Only the first two keywords are used. For {"数学", "人教"} the query matches names like
			// %数学% and keeps those that also contain 人教. A blank second keyword trims to empty,
			// which every name contains. A filter that removes all rows reaches loadBook's
			// empty-result alert.
			if (keyWords.length >= 2) {
				String keyWord2 = keyWords[1].trim();
				for (int i = 0; i < size; i++) {

					BookStoreItem mBookStoreItem = bookStoreListAll.get(i);
					String bookName = mBookStoreItem.getName();
					if (bookName.contains(keyWord2)) {
						bookStoreList.add(mBookStoreItem);
					}
				}
			} else {
				// Replaces the list object, so the adapter built next in loadBook is bound to this
				// one.
				bookStoreList = bookStoreListAll;
			}
			loadBook();

		}
	}

	private void searchBook(Bookversion bookversion) {
		try {
			bookStoreList = BookDBUtil.queryBook(getApplication(), bookversion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("wangzhongwei", "searchBook by grid bookStoreList.size()="
				+ bookStoreList.size());
		loadBook();
	}

	private void searchByIsbn(String isbn) {
		try {
			bookStoreList = BookDBUtil.queryBook(getApplication(), isbn);
		} catch (Exception e) {
			// Same fallback as the filter search: the old list stays and loadBook still runs.
			e.printStackTrace();
		}
		loadBook();
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		et_keyword.setOnEditorActionListener(this);
		ll_shaixuan.setOnClickListener(this);

	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		Log.d(TAG, "OnReceive on " + requestname + "  --- with content = "
				+ content);
		switch (requestname) {
		case requestOperMyBooks:
			handleAddBook(content);
			break;
		case requestGetMyBooks:
			handleRequestGetMyBooks(content);
			break;
		default:
			break;

		}

	}

	private void handleRequestGetMyBooks(String content)
			throws JsonParseException {
		MyBookListBean bean = JsonParser.parseObject(this, content,
				MyBookListBean.class);
		// The same parsed reply is read twice; the log line is skipped when the data field is
		// null.
		bean.getCode();
		if (bean.getData() != null) {
			Log.d("wangzhongwei", "size95" + bean.getData().getList().size());
		}
		// Only a zero code with a non-empty list is saved to the shelf. Any other reply, including
		// an empty shelf, shows the server's error message.
		if (bean.getCode() == 0 && bean.getData().getList().size() > 0) {
			BookDBUtil.saveShelfBooks(getApplication(), bean);
		} else {
			alertText(bean.getErrormsg());
		}
	}

	private void addBook(int bid) {
		// The reply arrives in OnReceive under requestOperMyBooks and goes to handleAddBook.
		post(requestOperMyBooks,
				HttpUtil.operShelfBook(TiguApplication.user.getUsrid(), bid, 0));
	}

	private void handleAddBook(String content) throws JsonParseException {
		BaseBean bean = JsonParser.parseObject(this, content, BaseBean.class);
		// On success the shelf list is requested again, and that reply goes to
		// handleRequestGetMyBooks.
		if (bean.getCode() == 0) {
			alertText("操作成功" + bean.getErrormsg());
			// 再次更新获取书架数据
			get(requestGetMyBooks,
					HttpUtil.requestGetMyBooks(TiguApplication.user.getUsrid()));
		} else {
			// Any non-zero code gets the same generic message.
			alertText("网络不给力");
		}

	}

	Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加入书架
				Log.i("wangzhongwei", "加入书架操作！");
				// clickBookInfo was stored by the long-press branch of handler before the dialog
				// opened. pos 0 is the dialog's only entry, 加入书架.
				int bid = clickBookInfo.getBid();
				if (msg.getData().getInt("pos") == 0) {
					// The shelf is checked first, so a book already there is not posted again.
					if (BookDBUtil.isBookInShelf(getApplication(), bid)) {
						Log.i("wangzhongwei", "已经有了。");
						alertText("已经在书架了");
					} else {
						StatLogUtils.eventLog("event_searchbookresult_longclick_add", SearchBookActivity.this);
						addBook(bid);
					}
				}
				break;
			case 2:// 箭头向下
				iv_arrow.setImageResource(R.drawable.course_jt_dark_down);
				break;
			case 3:// 箭头向上
				iv_arrow.setImageResource(R.drawable.course_jt_up);
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void alertDialogForLongClick(String[] array) {
		String title = "提示";
		new AlertDialogForItems(dialogHandler, array, title).showDialog(this);
	}

	public Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:// 传递事件
				BookStoreItem item = (BookStoreItem) msg.getData()
						.getSerializable("BookStoreItem");
				int bid = item.getBid();
				clickBookInfo = BookDBUtil.getBookShelfInfo(getApplication(),
						bid);

				// part is never changed from 1 in this branch.
				int part = 1;
				String[] partName = { " " };
				String bookPartName = BookDBUtil.getBookPartNames(
						getApplication(), clickBookInfo.getBid());
				// Part names come as one comma-separated string. "上册,下册" splits into two and opens
				// BookChooseActivity. "上册" has no comma, so it keeps the one-element placeholder
				// and opens the book at part 1. "上册," also ends with one element, because split
				// drops trailing empty strings.
				if (bookPartName.contains(",")) {
					partName = bookPartName.split(",");
				} else {
					part = 1;

				}
				Log.i("wangzhongwei", "partName=" + bookPartName);
				if (partName.length > 1) {
					Intent intent = new Intent();
					intent.setClass(SearchBookActivity.this,
							BookChooseActivity.class);
					intent.putExtra("bid", clickBookInfo.getBid());
					startActivity(intent);

				} else {
					OpenBook(clickBookInfo, part);
				}

				break;

			// ------长按事件----
			case 2:
				Log.i("wangzhongwei", "长按事件处理");
				item = (BookStoreItem) msg.getData().getSerializable(
						"BookStoreItem");
				// Stored for dialogHandler, which adds this book if the user confirms.
				clickBookInfo = BookDBUtil.getBookShelfInfo(getApplication(),
						item.getBid());
				String[] array = { "加入书架" };
				alertDialogForLongClick(array);
				break;
			}
		}
	};

	// --------------打开---------------
	private void OpenBook(BookShelfInfo bookInfo, int part) {
		StatLogUtils.oper_book_mark_click(this, bookInfo.getBid());
		Intent intent = new Intent();
		intent.setClass(SearchBookActivity.this, BookIntroActivity.class);
		intent.putExtra("bookInfo", bookInfo);
		intent.putExtra("bookPart", part);
		// This activity is not finished, so Back returns to the same results.
		startActivity(intent);
	}

	// -------收键盘---------
	private void hideKBoard() {
		KeyBoardUtil.hideKeyBoard(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Submits on the Done or Go IME action, or on an Enter key-down from a key event. Other
		// actions return false and are left to the system.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO
				|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			String keyWords = et_keyword.getText().toString();
			hideKBoard();
			Log.d("wangzhongwei", " 点击了完成。");
			// Blank input is refused before it reaches SearchUtill's keyword splitter.
			if (!StringUtils.isBlank(keyWords)) {
				String keywordss[] = SearchUtill.searchTextSpliteSpan(this,
						keyWords);
				searchBookStore(keywordss);
			} else {
				alertText("请输入内容哦");
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		// iv_back is registered in initViews and ll_shaixuan in setListener, both with this
		// activity as the listener.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_shaixuan:
			// The dialog is given dialogHandler, whose what 2 and 3 cases switch iv_arrow between
			// its down and up icons.
			AlertDialogForBooksFilter mAlertDialogForBooksFilter = new AlertDialogForBooksFilter(
					dialogfrom, dialogHandler);
			mAlertDialogForBooksFilter.showDialog(this);
			break;
		}
	}
}
