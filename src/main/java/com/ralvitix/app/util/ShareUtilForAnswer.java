/*
 * Shows a seven-item share menu for a finished question set and sends a fixed title, image and
 * link, plus a looked-up summary, to WeChat, WeChat Moments, Sina Weibo, QQ or Qzone. AnswerShare
 * fills the shared ShareBean and opens the dialog. Each grid click logs a stat event, reads the
 * summary text for a key from BookDBUtil into the same bean, then calls one platform method that
 * reads the bean. ShareSDK results go through one PlatformActionListener to a Handler for toasts
 * and stats, while QQ and Qzone results go to BaseUiListener.
 */
package com.ralvitix.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.ShareBean;
import com.ralvitix.app.book.util.BookDBUtil;
import com.ralvitix.app.framework.IBaseService;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.stat.umeng.StatLogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ShareUtilForAnswer implements IBaseService {

	private Context context;
	/**
	 * Menu labels by grid position. Index i must line up with menu_image_array[i] and with case i
	 * in openDialog's click switch, so both arrays need the same length (seven) and the same
	 * order.
	 */
	private final static String[] menu_name_array = { "朋友圈",
			"分享给同学", "分享给家长", "QQzone", "新浪微博", "分享给同学", "分享给家长"};
	private final static int[] menu_image_array = { R.drawable.icon_weixin,
			R.drawable.icon_weixin, R.drawable.icon_weixin,
			R.drawable.icon_qzone, R.drawable.icon_sina, R.drawable.icon_qgroup, R.drawable.icon_qgroup};

	/**
	 * initSDK runs here, before any getPlatform call in the share methods. The context is kept for
	 * toasts, the dialog and the Activity casts.
	 */
	public ShareUtilForAnswer(Context context) {
		ShareSDK.initSDK(context);
		this.context = context;
	}

	/**
	 * Holds the title, image URL and target URL set by ShareNormal, plus the summary set on each
	 * menu click. Every share method reads it, so those setters must run before the share call.
	 */
	private ShareBean shareConfig = new ShareBean();

	/**
	 * Shared by the Sina and WeChat shares. SDK callbacks are sent on to mShareHandler so that the
	 * toasts and stat events run on the handler's thread.
	 */
	PlatformActionListener listener = new PlatformActionListener() {

		@Override
		public void onError(Platform pf, int arg1, Throwable t) {
			System.out.println(t);
			mShareHandler.sendEmptyMessage(SHARE_RESULT_ERROR);

		}

		@Override
		public void onComplete(Platform plat, int arg1,
				HashMap<String, Object> arg2) {
			mShareHandler.sendEmptyMessage(SHARE_RESULT_COMPLETE);
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			mShareHandler.sendEmptyMessage(SHARE_RESULT_CANCEL);
		}
	};

	/**
	 * Message codes sent by listener and switched on in ShareHandler.handleMessage; any other code
	 * falls to the default case and is ignored.
	 */
	private static final int SHARE_RESULT_COMPLETE = 1;
	private static final int SHARE_RESULT_CANCEL = 2;
	private static final int SHARE_RESULT_ERROR = 3;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs this object. That thread must have a Looper, and the toasts and stat calls run
	 * there.
	 */
	private ShareHandler mShareHandler = new ShareHandler();

	@SuppressLint("HandlerLeak")
	public class ShareHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHARE_RESULT_COMPLETE:
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT)
						.show();
				//当分享成功时的统计
				StatLogUtils.eventLog("event_share_success", context);
				break;
			case SHARE_RESULT_CANCEL:
				Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT)
						.show();
				StatLogUtils.eventLog("event_share_cancel_by_person", context);
				break;
			case SHARE_RESULT_ERROR:
				// Errors show a long toast and, unlike complete and cancel, log no stat event.
				Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 做题部分的分享
	 */
	public void AnswerShare() {
		ShareNormal();
	}

	/***
	 * 做题完成部分的分享
	 */
	private void ShareNormal() {
		shareConfig.setImageurl("http://appi.share.example:8382/tiguas3/static/img/sharelogo.png");
		shareConfig.setTargeturl("http://www.share.example/tiguapp.htm?type=web");
		shareConfig.setTitle("题谷小题大作");
		// The dialog opens with title, image and link already set, but the summary stays unset
		// until an item is clicked.
		openDialog();
	}

	private void openDialog() {
		View menuView = View.inflate(context, R.layout.gridview_menu, null);
		// 创建 AlertDialog
		final AlertDialog menuDialog = new AlertDialog.Builder(context)
				.create();
		menuDialog.setView(menuView);
		menuDialog.setInverseBackgroundForced(true);

		Button btCancelDialog = (Button) menuView
				.findViewById(R.id.bt_cancel_sharedialog);
		btCancelDialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuDialog.cancel();
			}
		});
		GridView menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		// Builds the seven grid cells from the two parallel arrays.
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		menuGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each case logs its stat event, sets the summary from BookDBUtil under a key
				// chosen by audience (COMMON, CLASSMATE or PARENT), shares, then dismisses the
				// dialog. Positions 1 and 2 differ only in key, as do 5 and 6. For example,
				// tapping position 6 stores the QUESTION_OK_PARENT text and calls shareToQQ.
				switch (position) {
				case 0:
								StatLogUtils.eventLog("event_share_by_weixinsocial", context);
								// The cast requires context to be an Activity; any other Context
								// throws ClassCastException here.
								shareConfig.setSummary(BookDBUtil.getShareContent(((Activity) context).getApplication(), "QUESTION_OK_COMMON"));
								shareWeinxinsocial();
					menuDialog.dismiss();
					break;
				case 1:
											StatLogUtils.eventLog("event_share_by_weixin", context);
											shareConfig.setSummary(BookDBUtil.getShareContent(((Activity) context).getApplication(), "QUESTION_OK_CLASSMATE"));
											shareWeinxin();
					menuDialog.dismiss();
					break;
				case 2:
											StatLogUtils.eventLog("event_share_by_weixin", context);
											shareConfig.setSummary(BookDBUtil.getShareContent(((Activity) context).getApplication(), "QUESTION_OK_PARENT"));
											shareWeinxin();
					menuDialog.dismiss();
					break;
				case 3:
											StatLogUtils.eventLog("event_share_by_qqzone", context);
											shareConfig.setSummary(BookDBUtil.getShareContent(((Activity) context).getApplication(), "QUESTION_OK_COMMON"));
											shareToQQzone();
					menuDialog.dismiss();
					break;
				case 4:
											StatLogUtils.eventLog("event_share_by_sina", context);
											shareConfig.setSummary(BookDBUtil.getShareContent(((Activity) context).getApplication(), "QUESTION_OK_COMMON"));
											shareSina();

					menuDialog.dismiss();
					break;
				case 5:
											StatLogUtils.eventLog("event_share_by_qq", context);
											shareConfig.setSummary(BookDBUtil.getShareContent(((Activity) context).getApplication(), "QUESTION_OK_CLASSMATE"));
											shareToQQ();
					menuDialog.dismiss();
					break;
				case 6:
											StatLogUtils.eventLog("event_share_by_qq", context);
											shareConfig.setSummary(BookDBUtil.getShareContent(((Activity) context).getApplication(), "QUESTION_OK_PARENT"));
											shareToQQ();
					menuDialog.dismiss();
					break;
				}
			}
		});
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
	}

	// 动态生成分享选择菜单内容
	private ListAdapter getMenuAdapter(String[] menuNameArray,
			int[] menuImageArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Loops over menuNameArray's length and indexes menuImageArray with the same i, so a
		// shorter image array would throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", menuImageArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		// The keys itemImage and itemText map in order to item_image and item_text in the
		// item_menu layout.
		SimpleAdapter simperAdapter = new SimpleAdapter(context, data,
				R.layout.item_menu, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
		return simperAdapter;
	}

	/**
	 * 分享新浪微博
	 */
	private void shareSina() {
		SinaWeibo.ShareParams sinaSp = new SinaWeibo.ShareParams();
		Platform sinaweibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		// Weibo gets text only: the summary, one space, then the target URL. With the summary
		// "abc", the post text is "abc " followed by the link. Neither the title nor the image is
		// sent.
		sinaSp.text = shareConfig.getSummary() + " "
				+ shareConfig.getTargeturl();
		sinaweibo.setPlatformActionListener(listener);
		sinaweibo.share(sinaSp);
		Log.i("share_log", "新浪微博" + shareConfig.getSummary());
	}

	/**
	 * 分享微信好友
	 */
	private void shareWeinxin() {
		try {
			// If WeChat is missing or too old, a short toast shows and the method returns before
			// reaching the log line.
			if (!isWXAppInstalledAndSupported(context)) {
				Toast.makeText(context, "你还未安装微信", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				Platform.ShareParams wechat = new Platform.ShareParams();
				wechat.setTitle(shareConfig.getTitle());
				wechat.setText(shareConfig.getSummary());
				wechat.setImageUrl(shareConfig.getImageurl());
				wechat.setUrl(shareConfig.getTargeturl());
				// Sent as a web page card carrying the title, summary, image and link.
				wechat.setShareType(Platform.SHARE_WEBPAGE);

				Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
				weixin.setPlatformActionListener(listener);
				weixin.share(wechat);

			}
		} catch (ActivityNotFoundException e) {
			// After this toast, control falls through to the log line below.
			Toast.makeText(context, "亲，还没有安装微信呢", Toast.LENGTH_LONG).show();
		}
		Log.i("share_log", "微信好友" + shareConfig.getSummary());
	}

	/**
	 * 检查是否安装微信
	 * 
	 * @param context
	 * @return
	 */
	private static boolean isWXAppInstalledAndSupported(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		// True only when WeChat is installed and also reports that it supports the API; false if
		// either check fails.
		boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
			return false;
		}
		return true;
	}

	/**
	 * 分享微信朋友圈
	 */
	private void shareWeinxinsocial() {
		if (!isWXAppInstalledAndSupported(context)) {
			Toast.makeText(context, "你还未安装微信", Toast.LENGTH_SHORT)
					.show();
		} else {
			Platform plat = ShareSDK.getPlatform(context,
					WechatMoments.NAME);
			Platform.ShareParams sp = new Platform.ShareParams();
			// Moments uses the summary as the card title, and no separate text is set.
			sp.setTitle(shareConfig.getSummary());
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setImageUrl(shareConfig.getImageurl());
			sp.setUrl(shareConfig.getTargeturl());
			Log.i("share_log", "微信朋友圈" + shareConfig.getSummary());
			// 设置分享事件回调
			plat.setPlatformActionListener(listener);
			// 执行分享
			plat.share(sp);
		}
	}

	/**
	 * 分享QQ
	 */
	private void shareToQQ() {
		// Plain string keys read by the Tencent SDK. The image here is one URL string, while
		// shareToQQzone passes a list.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareConfig.getTitle());
		params.putString("targetUrl",
				shareConfig.getTargeturl());
		params.putString("summary", shareConfig.getSummary());
		params.putString("imageUrl",
				shareConfig.getImageurl());
		// A new Tencent instance is created on each share. The result goes to a new
		// BaseUiListener, not to mShareHandler, so these shares log no success or cancel stat.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		// Like the click handler, this cast requires context to be an Activity.
		mTencent.shareToQQ((Activity) context, params, new BaseUiListener());
		Log.i("share_log", "qq好友" + shareConfig.getSummary());
	}

	/**
	 * Result listener for QQ and Qzone shares. Cancel does nothing, complete shows a success toast
	 * and error shows a failure toast. Unlike ShareHandler, it logs no stats.
	 */
	class BaseUiListener implements IUiListener {

		public void onCancel() {
		}

		public void onComplete(Object response) {
			// Casts the response to JSONObject before calling doComplete, which ignores the
			// values.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
		}

		public void onError(UiError e) {
			Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 分享QQZone
	 */
	private void shareToQQzone() {
		// Qzone takes its images as a list; here the list holds the single share image.
		ArrayList<String> imgUrls = new ArrayList<String>();
		imgUrls.add(shareConfig.getImageurl());
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareConfig.getTitle());// 标题
		params.putString("summary",
				shareConfig.getSummary());// 摘要
		params.putString("targetUrl",
				shareConfig.getTargeturl());// 内容地址
		params.putStringArrayList("imageUrl", imgUrls);

		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		mTencent.shareToQzone((Activity) context, params,
				new BaseUiListener());
		Log.i("share_log", "qqzone" + shareConfig.getSummary());
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {

	}

	@Override
	public void onResponse(String content, String requestname) {

	}

	@Override
	public void onErrorResponse(String errorMsg, String fullURL) {

	}

	@Override
	public void onPostResponse(String content, String requestname) {

	}

}
