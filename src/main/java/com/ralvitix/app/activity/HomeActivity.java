/*
 * Hosts a tabbed home screen that embeds one of four child activities in a content area, chosen by
 * radio buttons. onCreate runs layout setup, view lookup, jump-list building, first-tab display
 * and listener wiring in that order; the click handler picks entries from the jump list by fixed
 * index. On every resume it creates the HTTP service and, for a signed-in user, sends two GET
 * requests whose replies go through onPostResponse to onResponse, which shows or hides badge
 * images. The back key exits only on a second press within two seconds, tracked by a static flag.
 */
package com.ralvitix.app.activity;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.bean.JumpBean;
import com.ralvitix.app.bean.MsgHaveNewBean;
import com.ralvitix.app.bean.findRegionStateBean;
import com.ralvitix.app.find.activity.FindRegionActivity;
import com.ralvitix.app.find.activity.RedDiamondActivity1;
import com.ralvitix.app.framework.IBaseService;
import com.ralvitix.app.framework.IHttpService;
import com.ralvitix.app.framework.InitListener;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.mytigu.activity.MyValley;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.CloseMe;
import com.ralvitix.app.util.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends ActivityGroup implements InitListener, View.OnClickListener,IBaseService {

	/**
	 * Scratch reference reused while building the list in initDatas; after that it holds the last
	 * entry added.
	 */
	private JumpBean	jumpBean;
	/**
	 * Order matters: onClick maps rb_home, rb_about, rb_find_region and rb_tigu to indices 0, 1, 2
	 * and 3.
	 */
	private List<JumpBean>	listJumpBeans;

	private RadioGroup		rg_0;
	private RadioButton		rb_home, rb_tigu, rb_find_region, rb_about;
	private LinearLayout	ll_content;
	private static final String	TAG			= "HomeActivity";
	public static final String	TOKEN		= "HomeActivity_TOKEN";
	/**
	 * Set only for the duration of JumpTo, so a call that arrives while an embed is in progress is
	 * logged and dropped.
	 */
	private boolean			jumping		= false;
	private static String requestAction_havenewmsg="tiguAS/msgList/havenew";//是否有未读信息
	private static String requestAction_reddiamond="/tiguAS/plus/new/query";//红钻专区是否更新
	private IHttpService httpService;
	/*消息通知*/
	/*我的题谷有新消息*/
	private ImageView iv_msg_state4;
	/*红钻专区有新内容*/
	private ImageView iv_msg_state3;
	
	private ImageView iv_msg_state1,iv_msg_state2;//我的话题，我要出题，没有处理
	//红钻专区有更新时间，暂时没有处理
	private SharedPreferences sp;
	/**
	 * Kept from initViews so onClick can write a timestamp without re-opening the preferences.
	 */
	private SharedPreferences.Editor edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView();
		// Views must be looked up before setDatas, because JumpTo adds the child view to
		// ll_content.
		initViews();
		// Builds the jump list that setDatas and onClick index into, so it must run before either.
		initDatas();
		setDatas();
		setListener();
	}
	
	private void requestNotification() {
		try {
			// The service is built by class name on each call, so every resume uses a new instance
			// with this activity as its context and callback.
			httpService = (IHttpService) Class.forName("com.ralvitix.app.framework.VolleyHttpServiceImpl").newInstance();
		}catch (Exception e) {
			e.printStackTrace();
		}
		httpService.setContext(this);
		//没登陆首页不发消息请求
		if(SelfProfile.getUserId()!=null){
			//红钻是否有更新
			httpService.get(requestAction_reddiamond,HttpUtil.userqueryRequest(SelfProfile.getUserId()),this);
		    //我的题谷是否有新消息
			httpService.get(requestAction_havenewmsg,HttpUtil.userqueryRequest(SelfProfile.getUserId()),this);	
		}
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.home);
		TiguApplication.registHomeController(this);
	}

	@Override
	public void initViews() {
		rg_0 = (RadioGroup) findViewById(R.id.rg_0);
		rb_home = (RadioButton) findViewById(R.id.rb_home);
		rb_tigu = (RadioButton) findViewById(R.id.rb_tigu);
		rb_find_region = (RadioButton) findViewById(R.id.rb_find_region);
		rb_about = (RadioButton) findViewById(R.id.rb_about);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		iv_msg_state1=(ImageView) findViewById(R.id.iv_msg_state1);
		iv_msg_state2=(ImageView) findViewById(R.id.iv_msg_state2);
		iv_msg_state3=(ImageView) findViewById(R.id.iv_msg_state3);
		iv_msg_state4=(ImageView) findViewById(R.id.iv_msg_state4);
	    //通知红点
		//new一个SharedPreferences
		sp = getSharedPreferences("tigu", Context.MODE_APPEND);
		edit = sp.edit();
	}

	@Override
	public void initDatas() {
		listJumpBeans = new ArrayList<JumpBean>();
		jumpBean = new JumpBean();
		jumpBean.classs = MainActivity.class;
		jumpBean.name = "搜索";
		listJumpBeans.add(jumpBean);

		jumpBean = new JumpBean();
		jumpBean.classs = RedDiamondActivity1.class;
		jumpBean.name = "红钻专区";
		listJumpBeans.add(jumpBean);

		jumpBean = new JumpBean();
		jumpBean.classs = FindRegionActivity.class;
		jumpBean.name = "发现";
		listJumpBeans.add(jumpBean);

		jumpBean = new JumpBean();
		jumpBean.classs = MyValley.class;
		jumpBean.name = "我的题谷";
		listJumpBeans.add(jumpBean);
	}

	@Override
	public void setDatas() {
		// Starts on the first entry, the one rb_home also selects.
		JumpTo(listJumpBeans.get(0));
	}

	@Override
	public void setListener() {
		rb_home.setOnClickListener(this);
		rb_find_region.setOnClickListener(this);
		rb_tigu.setOnClickListener(this);
		rb_about.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so the badges are requested again every time this screen
		// returns to the foreground.
		requestNotification();
		super.onResume();
	}
	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_home:
			JumpTo(listJumpBeans.get(0));
			break;
		case R.id.rb_about:
			// Saves the current time in milliseconds each time this tab is opened.
			edit.putLong("hongzuanUpdateTime", System.currentTimeMillis());
			edit.commit();
			JumpTo(listJumpBeans.get(1));
			
			break;
		case R.id.rb_find_region:
			JumpTo(listJumpBeans.get(2));
			break;
		case R.id.rb_tigu:
			// Unregistered users get the login screen instead, and the button is unchecked so the
			// tab does not look selected.
			if (SelfProfile.isRegister()) {
				JumpTo(listJumpBeans.get(3));
			} else {
				rb_tigu.setChecked(false);
				Intent intent=new Intent(HomeActivity.this,TiGuLogin.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	private void JumpTo(JumpBean jumpBean) {
		if (jumping) {
			Log.e(TAG, "jumping now ....");
		} else {
			jumping = true;
			Intent intent = new Intent(this, jumpBean.classs);
			// Clears the previous child's view so only one embedded screen is shown at a time.
			ll_content.removeAllViews();

			// The local activity manager tracks children under the bean's name, and the child
			// window's decor view is added to fill the content area.
			ll_content.addView(getLocalActivityManager().startActivity(jumpBean.name, intent).getDecorView(), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			jumping = false;

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitBy2Click();
			break;
		}
		// Returns false for every key, including back, so the event is never reported as consumed.
		return false;
	}
	/**
	 * Static, so the two-press state is shared by all instances and is cleared from the timer's
	 * thread.
	 */
	private static Boolean isExit = false;
	private void exitBy2Click() {// 双击退出程序
		Timer tExit;
		// Example: a press at 0 s sets the flag and shows the toast; a second press at 1.5 s
		// exits, but one at 2.5 s finds the flag reset and only shows the toast again.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			// Exit runs in sequence: close through CloseMe, kill background processes for this
			// package, kill the current process, then call System.exit.
			CloseMe.close();
			Log.d(TAG, "will killBackgroundProcesses ....");
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			manager.killBackgroundProcesses(getPackageName());// 从ActivityManager中杀死本应用进程

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);

		}
	}
	@Override
	public void onPostResponse(String content, String requestname) {
		// Successful replies are handled by onResponse, which matches them by request name.
		onResponse(content, requestname);
	}
	@Override
	public void onErrorResponse(String errorMsg, String requestURL) {
		Toast.makeText(getApplicationContext(), "网络不给力", Toast.LENGTH_LONG).show();
			
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void OnReceive(String respDesc, String requestURL) throws JsonParseException {
		
	}

	@Override
	public void onResponse(String content, String name) {
		//我的题谷是否有新消息
				if (requestAction_havenewmsg.equals(name)){
					MsgHaveNewBean js=new MsgHaveNewBean();
					try {
						js = JsonParser.parseObject(this, content, MsgHaveNewBean.class);
					} catch (JsonParseException e) {
						// When parsing fails the count is set to 0 on the fresh bean, which hides
						// the badge below.
						js.data.haveNewMessage = 0;
					}
						
						// Only the exact value 1 shows the badge; any other value hides it.
						if (js.data.haveNewMessage==1){
							iv_msg_state4.setVisibility(View.VISIBLE);
						}else{
							iv_msg_state4.setVisibility(View.INVISIBLE);
						}
				}
		
				//红钻专区是否有更新
				if (requestAction_reddiamond.equals(name)){
					findRegionStateBean bean=null;
					try {
						bean = (findRegionStateBean)JsonParser.parseObject(getApplicationContext(), content, findRegionStateBean.class);
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
					// A failed parse leaves bean null, and the badge keeps its current state.
					if(bean!=null){
						// Only code 0 is handled; for any other code the badge is left as it was.
						if(bean.getCode()==0){
							// Defaults to 0 when nothing is stored, so any positive update time on
							// the first item shows the badge.
							Long weekUpdateTime=sp.getLong("weekUpdateTime", 0);
							//判断红钻更新时间与本地记录的更新时间哪个晚
							if(!bean.getData().getItems().isEmpty() && weekUpdateTime<bean.getData().getItems().get(0).getUpdatetime())
							{
								iv_msg_state3.setVisibility(View.VISIBLE);
							}else{
								iv_msg_state3.setVisibility(View.INVISIBLE);
							}
						}
					}
								
				}
	}
}
