/*
 * Hosts a four-page book screen in a custom ViewPager, with a row of four tab titles and a cursor
 * image that slides beneath them. setContentView shows a first-use guide dialog, initViews gathers
 * the tabs and places the cursor, and initDatas builds the fragments, adapter and pager. setDatas
 * picks the starting page, and setListener wires clicks and page changes. setListener needs the
 * viewPager that initDatas looks up, so it must run after it. Tab clicks, layout clicks and
 * handler messages from two fragments all go through gotoPage. Page selection goes through
 * setColor, which recolors the titles and logs enter/leave statistics.
 */
package com.ralvitix.app.book.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.activity.WorkGuideDialog;
import com.ralvitix.app.book.adapter.BookPagerAdapter;
import com.ralvitix.app.book.fragment.BookStoreFragment;
import com.ralvitix.app.book.fragment.MyBookshelfFragment;
import com.ralvitix.app.book.fragment.MyOrderFragment;
import com.ralvitix.app.book.fragment.ReMatchingFragment;
import com.ralvitix.app.book.view.MyViewPager;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.mypath.activity.DialogLongclickNotifi;
import com.ralvitix.app.stat.umeng.StatLogUtils;

import java.util.ArrayList;
import java.util.List;

public class BookActivity extends BaseActivity {
	private static final String TAG = "BookActivity";
	private MyViewPager viewPager;
	private List<Fragment> list;
	private List<String> title;
	private ImageView imageView;
	/**
	 * Half the free space around one cursor bitmap, so tab i's cursor sits at i * (2 * offSet +
	 * bmWidth) from its start position.
	 */
	private int offSet;
	private Matrix matrix = new Matrix();
	private int bmWidth;
	/**
	 * Index of the page the cursor currently sits under; onPageSelected reads it as the
	 * animation's start point before overwriting it.
	 */
	private int currentItem;
	private Animation animation;
	private Bitmap cursor;

