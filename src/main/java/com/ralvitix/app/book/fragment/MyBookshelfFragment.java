/*
 * Shows the user's bookshelf. Each time the fragment becomes visible it asks the server for the
 * user's books, saves the reply to the local book store, reads the shelf back, and then either
 * fills the list or shows an empty panel with an add button. List items report clicks through the
 * handler field. A click opens the book, or a chooser when the book has several parts. A long
 * press opens a confirm dialog whose answer reaches dialogHandler and posts a removal, and a
 * successful removal triggers a fresh fetch. The context and the outer handler are static fields
 * set by newInstance, which must run before the fragment is used.
 */
package com.ralvitix.app.book.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.activity.BookChooseActivity;
import com.ralvitix.app.book.activity.BookIntroActivity;
import com.ralvitix.app.book.adapter.MyBookAdapter;
import com.ralvitix.app.book.bean.BookShelfInfo;
import com.ralvitix.app.book.bean.BookShelfListBean;
import com.ralvitix.app.book.bean.MyBookListBean;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.book.view.AlertDialogForItemsWithButton;
import com.ralvitix.app.book.view.NewXListView.XListView;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.mypath.activity.DialogLongclickNotifi;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MyBookshelfFragment extends BaseFragment {

    private static final String TAG = "MyBookshelfFragment";
	/**
	 * Static, so shared by every instance and replaced by the latest newInstance call. It is used
	 * for local store access, click logging and page statistics.
	 */
	private static Context ctx;
	public static MyBookshelfFragment myBookshelfFragment;
	private View rootView;
	private Button btn_add;
    LinearLayout ll_have_book, ll_not_have;
	/**
	 * Receives the add-book message built in addBook.
	 */
	private static Handler mHandler;
	private List<BookShelfListBean> shelfListBean = new ArrayList<BookShelfListBean>();
	private XListView lv_mybook;
    private BookShelfInfo clickBookInfo;
	private MyBookAdapter myBookAdapter;
	/**
	 * Passed to MyBookAdapter. Because dispatchMessage is overridden, every message is handled
	 * here directly, and the book in its data is stored in clickBookInfo before the switch. what 1
	 * opens the book; what 2 starts the removal dialog.
	 */
	public Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
            clickBookInfo = (BookShelfInfo) msg.getData().getSerializable(
                    "bookInfo");  //得到书对象。
			switch (msg.what) {
			case 1:
				//点击书去打开。
				 String[] partName = {" "};
                 String bookPartName = BookDBUtil.getBookPartNames(
                 		MyBookshelfFragment.this.getActivity().getApplication(), clickBookInfo.getBid());
                 // Only names that contain a comma are split. So "A,B" gives two parts and opens
                 // BookChooseActivity, while "A" keeps the one-element array and opens part 1
                 // directly. "A," also ends up with one element, because split drops trailing
                 // empty strings.
                 if(bookPartName.contains(",")){
                     partName = bookPartName.split(",");
                 }
                 if(partName.length>1){
                 	Intent intent = new Intent();
                 	intent.setClass(getActivity(),
                     		BookChooseActivity.class);
                     intent.putExtra("bid", clickBookInfo.getBid());
                     intent.putExtra("from",MyBookshelfFragment.class.toString());        	                    	
                     startActivity(intent);
                 }else{
        	         OpenBook(1);                             
                 }
				
				break;

			case 2:
				//长按可以删除书。
				Log.i("devtag", "长按事件触发");
                String[] array = {"移出书架"};
                alertDialogForLongClick(array);
				break;
			}
		}
	};
	/**
	 * Gets the choice from the removal dialog. Position 0 removes the book that the last long
	 * press stored in clickBookInfo, so a long press must come first.
	 */
	Handler dialogHandler  = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case 1:
				//点击后触发
				int pos = msg.getData().getInt("pos");
				if(pos == 0){
					deleteBook(clickBookInfo.getBid());
				}
				break;
				
			}
			super.handleMessage(msg);
		}
		
	};

	private static final String requestOperMyBooks = "mybook";
	private static final String requestGetMyBooks = "mybooks";

	/**
	 * Stores the handler and context in static fields, then creates a new instance and also keeps
	 * it in a static field.
	 */
	public static MyBookshelfFragment newInstance(Context context,
			Handler handler) {
		mHandler = handler;
		myBookshelfFragment = new MyBookshelfFragment();
		ctx = context;
		return myBookshelfFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated once and reused. It is detached from its old parent before being
		// returned, since a view can have only one parent. initUi binds the same views again on
		// every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.homework_book_item1,null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	    initUi(rootView);
		return rootView;
	}

	private void initUi(View view) {
	    ll_have_book=(LinearLayout)view.findViewById(R.id.ll_books);
	    ll_not_have=(LinearLayout)view.findViewById(R.id.ll_book_none);
	    lv_mybook=(XListView)view.findViewById(R.id.lv_mybook);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The receiver for the long-press guide is registered only while the MyBook16 first-use
		// flag is still set.
		if(SharedUtil.isFirstUseFunction(getActivity(), "MyBook16")){
			//长按删除的引导
			
			IntentFilter dynamic_filter = new IntentFilter();
			dynamic_filter.addAction("showlongclick_delete");
			getActivity().registerReceiver(mShowLongClickBroadcastReceiver,
					dynamic_filter);
			
		}
		
	}
	
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The book list is fetched every time the fragment becomes visible, not just once.
		if (isVisibleToUser) {
			//去服务器端获取书籍列表。
			requestGetBooks();
		}
	}

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
	 * 长按删除引导的广播接收器
	 */
	BroadcastReceiver mShowLongClickBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//对于第一次使用的用户进行指导。
			if(SharedUtil.isFirstUseFunction(getActivity(), "MyBook16")){
				new DialogLongclickNotifi(getActivity(), R.style.loadingDialog, 16).show();
				SharedUtil.firstUseFunction(getActivity(), "MyBook16");			
				getActivity().unregisterReceiver(mShowLongClickBroadcastReceiver);
			}
		}
	};

	private void requestGetBooks() {
		get(requestGetMyBooks, HttpUtil.requestGetMyBooks(TiguApplication.user.getUsrid()));
	}

	private void deleteBook(int bid) {
		
		// The reply is handled by handleOperMyBooks, which fetches the list again on code 0.
		post(requestOperMyBooks, HttpUtil.operShelfBook(TiguApplication.user.getUsrid(),
				bid, 1));
	}
	
	private void handleRequestGetMyBooks(String content)
			throws JsonParseException {

		MyBookListBean bean = JsonParser.parseObject(getActivity(), content,
				MyBookListBean.class);
		// A null list leaves the screen as it was. Otherwise the local store is replaced by the
		// list, even an empty one, and read back.
		if (bean.getCode() == 0) {
			if(bean.getData().getList()!=null){
			    // Saving first and then reading back by user id means the list shown is the one
			    // held in the local store.
			    BookDBUtil.saveShelfBooks(ctx.getApplicationContext(), bean);
				shelfListBean = BookDBUtil.getShelfList(ctx.getApplicationContext(),
				        TiguApplication.user.getUsrid());
				loadDatas();
			}
        } else {
            // A nonzero code shows the server's error message and leaves the shelf unchanged.
            alertText(bean.getErrormsg());
        }
	}

	//加载书架数据
	private void loadDatas() {
		// A new adapter is built on each load and given the handler field, so item events come
		// back as messages to it. The divider, footer, header, pull refresh, refresh, load more
		// and selector are all turned off.
		if (shelfListBean.size() > 0) {
			ll_have_book.setVisibility(View.VISIBLE);
			ll_not_have.setVisibility(View.GONE);
			
			myBookAdapter = new MyBookAdapter(getActivity(), shelfListBean,handler);			
			lv_mybook.setDivider(null);
			lv_mybook.removeFootView();
			lv_mybook.removeHeaderView();
			lv_mybook.setPullRefreshEnable(false);
			lv_mybook.setRefreshAble(false);
			lv_mybook.setPullLoadEnable(false);
			lv_mybook.setSelector(R.color.transparent);
			lv_mybook.setAdapter(myBookAdapter);
			
			
		} else {
			((LinearLayout)getView().findViewById(R.id.ll_book_none)).setVisibility(View.VISIBLE);
			((LinearLayout)getView().findViewById(R.id.ll_books)).setVisibility(View.GONE);
			
			// With an empty shelf the empty panel is shown, the list is hidden, and the add button
			// is wired to addBook.
			btn_add = (Button) getView().findViewById(R.id.btn_add);
			btn_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					addBook();
				}
			});
		}

	}
	private void addBook(){
		// Sends what 1 with targetItem 1 to the handler passed to newInstance, so newInstance must
		// have been called first.
		Message message = new Message();
		message.what = 1;
		Bundle bundle = new Bundle();
		bundle.putInt("targetItem", 1);
		message.setData(bundle);
		mHandler.sendMessage(message);
		// 消掉之前的提示层。
		((LinearLayout)getView().findViewById(R.id.ll_book_none)).setVisibility(View.GONE);
	}
	
	private void handleOperMyBooks(String content) throws JsonParseException {
        BaseBean bean = JsonParser.parseObject(getActivity(), content,
        		BaseBean.class);

        // On success the whole list is fetched again; no row is removed locally.
        if (bean.getCode() == 0) {
            requestGetBooks();

        } else {
        	
            alertText(bean.getErrormsg());
        }
    }
	
	
	
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {

		// Replies are routed by the request name that was given to get or post. Any other name
		// falls through unhandled.
		switch (requestname) {
		case requestOperMyBooks:
			handleOperMyBooks(content);
			break;
		case requestGetMyBooks:
			handleRequestGetMyBooks(content);
			break;
		}
	}
	
	private void OpenBook(int part){
		// Logs the click with the static context, then opens the book intro with the stored book
		// and the chosen part number.
		StatLogUtils.oper_book_shelf_click(ctx, clickBookInfo.getBid());
		Intent intent = new Intent();
		intent.setClass(getActivity(),BookIntroActivity.class);
		intent.putExtra("bookInfo", clickBookInfo);
		intent.putExtra("bookPart", part);
		startActivity(intent);
	}
	//item对话框
	protected void alertDialogForLongClick(String[] array) {
        String info = "确认移出书架吗";
        
        // The dialog reports the user's choice to dialogHandler as what 1 with a position.
        AlertDialogForItemsWithButton alertDialogForLongClick = new AlertDialogForItemsWithButton(dialogHandler,info, "提示");
        alertDialogForLongClick.showDialog(getActivity());
	}
    
	@Override
    public void onResume() {
		super.onResume();
		// Page start and end statistics are paired across onResume and onPause, both using the
		// static context.
		StatService.onPageStart(ctx, "Mybookshelf");	
	}
	
	@Override
    public void onPause() {
		super.onPause();
		StatService.onPageEnd(ctx, "Mybookshelf");	
	}

	
}
