/*
 * Runs the launch splash screen: it lays out and animates the artwork, starts a location lookup
 * and FlashService, then picks a login path from the "config" preferences. When the stored
 * outToken flag is set, it opens LoginActivity after three seconds. Otherwise it either sends the
 * user to phone binding or logs in automatically with a chain of two requests, "users" then
 * "userinfos", whose responses OnReceive routes by request name. Navigation to the homepage waits
 * on two flags: whichever of the three-second timer and the successful userinfo response comes
 * last calls goDest. Any network error shows a toast and closes the screen three seconds later.
 */
package com.ralvitix.app.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.account.activity.BindPhoneActivity;
import com.ralvitix.app.account.activity.SelectRoleActivity;
import com.ralvitix.app.activity.service.FlashService;
import com.ralvitix.app.bean3.UserBean;
import com.ralvitix.app.bean3.UserInfoBean;
import com.ralvitix.app.database.DatabaseManager;
import com.ralvitix.app.framework.ILatLngHandle;
import com.ralvitix.app.framework.IVersionChk;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.framework.MD5Hex;
import com.ralvitix.app.http.HttpRequestParams;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.login.LoginActivity;
import com.ralvitix.app.login.TiGuLoginActivity;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.MyLocationListener;
import com.ralvitix.app.util.StringUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.util.Timer;
import java.util.TimerTask;

public class FlashActivity extends BaseActivity implements IVersionChk,ILatLngHandle {
	private static final String TAG="FlashActivity";
	private static final int REQUEST_CODE_BIND_MOBILE=1003;
	private static final double SCREEN_DENSITY = 1.0;
	/**
	 * Scale factors from the 720x1280 design grid to the real screen, fixed once when the class
	 * loads. For example, a 1080-wide screen gives 1080 / 720.0 * 1.0 = 1.5.
	 */
	private static final double DESIGN_WIDTHDENSITY = (TiguApplication.SCREEN_WIDTH / 720.0 * SCREEN_DENSITY);
	private static final double DESIGN_HEIGHTDENSITY = (TiguApplication.SCREEN_HEIGHT / 1280.0 * SCREEN_DENSITY);
	
	Context mContext = this;
	private ImageView iv_title;
	private ImageView iv_boy;
	
	private ImageView iv_loading1;
	private ImageView iv_loading2;
	private ImageView iv_loading3;
	private ImageView iv_loading4;
	
	/**
	 * Set true only by handleRequestGetUserinfos, when user info loads and the role is not 0.
	 */
	private boolean loadingFinished=false;
	/**
	 * Set by the splash timer, and forced true on the bind path so the login result can navigate
	 * without waiting.
	 */
	private boolean timeIsOver=false;
	
	/**
	 * Shared by the splash delay and the error exit. Its tasks run on the Timer's own thread, not
	 * the UI thread.
	 */
	Timer mTimer = new Timer();
	
	/**
	 * Request names double as routing keys in OnReceive. They are compile-time constants so they
	 * can be switch labels.
	 */
	private static final String requestGetUser = "users";
	private static final String requestGetUserinfos = "userinfos";

	// 本地图书库版本（tg_books_version）
	public static int getLocalBooksVersion(Context context) {
		// Reads the value through the DatabaseManager instance obtained from the application
		// context.
		return DatabaseManager.getInstance((Application) context.getApplicationContext()).readLocalBooksVersion();
	}
	
