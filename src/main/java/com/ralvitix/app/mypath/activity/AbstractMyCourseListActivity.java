/*
 * Base activity that lists the user's course reading history. It loads the history page by page
 * from the server, lets the user filter by subject, opens course detail on tap and deletes an
 * entry on long press. Subclasses set the request names in initUrl, which initDatas calls first. A
 * first page is fetched in setDatas, each non-empty reply is appended in OnReceive, loadMore
 * advances pageno, and a subject choice clears the list and starts again from page 1.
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
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.mypath.adapter.MyCourseReadHistoryAdapter;
import com.ralvitix.app.mypath.bean.MyCourseReadHistory;
import com.ralvitix.app.mypath.bean.MyCourseReadHistoryBean;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMyCourseListActivity extends BaseActivity
{
	protected static String TAG = "AbstractMyCourseListActivity";

	private ImageButton btn_back;

	private ImageButton btn_right2;

	private RelativeLayout rl_no_result;
	
	private XListView lv_result;

	private MyCourseReadHistoryAdapter adapter;

	private List<MyCourseReadHistory> listdatas;
	
	/**
	 * These are static, so they are shared by every subclass and instance, and whichever
	 * subclass's initUrl ran last decides them. Each one serves both as the request URL and as the
	 * name matched in OnReceive.
	 */
	protected static String requestGetCoursereadhistorys = "";
	
	protected static String requestPostCoursereadhistorysDel = "";
	
	protected static String requestGetCourseinfos = "";
	
	/**
	 * Suffix for the first-use key and the hint dialog type; for example, 2 gives the key
	 * "MyQuestionList2".
	 */
	protected int notifatictionType = -1;
	
	
	/**
	 * Page numbers start at 1; reloadData resets pageno to 1.
	 */
	protected int pageno = 1;	// 第一页

	/**
	 * Index of the chosen subject button, where 0 is all subjects; it is sent as a string.
	 */
	protected int subjectid = 0;

	/**
	 * Guard set when a detail screen is opened, so repeated taps start only one activity.
	 * ResumeDatas and reloadData clear it.
	 */
	private MyCourseReadHistory currentMyCourseReadHistory = null;
	
	protected abstract void initUrl();

	@Override
	public void setContentView()
	{
		setContentView(R.layout.activity_mycourse_read_his);
	}

	@Override
	public void initViews()
	{
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_right2 = (ImageButton)findViewById(R.id.btn_right2);
		btn_right2.setVisibility(View.VISIBLE);
		rl_no_result = (RelativeLayout) findViewById(R.id.rl_no_result);
		
		lv_result = (XListView) findViewById(R.id.lv_result);
		// Both pull gestures start disabled. Load-more is switched on only by a non-empty page.
		lv_result.setPullRefreshEnable(false);
		lv_result.setPullLoadEnable(false);
	}

	private void gotoDetail(MyCourseReadHistory myCourseReadHistory) {
		// When the user has zero or fewer days left, the buy dialog is shown instead of the
		// course.
		if(TiguApplication.user.getDays()<=0){
			showBuyDialog();
		}else{
			if(currentMyCourseReadHistory==null){
				currentMyCourseReadHistory = myCourseReadHistory;
				StatLogUtils.oper_learnhis_course_click(this);
				Intent intent = new Intent(this,CourseDetailActivity.class);
				// courseid is always passed as a string; videoid is added only when it is
				// non-null.
				intent.putExtra("courseid",""+myCourseReadHistory.getCourseid());
				if(myCourseReadHistory.getVideoid()!=null){
					intent.putExtra("videoid",""+myCourseReadHistory.getVideoid());
				}
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Receives item messages from the adapter, each carrying a MyCourseReadHistory under that key,
	 * and sends them down the same gotoDetail path as a row tap. loadMore also posts its delayed
	 * task on this handler.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			MyCourseReadHistory myCourseReadHistory = (MyCourseReadHistory) msg.getData().getSerializable(
					"MyCourseReadHistory");
			gotoDetail(myCourseReadHistory);
		}
	};

	@Override
	public void initDatas()
	{
		// Must run before any request, since the request names are empty until a subclass fills
		// them.
		initUrl();
		listdatas = new ArrayList<MyCourseReadHistory>();
		adapter = new MyCourseReadHistoryAdapter(this,
				listdatas,
				handler);
		lv_result.setAdapter(adapter);
	}

	@Override
	public void setDatas()
	{
		Log.d(TAG, " setDatas on get ..."
				+ requestGetCoursereadhistorys);
		get(requestGetCoursereadhistorys, HttpUtil.requestGetQuestionreadhistorys(pageno,"" + subjectid));
	}

	@Override
	public void OnPostReceive(String content, String requestname) throws JsonParseException
	{
		Log.d(TAG, " OnPostReceive on " +
				requestname);
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException
	{
		Log.d(TAG, " OnReceive on " + requestname);
		// Stops the load-more indicator for every reply, before the request name is checked.
		lv_result.stopLoadMore();
		// Only the history GET is handled here; delete POST replies go to OnPostReceive, which
		// only logs.
		if (requestname.equals(requestGetCoursereadhistorys))
		{
			handleRequestGetCoursereadhistorys(content);
		}
	}

	private void handleRequestGetCoursereadhistorys(String content) throws JsonParseException 
	{
		Log.d(TAG, " handleRequestGetQuestionreadhistorys start ");
		MyCourseReadHistoryBean bean = JsonParser.parseObject(getApplicationContext(),
				content,
				MyCourseReadHistoryBean.class);
		// Code 0 is success. A null data object or null list leaves listdatas unchanged.
		if (bean.getCode() == 0)
		{
			if (bean.getData() != null) 
			{
				if(bean.getData().getList()!=null){
					Log.d(TAG, " -------- bean.getData().size() = "
							+ bean.getData().getList().size());
					// A non-empty page shows the long-press hint once per key, enables load-more
					// and appends the rows. An empty page disables load-more, which ends paging.
					if(bean.getData().getList().size()>0){
						if (SharedUtil.isFirstUseFunction(this,
								"MyQuestionList" + notifatictionType))
						{
							new DialogLongclickNotifi(this,
									R.style.loadingDialog,
									notifatictionType).show();
							SharedUtil.firstUseFunction(this,
									"MyQuestionList" + notifatictionType);
						}
						lv_result.setPullLoadEnable(true);
						listdatas.addAll(bean.getData().getList());
						adapter.notifyDataSetChanged();
					}else{
						lv_result.setPullLoadEnable(false);
					}
				}
			} 
		} 
		else
		{
			alertText(bean.getErrormsg());
		}
		// The empty-state view is updated after every reply, error replies included.
		if(listdatas.size() == 0)
		{
			rl_no_result.setVisibility(View.VISIBLE);
		}
		else
		{
			rl_no_result.setVisibility(View.GONE);
		}

	}

	@Override
	public void setListener()
	{
		lv_result.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				refresh();
			}

			@Override
			public void onLoadMore()
			{
				loadMore();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		init_subject_dialog();
		

		lv_result.setLongClickable(true);
	    lv_result.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	    	
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				boolean result = true;
				// Adapter positions run one ahead of listdatas, so position 1 is index 0.
				// Positions past the data, such as the footer, return false and the long press is
				// left unhandled.
				final int postion  = position - 1;
				if (postion  >= listdatas.size() )
				{
					result = false;
				}
				else
				{
					showDeleteDialog(postion);
				}
				return result;
			}
		});
	    
	    lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				
				final int postion  = position - 1;
				if (postion  >= listdatas.size() )
				{
					
				}
				else
				{
					MyCourseReadHistory myCourseReadHistory = listdatas.get(postion);
					gotoDetail(myCourseReadHistory);
				}
			}
		});
	}
	
	private void showDeleteDialog(final int postion) {
		final Dialog dialog = new Dialog(this, R.style.loadingDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_longclick_question, null);
		dialog.setContentView(view);
		// A width of 250 scaled by screen density; a density of 2.0 gives 500 px.
		int width = (int) (250 * TiguApplication.SCREEN_DENSITY);
		dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
		
		TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
		tvDelete.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{	
					removeHis(postion);
					dialog.dismiss();
				}
			});
		
		dialog.show();
	}
	
	private void removeHis(int location)
	{
		// The row is removed locally first, and then a delete is posted with its id, so the list
		// updates without waiting for the server.
		MyCourseReadHistory removed = listdatas.remove(location);
		if (removed != null)
		{
			post(requestPostCoursereadhistorysDel, HttpUtil.requestPostCoursereadhistorysDel("" + removed.getId()));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void ResumeDatas()
	{
		currentMyCourseReadHistory = null ;
		adapter.notifyDataSetChanged();
	}

	private void loadMore()
	{
		// Waits 1000 ms, then advances pageno and requests that page for the current subject.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				pageno += 1;
				get(requestGetCoursereadhistorys,
						HttpUtil.requestGetCoursereadhistorys(pageno,
								"" + subjectid));
			}
		}, 1000);
	}

	private void refresh()
	{
		// Only stops the refresh indicator; no data is reloaded.
		lv_result.stopRefresh();
	}

	private void init_subject_dialog()
	{
		btn_right2.setOnClickListener(new View.OnClickListener()
		{	
			// Six subject buttons; the array index equals subjectid, in the order all, math,
			// physics, chemistry, English, Chinese.
			private TextView[] tv_subjects = new TextView[6];
			// The dialog is created once per listener, and each click gives it a freshly inflated
			// content view.
			private Dialog subject_dialog = new Dialog(
					AbstractMyCourseListActivity.this,
					R.style.NotWanted);

			@Override
			public void onClick(View v)
			{
				View view = getLayoutInflater().inflate(
						R.layout.select_course_subject_dialog,
						null);
				subject_dialog.setContentView(view);
				subject_dialog.setCancelable(true);// 可以用“返回键”取消
				// 设置窗口的属性
				Window window = AbstractMyCourseListActivity.this.getWindow();
				// 得到窗口的布局参数，并按需求修改参数值
				WindowManager.LayoutParams params = window.getAttributes();
				// These attributes belong to the activity's window, not subject_dialog. The dialog
				// itself is sized next to 300 by 200 dp.
				params.gravity = Gravity.CENTER;
				window.setAttributes(params);
				subject_dialog.getWindow().setLayout(
						DensityUtil.dip2px(getApplicationContext(),
								300),
						DensityUtil.dip2px(getApplicationContext(),
								200));
				tv_subjects[0] = (TextView) view.findViewById(R.id.tv_all_subject);
				tv_subjects[1] = (TextView) view.findViewById(R.id.tv_math);
				tv_subjects[2] = (TextView) view.findViewById(R.id.tv_physics);
				tv_subjects[3] = (TextView) view.findViewById(R.id.tv_chemistry);
				tv_subjects[4] = (TextView) view.findViewById(R.id.tv_english);
				tv_subjects[5] = (TextView) view.findViewById(R.id.tv_chinese);
				
				ll_top_pup = (LinearLayout)view.findViewById(R.id.ll_top_pup);
				LinearLayout ll_bottom_pup = (LinearLayout)view.findViewById(R.id.ll_bottom_pup);
				ll_bottom_pup.setVisibility(View.GONE);
				// 调用监听事件
				initDialogListener();
				
				// Highlights the button for the current subjectid, so it must be in 0 to 5.
				initSubject(subjectid);
				
				subject_dialog.show();

			}
			private void initDialogListener() {
				for(int i = 0;i<tv_subjects.length;i++)
				{
					final int p = i;
					tv_subjects[i].setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							changeSubject(p);
						}
					});
				}				
			}
			
			private LinearLayout ll_top_pup;
			private void initSubject(int i)
			{
				for(TextView tv : tv_subjects)
				{
					tv.setBackgroundResource(R.drawable.shape_round_rectangle);
					tv.setTextColor(Color.BLACK);
				}
				
				tv_subjects[i].setBackgroundResource(R.drawable.shape_round_rectangle_fill);
				tv_subjects[i].setTextColor(Color.WHITE);
			}
			
			private void changeSubject(int i)
			{
				initSubject(i);
				// Highlights the new choice, stores it, reloads from page 1 and closes the dialog.
				subjectid = i ;
				selectSubject();
			}
			
			private void selectSubject() {
				reloadData();
				subject_dialog.dismiss();
			}

		});
		
	}
	
	private void reloadData()
	{
		// Clears the guard and the list and resets pageno before fetching. notifyDataSetChanged
		// empties the visible list at once.
		currentMyCourseReadHistory = null ;
		listdatas.clear();
		pageno = 1;
		adapter.notifyDataSetChanged();
		get(requestGetCoursereadhistorys, HttpUtil.requestGetCoursereadhistorys(pageno, "" + subjectid));
	}
	
	
}
