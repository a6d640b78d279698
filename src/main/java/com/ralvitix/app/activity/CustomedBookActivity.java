/*
 * Shows the signed-in user's custom book records and lets them open a page of any listed book
 * through an on-screen numeric keyboard. Each time the activity resumes it requests the record
 * list, and OnReceive sorts the records into the rows shown, finished books and an
 * expired-membership flag, which drive two dialogs. Rows are built by HistoryBookAdapter, which
 * looks up each book's grade, subject, version and page type in the local tg_books table. Touching
 * a page field binds a KeyboardUtil to it and stores the row in the shared position field, which
 * the search key later reads. Swiping a row away asks for confirmation, sends a delete request and
 * removes the row locally.
 */
package com.ralvitix.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.bean.CustomRecordBean;
import com.ralvitix.app.book.activity.PageOfBookResultActivity;
import com.ralvitix.app.database.DatabaseHelper;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.mytigu.activity.InviteFriend;
import com.ralvitix.app.secretary.activity.CustomBookActivity;
import com.ralvitix.app.secretary.activity.CustomRecordActivity;
import com.ralvitix.app.secretary.activity.OthersCustomedActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;
import com.ralvitix.app.view.KeyBoardLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的定制
 */

public class CustomedBookActivity extends BaseActivity {

