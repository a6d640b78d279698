/*
 * Fetches a share configuration for a question from the server, then shows a grid of share targets
 * and sends the configured summary and link to the one chosen. doshare creates the HTTP service
 * and issues a GET with this object as callback. onResponse, or onPostResponse which forwards to
 * it, parses the reply, puts qid into the target URL, stores it in shareConfig and opens the
 * dialog. Every share method reads shareConfig, so it can run only after a successful reply.
 * ShareSDK outcomes pass through listener to ShareHandler as message codes that become toasts; QQ
 * and Qzone outcomes go to BaseUiListener.
 */
package com.ralvitix.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.ShareConfigBean;
import com.ralvitix.app.framework.IBaseService;
import com.ralvitix.app.framework.IHttpService;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ShareUtil implements IBaseService {
	private Context context;
	// 分享类型： 0， 问题分享
	private int shareType;
	/* 问题 id*/
	private String qid;
	
	/**
	 * Parallel to menu_image_array: index i is both the grid position and the case in onItemClick,
	 * so both arrays must keep the same order and length.
	 */
	private static final String[] menu_name_array = { "新浪微博", "腾讯微博",
			"微信好友", "QQzone", "QQ群", "朋友圈" };
	private static final int[] menu_image_array = {R.drawable.icon_sina,R.drawable.icon_tencet, R.drawable.icon_weixin,
											 R.drawable.icon_qzone,R.drawable.icon_qgroup,R.drawable.icon_weixin};
	
	private IHttpService httpService;
	
	/**
	 * Outcomes are not toasted here; each is posted as a code to mShareHandler, which shows the
	 * toast on the looper that handler was created with.
	 */
	PlatformActionListener listener = new PlatformActionListener() {

	public void onError(Platform platform, int action, Throwable t) {
		// 操作失败的处理代码
		System.out.println(t);
		mShareHandler.sendEmptyMessage(SHARE_RESULT_ERROR);

	}

	public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
		// 分享成功的处理代码
		mShareHandler.sendEmptyMessage(SHARE_RESULT_COMPLETE);
	}
						
		public void onCancel(Platform platform, int action) {
			// 取消操作的处理代码
			mShareHandler.sendEmptyMessage(SHARE_RESULT_CANCEL);
		}
	};
	
	
	/**
	 * These codes are the cases handled by ShareHandler.handleMessage.
	 */
	private static final int SHARE_RESULT_COMPLETE = 1;
	private static final int SHARE_RESULT_CANCEL = 2;
	private static final int SHARE_RESULT_ERROR = 3;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so ShareUtil must be
	 * built on a thread that has one.
	 */
	private ShareHandler mShareHandler = new ShareHandler();
	
	/**
	 * Stays null until a reply with code 0 arrives.
	 */
	private ShareConfigBean.ShareConfig shareConfig = null;
	
	/**
	 * Only shareType 0 is handled by doshare and onResponse.
	 */
	public ShareUtil(Context context,int shareType,String qid){
		this.context = context;
		this.qid = qid;
		this.shareType = shareType;
	}
	
	public void doshare(){
		/* 初始化GET请求 */
		try {
			// The implementation is loaded by class name through reflection and cast to
			// IHttpService.
			httpService=(IHttpService) Class.forName("com.ralvitix.app.framework.VolleyHttpServiceImpl").newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		httpService.setContext(context);
		// Any shareType other than 0 sends no request, so the dialog never opens.
		switch(shareType){
			case 0:
				// Passing this makes the reply arrive in onResponse or onPostResponse.
				httpService.get("tiguAS/question/shareurl/query", HttpUtil.questionshareUrlqueryRequest(SelfProfile.getUserId(), qid), this);
		        break;
		}
	}
	private void openDialog() {
		
		/* 获取到分享配置后开始分享 */
		View menuView = View.inflate(context, R.layout.gridview_menu,null);
		// Held in a final local so the click handler can dismiss it after sharing.
		final AlertDialog menuDialog = new AlertDialog.Builder(context).create(); // 创建AlertDialog对象
		menuDialog.setView(menuView);
		menuDialog.setInverseBackgroundForced(true);
		GridView menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));

		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of menu_name_array; each case shares first, then
				// closes the dialog.
				switch (position) {
					case 0:
						shareSina();// 新浪微博
						menuDialog.dismiss();
						break;
					case 1:
						shareTencent(); // 腾讯微博
						menuDialog.dismiss();
						break;
					case 2:
						shareWeinxin(); // 微信好友
						menuDialog.dismiss();
						break;
					case 3:
						shareToQQzone();// QQzone
						menuDialog.dismiss();
						break;
					case 4:
						shareToQQ();	// QQ群
						menuDialog.dismiss();
						break;
					case 5:
						shareWeinxinsocial();	// 微信朋友圈
						menuDialog.dismiss();
						break;
				}
			}
		});
		
		menuDialog.show();
	}
	private ListAdapter getMenuAdapter(String[] menuNameArray,
			int[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Loops over the names' length; the keys itemImage and itemText are bound to item_image
		// and item_text in item_menu.
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", imageResourceArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		SimpleAdapter simperAdapter = new SimpleAdapter(context, data,
				R.layout.item_menu, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
		return simperAdapter;
	}
	/**  以下是分享代码   */
	/*
	 * 发送文本内容到新浪微博
	 */
	private void shareSina() {
		Platform.ShareParams sp = new SinaWeibo.ShareParams();
		Platform sinaweibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		// The text is the summary, a space, then the target URL, which already has qid put in.
		sp.text = shareConfig.getSummary() + " " + shareConfig.getTargeturl();
		sinaweibo.setPlatformActionListener(listener); // 设置分享事件回调
		sinaweibo.share(sp);

	}
	/*
	 * 发送文本内容到腾讯微博
	 */
	private void shareTencent() {
		Platform.ShareParams sp = new TencentWeibo.ShareParams();
		Platform tencentWeibo = ShareSDK.getPlatform(context, TencentWeibo.NAME);
		sp.text = shareConfig.getSummary() + " " + shareConfig.getTargeturl();
		tencentWeibo.setPlatformActionListener(listener); // 设置分享事件回调
		tencentWeibo.share(sp);
	}
	/*
	 * 发送文本内容到微信
	 */
	private void shareWeinxin() {
		try {
			Intent intent = new Intent();
			// The explicit component aims at WeChat's share screen; without WeChat, startActivity
			// throws ActivityNotFoundException and the catch shows a toast.
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareImgUI");
			intent.setComponent(comp);
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, shareConfig.getSummary()+ " " + shareConfig.getTargeturl()); // 分享的内容
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "亲，还没有安装微信呢", Toast.LENGTH_LONG)
					.show();
		}
	}
	/*
	 * 微信朋友圈
	 */
	private void shareWeinxinsocial() {
		// The text joins summary, user id, ";" and URL, e.g. "Join", 42 and "u" give "Join42;u".
		// No action listener is set here, so no toast follows.
		Platform plat = ShareSDK.getPlatform("WechatMoments");
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("题谷邀请");
		sp.setText(shareConfig.getSummary()+SelfProfile.getUserId()+";"+ shareConfig.getTargeturl());
		sp.setShareType(Platform.SHARE_TEXT);
		plat.share(sp);
	}
	/*
	 * QQ群
	 */
	private void shareToQQ() {
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, shareConfig.getTitle());// 标题
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareConfig.getSummary());// 摘要
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,shareConfig.getTargeturl());// 内容地址
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,shareConfig.getImageurl());// 网络图片地址　　
		// The Tencent calls cast context to Activity, so this works only when ShareUtil was built
		// with an Activity.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		mTencent.shareToQQ((Activity) context, params, new BaseUiListener());

	}
	/* 
	 * QQ空间
	 */
	private void shareToQQzone() {
		// Qzone takes a list of image URLs; this one holds just the configured image.
		final ArrayList<String> imgUrls = new ArrayList<String>();
		imgUrls.add(shareConfig.getImageurl());

		final Bundle params = new Bundle();
		// Image-and-text type, so title, summary, target URL and images are all sent.
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareConfig.getTitle());
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareConfig.getSummary());
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareConfig.getTargeturl());
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgUrls);
		
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		mTencent.shareToQzone((Activity) context, params, new BaseUiListener());

	}

	@Override
	public void OnReceive(String res, String tag) throws JsonParseException {
		
	}
	@Override
	public void onResponse(String res, String tag) {
		ShareConfigBean responseResult;
		
		try {
			// On a parse failure the error is only printed and no dialog opens.
			responseResult = JsonParser.parseObject(context.getApplicationContext(), res, ShareConfigBean.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
			return;
		}

		// A nonzero code shows the server's errormsg instead of the dialog.
		if (responseResult.code != 0) {
			Toast.makeText(context, responseResult.errormsg, Toast.LENGTH_LONG).show();
		} else {
			shareConfig = responseResult.data;
			/* 替换分享链接中的标识符$$qid$$ */
			switch(shareType){
				case 0:
					// String.replace swaps every $$qid$$, e.g. "/q/$$qid$$" with qid "123" gives
					// "/q/123".
					shareConfig.setTargeturl(shareConfig.getTargeturl().replace("$$qid$$", qid));
					break;
			}
			
			openDialog();
		}
	}

	@Override
	public void onPostResponse(String content, String requestname) {
		// POST replies take the same path as GET replies.
		onResponse(content, requestname);
	}

	/**
	 * Errors are ignored: no toast and no dialog.
	 */
	@Override
	public void onErrorResponse(String error, String tag) {
		
	}
	
	/**
	 * Receives QQ and Qzone results; a cancel shows nothing.
	 */
	class BaseUiListener implements IUiListener {

	        @Override
	        public void onCancel() {
	        }

	        @Override
	        public void onComplete(Object response) {
	            // The response is cast to JSONObject before the success toast.
	            doComplete((JSONObject)response);
	        }

	        protected void doComplete(JSONObject values) {
	        	Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
	        }

	        @Override
	        public void onError(UiError e) {
	        	Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_LONG).show();
	        	
	        }
	}
	
	public class ShareHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes other than the three constants are ignored.
			switch (msg.what) {
			case SHARE_RESULT_COMPLETE:
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			case SHARE_RESULT_CANCEL:
				Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
				break;
			case SHARE_RESULT_ERROR:
				Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
