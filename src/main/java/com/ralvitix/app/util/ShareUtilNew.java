/*
 * Shows a grid menu of five share targets and sends a preset title, summary, image and link to the
 * one the user picks, through ShareSDK platforms or, for QQ, the Tencent SDK. Each share method
 * records share_way before it shares. ShareSDK results reach the shared listener, which posts a
 * result code to ShareHandler, while the QQ path calls the same handle methods directly through
 * BaseUiListener. With no invitecode, a completed share posts share_way and code to the server and
 * tells the optional IShareUtilNewUser; with an invitecode, a cancel or error asks the server to
 * delete that code.
 */
package com.ralvitix.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.ShareBean;
import com.ralvitix.app.framework.IBaseService;
import com.ralvitix.app.framework.IHttpService;
import com.ralvitix.app.framework.IShareUtilNewUser;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpRequestParams;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.stat.umeng.StatLogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareUtilNew implements IBaseService {
	private static final String TAG = "ShareUtilNew";

	/**
	 * Result codes passed through ShareHandler; handleShareComplete also passes
	 * SHARE_RESULT_COMPLETE to IShareUtilNewUser.handleShareResult.
	 */
	public static final int SHARE_RESULT_COMPLETE = 1;
	public static final int SHARE_RESULT_CANCEL = 2;
	// Only a message code for ShareHandler; handleShareError does not call handleShareResult.
	private static final int SHARE_RESULT_ERROR = 3;

	/**
	 * Sent to the server as share_way in the share-complete request. Each share method sets it
	 * before sharing.
	 */
	private static final int SHARE_WAY_WECHAT = 1;// 1表示分享到微信
	private static final int SHARE_WAY_WECHAT_SPACE = 2;// 2表示分享到朋友圈
	private static final int SHARE_WAY_QQ = 3;// 3表示分享到qq
	private static final int SHARE_WAY_QQ_ZONE = 4;// 4表示分享到qqZone空间
	private static final int SHARE_WAY_SINA_WEIBO = 5;// 5表示分享到新浪

	private Context context;
	/**
	 * Copied into the share summary by initShareConfig during construction; later changes to this
	 * field do not reach shareConfig.
	 */
	private String content;
	private String code;
	/**
	 * Null or empty means a plain share; any other value switches the three result handlers to
	 * their invite branch.
	 */
	private String invitecode;// 邀请码
	/**
	 * Request name for the post that deletes invitecode after an invite is cancelled or fails.
	 */
	private static final String requestPostDeleteInvitecodes = "invitecodes";

	/**
	 * Only 1 makes doshare open the menu; any other value makes doshare do nothing.
	 */
	private int shareType;
	/**
	 * Holds the target of the most recent share method, and handleShareComplete sends that value
	 * to the server.
	 */
	private int share_way;
	/**
	 * Filled with defaults by initShareConfig; setTargeturl later overrides only the link.
	 */
	private ShareBean shareConfig = new ShareBean();

	private IHttpService httpService;
	private IShareUtilNewUser iShareUtilNewUser;
	/**
	 * Set only by the Handler constructor, after the chained constructor has run; null otherwise,
	 * and then the menu show and close notices are skipped.
	 */
	private Handler mHandler;

	/**
	 * Request name for the share-complete post.
	 */
	private static final String REQUEST_SHARE_COMPLETE_POST = "shareoks";

	/**
	 * @param shareType
	 *            为1时弹出分享菜单
	 * @param invitecode
	 *            邀请码
	 */
	public ShareUtilNew(Context context, int shareType, String content, String code, String invitecode, IShareUtilNewUser iShareUtilNewUser) {
		this.context = context;
		this.content = content;
		this.shareType = shareType;
		this.code = code;
		this.invitecode = invitecode;
		this.iShareUtilNewUser = iShareUtilNewUser;
		// Runs after content is stored above, so the summary picks it up.
		initShareConfig();
		try {
			// The HTTP implementation is loaded by class name; if that fails, the stack trace is
			// printed and httpService stays null.
			httpService = (IHttpService) Class.forName("com.ralvitix.app.framework.VolleyHttpServiceImpl").newInstance();
			httpService.setContext(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ShareUtilNew(Context context, int shareType, String content, String code) {
		// No invite code and no result user, so a completed share posts to the server without a
		// callback.
		this(context, shareType, content, code, null, null);
	}

	public ShareUtilNew(Context context, int shareType, String content, String code, Handler mHandler) {
		this(context, shareType, content, code, null, null);
		this.mHandler = mHandler;
	}

	public ShareUtilNew(Context context, int shareType, String content, String code, String invitecode) {
		this(context, shareType, content, code, invitecode, null);
	}

	public ShareUtilNew(Context context, int shareType, String content, String code, IShareUtilNewUser iShareUtilNewUser) {
		this(context, shareType, content, code, null, iShareUtilNewUser);
	}

	public void setTargeturl(String url) {
		// Call before doshare or a share method; each share reads the link when it builds its
		// parameters.
		this.shareConfig.setTargeturl(url);
	}

	public void doshare() {
		switch (this.shareType) {
		case 1:
			openDialog();
			break;
		}
	}

	private void initShareConfig() {
		shareConfig.setImageurl("http://appi.share-host.example:8382/static/img/sharelogo.png");
		shareConfig.setSummary(this.content);
		shareConfig.setTargeturl("http://www.share-host.example/app.htm?type=web");
		shareConfig.setTitle("学海小题大作");
	}

	/**
	 * Index i here, in menu_image_array and in the switch in openDialog names the same target, so
	 * all three must be reordered together.
	 */
	private static final String[] menu_name_array = { "新浪微博", "微信好友", "QQzone", "QQ", "朋友圈" };
	private static final int[] menu_image_array = { R.drawable.icon_sina, R.drawable.icon_weixin, R.drawable.icon_qzone, R.drawable.icon_qgroup,
			R.drawable.icon_weixin };

	private void openDialog() {
		View menuView = View.inflate(context, R.layout.gridview_menu, null);
		StatLogUtils.eventLog("share_show_dialog", context);
		final AlertDialog menuDialog = new AlertDialog.Builder(context).create();
		menuDialog.setView(menuView);
		menuDialog.setInverseBackgroundForced(true);
		Button btCancelDialog = (Button) menuView.findViewById(R.id.bt_cancel_sharedialog);
		btCancelDialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuDialog.cancel();
			}
		});
		GridView menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(getMenuAdapter(menu_name_array, menu_image_array));
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position is the grid index from menu_name_array, e.g. position 2 is QQzone and
				// calls shareToQQzone; each case starts the share and then cancels the menu, which
				// also fires the cancel listener below.
				switch (position) {
				case 0:
					StatLogUtils.eventLog("event_share_by_sina", context);
					shareSina();
					menuDialog.cancel();
					break;
				case 1:
					StatLogUtils.eventLog("event_share_by_weixin", context);
					shareWeinxin();
					menuDialog.cancel();
					break;
				case 2:
					StatLogUtils.eventLog("event_share_by_qqzone", context);
					shareToQQzone();
					menuDialog.cancel();
					break;
				case 3:
					StatLogUtils.eventLog("event_share_by_qq", context);
					shareToQQ();
					menuDialog.cancel();
					break;
				case 4:
					StatLogUtils.eventLog("event_share_by_weixinsocial", context);
					shareWeinxinsocial();
					menuDialog.cancel();
					break;
				}
			}
		});
		// The cancel button, a back press and every menu pick all end in cancel(), so mHandler
		// gets message 7 in each case.
		menuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mHandler != null) {
					// 通知分享菜单已关闭
					mHandler.obtainMessage(7).sendToTarget();
				}
			}
		});
		// mHandler gets message 8 each time the menu appears.
		menuDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (mHandler != null) {
					// 通知分享菜单已显示
					mHandler.obtainMessage(8).sendToTarget();
				}
			}
		});
		menuDialog.show();
	}

	private ListAdapter getMenuAdapter(String[] menuNameArray, int[] menuImageArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// One row per name; menuImageArray must be at least as long as menuNameArray, or indexing
		// throws.
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", menuImageArray[i]);
			map.put("itemText", menuNameArray[i]);
			data.add(map);
		}
		// Binds itemImage to item_image and itemText to item_text in each item_menu cell.
		SimpleAdapter simperAdapter = new SimpleAdapter(context, data, R.layout.item_menu, new String[] { "itemImage", "itemText" }, new int[] { R.id.item_image, R.id.item_text });
		return simperAdapter;
	}

	/**
	 * 分享到新浪微博
	 */
	public void shareSina() {
		share_way = SHARE_WAY_SINA_WEIBO;
		Platform.ShareParams sinaSp = new SinaWeibo.ShareParams();
		Platform sinaweibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		// Sina gets plain text only, summary then a space then the link: summary "abc" and link
		// "u" give "abc u"; no title or image is set.
		sinaSp.text = shareConfig.getSummary() + " " + shareConfig.getTargeturl();
		sinaweibo.setPlatformActionListener(listener);
		sinaweibo.share(sinaSp);
		Log.i("share_debug", "新浪微博");
	}

	private static boolean isWXAppInstalledAndSupported(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// True only when the WeChat app is installed and reports API support; both WeChat share
		// methods check this first.
		boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
			return false;
		}
		return sIsWXAppInstalledAndSupported;
	}

	public void shareWeinxin() {
		// Without the app only a toast is shown: share_way keeps its old value and no listener
		// fires.
		if (!isWXAppInstalledAndSupported(context)) {
			Toast.makeText(context, "你还未安装微信", Toast.LENGTH_SHORT).show();
		} else {
			share_way = SHARE_WAY_WECHAT;
			try {
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(shareConfig.getTitle());
				sp.setText(shareConfig.getSummary());
				sp.setImageUrl(shareConfig.getImageurl());
				sp.setUrl(shareConfig.getTargeturl());
				sp.setShareType(Platform.SHARE_WEBPAGE);
				Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
				weixin.setPlatformActionListener(listener);
				weixin.share(sp);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "亲，还没有安装微信呢", Toast.LENGTH_LONG).show();
			}
			Log.i("share_debug", "微信好友");
		}
	}

	private void shareWeinxinsocial() {
		if (!isWXAppInstalledAndSupported(context)) {
			Toast.makeText(context, "你还未安装微信", Toast.LENGTH_SHORT).show();
		} else {
			share_way = SHARE_WAY_WECHAT_SPACE;
			Platform plat = ShareSDK.getPlatform(context, WechatMoments.NAME);
			Platform.ShareParams sp = new Platform.ShareParams();
			// Moments uses the summary as its title and sets no separate text.
			sp.setTitle(shareConfig.getSummary());
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setImageUrl(shareConfig.getImageurl());
			sp.setUrl(shareConfig.getTargeturl());
			Log.i("share_debug", "微信朋友圈");
			plat.setPlatformActionListener(listener);
			plat.share(sp);
		}
	}

	public void shareToQQ() {
		share_way = SHARE_WAY_QQ;
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareConfig.getTitle());
		params.putString("targetUrl", shareConfig.getTargeturl());
		params.putString("summary", shareConfig.getSummary());
		params.putString("imageUrl", shareConfig.getImageurl());
		// A new Tencent instance is created on every call.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		// context must be an Activity, or this cast throws ClassCastException; results come back
		// through BaseUiListener, not listener.
		mTencent.shareToQQ((Activity) context, params, new BaseUiListener());
		Log.i("share_debug", "qq好友");
	}

	private void shareToQQzone() {
		share_way = SHARE_WAY_QQ_ZONE;
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareConfig.getTitle());
		sp.setTitleUrl(shareConfig.getTargeturl()); // 标题的超链接
		sp.setText(shareConfig.getSummary());
		sp.setImageUrl(shareConfig.getImageurl());
		sp.setSite("学海");
		sp.setSiteUrl(shareConfig.getTargeturl());
		// This getPlatform overload takes no context, unlike the other ShareSDK calls here.
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(listener);
		qzone.share(sp);

	}

	/**
	 * This listener is shared by all ShareSDK platforms.
	 */
	PlatformActionListener listener = new PlatformActionListener() {
		// An error prints the Throwable and posts SHARE_RESULT_ERROR; onComplete and onCancel
		// below post the literals 1 and 2, which equal SHARE_RESULT_COMPLETE and
		// SHARE_RESULT_CANCEL.
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			System.out.println(arg2);
			mShareHandler.sendEmptyMessage(SHARE_RESULT_ERROR);
		}

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			mShareHandler.sendEmptyMessage(1);
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			mShareHandler.sendEmptyMessage(2);
		}
	};

	/**
	 * Built during field initialisation by the no-argument Handler constructor, so it binds to the
	 * Looper of the thread that constructs this object; that thread needs a Looper, and the toasts
	 * in the handle methods run on it.
	 */
	private ShareHandler mShareHandler = new ShareHandler();

	public class ShareHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Success and user cancel also log a statistics event; errors do not.
			switch (msg.what) {
			case SHARE_RESULT_COMPLETE:
				StatLogUtils.eventLog("event_share_success", context);
				handleShareComplete();
				break;
			case SHARE_RESULT_CANCEL:
				StatLogUtils.eventLog("event_share_cancel_by_person", context);
				handleShareCancel();
				break;
			case SHARE_RESULT_ERROR:
				handleShareError();
				break;
			}
		}
	}

	private void handleShareComplete() {
		Log.d(TAG, "handleShareComplete with invitecode = " + invitecode);
		// A plain share shows a toast, posts share-complete with share_way and code, then notifies
		// iShareUtilNewUser; an invite only shows a toast and posts nothing.
		if (StringUtils.isEmpty(invitecode)) {
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			HttpRequestParams url = HttpUtil.requestPostShareComplete(share_way, code, invitecode);
			// Passing this makes the IBaseService callbacks at the end of the class receive the
			// response.
			httpService.post(REQUEST_SHARE_COMPLETE_POST, url, this);
			if (iShareUtilNewUser != null) {
				iShareUtilNewUser.handleShareResult(SHARE_RESULT_COMPLETE);
			}
		} else {
			Toast.makeText(context, "邀请成功", Toast.LENGTH_SHORT).show();
		}
	}

	private void handleShareCancel() {
		// A cancelled plain share only shows a toast; a cancelled invite also asks the server to
		// delete the invite code.
		if (StringUtils.isEmpty(invitecode)) {
			Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "邀请取消", Toast.LENGTH_SHORT).show();
			httpService.post(requestPostDeleteInvitecodes, HttpUtil.requestPostDeleteInvitecodes(invitecode), this);
		}
	}

	private void handleShareError() {
		// Same split as handleShareCancel; iShareUtilNewUser hears of neither cancel nor error.
		if (StringUtils.isEmpty(invitecode)) {
			Toast.makeText(context, "分享失败，请稍后重试", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "邀请失败，请稍后重试", Toast.LENGTH_LONG).show();
			httpService.post(requestPostDeleteInvitecodes, HttpUtil.requestPostDeleteInvitecodes(invitecode), this);
		}
	}

	/**
	 * @see com.tencent.tauth.IUiListener; 这里要通过IUiListener分享
	 */
	class BaseUiListener implements IUiListener {
		@Override
		public void onCancel() {
			// QQ results bypass ShareHandler and call the handle methods directly, so no
			// statistics event is logged for them.
			handleShareCancel();
		}

		@Override
		public void onComplete(Object response) {
			handleShareComplete();
		}

		@Override
		public void onError(UiError e) {
			handleShareError();
		}
	}

	/**
	 * Responses to the share-complete and delete posts arrive in these four callbacks, which take
	 * no action.
	 */
	@Override
	public void onResponse(String content, String requestname) {

	}

	@Override
	public void onErrorResponse(String errorMsg, String fullURL) {

	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {

	}

	@Override
	public void onPostResponse(String content, String requestname) {

	}
}
