/*
 * Shows book sets in one grid and the books of the chosen set in a second grid, paging the books
 * out of a local database behind a pull-to-refresh view. loadDatas takes the set list from a
 * static cache or requests it from the server, picks the first set and loads its first page; an
 * empty first page makes the fragment fetch books for the local data version, store them on a
 * worker thread and query again through mHandler. Adapters and dialogs report taps as Handler
 * messages: a tap opens a book or a part chooser, a long tap offers adding the book to the shelf,
 * which posts to the server and then refreshes the local shelf. ctx and bookSetList are static, so
 * every instance shares the values set by the latest newInstance and the latest set-list reply.
 */
package com.ralvitix.app.book.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.zxing.client.android.CaptureActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.BookBean;
import com.ralvitix.app.bean3.BookSet;
import com.ralvitix.app.bean3.BookSetBean;
import com.ralvitix.app.book.activity.BookChooseActivity;
import com.ralvitix.app.book.activity.BookIntroActivity;
import com.ralvitix.app.book.activity.SearchBookActivity;
import com.ralvitix.app.book.adapter.BookStoreInfoAdapter;
import com.ralvitix.app.book.adapter.PinXiAdapter;
import com.ralvitix.app.book.bean.BookShelfInfo;
import com.ralvitix.app.book.bean.BookStoreItem;
import com.ralvitix.app.book.bean.MyBookListBean;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.book.view.AlertDialogForBooksFilter;
import com.ralvitix.app.book.view.AlertDialogForItemsWithButton;
import com.ralvitix.app.book.view.AlertDialogForSearchButton;
import com.ralvitix.app.book.view.PullToRefreshView;
import com.ralvitix.app.database.DatabaseManager;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BookStoreFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private static BookStoreFragment bookStoreFragment;

	/**
	 * Static, so it holds the Context passed to the latest newInstance call; the statistics calls,
	 * adapters and JSON parsing below read it.
	 */
	private static Context ctx;
	/**
	 * getBooks请求名称
	 */
	private static final String requestGetBooks = "books";

	/**
	 * getBooks set 请求名称
	 */
	private static final String requestGetBookSet = "bookset";
	/**
	 * These names tag each request and are the keys OnReceive switches on to pick the matching
	 * handler.
	 */
	private static final String requestOperMyBooks = "mybook";
	private static final String requestGetMyBooks = "mybooks";
	private LinearLayout ll_menu;
	private LinearLayout ll_big;

	/**
	 * Creating the fragment here is what sets ctx; each call replaces both static fields.
	 */
	public static BookStoreFragment newInstance(Context ctx) {
		bookStoreFragment = new BookStoreFragment();
		BookStoreFragment.ctx = ctx;
		return bookStoreFragment;
	}

	BookStoreInfoAdapter storeAdapter;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After one second this only redraws the current adapter and closes the header; it does
		// not reload data from the database or server.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (storeAdapter != null) {
					storeAdapter.notifyDataSetChanged();
				}
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// With no adapter yet there is nothing to page, so the footer is just closed;
				// otherwise the next page is loaded from the current offset.
				if (storeAdapter == null) {
					mPullToRefreshView.onFooterRefreshComplete();
					return;
				}
				storeAdapter.notifyDataSetChanged();
				LoadMoreBookDatas(bsBean);
			}
		}, 1000);
	}

	PullToRefreshView mPullToRefreshView;
	/**
	 * from is the row offset and to the row count in the limit string, so pages are 1000 rows:
	 * "0,1000" first, then "1000,1000" once 1000 rows are loaded.
	 */
	private int to = 1000;
	private int from;
	private GridView item2_gridview;
	private GridView gridview_book;
	/**
	 * Static so the set list survives a new fragment instance and loadDatas can skip the network
	 * request.
	 */
	private static List<BookSet> bookSetList;

	private BookSet bsBean;
	private String limit;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is reused, and it must be detached from any earlier parent before it
		// is returned, since a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.homework_book_item2, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		initView(rootView);
		loadDatas();
		return rootView;
	}

	private List<BookStoreItem> bookStoreList = new ArrayList<BookStoreItem>();

	// 数据库刷新完成后重新读取当前分类的图书
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Only reached after a database refresh started by an empty first page, when from is
			// 0, so this reads the first page, replaces the list and then moves from past it.
			limit = from + "," + to;
			bookStoreList = BookDBUtil.queryData(getActivity().getApplication(), "setid =? ",
					new String[] { bsBean.getId().toString() }, null, null, " gradeid,subjectid ",limit);
			ldStoreBookData();
			from += bookStoreList.size();
			return false;
		}
	});

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		StatLogUtils.eventLog("book_store_show_fragment",
				getActivity());
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	};

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		// Request names not listed here are ignored.
		switch (requestname) {
		case requestGetBooks:
			handleRequestGetBooks(content);
			break;
		case requestGetBookSet:
			handleGetbooksetRet(content);
			break;
		case requestOperMyBooks:
			handleAddBook(content);
			break;
		case requestGetMyBooks:
			handleRequestGetMyBooks(content);
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(ctx, "BookStoreFragment");
		MobclickAgent.onPageStart("BookStoreFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(ctx, "BookStoreFragment");
		MobclickAgent.onPageEnd("BookStoreFragment");
	}

	private void initView(View view) {
		item2_gridview = (GridView) view.findViewById(R.id.item2_gridview);
		gridview_book = (GridView) view
				.findViewById(R.id.book_item2_gridview_book);
		gridview_book.setSelector(R.color.transparent);
		ll_big = (LinearLayout) view.findViewById(R.id.ll_big);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		iv_menu_open = (ImageView) view.findViewById(R.id.iv_menu_open);
		iv_menu_open.setOnClickListener(this);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	private void loadDatas() {
		// A cached set list means no server call; the first set is selected and its books are
		// loaded at once.
		if (bookSetList != null && bookSetList.size() > 0) {
			bsBean = bookSetList.get(0);
			reDatas();
			chooseSet(bsBean);
		} else {
			getbookset();
		}
	}

	@SuppressLint("NewApi")
	private void reDatas() {
		// The set adapter gets handler, so a tap on a set arrives there as message 3.
		PinXiAdapter saItemsAdapter = new PinXiAdapter(
				ctx.getApplicationContext(), bookSetList, handler);
		item2_gridview.setAdapter(saItemsAdapter);
		saItemsAdapter.notifyDataSetChanged();

	}

	private void chooseSet(BookSet bsBean) {
		// Resets the offset and list so a newly chosen set starts from its first page instead of
		// appending to the previous set's books.
		from = 0;
		bookStoreList = new ArrayList<BookStoreItem>();
		LoadMoreBookDatas(bsBean);
	}

	public Handler handler = new Handler() {
		// Overriding dispatchMessage handles every message here directly. what 1 is a book tap, 2
		// a long tap, 3 a new set choice.
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				BookStoreItem BookStoreItem = (BookStoreItem) msg.getData()
						.getSerializable("BookStoreItem");
				int bid = BookStoreItem.getBid();

				clickBookInfo = BookDBUtil.getBookShelfInfo(getActivity()
						.getApplication(), bid);

				int part = 1;
				String[] partName = { " " };
				String bookPartName = BookDBUtil.getBookPartNames(getActivity()
						.getApplication(), clickBookInfo.getBid());
				// partName starts as one blank entry and is only split when the names contain a
				// comma: "A,B" gives two parts and opens BookChooseActivity, while "A" or "" stays
				// at one entry and opens part 1 directly. "A," also gives one entry, since split
				// drops trailing empty strings.
				if (bookPartName.contains(",")) {
					partName = bookPartName.split(",");
				}

				if (partName.length > 1) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), BookChooseActivity.class);
					intent.putExtra("bid", bid);
					startActivity(intent);
				} else {
					OpenBook(clickBookInfo, part);
				}
				break;
			case 2:
				BookStoreItem bs = (BookStoreItem) msg.getData().getSerializable(
						"BookStoreItem");
				clickBookInfo = BookDBUtil.getBookShelfInfo(getActivity()
						.getApplication(), bs.getBid());
				// Remembers the long-tapped book in clickBookInfo; the confirm dialog's answer
				// arrives on dialogHandler, which reads that field.
				String array[] = { "加入书架" };
				alertDialogForLongClick(array);
				break;
			case 3:
				bsBean = (BookSet) msg.getData().getSerializable("bsBean");
				chooseSet(bsBean);
				break;
			}
		};
	};

	private void ldStoreBookData() {
		// A new adapter over the whole accumulated list is set each time, and the footer refresh
		// is closed here for both paging paths.
		storeAdapter = new BookStoreInfoAdapter(getActivity(), bookStoreList,
				handler);
		gridview_book.setAdapter(storeAdapter);
		storeAdapter.notifyDataSetChanged();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * Reads the next page of books in set bsBean, ordered by gradeid then subjectid, starting at
	 * offset from.
	 */
	private void LoadMoreBookDatas(BookSet bsBean) {
		limit = from + "," + to;
		List<BookStoreItem> page = BookDBUtil.queryData(getActivity().getApplication(), "setid =? ",
				new String[] { bsBean.getId().toString() }, null, null, " gradeid,subjectid ",limit);

		// An empty first page triggers a network fetch based on the local data version. When
		// that finishes, mHandler queries again.
		if (page.size() > 0) {
			bookStoreList.addAll(page);
			ldStoreBookData();
			// Offset moves by the number of rows loaded, so the next page starts after them.
			from += page.size();
		} else if (from == 0)
			requestGetBooks();
		else
			mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * 获取本地数据dababase中数据的版本号
	 * 
	 * @return
	 */
	private int getLocalBooksVersion() {
		DatabaseManager mDatabaseManager = DatabaseManager
				.getInstance(getActivity().getApplication());
		return mDatabaseManager.readLocalBooksVersion();
	}

	/**
	 * 根据版本请求图书数据
	 */
	private void requestGetBooks() {
		get(requestGetBooks, HttpUtil.requestGetBooks(getLocalBooksVersion()));
	}

	/**
	 * Asks for the set list of the current user; the reply goes to handleGetbooksetRet.
	 */
	private void getbookset() {
		get(requestGetBookSet, HttpUtil.requestGetBookSet(TiguApplication.user.getUsrid()));
	}

	/**
	 * 网络访问返回函数 获取图书分类列表
	 * 
	 * @param content
	 * @throws JsonParseException
	 */
	private void handleGetbooksetRet(String content) throws JsonParseException {
		BookSetBean bean = JsonParser.parseObject(ctx.getApplicationContext(), content,
				BookSetBean.class);
		// On a non-zero code the error is shown, but a set list cached earlier is still used
		// below.
		if (bean.getCode() == 0) {
			bookSetList = bean.getData().getList();
		} else {
			alertText(bean.getErrormsg());
		}

		if (bookSetList != null && bookSetList.size() > 0) {

			bsBean = bookSetList.get(0);
			reDatas();
			LoadMoreBookDatas(bsBean);
		} else {
			alertText("没有图书分类信息");
		}
	}

	private BookShelfInfo clickBookInfo;

	/** 添加图书进入我的图书列表 */
	private void addBook(int bid) {
		// Sent as post, but the default OnPostReceive forwards the reply to OnReceive, which
		// routes it to handleAddBook.
		post(requestOperMyBooks, HttpUtil.operShelfBook(TiguApplication.user.getUsrid(), bid, 0));
	}

	Handler dialogHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Acts only on option 0 of the dialog, and checks the local shelf first so a book
				// already there is not added again.
				int bid = clickBookInfo.getBid();
				int pos = msg.getData().getInt("pos");
				if (pos == 0) {
					if (BookDBUtil.isBookInShelf(getActivity().getApplication(), bid)) {
						alertText("已经在书架了");
					} else {
						StatLogUtils.eventLog(
								"event_bookstore_longclick_add", getActivity());
						addBook(bid);
					}
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 书架操作处理响应
	 * 
	 * @param content
	 * @throws JsonParseException
	 */
	private void handleAddBook(String content) throws JsonParseException {
		BaseBean bbBean = JsonParser.parseObject(ctx.getApplicationContext(), content,
				BaseBean.class);
		// On success the user's book list is fetched again, so handleRequestGetMyBooks can update
		// the local shelf.
		if (bbBean.getCode() == 0) {
			alertText("操作成功" + bbBean.getErrormsg());
			get(requestGetMyBooks, HttpUtil.requestGetMyBooks(TiguApplication.user.getUsrid()));
		} else {
			alertText("网络不给力");
		}
	}

	private void handleRequestGetMyBooks(String content)
			throws JsonParseException {
		MyBookListBean myBookList = null;
		myBookList = JsonParser.parseObject(getActivity().getApplicationContext(), content,
				MyBookListBean.class);

		// Saves to the database only when the code is 0 and the list is not empty; otherwise it
		// shows the server's errormsg.
		if (myBookList.getCode() == 0 && myBookList.getData().getList().size() > 0) {
			BookDBUtil.saveShelfBooks(getActivity().getApplication(), myBookList);
		} else
			alertText(myBookList.getErrormsg());
	}

	/**
	 * 网络访问返回函数 保存图书数据到数据库
	 * 
	 * @param content
	 * @throws JsonParseException
	 */
	private void handleRequestGetBooks(String content) throws JsonParseException {
		final BookBean bookBean = JsonParser.parseObject(getActivity(), content,
				BookBean.class);
		if (bookBean.getCode() == 0) {
			// The database refresh runs off the UI thread; the message is sent only after
			// refreshBooks returns, so the query in mHandler sees the new rows.
			Thread updateDataThread = new Thread() {
				@Override
				public void run() {
					DatabaseManager mDatabaseManager = DatabaseManager
							.getInstance(getActivity().getApplication());
					mDatabaseManager.refreshBooks(bookBean);
					mHandler.obtainMessage().sendToTarget();
				}
			};
			updateDataThread.start();

		} else {
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(getActivity(), bookBean.getErrormsg(), 0).show();
		}
	}

	private ImageView iv_menu_open;

	public void onClick(View v) {
		// The search, word-search and close buttons all fold the menu, restore full opacity and
		// show the open button; the open button instead hides itself and shows the search dialog.
		switch (v.getId()) {
		case R.id.iv_search:
			ll_menu.setVisibility(View.GONE);
			ll_big.setAlpha(1f);
			iv_menu_open.setVisibility(View.VISIBLE);
			showSearchDialog();
			break;
		case R.id.iv_menu_off:
			ll_menu.setVisibility(View.GONE);
			ll_big.setAlpha(1f);
			iv_menu_open.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_word_search:
			ll_menu.setVisibility(View.GONE);
			ll_big.setAlpha(1f);
			iv_menu_open.setVisibility(View.VISIBLE);
			seachByWord();
			break;
		case R.id.iv_menu_open:
			StatLogUtils.eventLog("book_click_search_dialog",
					getActivity());
			iv_menu_open.setVisibility(View.GONE);
			new AlertDialogForSearchButton(OpenMenuHandler)
					.showDialog(getActivity());
			break;
		}
	}

	Handler OpenMenuHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Handles the search dialog's choice: 1 opens word search, 2 the filter dialog, 3 the
			// barcode scanner and 1010 means the dialog was dismissed; each case shows the open
			// button again.
			switch (msg.what) {
			case 1:
				StatLogUtils.eventLog("search_book_word", getActivity());
				iv_menu_open.setVisibility(View.VISIBLE);
				seachByWord();
				break;
			case 2:
				StatLogUtils.eventLog("search_book_kind",
						getActivity());
				iv_menu_open.setVisibility(View.VISIBLE);
				showSearchDialog();
				break;
			case 3:
				StatLogUtils
						.eventLog("search_book_erweima", getActivity());
				iv_menu_open.setVisibility(View.VISIBLE);
				showSaoma();
				break;
			case 1010:// 放下菜单
				iv_menu_open.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 二维码扫描页面跳出
	 */
	private void showSaoma() {
		intent = new Intent();
		this.intent.setClass(getActivity(),
				CaptureActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses a scanner activity already in the task instead of
		// stacking another; Hint carries the prompt text shown to the scanner.
		this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.intent.putExtra("Hint", "请扫描书的条形码");
		startActivity(intent);
	}

	/**
	 * 跳出文字搜索界面
	 */
	private void seachByWord() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SearchBookActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * dialog 显示
	 */
	private void showSearchDialog() {
		new AlertDialogForBooksFilter(dialogfrom).showDialog(getActivity());
	}

	private int dialogfrom = 1;

	protected void alertDialogForLongClick(String[] str) {
		new AlertDialogForItemsWithButton(dialogHandler, "确认加入书架吗", "提示")
				.showDialog(getActivity());
	}

	/**
	 * Logs the open and starts BookIntroActivity with the book's shelf info as bookInfo and the
	 * chosen part number as bookPart.
	 */
	private void OpenBook(BookShelfInfo bookId, int part) {
		StatLogUtils.oper_book_mark_click(ctx,
				bookId.getBid());
		Intent intent = new Intent();
		intent.setClass(getActivity(), BookIntroActivity.class);
		intent.putExtra("bookInfo", bookId);
		intent.putExtra("bookPart", part);
		startActivity(intent);
	}
}
