/*
 * Shows the invite-friends screen. The share entries start hidden, initDatas sends a
 * share-configuration request, and OnReceive reveals the entries only after a successful reply
 * stores the configuration that every share method reads. Each entry's click handler builds an
 * invite text from the configured summary, the current user id and the target URL. It hands that
 * text to ShareSDK, to the Tencent SDK or to a direct intent. ShareSDK results come back through
 * the shared listener, which forwards completion and cancellation to ShareHandler for a toast,
 * while QQ results go to BaseUiListener.
 */
package com.ralvitix.app.mytigu.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.ShareConfigBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 邀请好友
 */
public class InviteFriend extends BaseActivity {
	private static final String TAG = "InviteFriend";

	private ImageButton btn_back;
	private RelativeLayout rl_sms;//短信
	private RelativeLayout rl_sina;//新浪微博
	private RelativeLayout rl_tencent;//腾讯微博
	private RelativeLayout rl_wechat;//微信
	private RelativeLayout rl_wechat_social;//微信朋友圈
	private RelativeLayout rl_qqzone;//QQ空间
	private RelativeLayout rl_qq;//QQ
	/**
	 * Message codes sent from the share listener to ShareHandler; they must stay distinct because
	 * handleMessage switches on them.
	 */
	private final static int SHARE_RESULT_COMPLETE = 1;
	private final static int SHARE_RESULT_CANCEL = 2;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * its toasts run on the UI thread even when ShareSDK calls back from another thread.
	 */
	private ShareHandler mShareHandler = new ShareHandler();
	/**
	 * Stays null until a successful configuration reply arrives; the share methods dereference it
	 * without checks, which is why the entries stay hidden until then.
	 */
	private ShareConfigBean.ShareConfig shareConfig = null;
	/**
	 * Shared by the SMS and both Weibo shares; errors are only printed, so the user gets a toast
	 * only for completion or cancellation.
	 */
	PlatformActionListener listener = new PlatformActionListener() {
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			// 分享失败
			System.out.println(arg2);
		}

		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> result) {
			// 成功
			mShareHandler.sendEmptyMessage(SHARE_RESULT_COMPLETE);
		}

		public void onCancel(Platform arg0, int arg1) {
			// 取消分享
			mShareHandler.sendEmptyMessage(SHARE_RESULT_CANCEL);

		}
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.ljj_invite_friend);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		rl_sms = (RelativeLayout) findViewById(R.id.rl_sms);
		rl_sina = (RelativeLayout) findViewById(R.id.rl_sina);
		rl_tencent = (RelativeLayout) findViewById(R.id.rl_tencent);
		rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
		rl_wechat_social = (RelativeLayout) findViewById(R.id.rl_wechat_social);
		rl_qqzone = (RelativeLayout) findViewById(R.id.rl_qqzone);
		rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
	}

	@Override
	public void initDatas() {
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("邀请好友");
		// ShareSDK must be initialised before any getPlatform call in the share methods; onDestroy
		// stops it again.
		ShareSDK.initSDK(this);
		// 分享入口在拿到分享配置之前隐藏
		rl_sms.setVisibility(View.INVISIBLE);
		rl_sina.setVisibility(View.INVISIBLE);
		rl_tencent.setVisibility(View.INVISIBLE);
		rl_wechat.setVisibility(View.INVISIBLE);
		rl_qqzone.setVisibility(View.INVISIBLE);
		rl_qq.setVisibility(View.INVISIBLE);
		rl_wechat_social.setVisibility(View.INVISIBLE);
		get("tiguAS/question/shareurl/query", HttpUtil.inviteShareUrlqueryRequest(SelfProfile.getUserId()));
	}

	@Override
	public void setDatas() {
		
	}
	
	@Override
	public void OnReceive(String content, String requestname) {
		// Only the share URL query is handled and other request names are ignored; a parse failure
		// is printed and leaves the entries hidden.
		if ("tiguAS/question/shareurl/query".equals(requestname)) {
			ShareConfigBean bean;
			try {
				bean = (ShareConfigBean)JsonParser.parseObject(getApplicationContext(), content, ShareConfigBean.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
				return;
			}
			// A nonzero code shows the server's message and keeps the entries hidden, so
			// shareConfig stays null.
			if (bean.code != 0) {
				Toast.makeText(getApplicationContext(), bean.errormsg, Toast.LENGTH_LONG).show();
			}else {
				shareConfig = bean.data;
				rl_sms.setVisibility(View.VISIBLE);
				rl_sina.setVisibility(View.VISIBLE);
				rl_tencent.setVisibility(View.VISIBLE);
				rl_wechat.setVisibility(View.VISIBLE);
				rl_qqzone.setVisibility(View.VISIBLE);
				rl_qq.setVisibility(View.VISIBLE);
				rl_wechat_social.setVisibility(View.VISIBLE);
			}
			
		}
		
	}

	@Override
	protected void onDestroy() {
		// Stops ShareSDK before the base class tears the activity down, pairing the initSDK call
		// in initDatas.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	private void shareSms() {
		Platform sms = ShareSDK.getPlatform(this, ShortMessage.NAME);
		sms.setPlatformActionListener(listener); // 设置分享事件回调
		ShortMessage.ShareParams smsSp = new ShortMessage.ShareParams();
		// The text joins summary, user id, a semicolon and the target URL, so a summary of "Join
		// me ", user id 42 and target T give "Join me 42;T"; the Weibo and WeChat shares build the
		// same string.
		smsSp.text = shareConfig.getSummary() + SelfProfile.getUserId() + ";" + shareConfig.getTargeturl();
		smsSp.address = "";
		sms.share(smsSp);
	}

	private void shareSina() {
		Platform.ShareParams sinaSp = new SinaWeibo.ShareParams();
		Platform sinaweibo = ShareSDK.getPlatform(this,
				SinaWeibo.NAME);
		sinaSp.text = shareConfig.getSummary() + SelfProfile.getUserId() + ";" + shareConfig.getTargeturl();
		sinaweibo.setPlatformActionListener(listener); // 设置分享事件回调
		sinaweibo.share(sinaSp); // 执行分享
	}

	private void shareTencent() {
		Platform.ShareParams tencentSp = new TencentWeibo.ShareParams();
		Platform tencentWeibo = ShareSDK.getPlatform(this,
				TencentWeibo.NAME);
		tencentSp.text = shareConfig.getSummary() + SelfProfile.getUserId() + ";" + shareConfig.getTargeturl();
		tencentWeibo.setPlatformActionListener(listener); // 设置分享事件回调
		tencentWeibo.share(tencentSp); // 执行分享
	}

	private void shareWeinxin() {
		// share message to Wechat
		Log.d(TAG, "shareWeinxin start");
		try {
			// Targets the share activity inside the com.tencent.mm package explicitly instead of
			// going through ShareSDK; if that component is absent, startActivity throws
			// ActivityNotFoundException, which is caught below to show a toast.
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareImgUI");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.SEND");
			intent.setType("image/*");
			intent.putExtra("android.intent.extra.TEXT", shareConfig.getSummary() + SelfProfile.getUserId() + ";" + shareConfig.getTargeturl());
			startActivity(intent);

		} catch (ActivityNotFoundException e) {
			Log.d(TAG, e.getMessage());
			alertText("未安装微信");
		}
		Log.d(TAG, "shareWeinxin end");
	}
	
	private void shareWeinxinSoccial() {
		// Writes the launcher icon into the ShareSDK cache directory first, then looks the
		// platform up by the name WechatMoments.
		initImagePath();
		Platform plat = ShareSDK.getPlatform("WechatMoments");
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("题谷邀请");
		sp.setText(shareConfig.getSummary() + SelfProfile.getUserId() + ";" + shareConfig.getTargeturl());
		sp.setShareType(1);
		plat.share(sp);
	}

	@Override
	public void setListener() {
		// Each entry maps to one share method, and every one of them reads shareConfig, so they
		// rely on OnReceive revealing the entries only after it stores the configuration.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InviteFriend.this.finish();
			}
		});
		rl_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareSms();
			}
		});
		rl_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareSina();
			}
		});
		rl_tencent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareTencent();
			}
		});
		rl_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareWeinxin();
			}
		});
		rl_wechat_social.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareWeinxinSoccial();
			}
		});
		
		rl_qqzone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareQqzone();
			}
		});
		rl_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareQQ();
			}
		});
	}
	
	private void shareQqzone() {
		final ArrayList<String> imageUrls = new ArrayList<String>();
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareConfig.getTitle());// 标题
		// Here the summary carries only the text and user id; the link goes in targetUrl rather
		// than being appended after a semicolon as in the other shares.
		params.putString("summary", shareConfig.getSummary() + SelfProfile.getUserId());// 摘要
		params.putString("targetUrl",
				shareConfig.getTargeturl());// 内容地址
		Tencent mTencent = Tencent
				.createInstance("YOUR_QQ_APP_ID", this);
		// The result is reported to BaseUiListener, not the ShareSDK listener, so it produces that
		// class's success or failure toast.
		mTencent.shareToQzone(this, params, new BaseUiListener());
	}

	protected void shareQQ() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareConfig.getTitle());
		params.putString("summary", shareConfig.getSummary() + SelfProfile.getUserId());
		params.putString("targetUrl", shareConfig.getTargeturl());
		params.putString("appName", "YOUR_QQ_APP_ID");
		Tencent mTencent = Tencent
				.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent.shareToQQ(this, params, new BaseUiListener());
	}
	
	
	@Override
	public void ResumeDatas() {

	}
	
	/**
	 * Receives QQ and Qzone share outcomes: completion shows a success toast, an error shows a
	 * retry message, and cancellation shows nothing, unlike ShareHandler.
	 */
	class BaseUiListener implements IUiListener {

		protected void doComplete(JSONObject values) {
			Toast.makeText(getApplicationContext(), "邀请成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
		}
		
		@Override
		public void onComplete(Object response) {
			// doComplete does not read the response; it only shows the toast.
			doComplete((JSONObject)response);
		}
		
		@Override
		public void onError(UiError e) {
			Toast.makeText(getApplicationContext(), "邀请失败，请稍后重试", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Turns the listener's message codes into toasts on the main thread; any other code is
	 * ignored.
	 */
	public class ShareHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHARE_RESULT_COMPLETE:
				alertText("邀请成功");
				break;
			case SHARE_RESULT_CANCEL:
				alertText("邀请取消");
				break;
			}
		}
	}
	
	private static final String FILE_NAME = "ic_launcher.png";
	/**
	 * Set by initImagePath to the cached image path, or to null when writing the file failed.
	 */
	private String TEST_IMAGE;

	/**
	 * Writes the file only when it does not exist yet, so later calls reuse the cached copy; any
	 * Throwable is printed and clears TEST_IMAGE.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						com.caldroid.R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 0, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}
}