	private ImageButton btn_back, btn_right;
	private ImageView iv_free_try, iv_see_other, iv_invite_friend, iv_custom_more;
	private XListView lv_historybook;
	/**
	 * Reassigned by each HistoryBookAdapter.getView call and closed at the end of that call, so it
	 * never stays open between rows.
	 */
	private Cursor cursor2;
	/**
	 * Each request name is both the path passed to get() and the key OnReceive compares against to
	 * tell the responses apart.
	 */
	public static String CUSTOMED_BOOKLIST = "tiguAS/book/customreclist/query";
	public static String RECENTLY_BOOK_DELETE = "tiguAS/book/custom/delete";
	private TextView tv_title;
	private HistoryBookAdapter historyBookAdapter;
	/**
	 * Raw record list from the last CUSTOMED_BOOKLIST response, before filtering.
	 */
	private List<CustomRecordBean.Data.RecordBean> temphistorybooklist = null;
	/**
	 * Rows shown in the list: only records with status 1 and a nonzero days value. The adapter
	 * reads it directly, so it is cleared and refilled in place rather than replaced.
	 */
	private List<CustomRecordBean.Data.RecordBean> historybooklist = null;
	/**
	 * Records with status 4 and iswait 0, listed by name in the finished-books dialog.
	 */
	private List<CustomRecordBean.Data.RecordBean> lastPutedAwayBooks = new ArrayList<CustomRecordBean.Data.RecordBean>();
	private DatabaseHelper helper;
	private SQLiteDatabase readableDatabase;
	private KeyBoardLayout ll_recently_all;
	/**
	 * Per-user "millis,count" string stored by showGreenOutdateDialog and reread on every resume
	 * to limit how often that dialog appears.
	 */
	private String lastInfo;
	private SharedPreferences sharedPreferences;
	private KeyboardView keyboard_view;
	/**
	 * Set when any record has status 1 and days 0; no shown code sets it back to false, so it
	 * stays true for the life of the activity.
	 */
	private boolean isShowGreenTip = false;
	/**
	 * Cleared by showNotGreenUserBookPutedAwayDialog, so the finished-books dialog appears at most
	 * once per activity instance.
	 */
	private boolean isShowBookPutedAway = true;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_customed_book);	
		
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("私人定制");
		btn_right = (ImageButton) findViewById(R.id.btn_right);
		
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.btn_right_custom_record_seletor);
		
		ll_recently_all = (KeyBoardLayout) findViewById(R.id.ll_recently_all);
		lv_historybook = (XListView) findViewById(R.id.lv_historybook);
		// Pulling is turned off on both ends; the whole list arrives in one response from
		// onResume.
		lv_historybook.setPullLoadEnable(false);
		lv_historybook.setPullRefreshEnable(false);
		
		iv_see_other = (ImageView) findViewById(R.id.iv_see_other);
		iv_custom_more = (ImageView) findViewById(R.id.iv_custom_more);
		iv_invite_friend = (ImageView) findViewById(R.id.iv_invite_friend);
		iv_free_try = (ImageView) findViewById(R.id.iv_free_try);
		keyboard_view = (KeyboardView) findViewById(R.id.keyboard_view);
	}
	
	private final int STATE1 = 0;
	private final int STATE2 = 1;

	@Override
	public void initDatas() {
		sharedPreferences = getSharedPreferences("tigu",Context.MODE_PRIVATE);
		helper = new DatabaseHelper(getApplicationContext());
		// The readable database is kept open for the adapter, which queries it once per row it
		// draws.
		readableDatabase = helper.getReadableDatabase();
	}

	@Override
	public void setDatas() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from a detail or purchase screen reloads the list
		// and rechecks the dialog conditions.
		lastInfo = sharedPreferences.getString(SelfProfile.getUserId(), "");
		get(CUSTOMED_BOOKLIST,HttpUtil.userqueryRequest(SelfProfile.getUserId()));
	}

	@Override
	public void setListener() {
		iv_free_try.setOnClickListener(this);
		iv_invite_friend.setOnClickListener(this);
		iv_custom_more.setOnClickListener(this);
		iv_see_other.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		lv_historybook.setItemsCanFocus(true);
		lv_historybook.setOnDismissCallback(new XListView.OnDismissCallback() {

			@Override
			public void onDismiss(final int dismissPosition) {
				// List positions are one ahead of historybooklist indices, as the dialog's
				// dismissPosition-1 shows; position size+1 lies past the last row and brings no
				// dialog.
				if(dismissPosition!=historybooklist.size()+1)
				showRemoveItemDialog(dismissPosition);
			}

		});

		ll_recently_all.setOnkbdStateListener(new KeyBoardLayout.onKybdsChangeListener() {

			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
				default:
					break;
				}
			}
		});
	}

	/**
	 * Reuses the subject-selection dialog layout: the subject picker stays hidden, the title is
	 * hidden and then shown again with the warning text, and the right button performs the
	 * deletion.
	 */
	public void showRemoveItemDialog(final int dismissPosition) {
		final Dialog dialog = new Dialog(CustomedBookActivity.this,R.style.NotWanted);
		
		View tempview = getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
		TextView tv_hinttitle = (TextView) tempview.findViewById(R.id.tv_hinttitle);
		tv_hinttitle.setVisibility(View.GONE);
		LinearLayout ll_select_subject = (LinearLayout) tempview.findViewById(R.id.ll_select_subject);
		ll_select_subject.setVisibility(View.GONE);
		TextView tv_content = (TextView) tempview.findViewById(R.id.tv_content);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
		layoutParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 10);
		tv_content.setLayoutParams(layoutParams);
		Button btn_left = (Button) tempview.findViewById(R.id.btn_left);
		Button btn_right = (Button) tempview.findViewById(R.id.btn_right);
		
		dialog.setContentView(tempview, new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 300),DensityUtil.dip2px(getApplicationContext(), 200)));
		tv_hinttitle.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_hinttitle.getLayoutParams();
		params.bottomMargin = 0;
		tv_hinttitle.setLayoutParams(params);
		tv_hinttitle.setTextSize(16);
		tv_content.setTextSize(16);
		tv_hinttitle.setText("图书还在使用中呢，确定删除吗？");
		tv_content.setText("图书还在使用中呢！删除后定制服务终止，无法输入页码看书了哦！真是有了新书忘旧书呢");
		btn_left.setText("啊，再想想");
		btn_right.setText("确定删除");
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (historybooklist != null) {
					// Converts the list position to an index, e.g. dismissPosition 1 becomes index
					// 0; positions outside the list do nothing but still close the dialog.
					if(dismissPosition-1>=0&&dismissPosition-1<historybooklist.size()){
						if(SelfProfile.getBids().size()>0){
							// Integer.valueOf boxes the bid so the element equal to it is removed
							// rather than an element at that index.
							SelfProfile.getBids().remove(Integer.valueOf(historybooklist.get(dismissPosition-1).getBid()));
						}
						get(RECENTLY_BOOK_DELETE,HttpUtil.cancelCollectBook(SelfProfile.getUserId(), ""+historybooklist.get(dismissPosition-1).getId()));
						historybooklist.remove(dismissPosition-1);
						historyBookAdapter.notifyDataSetChanged();
					}
				}
				dialog.dismiss();
			}
		});
		
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.iv_free_try:
			Intent tempintent = new Intent(getApplicationContext(),OthersCustomedActivity.class);
			tempintent.putExtra("isfree", 1);
			Jump(tempintent);
			break;
			
		case R.id.iv_custom_more:
			Jump(CustomBookActivity.class);
			break;
			
		case R.id.iv_see_other:
			Jump(OthersCustomedActivity.class);
			break;
			
		case R.id.iv_invite_friend:
			Jump(InviteFriend.class);
			break;
			
		case R.id.btn_back:
			// Back from the title bar runs the same whetherOpenHome step as the hardware back key
			// in onKeyDown before closing.
			whetherOpenHome();
			finish();
			break;
			
		case R.id.btn_right:
			Jump(CustomRecordActivity.class);
			break;
	
		}

	}
	
	@Override
	public void ResumeDatas() {
		}

	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		if (CUSTOMED_BOOKLIST.equals(requestname)) {
			CustomRecordBean bean = JsonParser.parseObject(getApplicationContext(), content, CustomRecordBean.class);
			// Code 0 is the only response handled; any other code leaves the list and dialogs as
			// they were.
			if (bean.getCode() == 0) {
				temphistorybooklist = bean.getData().getList();

				// The list is created on the first response and afterwards cleared in place,
				// keeping the same object the adapter reads.
				if (historybooklist == null) {
					historybooklist = new ArrayList<CustomRecordBean.Data.RecordBean>();
				} else {
					historybooklist.clear();
				}
				// Only runs when records arrived; with an empty response lastPutedAwayBooks keeps
				// whatever it held from the previous load.
				if(temphistorybooklist.size()!=0){
					lastPutedAwayBooks.clear();
					for (int i = 0; i < temphistorybooklist.size(); i++) {
						// Example: status 1 with days 0 only raises the expired flag, status 1
						// with days 3 becomes a row, status 4 with iswait 0 goes to the finished
						// list, and any other combination is dropped.
						if(temphistorybooklist.get(i).getStatus()==1&&temphistorybooklist.get(i).getDays()==0){
							isShowGreenTip = true;
						}else if(temphistorybooklist.get(i).getStatus()==1&&temphistorybooklist.get(i).getDays()!=0){
							historybooklist.add(temphistorybooklist.get(i));
						}else if(temphistorybooklist.get(i).getStatus()==4&&temphistorybooklist.get(i).getIswait()==0){
							lastPutedAwayBooks.add(temphistorybooklist.get(i));
						}
					}	
				}
				if(getIntent().getExtras()!=null){
					// The finished-books dialog needs a launch with fromPush true, the
					// once-per-instance flag still set, at least one finished book and a
					// searchdays value below 1.
					if(getIntent().getBooleanExtra("fromPush", false)==true){
						if(isShowBookPutedAway&&lastPutedAwayBooks.size()>0&&SelfProfile.getSearchdays()<1){
							showNotGreenUserBookPutedAwayDialog();
						}
					}
				}
				// The adapter is created once the first data is in, so the list has no adapter
				// before the first successful response.
				if (historyBookAdapter == null) {
					historyBookAdapter = new HistoryBookAdapter();
					lv_historybook.setAdapter(historyBookAdapter);
				} else {
					historyBookAdapter.notifyDataSetChanged();
				}
				if(isShowGreenTip&&SelfProfile.getSearchdays()<1){
					// With nothing stored the dialog shows with count 0. Otherwise the stored
					// "millis,count" must be more than 86400000 ms (one day) old with count under
					// 4; e.g. stored "T,2" and now T+86400001 shows it and stores count 3, so a
					// user sees it at most four times, a day or more apart.
					if(StringUtils.isBlank(lastInfo)){
						showGreenOutdateDialog(0, 0);
					}else{
						String[] tempInfo = lastInfo.split(",");
						if(System.currentTimeMillis() - Long.parseLong(tempInfo[0]) > 86400000 && Integer.parseInt(tempInfo[1]) < 4){
							showGreenOutdateDialog(Long.parseLong(tempInfo[0]), Integer.parseInt(tempInfo[1]));
						}
					}
				}
			}
		}
		if (RECENTLY_BOOK_DELETE.equals(requestname)) {
			BaseParseBean bean = JsonParser.parseObject(getApplicationContext(), content,BaseParseBean.class);
			if (bean.getCode() == 0) {
				// The row was already removed when deletion was confirmed; this only refreshes the
				// list again and shows the confirmation text.
				historyBookAdapter.notifyDataSetChanged();
				alertText("已删除");
			}
		}
	}
	
	/**
	 * Lists the finished books by name; the dialog cannot be cancelled, so it closes only through
	 * one of its two buttons.
	 */
	private void showNotGreenUserBookPutedAwayDialog() {
		RelativeLayout tempview = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_similarity_books, null);
		final Dialog NotGreenUserBookPutedAwayDialog = new Dialog(CustomedBookActivity.this,R.style.NotWanted);
		NotGreenUserBookPutedAwayDialog.setCancelable(false);
		NotGreenUserBookPutedAwayDialog.setContentView(tempview, new WindowManager.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 300)));
		// The 300 by 300 dp size is set both through the content parameters and on the window
		// itself.
		NotGreenUserBookPutedAwayDialog.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 300));
		ListView lv_hintcontent = (ListView) tempview.findViewById(R.id.lv_hintcontent);
		Button btn_ok = (Button) tempview.findViewById(R.id.btn_ok);
		btn_ok.setVisibility(View.GONE);
		Button btn_left = (Button) tempview.findViewById(R.id.btn_left);
		Button btn_right = (Button) tempview.findViewById(R.id.btn_right);
		ImageView iv_x_mark = (ImageView) tempview.findViewById(R.id.iv_x_mark);
		iv_x_mark.setVisibility(View.GONE);
		TextView tv_hinttitle = (TextView) tempview.findViewById(R.id.tv_hinttitle);
		tv_hinttitle.setText("您定制的以下图书已经完成");
		TextView tv_hint = (TextView) tempview.findViewById(R.id.tv_hint);
		tv_hint.setVisibility(View.VISIBLE);
		LinearLayout ll_bottom_button = (LinearLayout) tempview.findViewById(R.id.ll_bottom_button);
		ll_bottom_button.setVisibility(View.VISIBLE);
		// Each row is a new black TextView holding a book name, built fresh on every call without
		// reusing convertView.
		BaseAdapter adapter = new BaseAdapter(){

			@Override
			public int getCount() {
				return lastPutedAwayBooks.size();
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
				TextView tempTextView = new TextView(getApplicationContext());
				tempTextView.setTextColor(Color.BLACK);
				tempTextView.setText(lastPutedAwayBooks.get(position).getName());
				return tempTextView;
			}
		};
		lv_hintcontent.setAdapter(adapter);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NotGreenUserBookPutedAwayDialog.dismiss();
				// Goes to the purchase screen with producttype 2, the same extra the
				// expired-membership dialog sends.
				Intent intent = new Intent(getApplicationContext(), PurchaseVIPActivity.class);
				intent.putExtra("producttype", 2);
				Jump(intent);
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NotGreenUserBookPutedAwayDialog.dismiss();
			}
		});
		// Cleared before showing so later responses in this activity do not show the dialog again.
		isShowBookPutedAway = false;
		NotGreenUserBookPutedAwayDialog.show();
	}
	
	/**
	 * Shows the expired-membership notice; lastTime is not read, while lastCount feeds the show
	 * counter that OnReceive checks.
	 */
	private void showGreenOutdateDialog(long lastTime, int lastCount) {
		final Dialog dialog = new Dialog(CustomedBookActivity.this,R.style.NotWanted);
		
		View tempview = getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
		TextView tv_hinttitle = (TextView) tempview.findViewById(R.id.tv_hinttitle);
		tv_hinttitle.setVisibility(View.GONE);
		LinearLayout ll_select_subject = (LinearLayout) tempview.findViewById(R.id.ll_select_subject);
		ll_select_subject.setVisibility(View.GONE);
		TextView tv_content = (TextView) tempview.findViewById(R.id.tv_content);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
		layoutParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 10);
		tv_content.setLayoutParams(layoutParams);
		Button btn_left = (Button) tempview.findViewById(R.id.btn_left);
		Button btn_right = (Button) tempview.findViewById(R.id.btn_right);
		
		dialog.setContentView(tempview, new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 300),DensityUtil.dip2px(getApplicationContext(), 200)));
		tv_content.setText("您的绿钻已过期，您定制的图书（免费图书除外）都被邪恶的女巫隐藏在定制记录中啦。充值绿钻后，魔法生效，图书将自动出现。亲爱哒，快去激活绿钻魔法吧。");
		btn_left.setText("去充值绿钻");
		btn_right.setText("知道啦");
		
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),PurchaseVIPActivity.class);
				intent.putExtra("producttype", 2);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		SharedPreferences.Editor edit = sharedPreferences.edit();
		// Written before the dialog appears, so each showing counts even if the user closes it at
		// once; e.g. lastCount 2 stores "now,3". commit writes synchronously.
		edit.putString(SelfProfile.getUserId(), System.currentTimeMillis()+","+(lastCount + 1));
		edit.commit();
		dialog.show();
	}

	//历史记录的数据适配器
	class HistoryBookAdapter extends BaseAdapter {

		private String tempclass;
		/**
		 * -1 means no row is forced to take focus; otherwise getView requests focus for that row's
		 * first page field and clears it in all others.
		 */
		private int focusPosition = -1;
		private int pageType;
		private EditText et_tempbooknum = new EditText(getApplicationContext());

		public HistoryBookAdapter() {
			et_tempbooknum.setBackgroundResource(R.drawable.book_page_focus);
		}

		public int getFocusPosition() {
			return focusPosition;
		}

		public void setFocusPosition(int focusPosition) {
			this.focusPosition = focusPosition;
		}

		@Override
		public int getCount() {
			return historybooklist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final HistoryBookViewHolder holder;
			
			if (convertView == null) {
				holder = new HistoryBookViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_recently_book, null);
				holder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
				holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
				holder.tv_bookname = (TextView) convertView.findViewById(R.id.tv_bookname);
				holder.et_booknumber = (EditText) convertView.findViewById(R.id.et_booknumber);
				holder.tv_bookname1 = (TextView) convertView.findViewById(R.id.tv_bookname1);
				holder.et_booknumber1 = (EditText) convertView.findViewById(R.id.et_booknumber1);
				convertView.setTag(holder);
				
			} else {
				holder = (HistoryBookViewHolder) convertView.getTag();
			}

			// TYPE_NULL keeps the system input method from taking these fields, so digits come
			// only from the activity's KeyboardView.
			holder.et_booknumber.setInputType(InputType.TYPE_NULL);
			holder.et_booknumber1.setInputType(InputType.TYPE_NULL);
			// Column order matters: index 0 name, 1 gradeid, 2 subjectid, 3 versionid, 4 pagetype,
			// read by position below.
			cursor2 = readableDatabase.query("tg_books", new String[] { "name",
					"gradeid", "subjectid", "versionid", "pagetype" }, "bid=?",
					new String[] { historybooklist.get(position).getBid() + "" },
					null, null, null);
			if (cursor2.moveToFirst()) {
				// Builds the label from grade, subject and version; e.g. gradeid 8, subjectid 1
				// and versionid 2 give "八年级  数学  北师版  ".
				switch (cursor2.getInt(1)) {
				case 7:
					tempclass = "七年级  ";
					break;
				case 8:
					tempclass = "八年级  ";
					break;
				case 9:
					tempclass = "九年级  ";
					break;
				case 10:
					tempclass = "中考  ";
					break;
				case 50:
					tempclass = "高考  ";
					break;
				case 200:
					tempclass = "高中必修  ";
					break;
				case 300:
					tempclass = "高中选修  ";
					break;
				}
				switch (cursor2.getInt(2)) {
				case 1:
					tempclass = tempclass + "数学  ";
					break;
				case 2:
					tempclass = tempclass + "物理  ";
					break;
				case 3:
					tempclass = tempclass + "化学  ";
					break;
				}
				switch (cursor2.getInt(3)) {
				case 1:
					tempclass = tempclass + "人教版  ";
					break;
				case 2:
					tempclass = tempclass + "北师版  ";
					break;
				case 4:
					tempclass = tempclass + "冀教版  ";
					break;
				case 5:
					tempclass = tempclass + "华师版  ";
					break;
				case 8:
					tempclass = tempclass + "沪科版  ";
					break;
				}
				pageType = cursor2.getInt(4);
			}
			holder.tv_class.setText(tempclass);
			// Saves the page type on the record so the keyboard's search key can add the A suffix
			// only for two-part books.
			historybooklist.get(position).setPageType(pageType);
			holder.tv_bookname.setTag(pageType);
			// With no local row for the bid, the server's name is shown with a single page field.
			if (cursor2.getCount() == 0) {
				holder.tv_bookname1.setVisibility(View.GONE);
				holder.et_booknumber1.setVisibility(View.GONE);
				holder.tv_bookname.setText(historybooklist.get(position).getName());
			} else if (pageType == 1) {
				holder.tv_bookname1.setVisibility(View.GONE);
				holder.et_booknumber1.setVisibility(View.GONE);
				holder.tv_bookname.setText(cursor2.getString(0));

			} else if (pageType == 2) {
				holder.tv_bookname1.setVisibility(View.VISIBLE);
				holder.et_booknumber1.setVisibility(View.VISIBLE);
				holder.et_booknumber.setVisibility(View.VISIBLE);
				holder.tv_bookname.setText(cursor2.getString(0) + "A卷");
				holder.tv_bookname1.setText(cursor2.getString(0) + "B卷");
			}
			//设置科目
			if (historybooklist.get(position).getSubjectid() == 1) {
				holder.iv_status.setImageResource(R.drawable.books_maths);
			}
			if (historybooklist.get(position).getSubjectid() == 2) {
				holder.iv_status.setImageResource(R.drawable.books_physics);
			}
			if (historybooklist.get(position).getSubjectid() == 3) {
				holder.iv_status.setImageResource(R.drawable.books_chemistry);
			}
			holder.et_booknumber.setInputType(InputType.TYPE_NULL);
			holder.et_booknumber1.setInputType(InputType.TYPE_NULL);
			// A new KeyboardUtil bound to this field and part 1 takes over the shared keyboard
			// view, and the row is stored for the search key; returning false lets the touch still
			// focus the field.
			holder.et_booknumber.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					KeyboardUtil et1=new KeyboardUtil(CustomedBookActivity.this, CustomedBookActivity.this, holder.et_booknumber, 1);
					et1.showKeyboard();
					CustomedBookActivity.this.position = position;
					return false;
				}
			});

			holder.et_booknumber1.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					KeyboardUtil et1=new KeyboardUtil(CustomedBookActivity.this, CustomedBookActivity.this, holder.et_booknumber1, 2);
					et1.showKeyboard();
					CustomedBookActivity.this.position = position;
					return false;
				}
			});

			// Gaining focus clears the hint and highlights the field; losing it wipes any typed
			// page and restores the hint and plain background.
			holder.et_booknumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					String hint = "输入页码";
					if(hasFocus){
						hint = "";
						holder.et_booknumber.setBackgroundResource(R.drawable.book_page_focus);//有焦点的颜色
					}else{
						holder.et_booknumber.setText("");
						holder.et_booknumber.setBackgroundResource(R.drawable.book_page);//无焦点的颜色
					}
					holder.et_booknumber.setHint(hint);
				}
			});
			holder.et_booknumber1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
				
					String hint = "输入页码";
					if(hasFocus){
						hint = "";
						holder.et_booknumber1.setBackgroundResource(R.drawable.book_page_focus);	
					}else{
						holder.et_booknumber1.setText("");
						holder.et_booknumber1.setBackgroundResource(R.drawable.book_page);	
					}
					holder.et_booknumber1.setHint(hint);
				}
			});


			// Tapping a book title only reminds the user to enter a page and press the keyboard's
			// search key.
			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertText("请填入页码，再点击键盘上的搜索键");
				}
			};


			holder.tv_bookname1.setOnClickListener(clickListener);
			holder.tv_bookname.setOnClickListener(clickListener);
			if (cursor2 != null)
				cursor2.close();
			if (focusPosition != -1&&position == focusPosition) {
				holder.et_booknumber.requestFocus();
			} else {
				holder.et_booknumber.clearFocus();
			}
			return convertView;
		}

		class HistoryBookViewHolder {

			TextView tv_class;
			ImageView iv_status;
			TextView tv_bookname;
			EditText et_booknumber;
			
			TextView tv_bookname1;
			EditText et_booknumber1;
					
		}
	}
	
	/**
	 * Binds the activity's single keyboard_view to one page field and part number; every
	 * construction replaces that view's keyboard and listener, so keys go to the most recently
	 * touched field.
	 */
	public class KeyboardUtil{
		  private Activity act;
		  private Context ctx;
		  private KeyboardView keyboardView;
		  private Keyboard k2;// 数字键盘
		  private EditText ed;
		  /**
		   * 1 for the A or single part, 2 for the B part; it selects the pageType and name suffix
		   * sent with a search.
		   */
		  public int paperType;
		  public KeyboardUtil(Activity act,Context ctx, EditText edit,int ptype ){
			   this.act=act;
		       this.ctx=ctx;
		       this.ed=edit;
		       this.paperType = ptype;
		       k2 = new Keyboard(ctx, R.xml.symbols);
		       keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
		       keyboardView.setKeyboard(k2);
		       keyboardView.setEnabled(true);
		       keyboardView.setPreviewEnabled(false);
		       keyboardView.setOnKeyboardActionListener(listener);
		  }
		 
		 
		  //true:表示 大写
		  //false:表示 小写
		  public boolean isnun = false;
		  /**
		   * Toggled by changeKey to track whether letter keys currently show capitals.
		   */
		  public boolean isupper = false;
		 
		  private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		 
		        @Override
		        public void swipeUp() {
		        }
		 
		        @Override
		        public void swipeRight() {
		        }
		 
		        @Override
		        public void swipeLeft() {
		        }
		 
		        @Override
		        public void swipeDown() {
		        }
		 
		        @Override
		        public void onText(CharSequence text) {
		        }
		 
		        @Override
		        public void onRelease(int primaryCode) {
		        }
		 
		        @Override
		        public void onPress(int primaryCode) {
		        }
		 
		        @Override
		        public void onKey(int primaryCode, int[] keyCodes) {
		        
		        // Edits go straight into the field's Editable at the cursor.
		        Editable editable = ed.getText();
		        int start = ed.getSelectionStart();
		        if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
		            if (editable != null && editable.length() > 0) {
		                // The start > 0 check also skips deletion when getSelectionStart reports
		                // -1 for no selection.
		                if (start > 0) {
		                    editable.delete(start - 1, start);
		                }
		            }
		        } else if (primaryCode == 57419) {// 隐藏键盘
		            hideKeyboard();
		        } else if (primaryCode == -3 && (position < 0 || position >= historybooklist.size())) {
		            hideKeyboard();
		        } else if (primaryCode == -3) {// 搜索
		            if(!StringUtils.isBlank(editable.toString())){
		            	Intent intent = new Intent(CustomedBookActivity.this,PageOfBookResultActivity.class);
		            	// The bid is read with the shared position, which was checked against the
		            	// list before this branch.
		            	intent.putExtra("bid", historybooklist.get(position).getBid());
		            	// The part number, a pageType string and a display name go with the bid
		            	// and page so the result screen knows which part to show.
		            	intent.putExtra("pageno", Integer.parseInt(editable.toString()));
		            	intent.putExtra("part", paperType);
	            		if(paperType == 1){
	            			intent.putExtra("pageType", "pagex");
		            		// The A suffix is added only when the row's saved page type is 2.
		            		if(position < historybooklist.size() && position >-1 && historybooklist.get(position).getPageType() == 2){
		            			intent.putExtra("bname", historybooklist.get(position).getName()+"A卷");
		            		}else{
		            			intent.putExtra("bname", historybooklist.get(position).getName());
		            		}
		            	}else if(paperType == 2){
		            		intent.putExtra("pageType", "pagey");
		            		intent.putExtra("bname", historybooklist.get(position).getName()+"B卷");
		            	}
		            	startActivity(intent);
		            }else{
		            	alertText("页码不能为空哦");
		            }
		        } else {
		            // Any other code is inserted as its character, e.g. code 49 inserts "1" at the
		            // cursor.
		            editable.insert(start, Character.toString((char) primaryCode));
		        }
		 
		        }
		    };
		 
		    /**
		     * Flips letter keys between cases by shifting each code by 32, the gap between lower
		     * and upper case letters, e.g. 'a' 97 becomes 'A' 65.
		     */
		    private void changeKey() {
		        List<Keyboard.Key> keylist = k2.getKeys();
		        if (isupper) {//大写切换小写
		            isupper = false;
		            for (Keyboard.Key key : keylist) {
		                if (key.label != null && isword(key.label.toString())) {
		                    key.label = key.label.toString().toLowerCase();
		                    key.codes[0] = key.codes[0] + 32;
		                }
		            }
		        } else {//小写切换大写
		            isupper = true;
		            for (Keyboard.Key key : keylist) {
		                if (key.label != null && isword(key.label.toString())) {
		                    key.label = key.label.toString().toUpperCase();
		                    key.codes[0] = key.codes[0] - 32;
		                }
		            }
		        }
		    }
		 
		    public void showKeyboard() {
		        int visibility = keyboardView.getVisibility();
		        // Only a hidden view is made visible, so repeated touches leave it showing.
		        if (visibility == View.GONE || visibility == View.INVISIBLE) {
		            keyboardView.setVisibility(View.VISIBLE);
		        }
		    }
		 
		    public void hideKeyboard() {
		        int visibility = keyboardView.getVisibility();
		        if (visibility == View.VISIBLE) {
		            // INVISIBLE rather than GONE keeps the keyboard's space in the layout.
		            keyboardView.setVisibility(View.INVISIBLE);
		        }
		    }
		 
		    private boolean isword(String str) {
		        String wordstr = "abcdefghijklmnopqrstuvwxyz";
		        // True for any lowercased label found inside the alphabet string, such as "q" or
		        // "abc".
		        if (wordstr.indexOf(str.toLowerCase()) > -1) {
		            return true;
		        }
		        return false;
		    }
		}
	
	/**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs whetherOpenHome and then the default handling, which closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	whetherOpenHome();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Row whose page field last took keyboard input, shared by the touch listeners, setEditFocus
     * and the search key; -1 means none.
     */
    private int position = -1;
	protected void setEditFocus(int position) {
		// Scrolls the list to the row and records it as the row the keyboard's search key uses.
		lv_historybook.smoothScrollToPosition(position);
        this.position = position;
	}	
	
	/**
	 * A message whose what is STATE2 refreshes the book list; other values are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case STATE2:
				historyBookAdapter.notifyDataSetChanged();
				break;

			}
		}
	};

}
