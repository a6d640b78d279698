/*
 * Runs the main screen: it shows the date and weekday, the user's head image and a function menu,
 * either a circular CircleLayout or, on old SDK levels, a flat row of icons. On resume it sends a
 * login-start request when no user id is stored, or a request for the known user, and refreshes
 * the photo-search button. Server replies come back through OnReceive, keyed by request name, and
 * update the static SelfProfile that every menu action reads. Menu taps post delayed messages to a
 * Handler, which then navigates, opens scanning or photo search, or shows a tips dialog.
 */
package com.ralvitix.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.igexin.sdk.PushManager;
import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.account.activity.PersonalActivity;
import com.ralvitix.app.bean.LoginStartBean;
import com.ralvitix.app.bean.RecentlyBooksBean;
import com.ralvitix.app.bean.UserQueryBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.model.Constants;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.secretary.activity.NotCustomActivity;
import com.ralvitix.app.set.activity.AboutActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.takephoto.activity.TakePhotoActivity;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.GetuiUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;
import com.ralvitix.app.view.CircleLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseActivity implements CircleLayout.OnItemClickListener,
		CircleLayout.OnItemSelectedListener {
	private TextView tv_week;
	private TextView tv_data;
	private static final String TAG = "MainActivity";
	/**
	 * Request action paths; each is sent through get() and also serves as the requestname that
	 * OnReceive compares against to pick a branch.
	 */
	private static String requestAction_havenewmsg = "tiguAS/msgList/havenew";
	private static String requestAction_start = "tiguAS/login/start";
	private static String requestAction_userQuery = "tiguAS/user/query";
	public static String CUSTOMED_BOOKLIST = "tiguAS/book/customlist/query";
	private String tg_app_id;
	
	private RelativeLayout rv_menu;
	private RelativeLayout rv_2_3menu;
	private ImageView iv_head;
	private ImageView iv_about;
	private CircleLayout main_circle_layout;
	private TextView main_selected_textView;
	private ImageView iv_info, iv_sao, iv_books, iv_shot, iv_history;
	private TextView tv_info, tv_sao, tv_books, tv_shot, tv_history;

	// 下标指示小点
	private List<ImageView> listImageViews;

	@Override
	public void setContentView() {
		setContentView(R.layout.main);
	}

	@Override
	public void initViews() {
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_data = (TextView) findViewById(R.id.tv_data);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_about = (ImageView) findViewById(R.id.iv_about);
		main_circle_layout = (CircleLayout) findViewById(R.id.main_circle_layout);
		main_selected_textView = (TextView) findViewById(R.id.main_selected_textView);

		rv_menu = (RelativeLayout) findViewById(R.id.rv_menu);
		rv_2_3menu = (RelativeLayout) findViewById(R.id.rv_2_3menu);
		iv_info = (ImageView) findViewById(R.id.iv_info);
		iv_sao = (ImageView) findViewById(R.id.iv_sao);
		iv_books = (ImageView) findViewById(R.id.iv_books);
		iv_shot = (ImageView) findViewById(R.id.iv_shot);
		iv_history = (ImageView) findViewById(R.id.iv_history);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_sao = (TextView) findViewById(R.id.tv_sao);
		tv_books = (TextView) findViewById(R.id.tv_books);
		tv_shot = (TextView) findViewById(R.id.tv_shot);
		tv_history = (TextView) findViewById(R.id.tv_history);

		// SDK levels below 11 show rv_2_3menu and hide rv_menu; level 11 and above do the reverse,
		// so only one menu is visible at a time.
		if (Integer.parseInt(Build.VERSION.SDK) < 11) {
			rv_2_3menu.setVisibility(View.VISIBLE);
			rv_menu.setVisibility(View.GONE);
		} else {
			rv_2_3menu.setVisibility(View.GONE);
			rv_menu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides all five flat-menu labels so that onClick can then reveal only the one that was
	 * tapped.
	 */
	private void setTvNormal() {
		tv_info.setVisibility(View.GONE);
		tv_sao.setVisibility(View.GONE);
		tv_books.setVisibility(View.GONE);
		tv_shot.setVisibility(View.GONE);
		tv_history.setVisibility(View.GONE);
	}

	@Override
	public void initDatas() {
		Log.d(TAG, "initDatas start");
		tv_week.setText(StringUtils.getWeek());
		tv_data.setText(StringUtils.getData());
		
		// Fetches the custom book list only while no bids are stored. OnReceive stores bids only
		// for a non-empty list, so an empty or failed reply leads to another fetch the next time
		// this runs.
		if (SelfProfile.getBids().size() == 0) {
			get(CUSTOMED_BOOKLIST, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
		}

	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		// The activity is the click listener for the head, about and flat-menu icons, and onClick
		// dispatches on the view id.
		iv_head.setOnClickListener(this);
		iv_about.setOnClickListener(this);
		main_circle_layout.setOnItemSelectedListener(this);
		main_circle_layout.setOnItemClickListener(this);

		iv_info.setOnClickListener(this);
		iv_sao.setOnClickListener(this);
		iv_books.setOnClickListener(this);
		iv_shot.setOnClickListener(this);
		iv_history.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

		getSharedPreferences("selectionrecord", 0);
		// Registered users first get the generic picture, then initHeadImg replaces it with a
		// gender default or the downloaded logo.
		if (SelfProfile.isRegister()) {
			iv_head.setImageResource(R.drawable.user_default_pic);
			initHeadImg(iv_head,MainActivity.this);
		}
		// With no stored user id, a login-start request is sent with the MAC address, the
		// tg_channel_id meta value, location, version name and tg_app_id. Its reply saves the
		// profile and jumps to HomeActivity.
		if (SelfProfile.getUserId() == null || SelfProfile.getUserId().length() == 0) {
			get(requestAction_start, HttpUtil.loginstartRequest(
					InterHand.getLocalMacAddress(this),
					StringUtils.getMetaValue(this, "tg_channel_id"),
					getLocation(), StringUtils.getVersionName(this),
					tg_app_id));
		} else {
			get(requestAction_havenewmsg, HttpUtil.userqueryRequest(SelfProfile
					.getUserId()));
			// Known users get the photo-search button state from the stored search count and VIP
			// days, without waiting for a server reply.
			setShotBackground(SelfProfile.getSearchtimes(), SelfProfile.getSearchdays());
		}
		
		// The flag is static, so the VIP tip is considered at most once per process, not once per
		// activity instance.
		if (SelfProfile.isRegister() && !isShowedVIPExpiredTips) {
			showVIPExpiredTips();
		}
		
	}
	
	/**
	 * Static so other screens can reuse it. An empty logo picks a local default: "女" (female)
	 * gives the girl image and any other gender gives the boy image. Otherwise the logo URL is
	 * loaded through getHttpBitmap, using a handler built for this view with a 200dp width and
	 * height, a 5dp value and the colour rgb(71,198,171).
	 */
	public static void initHeadImg(ImageView iv_head, Context ctx) {
	    Log.d(TAG,"SelfProfile.getLogo() = "+SelfProfile.getLogo());
	    if(StringUtils.isEmpty(SelfProfile.getLogo())) {
	    	//设置默认图片
	    	if(SelfProfile.getGender().equals("女")) {
	    		iv_head.setImageResource(R.drawable.head_default_girl);
	    	} else {
	    		iv_head.setImageResource(R.drawable.head_default_boy);
	    	}
	    } else {
	    	getHttpBitmap(getHttpLogoHander(
	    			iv_head, 
	    			DensityUtil.dip2px(ctx, 200),
	    			DensityUtil.dip2px(ctx, 200),
	    			DensityUtil.dip2px(ctx, 5), 
	    			Color.rgb(71, 198, 171)),
	    			SelfProfile.getLogo());
	    }
	}
	
	private static boolean isShowedVIPExpiredTips = false;
	/**
	 * The flag is set before checking, so it counts as shown even when no dialog appears. Zero
	 * days opens type 4 (expired). 1 to 3 days opens type 3 (expiring soon). Negative values or 4
	 * and above show nothing.
	 */
	private void showVIPExpiredTips() {
		isShowedVIPExpiredTips = true;
		if(SelfProfile.getSearchdays() == 0) { //过期了
			showLoginTipsDialog(4);
		} else if(SelfProfile.getSearchdays() > 0 
				&& SelfProfile.getSearchdays() < 4) { //不到4天过期
			showLoginTipsDialog(3);
		}
	}

	/**
	 * The dot at position gets R.drawable.dot and every other dot gets dot_press. For example,
	 * position 1 with three dots marks only the second dot.
	 */
	private void setCurrentPoint(int position) {
		Log.d(TAG, "setCurrentPoint start ");
		int j = listImageViews.size();

		for (int i = 0; i < j; i++) {
			if (i == position) {
				listImageViews.get(i).setImageResource(R.drawable.dot);
			} else {
				listImageViews.get(i).setImageResource(R.drawable.dot_press);
			}
		}
		Log.d(TAG, "setCurrentPoint end ");
	}

	/**
	 * Keeps the indicator dots in step with the selected ViewPager page; scroll callbacks are
	 * ignored.
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			setCurrentPoint(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Each flat-menu icon hides all labels, shows its own, resets the icons and sets its pressed
	 * image. It then posts message 1 to 5 with a 500 ms delay, so the pressed state stays visible
	 * for half a second before the handler acts.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			// Registered users open their personal page with frommain set to true; everyone else
			// goes to login.
			if (SelfProfile.isRegister()) {
				Intent intent = new Intent(getApplicationContext(),
						PersonalActivity.class);
				intent.putExtra("frommain", true);
				startActivity(intent);
			} else {
				Jump(TiGuLogin.class);
			}
			break;
		case R.id.iv_about:
			Jump(AboutActivity.class);
			break;
		case R.id.iv_info:
			setTvNormal();
			tv_info.setVisibility(View.VISIBLE);
			setMenuNormal();
			iv_info.setImageResource(R.drawable.btn_search_press);
			handler.sendEmptyMessageDelayed(1, 500);
			break;
		case R.id.iv_sao:
			setTvNormal();
			tv_sao.setVisibility(View.VISIBLE);
			setMenuNormal();
			iv_sao.setImageResource(R.drawable.btn_sao_press);
			handler.sendEmptyMessageDelayed(2, 500);
			break;
		case R.id.iv_books:
			setTvNormal();
			tv_books.setVisibility(View.VISIBLE);
			setMenuNormal();
			iv_books.setImageResource(R.drawable.btn_books_press);
			handler.sendEmptyMessageDelayed(3, 500);
			break;
		case R.id.iv_shot:
			setTvNormal();
			tv_shot.setVisibility(View.VISIBLE);
			setMenuNormal();
			iv_shot.setImageResource(R.drawable.btn_shot_press);
			handler.sendEmptyMessageDelayed(4, 500);
			break;
		case R.id.iv_history:
			setTvNormal();
			tv_history.setVisibility(View.VISIBLE);
			// Clearing HistoryDate here also covers the delayed handler case 5, which jumps
			// without clearing it.
			Constants.HistoryDate = "";
			setMenuNormal();
			iv_history.setImageResource(R.drawable.btn_search_history_press);
			handler.sendEmptyMessageDelayed(5, 500);
			break;
		}
	}

	private void setMenuNormal() {
		iv_info.setImageResource(R.drawable.btn_search);
		iv_sao.setImageResource(R.drawable.btn_sao);
		iv_books.setImageResource(R.drawable.btn_books);
		iv_shot.setImageResource(R.drawable.btn_shot);
		iv_history.setImageResource(R.drawable.btn_search_history);
	}

	/**
	 * handle the event of paisou
	 * 
	 */
	private void handlePaiSou() {
		// Photo search is allowed only inside working hours. Positive VIP days or at least one
		// remaining search opens TakePhotoActivity. With no searches left, a registered user with
		// 0 days gets type 4, one with negative days gets type 2, and an unregistered user gets
		// type 1. For example, days 0 and times 3 opens the camera, while days 0 and times 0 for a
		// registered user opens the type 4 dialog.
		if(workingTime()) {
			if(SelfProfile.getSearchdays() > 0) {
				Jump(TakePhotoActivity.class);
			} else if(SelfProfile.getSearchtimes() <= 0) {
				if(SelfProfile.isRegister()) {
					if(SelfProfile.getSearchdays() == 0) {
						//点亮绿钻
						showLoginTipsDialog(4);
					} else {
						showLoginTipsDialog(2);
					}
				} else {
					showLoginTipsDialog(1);
				}
			} else {
				Jump(TakePhotoActivity.class);
			}
		}
	}
	
	/**
	 * 
	 * @param type
	 *            1表示未登录，2表示没有搜题次数，提示成为VIP用户， 3表示vip快到期了，4表示vip已过期
	 */
	private void showLoginTipsDialog(final int type) {
		// Type 1 keeps the layout's own text because only types 2 to 4 set the message and
		// right-button label. The dialog is not cancelable, so only its two buttons close it. The
		// window is 300dp by 200dp.
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.logintipsdialog, null);
		final Dialog dialog = new Dialog(this, R.style.NotWanted);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		dialog.getWindow().setLayout(
				DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 200));
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		Button btn_left = (Button) view.findViewById(R.id.btn_left);
		Button btn_right = (Button) view.findViewById(R.id.btn_right);
		if (type == 2) {
			tv_content
					.setText("诶呀，使用次数用完了！怎么办？购买题谷绿钻，马上享用无限拍照搜题服务！");
			btn_right.setText("成为绿钻用户");
		} else if (type == 3) {
			tv_content.setText("绿钻快到期了，题目还无穷无尽，赶快来续费吧！");
			btn_right.setText("绿钻续费");
		} else if (type == 4) {
			tv_content.setText("您的绿钻已过期，想重新点亮它吗？");
			btn_right.setText("点亮绿钻");
		}
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types 2 to 4 open PurchaseVIPActivity with producttype 2 and finish this
				// activity; type 1 goes to login. Any other type makes the right button do
				// nothing.
				if (type == 2 || type == 3 || type == 4) {
					dialog.dismiss();
					Intent intent = new Intent(MainActivity.this, PurchaseVIPActivity.class);
					intent.putExtra("producttype", 2);
					startActivity(intent);
					MainActivity.this.finish();
				} else if (type == 1) {
					dialog.dismiss();
					Jump(TiGuLogin.class);
				}
			}
		});
		// The left button only dismisses the dialog, whatever the type.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 判断是否是工作时间:8:00-23:00
	 * 
	 * @return
	 */
	private boolean workingTime() {
		Log.d(TAG, "workingTime start ");
		boolean workingTime = true;

		Calendar calendar1 = Calendar.getInstance();
		int curHour = calendar1.get(Calendar.HOUR_OF_DAY);
		Log.d(TAG, "curHour = " + curHour);
		int startHour1 = 23;
		int endHour1 = 2;
		int startHour2 = 2; // 2-8睡觉
		int endHour2 = 8;

		if (curHour >= startHour2 && curHour < endHour2) {
			alertText("同学，现在是睡觉时间，早8点后再来吧");
			workingTime = false;
		} else if (curHour >= startHour1 || curHour < endHour1) {
			alertText("同学，很晚了，劳逸结合学习效率才高哦");
			workingTime = false;
		}
		return workingTime;
	}
	
	/**
	 * The branches are separate ifs matched on requestname, and a parse failure propagates as
	 * JsonParseException.
	 */
	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if (requestAction_start.equals(requestname)) {
			LoginStartBean loginStartBean = JsonParser.parseObject(this,
					content, LoginStartBean.class);
			// The profile is saved first, then the push client id is submitted if one is stored
			// locally, and the push SDK is initialised.
			SelfProfile.saveUsrProfile(loginStartBean,
					InterHand.getLocalMacAddress(this));
			if (GetuiUtil.getLocalCid(getApplicationContext()) != null) {
				GetuiUtil.submitCid(GetuiUtil.getLocalCid(getApplicationContext()), getApplicationContext());
			}
			PushManager.getInstance().initialize(getApplicationContext());
			// The reply's type value is passed as the searchDays argument, so a positive type
			// alone enables the photo-search button.
			setShotBackground(loginStartBean.getData().getSearchtimes(), loginStartBean.getData().getType());
			
			Log.d(TAG,
					"loginStartBean.getData().getSearchtimes()"
							+ loginStartBean.getData().getSearchtimes());
			Jump(HomeActivity.class);
		}
		if (requestAction_userQuery.equals(requestname)) {
			UserQueryBean userQueryBean = JsonParser.parseObject(this,
					content, UserQueryBean.class);
			// Gender and head image change only on code 0 with data present; the head view is
			// looked up again rather than taken from the field.
			if(userQueryBean.code == 0 && userQueryBean.data != null) {
				SelfProfile.setGender(userQueryBean.data.gender);
				initHeadImg((ImageView)findViewById(R.id.iv_head), MainActivity.this);
			}
		}
		if (CUSTOMED_BOOKLIST.equals(requestname)) {
			RecentlyBooksBean bean = JsonParser.parseObject(
					getApplicationContext(), content,
					RecentlyBooksBean.class);
			// On code 0 with a non-empty list, each element is cast to Book and its bid collected,
			// and the stored bids are replaced. An error or an empty list leaves the stored bids
			// unchanged.
			if (bean.getCode() == 0) {
				List<Integer> tempbids = new ArrayList<Integer>();
				if (bean.getData().getList().size() > 0) {
					for (int i = 0; i < bean.getData().getList().size(); i++) {
						tempbids.add(((RecentlyBooksBean.Data.Book) bean.getData().getList().get(i))
								.getBid());
					}
					SelfProfile.setBids(tempbids);
				}
			}
		}
	}

	/**
	 * 如果至少还有一次获取搜题机会, 正常显示拍搜按钮，否则禁用拍搜
	 * @param seachtimes
	 * @param searchDays
	 */
	private void setShotBackground(int seachtimes, int searchDays) {
		// The button is usable when at least one search remains or VIP days are positive, and
		// passing 0 removes the overlay. For example, times 0 with days 0 sets
		// function_unavailable, while times 0 with days 5 clears it.
		if (seachtimes >= 1 || searchDays > 0) {
			main_circle_layout.setShotNoUseResource(0);
		} else {
			main_circle_layout
					.setShotNoUseResource(R.drawable.function_unavailable);
		}
	}

	@Override
	public void onItemSelected(View view, int position, int id, String name,
			int mTappedViewsPostition) {
		// Selection updates the label immediately. The click is deferred 500 ms through message 0,
		// and the handler fires onItemClick only if the selected position equals the tapped
		// position, so rotating to an item without tapping it does not navigate.
		main_selected_textView.setText(name);
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = new CircleObj(view, position, id, name, mTappedViewsPostition);
		handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void onItemClick(View view, int position, int id, String name) {
		// Each function has two button ids, one per circle variant, and both map to the same
		// action.
		switch (id) {
		case R.id.btn_book_search:
		case R.id.btn_book_search1:
			bookSearch();
			break;
		case R.id.btn_saosao:
		case R.id.btn_saosao1:
			jumpSao();
			break;
		case R.id.btn_info:
		case R.id.btn_info1:
			Jump(SearchCharacterActivity.class);
			break;
		case R.id.btn_searchhos:
		case R.id.btn_searchhos1:
			Constants.HistoryDate = "";
			Jump(QuestionsHistroyActivity.class);
			break;
		case R.id.btn_payphoto:
		case R.id.btn_payphoto1:
			handlePaiSou();
			break;
		}
	}

	/**
	 * Assigns the intent field declared outside this class and starts the scanner with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private void jumpSao() {
		intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	/**
	 * Unregistered users get the login dialog. Registered users with stored bids see their custom
	 * books; otherwise they see NotCustomActivity.
	 */
	private void bookSearch() {
		if (SelfProfile.isRegister()) {
			if (SelfProfile.getBids() != null
					&& SelfProfile.getBids().size() > 0) {
				Jump(CustomedBookActivity.class);
			} else {
				Jump(NotCustomActivity.class);
			}
		} else {
			showLoginTipsDialog(1);
		}
	}

	/**
	 * Created on the thread that builds the activity. Code 0 comes from circle selection and codes
	 * 1 to 5 from the flat menu, each after a 500 ms delay.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (((CircleObj) msg.obj).getPosition() == ((CircleObj) msg.obj).getmTappedViewsPostition()) {
					onItemClick(((CircleObj) msg.obj).getView(), ((CircleObj) msg.obj).getPosition(), ((CircleObj) msg.obj).getId(), ((CircleObj) msg.obj).getName());
				}
				break;
			case 1:
				Jump(SearchCharacterActivity.class);
				break;
			case 2:
				jumpSao();
				break;
			case 3:
				bookSearch();
				break;
			case 4:
				handlePaiSou();
				break;
			case 5:
				Jump(QuestionsHistroyActivity.class);
				break;
			}
		}
		
	};

	/**
	 * Carries onItemSelected's arguments through the delayed message so the handler can compare
	 * positions and replay the click.
	 */
	private class CircleObj {
		private View view;
		private int position;
		private int id;
		private String name;
		private int mTappedViewsPostition;

		public int getmTappedViewsPostition() {
			return mTappedViewsPostition;
		}

		public CircleObj(View view, int position, int id, String name,
				int mTappedViewsPostition) {
			super();
			this.view = view;
			this.position = position;
			this.id = id;
			this.name = name;
			this.mTappedViewsPostition = mTappedViewsPostition;
		}

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