	@Override
	public void setContentView() {
		
		setContentView(R.layout.firstflash);
		// Location starts before any login request. The requests read whatever location the
		// application holds when they are built, which onHandleLatLng may not have set yet.
		getBDLocation();
	
		//启动service
		Intent intentService=new Intent(this,FlashService.class);
		startService(intentService);
		
		// When outToken is true, automatic login is skipped entirely. handleBindResult writes it
		// back to false.
		boolean token=getSharedPreferences("config",0).getBoolean("outToken", false);
		if(token){
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Intent intent= new Intent(FlashActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}, 3000);
		}else{
			doLogin();
			
			// Timer side of the handshake: if user info already arrived, navigate now; otherwise
			// handleRequestGetUserinfos navigates when it sees timeIsOver.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					timeIsOver=true;
					if(loadingFinished){
						goDest();
					}
				}
			}, 3000);
		}
		
	}

	@Override
	public void initViews() {
		setImageViewLayout();
	}

	@Override
	public void initDatas() {
		String channel = StringUtils.getMetaValue(this,"tg_channel_id");
		AnalyticsConfig.setChannel(channel);
		StatService.setAppChannel(this, channel, true);
		StatService.setSessionTimeOut(20);
		StatService.setLogSenderDelayed(20);
		StatService.setSendLogStrategy(this, SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
		StatService.setDebugOn(false);
	}
	@Override
	public void onHandleVersionChkResult() {
		Log.d(TAG,"onHandleVersionChkResult start");
		// 初始化个推
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void ResumeDatas() {
		
	}

	private void autoLogin(){
		Log.d("ms","ms_autologin");
		// The request is built and sent off the UI thread, so getNoDialog is called from this
		// worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {			
				String username= getSharedPreferences("config",0).getString("username", "");
				String pwd=getSharedPreferences("config",0).getString("password", "");
				// An empty stored password is sent as empty rather than hashed.
				if(pwd.length()>0){
					pwd=MD5Hex.encodeMd5(pwd);
				}
				String channel_id = StringUtils.getMetaValue(FlashActivity.this,"tg_channel_id");
				AnalyticsConfig.setChannel(channel_id);
				HttpRequestParams url=HttpUtil.requestGetUser(StringUtils.getMetaValue(getApplicationContext(),"tg_app_id"),InterHand.getLocalMacAddress(FlashActivity.this),
						channel_id,StringUtils.getVersionName(FlashActivity.this),username, pwd,null, ((TiguApplication)getApplication()).getLocation());
                getNoDialog(requestGetUser,url);
			}
		}).start();
	
	}
	
	private void doLogin(){
		String addr=InterHand.getLocalMacAddress(FlashActivity.this);
		String username= getSharedPreferences("config",0).getString("username", "");
		// Binding is chosen only when there is no MAC address and no stored username. Any stored
		// username or known address goes to autoLogin.
		if(addr==null && username.equals("")){
			loadingFinished = false;
			timeIsOver=true;
			goBind();
		}else{
			autoLogin();
		}
	}

	private void goBind(){
			Intent intent=new Intent(getApplicationContext(),BindPhoneActivity.class);
			// The outcome comes back through onActivityResult under REQUEST_CODE_BIND_MOBILE.
			startActivityForResult(intent,REQUEST_CODE_BIND_MOBILE);
	}
	
	private void handleBindResult(Intent data) {
		String mobileno=data.getStringExtra("mobileno");
		String pwd=data.getStringExtra("pwd");	
		//record username&password
		SharedPreferences sp=getSharedPreferences("config",0);
        SharedPreferences.Editor edit=sp.edit();
        edit.putString("username", mobileno);
        edit.putString("password", pwd);
        edit.putBoolean("outToken", false);
        edit.commit();
        
        String channel_Id = StringUtils.getMetaValue(this,"tg_channel_id");
        timeIsOver = true;
        
		// Unlike autoLogin, which passes null, this request carries the validcode extra returned
		// by the bind screen.
		HttpRequestParams url=HttpUtil.requestGetUser(StringUtils.getMetaValue(getApplicationContext(),"tg_app_id"),InterHand.getLocalMacAddress(FlashActivity.this),
					channel_Id,StringUtils.getVersionName(this), mobileno, MD5Hex.encodeMd5(pwd),data.getStringExtra("validcode"), ((TiguApplication)getApplication()).getLocation());
		 getNoDialog(requestGetUser,url);
		
	}
	
	private void manualLogin(){
		Intent intent=new Intent(getApplicationContext(),TiGuLoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void OnReceive(String content,String requestname) throws JsonParseException {
		Log.d("ms","ms flash OnReceive on "+content);
		// String switch on the request name; names other than the two constants are ignored.
		switch (requestname) {
		case requestGetUser:
			handleRequestGetUser(content);
			break;
		case requestGetUserinfos:
			handleRequestGetUserinfos(content);
			break;
		default:
			break;
		}
	}
	


	private void handleRequestGetUserinfos(String content) throws JsonParseException{
		UserInfoBean uib=JsonParser.parseObject(getApplicationContext(), content, UserInfoBean.class);
       
        if(uib.getCode()==0){
        	TiguApplication.user.updateUserInfo(uib.getData());
        	// Role 0 diverts to SelectRoleActivity. Keeping loadingFinished false stops the splash
        	// timer from also opening the homepage.
        	if(TiguApplication.user.getRole()==0){
        		loadingFinished = false;
        		Intent intent=new Intent(getApplicationContext(),SelectRoleActivity.class);
        		startActivity(intent);
        		finish();
        	}else{
        		loadingFinished = true;
        		// If the timer has not fired yet, its task will call goDest once it sees
        		// loadingFinished.
        		if(timeIsOver){
        			goDest();
        		}
        		
        	}
        }else{
        	// A non-zero code shows the server's message and falls back to the manual login
        	// screen.
        	alertText(uib.getErrormsg());
        	manualLogin();
        }
	}
	
	private void handleRequestGetUser(String content) throws JsonParseException{
		
			UserBean ub=JsonParser.parseObject(getApplicationContext(), content, UserBean.class);
			if(ub.getCode()==0){			     
			        // On the bind path this username was committed by handleBindResult just before
			        // the request was sent.
			        String username	=getSharedPreferences("config",0).getString("username", "");
			    	TiguApplication.user.initUsr(username, ub.getData());
			    	StatLogUtils.start(this); //友盟统计用
					// Chains the second request. Its response returns to OnReceive under
					// requestGetUserinfos.
					getNoDialog(requestGetUserinfos,HttpUtil.queryByUsrid());
			}else{
				loadingFinished = false;
				manualLogin();
			}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed bind closes the splash screen. Non-OK results for other request
		// codes are ignored.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_BIND_MOBILE:
				handleBindResult(data);
				break;
			default:
				break;
		}
		}else if(requestCode==REQUEST_CODE_BIND_MOBILE){
			finish();
		}
	}
	
	private void goDest() {
			toHomepage();
	}

	private void toHomepage() {
			Intent intent=new Intent(getApplicationContext(),HomepageActivity.class);
		    startActivity(intent);
			finish();
	}

	@Override
	public void OnJsonParseException(JsonParseException e,String content,String requestname) {//json 转化异常
		e.printStackTrace();
		super.OnJsonParseException(e,content,requestname);
	}
	/**
	 * Options applied in InitLocation: high-accuracy mode with gcj02 coordinates.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	
	/**
	 * 获取地理位置
	 */
	private void getBDLocation(){
		mLocationClient = ((TiguApplication) getApplication()).getLocationClient();
		MyLocationListener mMyLocationListener = ((TiguApplication) getApplication()).getmMyLocationListener();
		// Makes this activity the receiver of fixes, delivered through onHandleLatLng.
		mMyLocationListener.setiLatLngHandle(this);
	    InitLocation();
	    mLocationClient.start();
	}

	@Override
	public void onHandleLatLng(BDLocation location) {
		Log.d(TAG, "onHandleLatLng with ["+location.getLatitude() + "," + location.getLongitude() + "]" );

        Log.d(TAG, "location.toString()    = " + location.toString());
        Log.d(TAG, "location.getAddrStr()  = " + location.getAddrStr());
        Log.d(TAG, "location.getCity()     = " + location.getCity());
        Log.d(TAG, "location.getCountry()  = " + location.getCountry());
        Log.d(TAG, "location.getDistrict() = " +location.getDistrict());
        Log.d(TAG, "location.getStreet()   = " +location.getStreet());
        
        ((TiguApplication) getApplication()).setLocation(location);
        // Stopping after the first fix makes the 10-second scan span in InitLocation yield a
        // single lookup.
        mLocationClient.stop();
        Log.d(TAG, "onHandleLatLng end ");
	}
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		int span = 1000*10;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	
	private void setImageViewLayout() {
		
		iv_loading1 = (ImageView)findViewById(R.id.iv_loading1);
		iv_loading2 = (ImageView)findViewById(R.id.iv_loading2);
		iv_loading3 = (ImageView)findViewById(R.id.iv_loading3);
		iv_loading4 = (ImageView)findViewById(R.id.iv_loading4);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		
		// Arguments are width, height, top and left in design pixels; -1 for left centers the view
		// horizontally.
		setLayoutLocation(iv_title,501,275,114,-1);
		
		iv_boy = (ImageView) findViewById(R.id.iv_boy);
		setLayoutLocation(iv_boy,346,347,714,-1);
		
		setLayoutLocation(iv_loading1,46,46,532,240);
		setLayoutLocation(iv_loading2,41,47,542,354);
		setLayoutLocation(iv_loading3,46,50,628,313);
		setLayoutLocation(iv_loading4,60,60,673,459);
		
		// The same Animation instance drives all four loading dots.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,R.anim.indext_scale_iv);
		iv_loading1.startAnimation(hyperspaceJumpAnimation);
		iv_loading2.startAnimation(hyperspaceJumpAnimation);
		iv_loading3.startAnimation(hyperspaceJumpAnimation);
		iv_loading4.startAnimation(hyperspaceJumpAnimation);
	}
	
	// leftMargin == -1 centers the view horizontally
	private void setLayoutLocation(View view,int width,int height,int topMargin,int leftMargin){
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		// Width and left margin scale with the width factor; height and top margin scale with the
		// height factor. For iv_loading1 on a 1080x1920 screen: width 46 * 1.5 = 69 and top 532 *
		// 1.5 = 798.
		lp.width = (int) (width*DESIGN_WIDTHDENSITY);
		lp.height = (int) (height*DESIGN_HEIGHTDENSITY);
		lp.topMargin = (int) (topMargin*DESIGN_HEIGHTDENSITY);
		if(leftMargin != -1)
			lp.leftMargin = (int) (leftMargin*DESIGN_WIDTHDENSITY);
		else
			lp.gravity = Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(lp);
		}
	
	@Override
	public void onErrorResponse(String errorMsg, String fullURL) {
		// Any failed request, from either login step, ends the splash screen through the same
		// exit.
		scheduleFinished();
	}
	
	private void scheduleFinished() {
		Toast.makeText(mContext, "网络连接失败，请检查网络,程序即将退出", 3000).show();
		// Gives the toast time to be seen before the activity finishes.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				finish();
			}
		}, 3000);
	}
}
