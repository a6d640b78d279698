/*
 * Shows the course home screen: an auto-advancing pager of recommended videos on top, a grid of
 * hot courses below, and a title bar whose right-hand text reflects the user's plan. refreshData
 * clears both lists and sends two tagged requests. OnReceive routes each response by its tag to a
 * handler, which fills that list and creates or refreshes its adapter. Auto-scroll runs as a loop
 * between handler message 1 and the pager's idle callback. The filter and recommendation dialogs
 * report back through their own Handlers.
 */
package com.ralvitix.app.course.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean3.CourseHot;
import com.ralvitix.app.bean3.CourseHotBean;
import com.ralvitix.app.bean3.CourseRecommend;
import com.ralvitix.app.bean3.CourseRecommendBean;
import com.ralvitix.app.course.view.AlertDialogForCourseFilter;
import com.ralvitix.app.course.view.AlertDialogForCourseRecomm;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.ImageLoading;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

public class CourseHomepageActivity extends BaseActivity {

	/** 专门请求好课程 **/
	private static final String requestGetHotcourses = "hotcourses";
	/** 专门请求推荐视频 **/
	private static final String requestGetRecommendcourses = "recommendcourses";

	private ViewPager vp_head;
	private GridView lv_content;
	/**
	 * Hot courses shown by the grid; null until the first successful hot response, and later
	 * responses append to it while it is non-empty.
	 */
	private List<CourseHot> hotList;
	private HotAdapter hotAdapter;
	private PagerAdapter myPageAdapter;
	/**
	 * Recommended videos after being repeated in place; the pager adapter reads this field live
	 * for its count and for each page.
	 */
	private List<CourseRecommend> recommendList;
	private ImageView iv_jiantou;
	private TextView tv_free_course_name;
	private ImageButton btn_back;
	private TextView tv_title;
	private TextView tv_use_type;
	/**
	 * Screen width in pixels, read once in initViews and reused to size the grid cells.
	 */
	private int screenWidth;
	/**
	 * Pager height as width / 1.62, also applied to each pager image; for example, a screen 1080
	 * px wide gives 666.
	 */
	private int tempHeight;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_course_homepage);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getText(R.string.title_course_homepage));
		iv_jiantou = (ImageView) findViewById(R.id.iv_jiantou);
		tv_free_course_name = (TextView) findViewById(R.id.tv_free_course_name);
		tv_use_type = (TextView) findViewById(R.id.btn_text_right1);
		tv_use_type.setVisibility(View.VISIBLE);

		vp_head = (ViewPager) findViewById(R.id.vp_head);
		lv_content = (GridView) findViewById(R.id.lv_content);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度（像素）
		tempHeight = (int) ((float) screenWidth / 1.62);
		ViewGroup.LayoutParams layoutParams = vp_head.getLayoutParams();
		layoutParams.height = tempHeight;
		vp_head.setLayoutParams(layoutParams);

		RelativeLayout rl_course_detail = (RelativeLayout) findViewById(R.id.rl_course_detail);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rl_course_detail.getLayoutParams();
		// The detail bar starts 40 dp above the pager's bottom edge so the two overlap; at 666 px
		// and density 3 the top margin is 666 - 120 = 546 px.
		layoutParams2.setMargins(0, (int) (tempHeight - 40 * TiguApplication.SCREEN_DENSITY), 0, 0);
		rl_course_detail.setLayoutParams(layoutParams2);
	}

	@Override
	public void initDatas() {
		refreshData();
		// The recommendation dialog appears only while the stored flag allows it; choosing to hide
		// it clears the flag through dialogRecommHandler.
		if (SharedUtil.isCourseRecommNotify(this)) {
			AlertDialogForCourseRecomm dialog = new AlertDialogForCourseRecomm(this, dialogRecommHandler);
			dialog.show();
		}
	}

	@Override
	public void setDatas() {
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		tv_use_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the plan label opens the order screen whichever plan text is shown.
				Intent intent = new Intent(getApplicationContext(), MyOrderActivity.class);
				startActivity(intent);
			}
		});

		// 课程体系界面顶部Viewpage滑动监听
		vp_head.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The caption changes only when pages exist; arg0 indexes the repeated list, so
				// repeated copies show the same name.
				if (recommendList != null && recommendList.size() > 0)
					tv_free_course_name.setText(recommendList.get(arg0).getVideoname());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// A drag cancels the pending auto-advance so the timer cannot move the page under
				// the finger.
				if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
					handler.removeMessages(1);
				}

				// Each settle, including the smooth scroll the handler itself starts, re-arms a
				// single 3 s advance; removing first keeps at most one message 1 queued.
				if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, 3000);
				}
			}
		});
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CourseHomepageActivity.this, CourseDetailActivity.class);
				// Ids are sent as strings; position indexes hotList directly because the adapter
				// shows it in the same order.
				intent.putExtra("courseid", hotList.get(position).getCourseid() + "");
				intent.putExtra("videoid", hotList.get(position).getVideoid() + "");
				startActivity(intent);
			}
		});

		lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Position of the last item and its screen Y, recorded on the first idle stop at the
			// bottom of the grid.
			private int getLastVisiblePosition = 0;
			private int lastVisiblePositionY = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						View v = view.getChildAt(view.getChildCount() - 1);
						int[] location = new int[2];
						v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
						int y = location[1];
						if (view.getLastVisiblePosition() != getLastVisiblePosition
								&& lastVisiblePositionY != y) {// 第一次拖至底部
							getLastVisiblePosition = view.getLastVisiblePosition();
							lastVisiblePositionY = y;
							return;
						}
					}
				}
				// Any other state, or an idle stop that is not the first at the bottom, clears the
				// record so the next arrival at the bottom counts as first again.
				getLastVisiblePosition = 0;
				lastVisiblePositionY = 0;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	// 课程体系界面顶部自动滚动处理
	Handler handler = new Handler() {
		// Advances the pager one page with animation for any message. It does not re-post itself;
		// the idle callback in setListener does that, so the loop pauses while a drag holds the
		// pager.
		public void handleMessage(android.os.Message msg) {
			vp_head.setCurrentItem(vp_head.getCurrentItem() + 1, true);
		};
	};

	@Override
	public void ResumeDatas() {
		// The arrow is reset to point down on each resume, since the filter dialog may have left
		// it pointing up.
		iv_jiantou.setImageResource(R.drawable.course_jt_down);
		// Expired days take priority over plan type; otherwise usrtype 0 shows trial and any other
		// value shows VIP.
		if (TiguApplication.user.getDays() <= 0) {
			tv_use_type.setText(getResources().getText(R.string.title_course_usertype_days_end));
		} else {
			if (TiguApplication.user.getUsrtype() == 0) {
				tv_use_type.setText(getResources().getText(R.string.title_course_usertype_trial));
			} else {
				tv_use_type.setText(getResources().getText(R.string.title_course_usertype_vip));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_title:
			// The arrow flips up as the dialog opens; SearchdialogHandler changes it again when
			// the dialog reports.
			new AlertDialogForCourseFilter(SearchdialogHandler).showDialog(CourseHomepageActivity.this);
			iv_jiantou.setImageResource(R.drawable.course_jt_up);
			break;
		}
	}

	private Handler dialogRecommHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// Overriding dispatchMessage handles every message here directly; a missing
			// hiddenNotify key counts as false and leaves the flag alone.
			boolean hiddenNotify = msg.getData().getBoolean("hiddenNotify", false);
			if (hiddenNotify) {
				SharedUtil.hiddenCourseRecommNotify(CourseHomepageActivity.this);
			}
		}
	};

	Handler SearchdialogHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Codes from the filter dialog: 2 dims the arrow, 3 points it up and logs the open
			// event, and 1010 restores the normal down arrow. Other codes change nothing.
			switch (msg.what) {
			case 2:
				iv_jiantou.setImageResource(R.drawable.course_jt_dark_down);
				break;
			case 3:
				iv_jiantou.setImageResource(R.drawable.course_jt_up);
				StatLogUtils.eventLog("open_course_search_dialog", CourseHomepageActivity.this);
				break;
			case 1010: // 在列表中选择课程，关闭筛选对话框
				iv_jiantou.setImageResource(R.drawable.course_jt_down);
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 处理推荐列表
	 * 
	 * @param content
	 */
	private void handleRequestGetRecommendcourses(String content) throws JsonParseException {
		CourseRecommendBean bean = JsonParser.parseObject(getApplicationContext(), content, CourseRecommendBean.class);
		// A non-zero code shows the server's error text and leaves the pager untouched.
		if (bean.getCode() == 0) {
			recommendList = bean.getData().getList();

			/**
			 * 把数据重复N倍，使顶部可以循环滚动
			 */
			for (int i = 0; i < 6; i++) {
				// Each pass appends the list to itself, which multiplies the page count so the
				// pager has room to move in both directions from the middle.
				recommendList.addAll(recommendList);
			}
			// The adapter is built once; later loads only notify it, because it reads
			// recommendList directly.
			if (myPageAdapter == null) {
				myPageAdapter = new PagerAdapter() {

					@Override
					public boolean isViewFromObject(View arg0, Object arg1) {
						return arg0 == arg1;
					}

					@Override
					public int getCount() {
						return recommendList.size();
					}

					@Override
					public Object instantiateItem(View container, final int position) {
						// Each page gets a fresh view, sized to tempHeight with a placeholder
						// background until the image, keyed by video id, loads.
						RelativeLayout freeView = (RelativeLayout) getLayoutInflater().inflate(
								R.layout.item_free_course, null);
						ImageView iv_course_photo = (ImageView) freeView.findViewById(R.id.iv_course_photo);
						ViewGroup.LayoutParams layoutParams = iv_course_photo.getLayoutParams();
						layoutParams.height = tempHeight;
						iv_course_photo.setLayoutParams(layoutParams);
						iv_course_photo.setBackgroundResource(R.drawable.videoplayer_default_bg);

						ImageLoading.from(CourseHomepageActivity.this).displayImage(
								iv_course_photo,
								"http://image.coursehost.example/pic/videoimg/" + recommendList.get(position).getVideoid()
										+ "_480x270.jpg", R.drawable.videoplayer_default_bg);
						// The final position makes the click open the detail for exactly this
						// page's course and video.
						iv_course_photo.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								StatLogUtils.oper_course_free_click(CourseHomepageActivity.this);
								Intent intent = new Intent(CourseHomepageActivity.this, CourseDetailActivity.class);
								intent.putExtra("courseid", recommendList.get(position).getCourseid() + "");
								intent.putExtra("videoid", recommendList.get(position).getVideoid() + "");
								startActivity(intent);
							}
						});

						((ViewPager) container).addView(freeView);
						// Returning the view itself is what lets the identity check in
						// isViewFromObject match.
						return freeView;
					}

					@Override
					public void destroyItem(View container, int position, Object object) {
						((ViewPager) container).removeView((View) object);
					}

				};
				vp_head.setAdapter(myPageAdapter);
			} else {
				myPageAdapter.notifyDataSetChanged();
			}
			// Starts in the middle of the repeated list; for example, 192 pages start at page 96.
			vp_head.setCurrentItem((recommendList.size()) / 2);

			// Restarts the 3 s auto-advance for the new data and drops any queued step.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 3000);

		} else {
			alertText(bean.getErrormsg());
		}
	}

	/**
	 * 得到hots并处理
	 * 
	 * @param content
	 */
	private void handleRequestGetHotcourses(String content) throws JsonParseException {
		CourseHotBean bean = JsonParser.parseObject(getApplicationContext(), content, CourseHotBean.class);
		if (bean.getCode() == 0) {
			// New items are appended to a non-empty list; otherwise the parsed list is taken as
			// is. refreshData clears the list first, so a refresh replaces the items rather than
			// adding to them.
			if (hotList != null && hotList.size() > 0) {
				hotList.addAll(bean.getData().getList());
			} else {
				hotList = bean.getData().getList();
			}

			if (hotAdapter == null) {
				hotAdapter = new HotAdapter();
				lv_content.setAdapter(hotAdapter);
			} else {
				hotAdapter.notifyDataSetChanged();
			}
		} else {
			alertText(bean.getErrormsg());
		}
	}

	/**
	 * 返回数据
	 * 
	 * @param content
	 *            要处理的 json
	 * @param requestname
	 *            操作请求标示
	 */
	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		// The switch on strings dispatches by the tag passed to get(); unknown tags are ignored.
		switch (requestname) {
		case requestGetHotcourses:
			handleRequestGetHotcourses(content);
			break;
		case requestGetRecommendcourses:
			handleRequestGetRecommendcourses(content);
			break;
		default:
			break;
		}
	}

	class HotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Null-safe count, so an empty grid reports 0 items.
			return hotList == null ? 0 : hotList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotViewHolder hotviewholder;
			// Sizing and the placeholder are applied only when a cell is inflated; recycled cells
			// keep them and get only new text and a new image.
			if (convertView == null) {
				hotviewholder = new HotViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_hot_course, null);
				hotviewholder.iv_hot_course_photo = (ImageView) convertView.findViewById(R.id.iv_hot_course_photo);
				// 设置hotcourse的尺寸
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) hotviewholder.iv_hot_course_photo
						.getLayoutParams();
				// Two columns fill the width minus 30 dp; at 1080 px and density 3 this gives
				// (1080 - 90) / 2 = 495 px wide and 305 px tall.
				int tempWidth = (screenWidth - DensityUtil.dip2px(CourseHomepageActivity.this, 30)) / 2;
				param.width = tempWidth;
				param.height = (int) ((float) tempWidth / 1.62);
				hotviewholder.iv_hot_course_photo.setLayoutParams(param);
				hotviewholder.iv_hot_course_photo.setImageResource(R.drawable.video_default_bg);
				hotviewholder.tv_hot_course_name = (TextView) convertView.findViewById(R.id.tv_hot_course_name);
				hotviewholder.tv_hot_course_selector = (TextView) convertView.findViewById(R.id.tv_hot_course_selector);
				hotviewholder.iv_no_pic = (ImageView) convertView.findViewById(R.id.iv_no_pic);
				convertView.setTag(hotviewholder);
			} else {
				hotviewholder = (HotViewHolder) convertView.getTag();
			}
			hotviewholder.tv_hot_course_name.setText(hotList.get(position).getVideoname());

			ImageLoading.from(CourseHomepageActivity.this).displayImage(hotviewholder.iv_hot_course_photo,
					"http://image.coursehost.example/pic/videoimg/" + hotList.get(position).getVideoid() + "_480x270.jpg",
					R.drawable.video_default_bg);
			// The badge image cycles every six cells; for example, position 7 uses the second
			// image.
			switch (position % 6) {
			case 0:
				hotviewholder.iv_no_pic.setImageResource(R.drawable.course_nu_pic1);
				break;
			case 1:
				hotviewholder.iv_no_pic.setImageResource(R.drawable.course_nu_pic2);
				break;
			case 2:
				hotviewholder.iv_no_pic.setImageResource(R.drawable.course_nu_pic3);
				break;
			case 3:
				hotviewholder.iv_no_pic.setImageResource(R.drawable.course_nu_pic4);
				break;
			case 4:
				hotviewholder.iv_no_pic.setImageResource(R.drawable.course_nu_pic5);
				break;
			case 5:
				hotviewholder.iv_no_pic.setImageResource(R.drawable.course_nu_pic6);
				break;
			}
			return convertView;
		}
	}

	class HotViewHolder {
		ImageView iv_hot_course_photo;
		TextView tv_hot_course_name, tv_hot_course_selector;
		ImageView iv_no_pic;
	}

	private void refreshData() {
		// Lists are cleared and adapters notified before the requests, so old items disappear
		// while loading and the hot handler replaces its list instead of appending.
		if (recommendList != null) {
			recommendList.clear();
		}
		if (hotList != null) {
			hotList.clear();
		}
		if(myPageAdapter != null){
			myPageAdapter.notifyDataSetChanged();
		}
		if (hotAdapter != null) {
			hotAdapter.notifyDataSetChanged();
		}
		get(requestGetRecommendcourses, HttpUtil.requestCourse());
		get(requestGetHotcourses, HttpUtil.requestCourse());

	}

	@Override
	protected void onDestroy() {
		// The leave event is logged before the base teardown runs.
		StatLogUtils.leave_home_course_click(this);
		super.onDestroy();
	}
}
