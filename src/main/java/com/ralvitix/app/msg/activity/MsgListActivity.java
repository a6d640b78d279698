/*
 * Shows a paged list of message notifications and lets the user open, delete or mark all of them
 * as read. Page requests go out through the inherited get call, and their replies arrive in
 * OnReceive, where initMsg merges them into listDatas, the list the adapter draws. Delete, read
 * and all-read requests go out through post, and OnPostReceive tells their replies apart by
 * requestType, which is set just before each post. currentMessageNotification holds the tapped
 * message so that ResumeDatas can redraw the list instead of reloading it after the detail screen.
 * setDatas wraps the list that initDatas creates, so initDatas must run first.
 */
package com.ralvitix.app.msg.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.InfoAdapter;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.msg.bean.MsgListBean;
import com.ralvitix.app.msg.bean.MsgListBean.Data;
import com.ralvitix.app.msg.bean.MsgOpResultBean;
import com.ralvitix.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private static final String TAG = "MsgListActivity";
	private InfoAdapter infoAdapter;
	private List<Data.MessageNotification> listDatas;
	private XListView lv_info;
	private ImageButton btn_back;
	private ImageButton btn_allRead;
	private TextView tv_title;
	/**
	 * One-based page number sent with every page request: onRefresh and a successful all-read
	 * reset it to 1, onLoadMore increments it, and initMsg replaces the list only when it is 1.
	 */
	private int pageno = 1;
	private MsgListBean msgListBean;
	private RelativeLayout rl_warnning;
	
	/**
	 * All four request names hold the same value, so requestname cannot tell the post kinds apart
	 * and OnPostReceive relies on requestType instead.
	 */
	private static String requestGetMessages = "messages";
	private static String requestPostMessagesDelete = "messages";
	private static String requestPostMessagesRead = "messages";
	private static String requestPostMessagesAllRead = "messages";
	private Handler handler;
	/**
	 * Set by handleClick and cleared by the next ResumeDatas.
	 */
	private Data.MessageNotification currentMessageNotification;
	private static final int TYPE_REQUEST_DELETE = 1;//删除消息
	private static final int TYPE_REQUEST_READ = 2;//点击，跳转详情
	private static final int TYPE_REQUEST_ALLREAD = 3;//全部已读
	/**
	 * Holds the last operation posted; a second post before the first reply arrives overwrites it,
	 * and the first reply is then handled as the second kind.
	 */
	private int requestType = 0;
	private boolean haveNotReadNewMsg = false;

	@Override
	public void ResumeDatas() {
		// With no tapped message, reload page 1 through the delayed refresh; after returning from
		// a tapped message, only redraw so its locally set read flag shows while the loaded pages
		// stay.
		if(currentMessageNotification==null){
			onRefresh();
		}else{
			currentMessageNotification=null;
			infoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setContentView() {
		this.setContentView(R.layout.info);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lv_info = (XListView) findViewById(R.id.lv_info);
		tv_title.setText("通知");
		rl_warnning = (RelativeLayout) this.findViewById(R.id.rl_warnning);
		
		btn_allRead = (ImageButton)findViewById(R.id.btn_right);
		btn_allRead.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btn_allRead.getLayoutParams();
		// Converts an 88 by 30 size in dp to pixels, so a density of 2.0 gives 176 by 60 px.
		lp.width = (int) (88*TiguApplication.SCREEN_DENSITY);
		lp.height = (int) (30*TiguApplication.SCREEN_DENSITY);
		btn_allRead.setLayoutParams(lp);
		btn_allRead.setBackgroundResource(R.color.transparent);
		btn_allRead.setImageResource(R.drawable.bt_msg_listallread_bg);
	}

	@Override
	public void initDatas() {
		handler = new Handler();
		listDatas = new ArrayList<Data.MessageNotification>();
		get(requestGetMessages, HttpUtil.requestGetMessages(pageno + ""));

	}

	@Override
	public void setDatas() {
		infoAdapter = new InfoAdapter(this, listDatas);
		lv_info.setAdapter(infoAdapter);
		// Load-more stays off until initMsg receives a non-empty page.
		lv_info.setPullLoadEnable(false);
	}

	@Override
	public void setListener() {
		
		btn_allRead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//全部已读
				//先判断本地有没有未读消息
				if(listDatas!=null&&listDatas.size()!=0){
					haveNotReadNewMsg = false;
					int size = listDatas.size();
					for(int i=0;i<size;i++){
						if(listDatas.get(i).getBeread()==0){
							haveNotReadNewMsg = true;
							break;
						}
					}
					if(haveNotReadNewMsg){
						showAllreadDialog();
					}else{
						Toast.makeText(MsgListActivity.this, "你没有未读消息", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(MsgListActivity.this, "你没有通知", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_info.setXListViewListener(this);
		lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "onItemClick -----");
				Log.d(TAG, "position = " + position);
				// List positions are offset by one from listDatas, so position 1 maps to index 0
				// and position 0 is ignored.
				if (position > 0 && position <= listDatas.size()) {
					Data.MessageNotification message = listDatas.get(position - 1);
					handleClick(message);
				}
			}
		});
		lv_info.setLongClickable(true);
		lv_info.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "onItemLongClick -----");
				Log.d(TAG, "position = " + position);
				if (position > 0 && position <= listDatas.size()) {
					final Data.MessageNotification msglist = listDatas.get(position - 1);
					Log.d(TAG, "content = " + msglist.getContent());
					
					// The first listener deletes the message and the second one does nothing.
					confirm(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteMsg(msglist);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
				}
				return true;
			}
		});
		lv_info.setOnDismissCallback(new XListView.OnDismissCallback() {
			
			@Override
			public void onDismiss(int dismissPosition) {
				// Swipe dismissal uses the same offset by one and deletes without asking for
				// confirmation.
				Data.MessageNotification msglist = listDatas.get(dismissPosition - 1);
				deleteMsg(msglist);
			}
		});

	}

	private void handleClick(Data.MessageNotification message) {
		currentMessageNotification = message;
		if (message.getBeread() == 0) {
			// The flag is set locally before the server answers, so the row shows as read when
			// redrawn; if the server answers with an error, no detail opens and the flag stays 1.
			message.setBeread(1);
			requestType = TYPE_REQUEST_READ ;
			post(requestPostMessagesRead,
					HttpUtil.requestPostMessagesRead(message.getMsgid() + ""));

		} else {
			// A message already read opens its detail screen without any request.
			toDetail();
		}
	}
	
	private void toDetail(){
		intent = new Intent(this, MsgDetailActivity.class);
		// Passes the whole notification object under the key "msgid", not only its id.
		intent.putExtra("msgid", currentMessageNotification);
		Jump(intent);
	}

	//删除消息
	private void deleteMsg(Data.MessageNotification message){
		// The item is removed before the request, and a failed delete only shows the error without
		// restoring the row.
		listDatas.remove(message);
		infoAdapter.notifyDataSetChanged();
		requestType = TYPE_REQUEST_DELETE;
		post(requestPostMessagesDelete, HttpUtil.requestPostMessagesDelete(message.getMsgid() + ""));
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if (requestGetMessages.equals(requestname)) {
			msgListBean = JsonParser
					.parseObject(this, content, MsgListBean.class);
			// A zero code with a null msglist leaves the list and the views unchanged.
			if (msgListBean.getCode() == 0) {
				if (msgListBean.getData().getMsglist() != null) {
					initMsg();
				}
			}else{
				alertText(msgListBean.getErrormsg());
			}
		}

	}

	@Override
	public void OnPostReceive(String content, String requestname)
			throws JsonParseException {
		if (requestPostMessagesDelete.equals(requestname)) {
			if(requestType==TYPE_REQUEST_DELETE){
				MsgOpResultBean bean = JsonParser
						.parseObject(this, content, MsgOpResultBean.class);
				if(bean.getCode()==0){//删除成功，更新消息数量
					// Stores the unread count the server reports on the shared user.
					TiguApplication.user.setNewmessage(bean.getData().getNewmessage());
				}else {
					alertText(bean.getErrormsg());
				}
			}else if(requestType==TYPE_REQUEST_READ){
				MsgOpResultBean bean = JsonParser
						.parseObject(this, content, MsgOpResultBean.class);
				if(bean.getCode()==0){
					TiguApplication.user.setNewmessage(bean.getData().getNewmessage());
					// The detail screen opens only once the server confirms the read.
					toDetail();
				}
			}else if(requestType == TYPE_REQUEST_ALLREAD){
				BaseBean mBaseBean = JsonParser.parseObject(MsgListActivity.this, content, BaseBean.class);
				if(mBaseBean.getCode()==0){//成功
					//提示全部已读后，重新刷新页面，将未读消息设为已读
					pageno = 1;
					get(requestGetMessages, HttpUtil.requestGetMessages(pageno + ""));
					TiguApplication.user.setNewmessage(0);
				}else {
					alertText(mBaseBean.getErrormsg());
				}
			}
		}
	}

	private void initMsg() {
		if (pageno == 1) {
			listDatas.clear();
		}
		for (int i = 0; i < msgListBean.getData().getMsglist().size(); i++) {
			listDatas.add(msgListBean.getData().getMsglist().get(i));
		}
		// Only an empty page turns load-more off, so a short page still leaves it on. For example,
		// if page 3 returns 0 items, loading stops with pageno still at 3.
		if (msgListBean.getData().getMsglist().size() < 1) {// 如果接口返回的集合元素小于1代表加载更多的时候已经没有数据表示列表已经划到底部
			lv_info.setPullLoadEnable(false);

		} else {
			lv_info.setPullLoadEnable(true);
		}
		// The warning view only replaces the list when the list is empty. Otherwise the list is
		// shown again.
		if(listDatas.size()<1){
			lv_info.setVisibility(View.GONE);
			rl_warnning.setVisibility(View.VISIBLE);
		}else{
			lv_info.setVisibility(View.VISIBLE);
			rl_warnning.setVisibility(View.GONE);
		}
		infoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {// 下拉刷新
		Log.d(TAG, "onRefresh start");
		// Waits one second, then requests page 1, which initMsg uses to replace the whole list.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno = 1;
				get(requestGetMessages, HttpUtil.requestGetMessages(pageno + ""));
				lv_info.stopRefresh();// 加载完毕后要停止属性动画
			}
		}, 1000);
		Log.d(TAG, "onRefresh end");
	}
	
	private void showAllreadDialog() {
		final Dialog mDialogExit = new Dialog(this, R.style.loading_dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(
				R.layout.dialog_allreadmsg_layout, null);
		mDialogExit.setContentView(view);
		Window dialogWindow = mDialogExit.getWindow();
		// Tapping outside the dialog closes it without sending any request.
		mDialogExit.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		Button tvOk = (Button) view.findViewById(R.id.bt_yes);
		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogExit.cancel();
				// requestType must be set before post so that the reply is parsed as a plain
				// result and triggers the page 1 reload.
				requestType = TYPE_REQUEST_ALLREAD;
				post(requestPostMessagesAllRead, HttpUtil.requestPostAllMessagesRead());
			}
		});
		Button tvCancel = (Button) view.findViewById(R.id.bt_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogExit.cancel();
			}
		});
		mDialogExit.show();
	}

	@Override
	public void onLoadMore() {// 加载更多
		Log.d(TAG, "onLoadMore start");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Asks for the next page after a one-second delay; initMsg appends that page's
				// items to the ones already loaded.
				pageno++;
				get(requestGetMessages, HttpUtil.requestGetMessages(pageno + ""));
				lv_info.stopLoadMore();// 加载完毕后要停止属性动画
			}
		}, 1000);
		Log.d(TAG, "onLoadMore end");
	}
}