	private FragmentManager manager;
	private BookPagerAdapter adapter;
	private LinearLayout ll_1, ll_2, ll_3, ll_4;
	private TextView titleTextView1, titleTextView2, titleTextView3,
			titleTextView4, tv_title;
	private List<TextView> tv_list = new ArrayList<TextView>();
	private List<ColorStateList> cs_list = new ArrayList<ColorStateList>();
	private ImageView iv_back, iv_yindao;
	/**
	 * Defaults to an empty string rather than null, and setDatas compares it with
	 * "textSearch".equals so a missing extra just means no jump.
	 */
	private String from = "";
	public static final String SHOWLONGCLICK_DELETE = "showlongclick_delete";

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_homework_book);

		Bundle bd = getIntent().getExtras();

		if (null != bd) {
			from = bd.getString("from");
		}

		String className = "BookGuideActivity";
		// The guide dialog appears only while SharedUtil reports this key as first use; cancelling
		// it sends a SHOWLONGCLICK_DELETE broadcast.
		if (SharedUtil.isFirstUseFunction(this, className)) {
			WorkGuideDialog mGuideDialog = new WorkGuideDialog(this,
					R.style.loadingDialog);
			mGuideDialog.setCancelable(true);
			
			// Dialog width is the screen width minus 70 dp, and height keeps a 980:1636 ratio;
			// e.g. 1080 px at density 3 gives width 870 and height 870*1636/980.0 ≈ 1452.
			int width=(int) (TiguApplication.SCREEN_WIDTH-70.0F*TiguApplication.SCREEN_DENSITY);
			int height =(int) (width*1636/980.0);
			
			mGuideDialog.getWindow().setLayout(width, height);
			mGuideDialog.show();
			
			mGuideDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Intent intent = new Intent();
					intent.setAction(SHOWLONGCLICK_DELETE);
					sendBroadcast(intent);
				}
			});
		}
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		imageView = (ImageView) findViewById(R.id.cursor);
		titleTextView1 = (TextView) findViewById(R.id.titleView1);
		titleTextView2 = (TextView) findViewById(R.id.titleView2);
		titleTextView3 = (TextView) findViewById(R.id.titleView3);
		titleTextView4 = (TextView) findViewById(R.id.titleView4);
		iv_yindao = (ImageView) findViewById(R.id.iv_yindao);
		// tv_list and cs_list are filled in the same order, so index i in both refers to the same
		// tab; setColor depends on this pairing.
		tv_list.add(titleTextView1);
		tv_list.add(titleTextView2);
		tv_list.add(titleTextView3);
		tv_list.add(titleTextView4);
		Resources resource = getResources();
		ColorStateList cs1 = resource.getColorStateList(R.color.zuoye_menu_1), cs2 = resource
				.getColorStateList(R.color.zuoye_menu_2), cs3 = resource
				.getColorStateList(R.color.zuoye_menu_3), cs4 = resource
				.getColorStateList(R.color.zuoye_menu_4);
		cs_list.add(cs1);
		cs_list.add(cs2);
		cs_list.add(cs3);
		cs_list.add(cs4);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		ll_4 = (LinearLayout) findViewById(R.id.ll_4);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		initeCursor();
	}

	private void initeCursor() {
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.a);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screen width minus four bitmap widths, split into eight half-gaps; e.g. 1080 px and a 90
		// px bitmap gives (1080-360)/8 = 90.
		offSet = (dm.widthPixels - bmWidth * 4) / (2 * 4);
		// Shifts the cursor one half-gap right so it starts centred under tab 0.
		matrix.setTranslate(offSet, 0);
		imageView.setImageMatrix(matrix);
		currentItem = 0;
	}

	@Override
	public void initDatas() {
		tv_title.setText("作业");
		list = new ArrayList<Fragment>();
		title = new ArrayList<String>();
		// The handler is shared with the shelf and re-matching fragments so they can switch pages
		// through a message.
		MyBookshelfFragment bookshelfFragment = MyBookshelfFragment
				.newInstance(getApplicationContext(), handler);
		BookStoreFragment bookStoreFragment = BookStoreFragment
				.newInstance(getApplicationContext());
		MyOrderFragment myOrderFragment = MyOrderFragment
				.newInstance(getApplicationContext());
		ReMatchingFragment reMatchingFragment = ReMatchingFragment
				.newInstance(getApplicationContext(), handler);
		// The insertion order fixes page indices 0–3, which gotoPage, setColor, statLog and the
		// cursor math all assume, and must match the title order below.
		list.add(bookshelfFragment);
		list.add(bookStoreFragment);
		list.add(myOrderFragment);
		list.add(reMatchingFragment);
		title.add("我的书架");
		title.add("书城");
		title.add("我的购买");
		title.add("重新匹配");
		manager = getSupportFragmentManager();
		adapter = new BookPagerAdapter(manager, list, title);
		adapter.notifyDataSetChanged();
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
	}

	@Override
	public void setDatas() {
		// Colors tab 0 and records its enter event even when the pager later jumps to page 1.
		setColor(0);
		if ("textSearch".equals(from)) {
			gotoPage(1);
		}
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setColor(position);
				switch (position) {
				case 0:
					if (currentItem == 1) {
						animation = new TranslateAnimation(
								offSet * 2 + bmWidth, 0, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4
								+ bmWidth * 2, 0, 0, 0);
					} else if (currentItem == 3) {
						animation = new TranslateAnimation(offSet * 6
								+ bmWidth * 3, 0, 0, 0);
					} else if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2
								+ bmWidth, 0, 0);
					}
					break;
				case 1:
					// The first time page 1 is selected, a one-time notice dialog is shown and its
					// key is marked so it won't appear again.
					if (SharedUtil.isFirstUseFunction(BookActivity.this,
							"MyBook9")) {
						DialogLongclickNotifi d = new DialogLongclickNotifi(
								BookActivity.this, R.style.loadingDialog, 9);
						d.show();

						SharedUtil
								.firstUseFunction(BookActivity.this, "MyBook9");
					}

					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2
								+ bmWidth, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4 + bmWidth
								* 2, offSet * 2 + bmWidth, 0, 0);
					} else if (currentItem == 3) {
						animation = new TranslateAnimation(offSet * 6 + bmWidth
								* 3, offSet * 2 + bmWidth, 0, 0);
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(offSet * 2
								+ bmWidth, 0, 0, 0);
					}
					break;
				case 2:
					StatLogUtils.eventLog("event_user_slide_bookstore", BookActivity.this);
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 4
								+ bmWidth * 2, 0, 0);
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(offSet * 2
								+ bmWidth, offSet * 4 + bmWidth * 2, 0, 0);
					} else if (currentItem == 3) {
						animation = new TranslateAnimation(offSet * 6 + bmWidth
								* 3, offSet * 4 + bmWidth * 2, 0, 0);
					}
					break;
				case 3:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 6
								+ bmWidth * 3, 0, 0);
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(offSet * 2
								+ bmWidth, offSet * 6 + bmWidth * 3, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4 + bmWidth
								* 2, offSet * 6 + bmWidth * 3, 0, 0);
					}
					break;
				default:
					break;
				}
				// Updated only after the animation was chosen, because the start position depends
				// on the previous page.
				currentItem = position;
				animation.setDuration(500);
				// A view animation does not move the view itself, so fill-after keeps the cursor
				// drawn at its end position.
				animation.setFillAfter(true);
				imageView.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		titleTextView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPage(0);
			}
		});
		titleTextView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPage(1);
			}
		});
		titleTextView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPage(2);
			}
		});
		titleTextView4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPage(3);
			}
		});
		// The layout containers are handled by this activity's own onClick, which maps each to its
		// page.
		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);
		ll_3.setOnClickListener(this);
		ll_4.setOnClickListener(this);
	}

	/**
	 * The selected tab gets its own color state list from cs_list, while every other tab is set to
	 * plain black.
	 */
	private void setColor(int id) {
		statLog(id);
		for (int i = 0; i < tv_list.size(); i++) {
			if (id == i) {
				tv_list.get(i).setTextColor(cs_list.get(i));
			} else {
				tv_list.get(i).setTextColor(Color.BLACK);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_1:
			gotoPage(0);
			break;
		case R.id.ll_2:
			gotoPage(1);
			break;
		case R.id.ll_3:
			gotoPage(2);
			break;
		case R.id.ll_4:
			gotoPage(3);
			break;
		case R.id.iv_yindao:
			SharedUtil.firstUseFunction(this, "BookActivity");
			iv_yindao.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * setColor is called directly as well as from onPageSelected; statLog's oldIndex check keeps
	 * the repeated call from logging twice.
	 */
	private void gotoPage(int index) {
		viewPager.setCurrentItem(index);
		setColor(index);
	}

	/**
	 * Fragments send a Bundle with "targetItem"; a missing key falls back to page 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int targetItem = bundle.getInt("targetItem", 0);
			gotoPage(targetItem);
		}
	};

	/**
	 * Starts at -1 so the first call logs only an enter event and no leave event.
	 */
	private int oldIndex = -1;
	/**
	 * Only pages 0 and 1 have stat events; e.g. switching 0→2 logs just leave_book_shelf, and 2→1
	 * logs just enter_book_mark.
	 */
	private void statLog(int index) {
		if (index != oldIndex) {
			Log.d(TAG, "statLog start with index = " + index + " &oldIndex = "
					+ oldIndex);
			switch (index) {
			case 0:
				StatLogUtils.enter_book_shelf_click(BookActivity.this);
				break;
			case 1:
				StatLogUtils.enter_book_mark_click(BookActivity.this);
				break;
			}
			switch (oldIndex) {
			case 0:
				StatLogUtils.leave_book_shelf_click(BookActivity.this);
				break;
			case 1:
				StatLogUtils.leave_book_mark_click(BookActivity.this);
				break;
			}
			oldIndex = index;
		}
	}

	@Override
	protected void onDestroy() {
		// Logged before super.onDestroy so the leave event is recorded while the activity is still
		// intact.
		StatLogUtils.leave_home_book_click(BookActivity.this);
		super.onDestroy();
	}
}
