/*
 * Base activity that screens extend. onCreate runs a fixed template (setContentView, initViews,
 * initDatas, setDatas, setListener), and onResume calls ResumeDatas, so subclasses fill in those
 * hooks. Requests go through an IHttpService loaded by class name, which calls back onResponse or
 * onPostResponse. Those callbacks parse a BaseBean first and open a forced re-login dialog on an
 * expired token; otherwise they pass the body to OnReceive, which subclasses override. Around this
 * sit helpers: a shared loading dialog, toasts, a version check that runs on a worker thread and
 * reports to a Handler, multipart upload, bitmap download, last known location and double-press
 * exit.
 */
package com.ralvitix.app.framework;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.VersionAndriodBean;
import com.ralvitix.app.http.HttpRequestParams;
import com.ralvitix.app.login.LoginActivity;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.BitmapUtil;
import com.ralvitix.app.util.CloseMe;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.ShowLoadingDialog;
import com.ralvitix.camera.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Implementing IBaseService makes each activity the listener that httpService reports to. Every
 * instance is registered in CloseMe for its lifetime, so CloseMe.close can finish all open screens
 * at once.
 */
@SuppressLint("ShowToast")
public abstract class BaseServiceActivity extends FragmentActivity implements
		InitListener, View.OnClickListener, IBaseService {
	/**
	 * 后台请求，不显示加载框
	 * @param requestname
	 * @param params
	 */
	public final void getByBackstage(String requestname, HttpRequestParams params) {
		// Same as getNoDialog: the request goes out with no loading dialog, so nothing here needs
		// dismissing later.
		httpService.get(requestname, params,this);
	}

	public final void getNoDialog(String requestname, HttpRequestParams params) {
		httpService.get(requestname, params,this);
	}
	public final void get(String requestname, HttpRequestParams params) {
		// Shows the loading dialog before sending; onResponse or onErrorResponse dismisses it when
		// the reply arrives.
		show("");
		httpService.get(requestname, params,this);
	}
	public final void post(String requestname, HttpRequestParams params) {
		// No loading dialog is shown for posts, which is why onPostResponse does not call disShow.
		httpService.post(requestname, params,this);
	}
	public final void postLog(String requestname, HttpRequestParams params) {
		// No listener is passed, so no callback on this activity ever sees the result.
		httpService.postLog(requestname, params);
	}

	@Override
	public void onResponse(String content, String requestname) {
		// The dialog is dismissed before parsing, so it closes even when parsing throws.
		disShow();
		try {
			BaseBean mBean = JsonParser.parseObject(this, content,BaseBean.class);
			// Code 1 with errormsg "token_outtime" means the session expired: the exit dialog
			// opens and OnReceive is skipped.
			if (mBean.getCode() == 1 && mBean.getErrormsg().equals("token_outtime")){
				showExitDialog();
			}
			else{
				OnReceive(content,requestname);	
			}
		} catch (JsonParseException e) {
			// This catches a body that cannot be parsed as a BaseBean. It also catches a
			// JsonParseException thrown by a subclass's OnReceive.
			OnJsonParseException(e,content,requestname);
		}
	}
	@Override
	public void onPostResponse(String content, String requestname) {
		try {
			BaseBean mBean = JsonParser.parseObject(this, content,BaseBean.class);
			if (mBean.getCode() == 1 && mBean.getErrormsg().equals("token_outtime")){
				showExitDialog();
			}
			else{
				OnPostReceive(content,requestname);	
			}
		} catch (JsonParseException e) {
			OnJsonParseException(e,content,requestname);
		}
	}
	
	/**
	 * Default handling only prints the stack trace; override it to tell the user about a malformed
	 * reply.
	 */
	public void OnJsonParseException(JsonParseException e,
			String content, String requestname) {
		e.printStackTrace();
	}	
	
	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException{
		
	}	
	
	/**
	 * By default the token check runs again and then falls through to OnReceive. A post reply is
	 * therefore parsed twice unless a subclass overrides this.
	 */
	public void OnPostReceive(String content, String requestname) throws JsonParseException{
		BaseBean mBean = JsonParser.parseObject(this, content,BaseBean.class);
		if (mBean.getCode() == 1 && mBean.getErrormsg().equals("token_outtime")){
			showExitDialog();
		}
		else{
			OnReceive(content,requestname);	
		}
	}	
	
	@Override
	public void onErrorResponse(String errorMsg, String fullURL) {
		// Any transport error dismisses the loading dialog and shows a short network-failure
		// toast.
		disShow();
		alertText("网络不给力");
	}
	/**
	 * The "what" codes below are sent to handlers: GET_HTTP_BITMAP_OK by getHttpBitmap, and
	 * UPLOAD_OK, UPLOAD_FAILED and PROGRESSMOVE by upload.
	 */
	protected final static int GET_HTTP_BITMAP_OK = 11;
	protected final static int UPLOAD_OK = 1;
	private final static String TAG = "BaseServiceActivity";
	protected final static int UPLOAD_FAILED = 0;
	protected static final int PROGRESSMOVE = 2;
	protected final static int UPLOAD_EX = -1;
	protected Intent intent;
	/**
	 * Checked on each pass of the upload progress loop; setting it false stops progress reporting
	 * early.
	 */
	protected boolean isUploadPicture = true;
	/**
	 * One loading dialog per activity, created lazily by show and reused after that.
	 */
	private Dialog dialog;

	private IHttpService httpService;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy, so CloseMe only ever holds live activities.
		CloseMe.add(this);
		// requestWindowFeature must be called before the setContentView below, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
			// The implementation is loaded by name. If that fails, the exception is only printed.
			httpService = (IHttpService) Class.forName("com.ralvitix.app.framework.VolleyHttpServiceImpl").newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The context is set before the template hooks run, so initDatas and setDatas can already
        // issue requests.
        httpService.setContext(this);
		setContentView();
		initViews();
		initDatas();
		setDatas();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		StatLogUtils.pageEnterLog(this);
		// ResumeDatas runs after the page-enter events, on every resume including the first one
		// after onCreate.
		ResumeDatas();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
        StatService.onPause(this);
        StatLogUtils.pageExitLog(this);
	}

	public void confirm(DialogInterface.OnClickListener onPositiveClickListener,
			DialogInterface.OnClickListener onNegativeClickListener) {
		// Passing null for title and content makes the dialog use the default delete-confirmation
		// texts.
		confirm(null,null, onPositiveClickListener, onNegativeClickListener);
	}

	public void confirm(String title, String content,
			DialogInterface.OnClickListener onPositiveClickListener,
			DialogInterface.OnClickListener onNegativeClickListener) {
		String s =title == null ? "删除消息" : title;
		String s1 =content == null ? "确定删除吗？" : content;
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(s)
				.setMessage(s1)
				.setPositiveButton("确定", onPositiveClickListener);
		// The positive button is always added; the negative button appears only when a listener is
		// given.
		if (onNegativeClickListener != null) {
			builder.setNegativeButton("取消", onNegativeClickListener);
		}
		builder.show();
	}

	public void show(String content) {
		// Dismissing first means repeated calls never leave two dialogs up. The isFinishing check
		// stops a dialog from being shown for a window that is going away. The content argument is
		// not shown.
		disShow();
		if (dialog == null)
			dialog = ShowLoadingDialog.createLoadingDialog(this, "");
		if (!this.isFinishing()) {
			dialog.show();
		}
	}

	public void disShow() {
		if (dialog != null)
			dialog.dismiss();
	}

	public void alertText(String s) {
		alert(Toast.makeText(this, s, Toast.LENGTH_SHORT));
	}

	public void alertText(int resId) {
		alert(Toast.makeText(this, resId, Toast.LENGTH_SHORT));
	}

	private void alert(Toast t) {
		t.show();
	}

	public void Jump(Class classs) {
		Intent intent = new Intent(this, classs);
		startActivity(intent);
	}
	public void Jump(Intent intent) {
		startActivity(intent);
	}	

	@Override
	public void onClick(View v) {
	};

	@Override
	protected void onDestroy() {
		// CloseMe deregistration, dialog dismissal and the end of pending requests all happen
		// before super.onDestroy.
		CloseMe.remove(this);
		disShow();
		httpService.destroy();
		super.onDestroy();
	};

	/**
	 * Returns the display width in physical pixels (widthPixels), not in density-independent
	 * units.
	 */
	protected int getScreenWidthDip() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	protected void verUpdateService() {
		verUpdateService(null);
	}

	/**
	 * The callback is kept in iVersionChk for handleVersion. When it is null, the "already latest"
	 * case shows a toast instead of calling back.
	 */
	protected void verUpdateService(IVersionChk iVersionChk) {
		this.iVersionChk = iVersionChk;
		VersionUpdate updateService = new VersionUpdate();
		updateService.chk();
	}

	private IVersionChk iVersionChk = null;

	/**
	 * Runs the version request on a new thread and hands the result back through updatehandler.
	 * That Handler binds to the looper of the thread that constructs VersionUpdate, so chk must be
	 * started from the UI thread for the dialog and toasts to run there.
	 */
	class VersionUpdate {
		private final static int VERSION_CHECK_RESPONSE = 1;
		private final static int VERSION_CHECK_HTTP_EXCEPTION = 2;

		public void chk() {
			Thread chkVersionThread = new Thread() {
				@Override
				public void run() {
					try {
						Log.d(TAG, "updateService.run start");

						// The installed versionCode is sent to the server together with the user
						// id and the os name.
						PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),
								0);
						int code = pi.versionCode;
						String url = "http://api.service.example:8382/appserver/versions?usrid="
								+ TiguApplication.user.getUsrid() + "&code="
								+ code + "&os=android";
						Log.d(TAG, "response = " + url);
						String response = HttpUtil.httpGet(url, "");
						Log.d(TAG, "response = " + response);

						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("response", response);
						message.what = VERSION_CHECK_RESPONSE;
						message.setData(bundle);
						updatehandler.sendMessage(message);

						Log.d(TAG, "updateService.run end");
					} catch (Exception e) {
						e.printStackTrace();

						// Any failure, whether package lookup, network or a missing user, ends as
						// the exception message, which shows a network toast.
						updatehandler.sendEmptyMessage(VERSION_CHECK_HTTP_EXCEPTION);
					}
				}
			};
			chkVersionThread.start();
		}

		Handler updatehandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case VERSION_CHECK_RESPONSE:
					String response = msg.getData().getString("response");
					handleResponse(response);
					break;
				case VERSION_CHECK_HTTP_EXCEPTION:
					handleException();
					break;
				}
			}
		};

		private void handleException() {
			alertText("网络不给力");
		}

		private void handleResponse(String response) {
			VersionAndriodBean value;
			try {
				value = JsonParser.parseObject(BaseServiceActivity.this,
						response, VersionAndriodBean.class);
				handleVersion(value);

			} catch (JsonParseException e) {
				// An unparseable reply is handled as an empty bean rather than dropped.
				handleVersion(new VersionAndriodBean());
			}

		}

		private void handleVersion(VersionAndriodBean value) {

			// Code 0 with a named data entry means an update exists. Code 0 without one means up
			// to date. Any other code shows the server's error message.
			if (value.getCode() == 0) {
				if (value.getData() != null && value.getData().getName() != null) {
					versionAndriod = value.getData();

					// mustupdate equal to 1 makes the update forced, which showVerUpdateDg reads
					// through must.
					must = (versionAndriod.getMustupdate() == 1) ? true : false;
					showVerUpdateDg();
				} else {
					if (iVersionChk != null) {
						iVersionChk.onHandleVersionChkResult();
					} else {
						alertText("当前已是最新版本");
					}
				}
			} else {
				alertText(value.getErrormsg());
			}
		}
	}

	/**
	 * Written by handleVersion just before showVerUpdateDg reads it; calling showVerUpdateDg
	 * before a successful check leaves this null.
	 */
	VersionAndriodBean.VersionAndriod versionAndriod;
	public boolean must = false;

	public void showVerUpdateDg() {// 显示检查更新的对话框
		LayoutInflater mInflater = LayoutInflater.from(this);

		final Dialog dialog_update = new Dialog(this, R.style.loadingDialog);
		View view = mInflater.inflate(R.layout.dialog_show_update, null);
		Window dialogWindow = dialog_update.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog_update.setContentView(view);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_update_msg);
		tv_content.setText(versionAndriod.getNewfeature());
		Button bt_update = (Button) view.findViewById(R.id.bt_update);
		bt_update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The download URL opens through ACTION_VIEW in whatever app handles it, and the
				// dialog is then cancelled.
				Uri uri = Uri.parse(versionAndriod.getDownloadurl());
				Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(downloadIntent);
				dialog_update.cancel();
			}
		});
		// For a forced update the dialog cannot be dismissed by back or by touching outside. Any
		// key event cancels it and finishes this activity. Returning false lets the key event
		// continue on.
		if (must) {
			dialog_update.setCancelable(false); // 设置不能使用系统Back键关闭
			dialog_update.setCanceledOnTouchOutside(false); // 设置不能通过点击Dialog外部关闭
			dialog_update.setOnKeyListener(new Dialog.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					dialog_update.cancel();
					finish();
					return false;
				}
			});
		}
		dialog_update.show();
	}
	protected boolean isTabletDevice() {
		Log.d(TAG,"isTabletDevice start");
	    boolean isTabletDevice = false;
	    // On API 11 and later, isLayoutSizeAtLeast(XLARGE) is called by reflection. Older
	    // versions, or any reflection failure, give false.
	    if(Build.VERSION.SDK_INT >= 11) {
	        Configuration con = getResources().getConfiguration();
	        try{
	            Method mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
	            boolean isTabletDevice1 = (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
	            isTabletDevice= isTabletDevice1;

	        }catch(Exception x){
	        	x.printStackTrace();
	        }
	    }
		Log.d("isTabletDevice","isTabletDevice = " + isTabletDevice);
		Log.d(TAG,"isTabletDevice end");
	    return isTabletDevice;
	}

	/**
	 * Sends the file as the multipart part "pic" on a worker thread. The outcome goes to
	 * uploadHandler: UPLOAD_OK with the body under "response" for HTTP 200, and UPLOAD_FAILED for
	 * other statuses or any exception.
	 */
	protected void upload(final Handler uploadHandler, final String url,
			final String filename, final ProgressBar pb_load) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "upload.run start");
				RandomAccessFile fileAccess = null;
				try {
		    		Log.d(TAG,"url = " + url);
		    		Log.d(TAG,"filename = " + filename);
		    		
					HttpClient httpClient = new DefaultHttpClient();
					MultipartEntity mpEntity = new MultipartEntity();
					ContentBody cbFile = new FileBody(new File(filename));
					mpEntity.addPart("pic", cbFile);

					HttpPost httpPost = new HttpPost(url);
					httpPost.setEntity(mpEntity);
					HttpResponse response = httpClient.execute(httpPost);

					StatusLine status = response.getStatusLine();

					// Progress is measured by rereading the local file in 256-byte chunks after
					// the response has arrived. For a 1000-byte file the max is 1000 and the sums
					// are 256, 512, 768 and then 1000.
					fileAccess = new RandomAccessFile(filename, "r");
					fileAccess.seek(0);
					if (pb_load != null) {
						pb_load.setMax(Long.valueOf(fileAccess.length())
								.intValue());
					}
					byte[] bytes = new byte[256];
					int length = 0;
					int sum = 0;
					// The loop stops at end of file or as soon as isUploadPicture is false.
					while ((length = fileAccess.read(bytes)) != -1&& isUploadPicture) {
						sum += length;
						// PROGRESSMOVE messages, with the running sum in obj, are only sent when a
						// ProgressBar was given.
						if (pb_load != null) {
							Message message = uploadHandler.obtainMessage();
							message.obj = sum;
							message.what = PROGRESSMOVE;
							uploadHandler.sendMessage(message);
							pb_load.setProgress(sum);
						}
					}
		    		Log.d(TAG,"statusLine.toString() = " + status.toString());
					if (status.getStatusCode() == HttpStatus.SC_OK) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("response",
								EntityUtils.toString(response.getEntity(),
										"UTF-8"));
						message.what = UPLOAD_OK;
						message.setData(bundle);
						uploadHandler.sendMessage(message);
					} else{
						uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
					}
				} catch (Exception e) {
					uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
					Log.e(TAG, "图片上传失败！");
					e.printStackTrace();
				}finally{
					// The file is closed in finally, whether the upload succeeded or failed.
					if (fileAccess != null){
						try {
							fileAccess.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					Log.d(TAG, "upload.run end");
				}
			}
		}).start();
	}

	/**
	 * Downloads and decodes an image on a worker thread, with a 6000 ms connect timeout. Only a
	 * successful decode sends GET_HTTP_BITMAP_OK with the bitmap under "bitmap"; on failure the
	 * handler receives nothing.
	 */
	public static void getHttpBitmap(final Handler handler,final String url) {
		   new Thread(new Runnable() {
			   @Override
			   public void run() {
				   Bitmap bitmap = null;
				   try {
					   URL fileUrl = new URL(url);
					   HttpURLConnection conn = (HttpURLConnection) fileUrl
					   .openConnection();
					   conn.setConnectTimeout(6000);
					   conn.setDoInput(true);
					   conn.setUseCaches(false);
					   InputStream is = conn.getInputStream();
					   bitmap = BitmapFactory.decodeStream(is);
					   is.close();
				   } catch (Exception e) {
					   e.printStackTrace();
				   }
				   if (bitmap != null) {// 如果图片加载成功
					   // 通过消息管理器通知修改UI界面
					   Message message = new Message();
					   Bundle bundle = new Bundle();// 存放数据
					   bundle.putParcelable("bitmap", bitmap);
					   message.what = GET_HTTP_BITMAP_OK;
					   message.setData(bundle);
					   handler.sendMessage(message);
				   }
			   }
		   }).start();

	}
	
	/**
	 * Takes the network provider's last known fix and rounds latitude and longitude to 8 decimals,
	 * half up, so 39.123456789 becomes 39.12345679. With no fix, no permission or any other
	 * runtime exception it returns null, so callers must check for null.
	 */
	protected Location getLocation(){
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null ;
		try {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);  
			double latitude = location.getLatitude();
			location.setLatitude(new BigDecimal(latitude).setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue());
			double longitude = location.getLongitude();
			location.setLongitude(new BigDecimal(longitude).setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue());
		} catch (SecurityException secEx) {
			location = null ;
		} catch (IllegalArgumentException argEx) {
			location = null ;
		}catch (RuntimeException runtimeEx) {
			location = null ;
		}
		return location;
	}	
	
	/**
	 * Meant as the handler for getHttpBitmap: on GET_HTTP_BITMAP_OK it turns the bitmap into a
	 * round one of the given size, edge and color and puts it in iv_head. Create it on the UI
	 * thread so that it touches the view there.
	 */
	public static Handler getHttpLogoHander(final ImageView iv_head,
			final int ivWdith,final int ivHeight, final int edgeSize, final int color) {
		Handler hander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				//获取网络图片
				case GET_HTTP_BITMAP_OK: {
					Bundle data = msg.getData();
					Bitmap bitmap = data.getParcelable("bitmap");
					Bitmap toRoundBitmap = BitmapUtil.toRoundBitmap(bitmap, ivWdith, ivHeight, edgeSize, color);
					iv_head.setImageBitmap(toRoundBitmap);
				}
					break;
				}
			}
		};
		return hander;
	}
	
	/**
	 * Static, so the double-press window is shared by every activity in the process, not kept per
	 * screen.
	 */
	private static Boolean isExit = false;
	/**
	 * The first press arms the flag and a timer clears it after 2000 ms. A second press inside
	 * that window closes all screens and ends the process: presses at 0 s and 1.5 s exit, while
	 * presses at 0 s and 2.5 s only show the toast again.
	 */
	protected void exitBy2Click() {  
		if (!isExit) {  
			isExit = true;  
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();  

			tExit.schedule(new TimerTask() {  
	            @Override  
	            public void run() {  
	            	isExit = false; 
	            }  
	        }, 2000);// 2秒后重置退出标志

		} else {  
			
			CloseMe.close();
			ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);  
			manager.killBackgroundProcesses(getPackageName());  
			android.os.Process.killProcess(android.os.Process.myPid()); 
			System.exit(1);
		}  
	}  	 	
	/**
	 * Call after setContentView. If the layout has no iv_back view, nothing is wired.
	 */
	protected void addBackMenu(){
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		if (iv_back != null) {
			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} 		
	}
	
	/**
	 * The title is only set when the layout has a tv_title view.
	 */
	protected void setMainTitle(String title){
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		if (tv_title != null) {
			tv_title.setText(title);
		} 	
	}
	
	Dialog mDialogExit;
	
	/**
	 * The first guard keeps repeated expired-token replies from stacking dialogs. The "outToken"
	 * flag is saved to the "config" preferences before the dialog opens. Back closes every screen.
	 * OK starts LoginActivity first and then closes every screen. Touches outside the dialog are
	 * ignored.
	 */
	private void showExitDialog() {
		if (mDialogExit != null && mDialogExit.isShowing())
			return ; 
		if (BaseServiceActivity.this.isFinishing() == false) {
			SharedPreferences sp = this.getSharedPreferences("config", 0); 
			SharedPreferences.Editor edit= sp.edit();
			edit.putBoolean("outToken", true);
			edit.commit();
			mDialogExit= new Dialog(this, R.style.loading_dialog);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view=inflater.inflate(R.layout.dialog_tokenexit, null);
			mDialogExit.setContentView(view);
			Window dialogWindow = mDialogExit.getWindow();
			mDialogExit.setCanceledOnTouchOutside(false);
			mDialogExit.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean flag = false ;
					if (keyCode==android.view.KeyEvent.KEYCODE_BACK) {    
						CloseMe.close();
						mDialogExit.cancel();
						flag = true ;
			        }
					return flag;
				}
			});
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			Button tvOk = (Button)view.findViewById(R.id.bt_ok);
			tvOk.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					mDialogExit.cancel();
					Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
					startActivity(intent);
					CloseMe.close();
				}
			});
			mDialogExit.show();
		}
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
		// If the activity stops while the expired-token dialog is showing, all screens are closed,
		// so the app cannot be resumed past it.
		if (mDialogExit != null && mDialogExit.isShowing())
			CloseMe.close();
	}
	
}
