/*
 * Shows a paged list of comments for the training item whose id arrives as the "id" argument, and
 * lets the user post a new comment from a bottom dialog. Requests go through the inherited get and
 * post helpers. List responses reach OnReceive and then handleGetComments, which replaces the list
 * on a first page and appends to it on load more; post results arrive in OnPostReceive. loadTimes
 * records the last page requested, and the root view is cached across view recreations.
 */
package com.ralvitix.app.book.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.adapter.TrainCommentAdapter;
import com.ralvitix.app.book.bean.TrainCommentBean;
import com.ralvitix.app.book.bean.TrainCommentListBean;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TrainCommentFragment extends BaseFragment  {
	private static final String TAG="TrainCommentFragment";
	private XListView lv_train_comment;
	/**
	 * Defaults to 0 when the arguments carry no "id"; every list and post request sends it.
	 */
	private int itemid;
	private List<TrainCommentBean> commentList;
	
	private static final String requestPostComments = "thinktrainingcomments";
	private static final String requestGetComments = "thinktrainingcomments";
	/**
	 * Page of the last list request; 1 is the first page, and handleGetComments uses it to choose
	 * between the empty-area notice and a "no more" toast.
	 */
	private int loadTimes = 0;
	private TextView tv_train_comment_area;
	private TrainCommentAdapter commentAdapter;
	
	
	/**
	 * Kept across onCreateView calls so the same inflated layout is reused when the fragment's
	 * view is recreated.
	 */
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must be non-null here; the id is re-read on every view creation.
		itemid = getArguments().getInt("id", 0);
		if(rootView==null){
			rootView = inflater.inflate(R.layout.fragment_comment, container,false);
		}
		
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，否则会发生"The specified child already has a parent. You must call removeView() on the child's parent first." 
        // 这个执行失败。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		Log.d(TAG, "TrainCommentFragment with itemid = "+itemid);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		loadDatas();
	}
	
	@SuppressLint("NewApi") private void loadDatas(){
		lv_train_comment = (XListView) getView()
				.findViewById(R.id.lv_train_comment1);
		// Enables the footer whose pull triggers onLoadMore.
		lv_train_comment.setPullLoadEnable(true);
		lv_train_comment
				.setXListViewListenerWithHead(
						new XListView.IXListViewListener() {
							@Override
							public void onRefresh() {
								get(requestGetComments,
										HttpUtil.requestGetTrainComment(
												TiguApplication.user.getUsrid(),
												itemid, 1));
								// Resets paging so the next load more asks for page 2.
								loadTimes = 1;
							}

							@Override
							public void onLoadMore() {
								get(requestGetComments,
										HttpUtil.requestGetTrainComment(
												TiguApplication.user.getUsrid(),
												itemid, ++loadTimes));

							}
						}, true);
		tv_train_comment_area = (TextView) getView()
				.findViewById(R.id.tv_train_comment_area);
		// Stays hidden until a first-page request comes back empty or with a non-zero code.
		tv_train_comment_area.setVisibility(View.GONE);
		
		getView().findViewById(R.id.rl_comment1).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showEditCommentDialog();
			}
		});

		loadTimes =1;
		get(requestGetComments,
				HttpUtil.requestGetTrainComment(TiguApplication.user.getUsrid(),
						itemid, loadTimes));
		
	}
	
	private void handleGetComments(String content) throws JsonParseException {
		TrainCommentListBean bean = JsonParser.parseObject(mActivity, content,
				TrainCommentListBean.class);
		//更新
		if (bean.getCode() == 0 && bean.getData().getList().size() > 0) {
			// mPullLoading tells a load-more response apart from a refresh or the initial load;
			// the same flag picks stopLoadMore or stopRefresh below.
			if (lv_train_comment.mPullLoading) { 
				//加载更多
				List<TrainCommentBean> comment_list = bean.getData().getList();
				// New items are appended after the last element. This throws if commentList
				// is still null, which it is before the first successful refresh.
				commentList.addAll(comment_list);
				commentAdapter.notifyDataSetChanged();
			} else {
				 
				// A refresh or initial load replaces the list and builds a new adapter instead of
				// updating the old one.
				commentList = bean.getData().getList();
				initCommentList();
			}
		} else {//更新失败
			// Example: the initial load (loadTimes 1) returning an empty list shows the empty-area
			// text, while a load more for page 3 returning empty shows the "no more content"
			// toast.
			if(loadTimes==1){
				tv_train_comment_area.setVisibility(View.VISIBLE);
			}else{
					Toast.makeText(getActivity(), "没有更多内容了",
							Toast.LENGTH_SHORT)
							.show();
			}
		}
		// Runs on success and on empty or failed responses, so the spinner that started the
		// request always stops.
		if (lv_train_comment.mPullLoading) {
			lv_train_comment.stopLoadMore();
		} else {
			lv_train_comment.stopRefresh();
		}
	}
	
	private void initCommentList()
	{	
		commentAdapter = new TrainCommentAdapter(mActivity, commentList);
		lv_train_comment.setAdapter(commentAdapter);
	}
	
	@Override
	public void OnPostReceive(String content, String requestname)
			throws JsonParseException {
		BaseBean bean = JsonParser.parseObject(mActivity, content,
				BaseBean.class);
		// On success page 1 is requested again so the new comment appears; a non-zero code shows
		// the server's error message.
		if (bean.getCode() == 0) {
			alertText("提交成功");
			get(requestGetComments,HttpUtil.requestGetTrainComment(TiguApplication.user.getUsrid(),itemid, 1));
		} else {
			alertText(bean.getErrormsg());
		}
	}


	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		// Only the comment-list request name is handled; responses under any other name are
		// ignored.
		switch (requestname) {
		case requestGetComments:
			handleGetComments(content);
			break;
		}
	}
	
	private  void showEditCommentDialog() {
		final Dialog editDialog = new Dialog(getActivity(),R.style.loadingDialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_comment, null);
		editDialog.setContentView(view);

		Window dialogWindow = editDialog.getWindow();
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    // Full screen width with bottom gravity, so the dialog sits along the bottom like an input
	    // bar.
	    lp.width = TiguApplication.SCREEN_WIDTH; // 宽度

	    dialogWindow.setGravity(Gravity.BOTTOM);
	    dialogWindow.setAttributes(lp);
	    
	    final TextView tvSend = (TextView) view.findViewById(R.id.tv_send);
	    // Send starts disabled; the text watcher below enables it only while the field holds text.
	    tvSend.setClickable(false);
	    
		final EditText edComment = (EditText) view.findViewById(R.id.ed_comment_content);
		edComment.requestFocus();
		edComment.setFocusable(true);
		edComment.setFocusableInTouchMode(true);

		// Shows the keyboard after 500 ms on a Timer thread, giving the dialog time to appear and
		// the field time to take focus; the timer runs a single task.
		Timer timer = new Timer();  
	    timer.schedule(new TimerTask() {  
	        public void run() {  
	            InputMethodManager inputManager = (InputMethodManager) edComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	                inputManager.showSoftInput(edComment, 0);  
	        }  
	    }, 500);   

		edComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Also disables Send and turns it grey again when all text is erased.
				if(s.length()>0){
					tvSend.setClickable(true);
					tvSend.setTextColor(getResources().getColor(R.color.black));
				}else{
					tvSend.setClickable(false);
					tvSend.setTextColor(getResources().getColor(R.color.darkgrey));
				}

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				editDialog.cancel();
			}
		});
		
		tvSend.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String text=edComment.getEditableText().toString();
				
				// Checks again alongside the clickable state; empty text posts nothing and leaves
				// the dialog open.
				if(!TextUtils.isEmpty(text)){

					post(requestPostComments,
							HttpUtil.requestPostTrainComment(TiguApplication.user.getUsrid(), itemid, text));
					
					editDialog.cancel();

					get(requestGetComments,
							HttpUtil.requestGetTrainComment(TiguApplication.user.getUsrid(),
									itemid, 1));
					
				}
			}
		});
		editDialog.show();
	
	}

}
