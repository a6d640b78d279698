/*
 * Shows the user's question history as a paged list fetched from the server. A tap opens the
 * question, and a long press removes the entry or moves it to the error list or the good list.
 * Subclasses set the static request names and hint in initUrl, which initDatas calls before the
 * adapter is built. Every server reply comes back through OnReceive, which dispatches by request
 * name to a handler. The list, page number and subject filter are shared state: load-more appends
 * the next page, and picking a subject clears the list and restarts at page 1.
 * currentMyQuestionReadHistory holds the tapped item between the question request and its reply.
 */
package com.ralvitix.app.mypath.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.framework.BaseBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.mypath.adapter.MyQuestionReadHistoryAdapter;
import com.ralvitix.app.mypath.bean.MyQuestionReadHistory;
import com.ralvitix.app.mypath.bean.MyQuestionReadHistoryBean;
import com.ralvitix.app.question.activity.QuestionInfoActivity;
import com.ralvitix.app.question.bean.QuestionInfo;
import com.ralvitix.app.question.bean.QuestionInfoBean;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMyQuestionListActivity extends BaseActivity {
	
	protected static String TAG = "AbstractMyQuestionListActivity";
	
	/**
	 * These names are static, so a value a subclass assigns in initUrl replaces the default for
	 * every instance. OnReceive matches replies against them, and showDeleteDialog derives
	 * fromType from requestGetMyQuestions.
	 */
	protected static String requestGetMyQuestions = "questionreadhistorys";
	protected static String requestPostMyQuestionsDelete = "questionreadhistorys";//移除历史
	private static final String requestPostGoodquestions = "goodquestions";//加入做过的好题
	private static final String requestPostErrorquestions = "errorquestions"; //加入易错题
	
	protected static String requestGetQuestions = "questions";
	protected static String DEFAULT_NULL_RESULT_HINT = "还没有浏览历史哦~";
	/**
	 * Sent to QuestionInfoActivity as the gettype extra whenever a question is opened.
	 */
	protected static String gettype = "3";

	
	private XListView lv_result;
	private MyQuestionReadHistoryAdapter adapter;
	private List<MyQuestionReadHistory> listdatas;
	
	private ImageButton btn_back;
	private ImageButton btn_right2;
	
	/**
	 * Suffix of the first-use key and message type for DialogLongclickNotifi; it stays -1 unless a
	 * subclass sets it.
	 */
	protected int notifatictionType = -1;

	private RelativeLayout rl_no_result;
	private TextView tv_no_result;
	/**
	 * Page requested next: starts at 1, loadMore increments it and reloadData resets it.
	 */
	private int pageno = 1;
	
	/** 用于加入好题  易错题移动  用来记录来自哪个界面 */
	int fromType = -1;
	/** 用于过滤科目 */
	private int subjectid = 0;
	
	/** 保存用户点击题目的id 等信息*/
	private MyQuestionReadHistory currentMyQuestionReadHistory = null;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_myquestion_read_his);
	}
	
	/**
	 * 重写该方法进行初始化学习状态存储的url
	 */
	protected abstract void initUrl();
	

	/**
	 * Long-press menu for listdatas index postion; each option acts on that index and then
	 * dismisses the dialog.
	 */
	private void showDeleteDialog(final int postion)
	{
		final Dialog dialog = new Dialog(AbstractMyQuestionListActivity.this, R.style.loadingDialog);
		View view = LayoutInflater.from(AbstractMyQuestionListActivity.this)
				.inflate(R.layout.dialog_longclick_delete, null, false);
		dialog.setContentView(view);

		// Width is 250 scaled by screen density, so density 2.0 gives 500 px; the height wraps the
		// content.
		int dialogWidth = (int) (250 * TiguApplication.SCREEN_DENSITY);
		dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();

		TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
		TextView tvError = (TextView) view.findViewById(R.id.tv_move_error);
		TextView tvGood = (TextView) view.findViewById(R.id.tv_move_good);

		// Maps the current list source to the fromType code sent with move requests: later 3,
		// error 2, good 1, history 4. Any other name leaves fromType as it was, initially -1.
		switch (requestGetMyQuestions) {
			case "laterquestions": {
				fromType = 3;
				break;
			}
			case requestPostErrorquestions: {
				fromType = 2;
				break;
			}
			case requestPostGoodquestions: {
				fromType = 1;
				break;
			}
			case "questionreadhistorys":{
				fromType = 4; //练习历史的类型
				break;
			}
		}//end switch
		
		// Hides the option that would move an item into the list it already came from.
		if (requestGetMyQuestions.equals(requestPostGoodquestions)) {
			//好题本界面  去掉加入好题本
			tvGood.setVisibility(View.GONE); 
		}
		if (requestGetMyQuestions.equals(requestPostErrorquestions)) {
			//易错题界面  去掉加入易错题本
			tvError.setVisibility(View.GONE); 
		}
		
		//移除历史
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeHis(postion);
				dialog.dismiss();
			}
		});
		//移到易错题
		tvError.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the item without removing it, so the row stays listed after the move
				// request is sent.
				MyQuestionReadHistory item = listdatas.get(postion);
				post(requestPostErrorquestions, HttpUtil.requestPostErrorquestionsMove(item.getQid()+"",fromType));
				dialog.dismiss();
			}
		});
		//移到好题本
		tvGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyQuestionReadHistory item = listdatas.get(postion);
				post(requestPostGoodquestions, HttpUtil.requestPostGoodquestionsMove(item.getQid()+"",fromType));
				dialog.dismiss();
			}
		});
		dialog.show();

	}



	/**
	 * OnReceive routes its delete and move branches here: code 0 shows a success message, any
	 * other code shows the server's errormsg.
	 */
	private void handleRequestPostGoodquestions(String content) throws JsonParseException {
		BaseBean baseBean = JsonParser.parseObject(this,content, BaseBean.class);
		if (baseBean.getCode() == 0) {
			alertText("操作成功！");
		}else{
			alertText(baseBean.getErrormsg());
		}

	}


	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		//科目选择按钮
		btn_right2 = (ImageButton) findViewById(R.id.btn_right2);
		btn_right2.setVisibility(View.VISIBLE);
		
		//显示无结果的视图
		rl_no_result = (RelativeLayout) findViewById(R.id.rl_no_result);
		tv_no_result = (TextView) findViewById(R.id.tv_no_result);
		
		//列表视图
		lv_result = (XListView) findViewById(R.id.lv_result);
		// Both gestures stay off until a non-empty page arrives, when handleRequestGetMyQuestions
		// turns load-more on.
		lv_result.setPullRefreshEnable(false);
		lv_result.setPullLoadEnable(false);
		
		//长按监听
		lv_result.setLongClickable(true);
		lv_result.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
				// List positions are one ahead of listdatas indices, so position 3 is index 2.
				// Positions past the last item, such as a footer row, are ignored and the press is
				// not consumed.
				boolean targetHas = (position-1) < listdatas.size();
				if(targetHas){
					showDeleteDialog(position-1);
					return true;
				}
				return false;
			}
		});
		
		
		//点击事件的监听
		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Uses the same one-position offset as the long-press handler.
				boolean targetHas = (position-1) < listdatas.size();
				if(targetHas){
					//创建一个 MyQuestionReadHistory接受用户当前操作
					final MyQuestionReadHistory item = listdatas.get(position-1);
					gotoDetail(item);
				}
			}
		});
		
	}

	/**
	 * 点击item 或者点击答案的 回调
	 * @param item
	 */
	private void gotoDetail(MyQuestionReadHistory item) {
		//判断用户是否有效
		if(TiguApplication.user.getDays() <= 0){
			//弹出账户有效期提示框
			showBuyDialog();
		}else{
		    //避免重复多次发起请求，currentMyQuestionReadHistory在题目请求返回后置空
			if(currentMyQuestionReadHistory == null){
				// The guard is also cleared by ResumeDatas, so returning to this screen allows
				// taps again even if no reply arrived.
				StatLogUtils.oper_learnhis_quest_click(AbstractMyQuestionListActivity.this);
				currentMyQuestionReadHistory = item;
				get(requestGetQuestions,HttpUtil.requestGetQuestions(currentMyQuestionReadHistory.getQid()));
			}
		}
	}

	@Override
	public void initDatas() {
		// initUrl must run first so the request names and the hint read below come from the
		// subclass. The views used here are found in initViews, so initViews must already have
		// run.
		initUrl();
		tv_no_result.setText(DEFAULT_NULL_RESULT_HINT);
		listdatas = new ArrayList<>();
		// The adapter gets handler so its rows can send a MyQuestionReadHistory back to
		// gotoDetail.
		adapter = new MyQuestionReadHistoryAdapter(AbstractMyQuestionListActivity.this, listdatas,handler);
		lv_result.setAdapter(adapter);
	}

	/**
	 * Fetches page pageno filtered by subjectid; 0 is the index of the all-subjects button in the
	 * picker.
	 */
	@Override
	public void setDatas() {
		get(requestGetMyQuestions,HttpUtil.requestGetQuestionreadhistorys(pageno,subjectid+""));
	}

	@Override
	public void OnReceive(String content,String requestname) throws JsonParseException {
		Log.d(TAG," OnReceive on "+requestname);
		// Runs for every reply, so the load-more footer stops whichever request finished.
		lv_result.stopLoadMore();
		// Dispatch by request name; the first matching branch in this order wins.
		if(requestname.equals(requestGetMyQuestions)){
			handleRequestGetMyQuestions(content);
		}else if(requestname.equals(requestGetQuestions)){
			handleRequestGetQuestions(content);
		}else if(requestname.equals(requestPostMyQuestionsDelete)){
			handleRequestPostGoodquestions(content);
		}else if(requestname.equals(requestPostGoodquestions)){
			handleRequestPostGoodquestions(content);
		}else if(requestname.equals(requestPostErrorquestions)){
			handleRequestPostGoodquestions(content);
		}

	}


	/**
	 * 处理练习历史接口
	 * @param content        返回的数据
	 * @throws JsonParseException
	 */
	@SuppressWarnings("unchecked")
	private void handleRequestGetMyQuestions(String content)
            throws JsonParseException {
		Log.d(TAG," handleRequestGetQuestionreadhistorys start ");
		MyQuestionReadHistoryBean myQuestionReadHistoryBean = JsonParser.parseObject(
				getApplicationContext(),
				content,
				MyQuestionReadHistoryBean.class);
		
		// Rows are appended only on code 0 with a non-null list. A non-zero code shows errormsg
		// and leaves the list unchanged.
		if(myQuestionReadHistoryBean.getCode() == 0){
			if ((myQuestionReadHistoryBean.getData() != null)&&(myQuestionReadHistoryBean.getData().getQidlist() != null)) {
				Log.d(TAG," -------- bean.getData().size() = " + myQuestionReadHistoryBean.getData().getQidlist().size());
				if (myQuestionReadHistoryBean.getData().getQidlist().size() > 0) {

					// The first-use hint is keyed by notifatictionType, e.g. type 2 uses key
					// MyQuestionList2. It is marked used right after showing, so it appears once
					// per type.
					if(SharedUtil.isFirstUseFunction(AbstractMyQuestionListActivity.this, "MyQuestionList"+notifatictionType)){
						DialogLongclickNotifi dialogstudy = new DialogLongclickNotifi(AbstractMyQuestionListActivity.this, R.style.loadingDialog,notifatictionType);
						dialogstudy.show();
						SharedUtil.firstUseFunction(AbstractMyQuestionListActivity.this, "MyQuestionList"+notifatictionType);
					}

					// Pages are only appended here; reloadData is what clears the list.
					listdatas.addAll(myQuestionReadHistoryBean.getData().getQidlist());
					adapter.notifyDataSetChanged();
					//有数据，可以做上划加载
					lv_result.setPullLoadEnable(true);
				} else {
					//无法上划加载
					lv_result.setPullLoadEnable(false);
				}
			}
		}else{
			 alertText(myQuestionReadHistoryBean.getErrormsg());
		}
		
		// Runs after errors too, so an empty list always shows the no-result hint.
		if(listdatas.size() == 0){
			rl_no_result.setVisibility(View.VISIBLE);
		}else{
			rl_no_result.setVisibility(View.GONE);
		}
	}

	
	@SuppressWarnings("unchecked")
	private void handleRequestGetQuestions(String result)
            throws JsonParseException {
		QuestionInfoBean bean = JsonParser.parseObject(
				AbstractMyQuestionListActivity.this, result,
				QuestionInfoBean.class);
		if (bean.getCode() == 0) {
			QuestionInfo question = bean.getData();
			Intent intent = new Intent(AbstractMyQuestionListActivity.this,
					QuestionInfoActivity.class);
			intent.putExtra("questionInfo", question);
			intent.putExtra("gettype", gettype);//我的历史界面下，传递当前选中题目类型
			// videoanswer 1 opens the answer in video mode; any other value opens the text answer.
			if (currentMyQuestionReadHistory.getVideoanswer() == 1) {
				intent.putExtra("resulttype", "video");
			}else{
				intent.putExtra("resulttype", "txt");
			}
			startActivity(intent);
		}else{
			alertText(bean.getErrormsg());
		}
		// Cleared on success and failure alike, so the next tap can start a new request.
		currentMyQuestionReadHistory = null;
	}

	@Override
	public void setListener() {
		lv_result.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				loadMore();
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		init_subject_dialog();
	}
	
	
	private void removeHis(int location) {
		// The row is removed locally before the delete request is sent, so it disappears without
		// waiting for the server.
		MyQuestionReadHistory itemToBeRemove = listdatas.remove(location);
		if(itemToBeRemove!=null){
			post(requestPostMyQuestionsDelete, HttpUtil.requestPostQuestionreadhistorysDelete(itemToBeRemove.getQid()+""));
			adapter.notifyDataSetChanged();
		}
	}
	

	/**
	 * Receives taps from the adapter, whose message bundle must carry the item under the key
	 * MyQuestionReadHistory. loadMore also uses this handler to post delayed work on the thread
	 * that created the activity.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			MyQuestionReadHistory item = (MyQuestionReadHistory) msg.getData().getSerializable("MyQuestionReadHistory");
			gotoDetail(item);
		};
	};
	
	@Override
	public void ResumeDatas() {
		// Coming back to the screen allows taps again and redraws the rows.
		currentMyQuestionReadHistory = null;
		adapter.notifyDataSetChanged();
	}
	
	private void loadMore() {
		// Waits one second before incrementing pageno and fetching, so after page 1 the next call
		// asks for page 2 with the same subjectid.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno++;
				get(requestGetMyQuestions, HttpUtil.requestGetQuestionreadhistorys(pageno,subjectid+""));
			};
		}, 1000);
	}

	private void refresh() {
		// Pull-to-refresh is disabled in initViews; this only ends the refresh animation and
		// fetches nothing.
		lv_result.stopRefresh();
	}
	
	/** 下列由选着科目添加*/
	private void init_subject_dialog() {
		btn_right2.setOnClickListener(new View.OnClickListener() {
			private LinearLayout ll_top_pup;
			// The initializer creates subject_dialog once and every click reuses it, while each
			// click inflates a fresh view into it.
			private Dialog subject_dialog;
			// Slots 0 to 3 are bound to tv_all_subject, tv_math, tv_physics and tv_chemistry in
			// that order, and the chosen slot's index becomes subjectid.
			private TextView[] tv_subjects = new TextView[4];
			{
				subject_dialog = new Dialog(
						AbstractMyQuestionListActivity.this,
						R.style.NotWanted);
			}

            @Override
            public void onClick(View arg0) {

                final View subdlgv = AbstractMyQuestionListActivity.this.getLayoutInflater().inflate(R.layout.select_subject_dialog, null);

                subject_dialog.setContentView(subdlgv);
                subject_dialog.setCancelable(true);
                Window window = AbstractMyQuestionListActivity.this.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();

                wl.gravity = Gravity.CENTER;

                window.setAttributes(wl);
                // Fixed size of 300 by 200 dp, converted to pixels through DensityUtil.
                subject_dialog.getWindow().setLayout(DensityUtil.dip2px(AbstractMyQuestionListActivity.this.getApplicationContext(),300),DensityUtil.dip2px(AbstractMyQuestionListActivity.this.getApplicationContext(),200));

                tv_subjects[0] = (TextView) subdlgv.findViewById(R.id.tv_all_subject);
                tv_subjects[1] = (TextView) subdlgv.findViewById(R.id.tv_math);
                tv_subjects[2] = (TextView) subdlgv.findViewById(R.id.tv_physics);
                tv_subjects[3] = (TextView) subdlgv.findViewById(R.id.tv_chemistry);
                ll_top_pup = (LinearLayout) subdlgv.findViewById(R.id.ll_top_pup);
                LinearLayout mBottomLayout = (LinearLayout) subdlgv.findViewById(R.id.ll_bottom_pup);
                mBottomLayout.setVisibility(View.GONE);
                ll_top_pup.setBackgroundResource(R.drawable.pup_bg_subjects_special);

                // Listeners are reattached on every open because the views are new each time;
                // initSubject then highlights the current subjectid.
                initDialogListener();
                initSubject(subjectid);


                subject_dialog.show();
            }

            private void initDialogListener() {
                for (int i = 0; i < 4; i++) {
                    final int index = i;
                    tv_subjects[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeSubject(index);
                        }
                    });
                }
            }

            // Resets all four buttons to the outline style, then fills the chosen one; i must be 0
            // to 3.
            private void initSubject(int i) {
                for (TextView m : tv_subjects) {
                    m.setBackgroundResource(R.drawable.shape_round_rectangle);
                    m.setTextColor(Color.BLACK);
                }
                tv_subjects[i].setBackgroundResource(R.drawable.shape_round_rectangle_fill);
                tv_subjects[i].setTextColor(Color.WHITE);
            }

            // subjectid must be set before selectSubject, because reloadData reads it when it
            // builds the request.
            private void changeSubject(int i) {
                initSubject(i);
                subjectid = i;
                selectSubject();
            }

            private void selectSubject() {
                reloadData();
                subject_dialog.dismiss();
            }

        });
	}
	
	/**
	 * 加载数据 
	 */
	private void reloadData() {
		// Clearing the list and resetting pageno to 1 before the fetch keeps the new filter's
		// first page from being appended to the old filter's rows.
		listdatas.clear();
		pageno = 1 ;
		adapter.notifyDataSetChanged();
		get(requestGetMyQuestions,HttpUtil.requestGetQuestionreadhistorys(pageno,subjectid+""));
	}
	
	
}
