/*
 * Builds a course home screen with an auto-advancing carousel of free courses above a paged grid
 * of hot courses, plus a drop-down menu leading to grade filtering and learning records. initDatas
 * reads the saved grade id and calls refreshData, which empties both lists and issues two requests
 * through get. OnReceive tells the replies apart by request name, fills freeList or hotList, and
 * creates or refreshes the matching adapter. The carousel advances through the handler: each reply
 * and each settled swipe schedules message 1 three seconds ahead, and each handled message moves
 * one page on. Scrolling the grid to its end requests the next page, and ResumeDatas reloads when
 * the saved grade has changed.
 */
package com.ralvitix.app.find.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.course.activity.CourseDetailActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.RedDiamondHomePageBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.ImageLoading;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

/**
 * Fills the BaseActivity hooks for layout, views, data and listeners; requests go out through get
 * and their replies come back through OnReceive.
 */
public class RedDiamondActivity1 extends BaseActivity {

	/**
	 * These strings are passed to get as request names and compared again in OnReceive, so each
	 * reply is routed by the one it carries.
	 */
	private String REQUEST_FREE_COURSELIST = "tiguAS/coursercmd/freecourselist/query";// 免费课程列表
	private String REQUEST_HOT_COURSELIST = "tiguAS/coursercmd/hotcourselist/query";// 热门课程
	private PopupWindow rightMenuPop;// 菜单popupwindow
	private GridView lv_content;// 热门列表
	private List<RedDiamondHomePageBean.Data.Course> hotList;// 热门课程列表
	private List<RedDiamondHomePageBean.Data.Course> freeList;// 免费课程列表
	private HotAdapter hotAdapter;// 热门课程适配器
	private PagerAdapter myPageAdapter;// 免费课程适配器
	private View rightMenuView;// 右上角更多布局
	private TextView tv_menu_selector, tv_menu_track, tv_menu_attention;// 选择年级、学习记录、已购课程
	private RelativeLayout rl_course_detail;
	private ViewPager vp_head;// 轮播
	private int screenWidth;// 屏幕宽度
	private int tempHeight;// 免费课程Item高度
	private TextView tv_free_course_name;// 文字
	private SharedPreferences sharedPreferences;
	/**
	 * gradeId is the grade used for requests, read from the hotplayGradeId preference; lastGradeId
	 * is the grade last loaded, or the one recorded when the filter screen opened; pageno is the
	 * hot-list page, reset to 1 by refreshData and raised by the grid's scroll listener.
	 */
	private int gradeId, lastGradeId, pageno;
	private ImageButton btn_back;
	private ImageButton btn_right;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_reddiamond1);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.GONE);
		((ImageView) findViewById(R.id.iv_back)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText("课程Help");

		btn_right = (ImageButton) findViewById(R.id.btn_right);
		btn_right.setBackgroundResource(R.drawable.btn_right_more);
		btn_right.setVisibility(View.VISIBLE);

		tv_free_course_name = (TextView) findViewById(R.id.tv_free_course_name);

		// 右上角更多的布局
		rightMenuView = getLayoutInflater().inflate(R.layout.course_right_menu_pop, null);
		// Alpha 130 out of 255 makes the menu background partly transparent.
		rightMenuView.getBackground().setAlpha(130);
		tv_menu_selector = (TextView) rightMenuView.findViewById(R.id.tv_menu_selector);
		tv_menu_track = (TextView) rightMenuView.findViewById(R.id.tv_menu_track);
		tv_menu_attention = (TextView) rightMenuView.findViewById(R.id.tv_menu_attention);
		rightMenuPop = new PopupWindow(rightMenuView, DensityUtil.dip2px(getApplicationContext(), 110), DensityUtil.dip2px(getApplicationContext(), 107));
		// A background drawable is set so that, with outside touch enabled, a tap outside the
		// popup dismisses it.
		rightMenuPop.setBackgroundDrawable(new ColorDrawable());
		rightMenuPop.setOutsideTouchable(true);
		rightMenuPop.setFocusable(false);

		vp_head = (ViewPager) findViewById(R.id.vp_head);
		lv_content = (GridView) findViewById(R.id.lv_content);
		rl_course_detail = (RelativeLayout) findViewById(R.id.rl_course_detail);
		// 获取屏幕宽度和高度（单位px）
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		getWindowManager().getDefaultDisplay().getHeight();
		// 免费课程item的高度
		tempHeight = (int) ((float) screenWidth / 1.62);
		// Carousel height follows the screen width: a 1080 px wide screen gives 1080 / 1.62 = 666
		// px after truncation.
		ViewGroup.LayoutParams layoutParams = vp_head.getLayoutParams();
		layoutParams.height = tempHeight;
		vp_head.setLayoutParams(layoutParams);
		// The detail block starts 20 px above the carousel's bottom edge, so the two overlap
		// slightly.
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rl_course_detail.getLayoutParams();
		layoutParams2.setMargins(0, tempHeight - 20, 0, 0);
		rl_course_detail.setLayoutParams(layoutParams2);
	}

	@Override
	public void initDatas() {
		sharedPreferences = getSharedPreferences("tigu", Context.MODE_PRIVATE);
		gradeId = sharedPreferences.getInt("hotplayGradeId", 0);
		// lastGradeId starts equal to the loaded grade, so ResumeDatas does not reload that grade
		// again.
		lastGradeId = gradeId;
		refreshData();
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_right.setOnClickListener(this);
		tv_menu_selector.setOnClickListener(this);
		tv_menu_track.setOnClickListener(this);
		tv_menu_attention.setOnClickListener(this);
		vp_head.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Shows the selected course's category text, two spaces, then the course name
					// under the carousel.
					if(freeList!=null && freeList.size()>0){
						tv_free_course_name.setText(getCategoryName(freeList.get(position).getGradeid(), freeList.get(position).getSubjectid(), freeList.get(position).getVersionid()) + "  " + freeList.get(position).getCoursename());
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					// Dragging cancels the pending advance so the page cannot jump under the
					// user's finger. Once the pager settles, the pending message is removed and
					// one new one is posted, keeping a single advance queued. Auto-advance scrolls
					// also end idle, which keeps the carousel cycling.
					if(state==ViewPager.SCROLL_STATE_DRAGGING){
						handler.removeMessages(1);
					}else if(state==ViewPager.SCROLL_STATE_IDLE){
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(1,3000);
					}
				}
			});
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RedDiamondActivity1.this, CourseDetailActivity.class);
				// The course id is sent as a string, and the grade as its number plus the grade
				// suffix; for example, grade id 8 gives 8年级.
				intent.putExtra("courseid", hotList.get(position).getCourseid() + "");
				intent.putExtra("gradename", hotList.get(position).getGradeid() + "年级");
				startActivity(intent);
			}
		});
		
		lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {

			// These hold the bottom position and on-screen Y of the last row seen at the previous
			// idle stop. A new page is requested only when both differ, so settling again at the
			// same end does not repeat the request.
			private int lastPosition = 0;
			private int lastVisiblePositionY = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Runs only when the adapter's final item is visible; its last child view
					// supplies the on-screen Y used in the comparison.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						View v = (View) view.getChildAt(view.getChildCount() - 1);
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						int y = location[1];
						if (view.getLastVisiblePosition() != lastPosition && lastVisiblePositionY != y) {
							lastPosition = view.getLastVisiblePosition();
							lastVisiblePositionY = y;
							// 下一页
							pageno++;
							get(REQUEST_HOT_COURSELIST, HttpUtil.requestCourse(SelfProfile.getUserId(), gradeId, pageno));
							return;
						}
					}
				}
				// An idle stop away from the end, and every non-idle state change, clears the
				// stored position, so the next arrival at the end loads again.
				lastPosition = 0;
				lastVisiblePositionY = 0;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		
		
	}

	@Override
	public void ResumeDatas() {
		this.gradeId = sharedPreferences.getInt("hotplayGradeId", 0);
		// A reload runs only when a grade has been saved and it differs from the one last loaded
		// or recorded when the grade filter was opened. A zero grade never triggers a reload here.
		if (gradeId != 0 && lastGradeId != gradeId) {
			refreshData();
			lastGradeId = gradeId;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 选择年级
			case R.id.tv_menu_selector:
				if (rightMenuPop != null) {
					// lastGradeId is set when the filter opens so that ResumeDatas, on return,
					// reloads only if the filter saved a different grade.
					Jump(FilterCourseActivity.class);
					lastGradeId = gradeId;
					rightMenuPop.dismiss();
				}
				break;
			// 学习记录
			case R.id.tv_menu_track:
				if (rightMenuPop != null) {
					Jump(LearnTrackActivity.class);
					rightMenuPop.dismiss();
				}
				break;
			// 已购课程
			case R.id.tv_menu_attention:
				if (rightMenuPop != null) {
					// Opens the same learning-record screen as the track entry, with the
					// stateAttention extra set to 1.
					Intent attentionIntent = new Intent(getApplicationContext(), LearnTrackActivity.class);
					attentionIntent.putExtra("stateAttention", 1);
					Jump(attentionIntent);
					rightMenuPop.dismiss();
				}
				break;
			// 右上角菜单
			case R.id.btn_right:
				// The menu button toggles the popup, placing it 9 dp below the button when shown.
				if (rightMenuPop != null && rightMenuPop.isShowing()) {
					rightMenuPop.dismiss();
				} else if (rightMenuPop != null && !rightMenuPop.isShowing()) {
					rightMenuPop.showAsDropDown(btn_right, 0, DensityUtil.dip2px(getApplicationContext(), 9));
				}
				break;
		}
	}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		// 免费课程
		if (REQUEST_FREE_COURSELIST.equals(requestname)) {
			RedDiamondHomePageBean bean = JsonParser.parseObject(getApplicationContext(), content, RedDiamondHomePageBean.class);
			// A non-zero code shows a retry message and leaves the current list and adapter
			// untouched.
			if (bean.getCode() == 0) {
				freeList = bean.getData().getCourselist();
				// 复制列表以实现循环轮播
				for(int i=0;i<6;i++){
					freeList.addAll(freeList);
				}
				// The adapter is created once. Its getCount and instantiateItem read the freeList
				// field on each call, so later replies that replace the list only need a change
				// notification.
				if (myPageAdapter == null) {
					// 免费课
					myPageAdapter = new PagerAdapter() {

						@Override
						public boolean isViewFromObject(View view, Object object) {
							return view == object;
						}

						@Override
						public int getCount() {
							return freeList.size();
						}

						@Override
						public Object instantiateItem(View container, final int position) {
							RelativeLayout freeView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_free_course, null);
							ImageView iv_course_photo = (ImageView) freeView.findViewById(R.id.iv_course_photo);
							ViewGroup.LayoutParams layoutParams = iv_course_photo.getLayoutParams();
							// Each page image takes the carousel height computed in initViews, so
							// the photo fills the pager.
							layoutParams.height = tempHeight;
							iv_course_photo.setLayoutParams(layoutParams);
							ImageLoading.from(RedDiamondActivity1.this).displayImage(iv_course_photo, "http://image.courses.example/pic/courseimg/" + freeList.get(position).getCourseid() + "_b.jpg",R.color.transparent);
							iv_course_photo.setOnClickListener(new View.OnClickListener() {
									
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(RedDiamondActivity1.this, CourseDetailActivity.class);
									intent.putExtra("courseid", freeList.get(position).getCourseid() + "");
									intent.putExtra("gradename", freeList.get(position).getGradeid() + "年级");
									startActivity(intent);
								}
							});
							((ViewPager) container).addView(freeView);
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
				// Starting in the middle, for example page 96 of 192, leaves room to swipe
				// backwards as well as forwards; the first advance is then scheduled three seconds
				// out.
				vp_head.setCurrentItem(freeList.size()/2);
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1,3000);
			} else {
				this.alertText("请求失败，请重试");
			}
			// 热播课程
		} else if (REQUEST_HOT_COURSELIST.equals(requestname)) {
			RedDiamondHomePageBean bean = JsonParser.parseObject(getApplicationContext(), content, RedDiamondHomePageBean.class);
			if (bean.getCode() == 0) {
				// A non-empty list means a later page, so the results are appended. After
				// refreshData empties the list, the reply replaces it instead.
				if (hotList != null && hotList.size() > 0) {
					hotList.addAll(bean.getData().getCourselist());
				} else {
					hotList = bean.getData().getCourselist();
				}
				if (hotAdapter == null) {
					hotAdapter = new HotAdapter();
					lv_content.setAdapter(hotAdapter);
				} else {
					hotAdapter.notifyDataSetChanged();
				}
			} else {
				this.alertText("请求失败，请重试");
			}
		}
	}
	
	// 轮播自动翻到下一页
	Handler handler	= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The message contents are not checked: each message moves one page forward with
			// animation, and the scroll that follows reaches the idle state, where the page
			// listener posts the next message.
			vp_head.setCurrentItem(vp_head.getCurrentItem()+1,true);
		}
		
	};

	class HotViewHolder {
		ImageView iv_hot_course_photo;
		TextView tv_hot_course_name;
		TextView tv_hot_course_selector;
	}

	/**
	 * Grid adapter over hotList; items and ids are the position itself.
	 */
	class HotAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return hotList.size();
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
			HotViewHolder holder;
			// New row views are sized and given the default image once; recycled rows reuse the
			// holder stored in the view tag.
			if (convertView == null) {
				holder = new HotViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_hot_course, null);
				holder.iv_hot_course_photo = (ImageView) convertView.findViewById(R.id.iv_hot_course_photo);
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.iv_hot_course_photo.getLayoutParams();
				// Two columns share the screen width left after DensityUtil.dip2px(30). If that
				// returns 90 on a 1080 px screen, each image is (1080 − 90) / 2 = 495 px wide and
				// 495 / 1.62 = 305 px high.
				int tempWidth = (screenWidth - DensityUtil.dip2px(RedDiamondActivity1.this, 30)) / 2;
				param.width = tempWidth;
				param.height = (int) ((float) tempWidth / 1.62);
				holder.iv_hot_course_photo.setLayoutParams(param);
				holder.iv_hot_course_photo.setImageResource(R.drawable.course_default);
				holder.tv_hot_course_name = (TextView) convertView.findViewById(R.id.tv_hot_course_name);
				holder.tv_hot_course_selector = (TextView) convertView.findViewById(R.id.tv_hot_course_selector);
				convertView.setTag(holder);
			} else {
				holder = (HotViewHolder) convertView.getTag();
			}
			holder.tv_hot_course_name.setText(hotList.get(position).getCoursename());
			ImageLoading.from(RedDiamondActivity1.this).displayImage(holder.iv_hot_course_photo, "http://image.courses.example/pic/courseimg/" + hotList.get(position).getCourseid() + "_b.jpg",R.color.transparent);
			holder.tv_hot_course_selector.setText(getCategoryName(hotList.get(position).getGradeid(), hotList.get(position).getSubjectid(), hotList.get(position).getVersionid()));
			return convertView;
		}

	}

	/**
	 * Builds a "grade subject" text from two lookups, and versionid does not change the result.
	 * For example, grade 7 with subject 1 gives 七年级 数学. An unmatched id leaves its part null,
	 * which concatenation renders as the word null.
	 */
	private String getCategoryName(int gradeid, int subjectid, int versionid) {

		String grade = null, subject = null;

		switch (gradeid) {
		case 7:
			grade = "七年级";
			break;
		case 8:
			grade = "八年级";
			break;
		case 9:
			grade = "九年级";
			break;
		case 10:
			grade = "中考";
			break;
		case 50:
			grade = "高考";
			break;
		case 200:
			grade = "高中必修";
			break;
		case 300:
			grade = "高中选修";
			break;
		}
		switch (subjectid) {
		case 1:
			subject = "数学";
			break;
		case 2:
			subject = "物理";
			break;
		case 3:
			subject = "化学";
			break;
		case 4:
			subject = "英语";
			break;
		case 5:
			subject = "语文";
			break;
		default:
			break;
		}
		switch (versionid) {
		}
		return grade + " " + subject;
	}

	/**
	 * Empties the lists in place and notifies both adapters, so no view reads stale courses. It
	 * then resets paging to 1 and requests both lists for the current grade; the replies arrive
	 * later through OnReceive.
	 */
	private void refreshData() {
		if (freeList != null) {
			freeList.clear();
		}
		if (hotList != null) {
			hotList.clear();
		}
		pageno = 1;
		if (myPageAdapter != null) {
			myPageAdapter.notifyDataSetChanged();
		}
		if (hotAdapter != null) {
			hotAdapter.notifyDataSetChanged();
		}
		get(REQUEST_FREE_COURSELIST, HttpUtil.requestCourse(SelfProfile.getUserId(), gradeId));
		get(REQUEST_HOT_COURSELIST, HttpUtil.requestCourse(SelfProfile.getUserId(), gradeId));
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity unhandled close the menu before normal processing
		// continues.
		if (rightMenuPop != null && rightMenuPop.isShowing()) {
			rightMenuPop.dismiss();
		}
		return super.onTouchEvent(event);
	}

}
