/*
 * Lets a user ask for a custom book. Grade and subject are picked from two drop-down popups and
 * saved to shared preferences. Typing in the search field then queries the local tg_books table
 * for that grade and subject, and the matching names fill a suggestion list. Picking a match, or
 * pressing the custom button when exactly one book matches, opens a confirmation dialog whose
 * accept button sends a request through the inherited get method. OnReceive parses the reply into
 * a result dialog whose buttons depend on the returned state. With no match, or several matches,
 * the user is sent to the cover photo or upload screens, and the upload result returns through
 * onActivityResult. The list field holds the current matches and feeds both the inline list and
 * the similarity dialog through one adapter.
 */
package com.ralvitix.app.secretary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.activity.PurchaseVIPActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.BookList;
import com.ralvitix.app.bean.CustomBookResultBean;
import com.ralvitix.app.database.DatabaseHelper;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.login.TiGuLogin;
import com.ralvitix.app.mytigu.activity.InviteFriend;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.takephoto.activity.CreateNewBookTakePhotoActivity;
import com.ralvitix.app.takephoto.activity.CreateNewBookUploadActivity;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;
import com.ralvitix.app.view.KeyBoardLayout;
import com.ralvitix.app.view.KeyBoardLayout.onKybdsChangeListener;

import java.util.ArrayList;
import java.util.List;

public class CustomBookActivity extends BaseActivity{

	private ImageButton btn_back;
	private ImageButton btn_right;
	private Button btn_grade;
	private Button btn_subject;
	private EditText search_book_content;
	private ImageView iv_photo;
	private Button btn_custom_book;
	private ListView lv_keywordlist;
	private RelativeLayout.LayoutParams params;
	/**
	 * Grade labels, paired by index with subgradeids. For example, index 3 gives the label 高中必修
	 * and the id 200. The switch in initselector repeats these same pairs to restore a saved
	 * label.
	 */
	private String[] subgrades ={"七年级","八年级","九年级","高中必修","高中选修","中考","高考"};
	private String[] subsubjects ={"数学","物理","化学"};
	private int[] subgradeids = {7,8,9,200,300,10,50};
	/**
	 * Subject ids, paired by index with subsubjects.
	 */
	private int[] subsubjectids = {1,2,3};
		
	private SelectMenuAdapter selectMenuAdapter;
	private DatabaseHelper helper;
	/**
	 * Opened once in initDatas and used by every displayHotBook query. It is released when
	 * helper.close runs in onDestroy.
	 */
	private SQLiteDatabase readableDatabase;
	/**
	 * Holds the result of the latest query. displayHotBook closes it before replacing it.
	 */
	private Cursor cursor;
	/**
	 * 0 is the default read from preferences when nothing was saved, so it marks a grade or
	 * subject as not chosen yet.
	 */
	private final int noSelectorState = 0;
	private PopupWindow gradePop;
	private PopupWindow subjectPop;
	private Dialog dialog;
	/**
	 * Persisted under the key "gradeid". It filters the local query and is sent with both the
	 * create request and the upload intent.
	 */
	private int gradeid;
	private int subjectid;
	private final int confirmCustomBook = 1;
	/**
	 * Serves both as the request path passed to get and as the request name that OnReceive
	 * compares against.
	 */
	private String NORMALCUSTOMBOOK="tiguAS/book/custom/create";
	private SharedPreferences CustomBookSp;
	private Editor edit;
	/**
	 * Decides whether the similarity dialog appears before moving on to the photo or upload
	 * screens. It is recomputed by comparing etCurrentContent with the field text.
	 */
	private boolean isNeedShowSimilarityDialog = true;
	/**
	 * The field text from the last time the photo or custom button handled several matches. If the
	 * text is unchanged on the next press, the dialog is skipped.
	 */
	private String etCurrentContent="";
	private KeyBoardLayout keyboardlayout;
	// Hides the suggestion list once the soft keyboard has been closed
	private Handler handler = new Handler(){
		// Every message takes the default branch, so the message code does not matter. The
		// invalidate and requestLayout calls make the layout redraw after the list is hidden.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				search_book_content.clearFocus();
				lv_keywordlist.setVisibility(View.GONE);
				keyboardlayout.invalidate();
				keyboardlayout.requestLayout();
				break;
			}
		};
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_custom_book);
	}

	@Override
	public void initViews() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("私人定制");
		btn_right = (ImageButton) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);btn_right.setBackgroundResource(R.drawable.btn_right_custom_record_seletor);
		btn_grade = (Button) findViewById(R.id.btn_grade);
		btn_subject = (Button) findViewById(R.id.btn_subject);
		search_book_content = (EditText) findViewById(R.id.search_book_content);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		btn_custom_book = (Button) findViewById(R.id.btn_custom_book);
		lv_keywordlist = (ListView) findViewById(R.id.lv_keywordlist);
		keyboardlayout = (KeyBoardLayout) findViewById(R.id.keyboardlayout);
		
		// Gives the soft keyboard a search key. The editor listener in setListener reacts to that
		// action.
		search_book_content.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search_book_content.setInputType(InputType.TYPE_CLASS_TEXT);
		
		// Must stay after the findViewById calls, because initselector writes into btn_grade and
		// btn_subject.
		initselector();
	}
	/**
	 * Restores the last grade and subject from the "CustomBookSp" preferences, opened in mode 0.
	 * It also keeps an editor for the popup handlers to write through. An id not listed in a
	 * switch, including the default 0, leaves that button's text as the layout set it.
	 */
	private void initselector() {
		CustomBookSp = getSharedPreferences("CustomBookSp", 0);
		edit = CustomBookSp.edit();
		
		gradeid = CustomBookSp.getInt("gradeid", 0);
		subjectid = CustomBookSp.getInt("subjectid", 0);
		
		switch (gradeid) {
		case 7:btn_grade.setText("七年级");break;
		case 8:btn_grade.setText("八年级");break;
		case 9:btn_grade.setText("九年级");break;
		case 200:btn_grade.setText("高中必修");break;
		case 300:btn_grade.setText("高中选修");break;
		case 10:btn_grade.setText("中考");break;
		case 50:btn_grade.setText("高考");break;
		}
		
		switch (subjectid) {
		case 1:btn_subject.setText("数学");break;
		case 2:btn_subject.setText("物理");break;
		case 3:btn_subject.setText("化学");break;
		}
	}

	@Override
	public void initDatas() {
		helper = new DatabaseHelper(getApplicationContext());
		readableDatabase = helper.getReadableDatabase();
		
		selectMenuAdapter = new SelectMenuAdapter();
		// The adapter reads list on demand, so it can be attached before any query has run.
		lv_keywordlist.setAdapter(selectMenuAdapter);
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		// Each of these views is routed to this activity's onClick, which switches on the view id.
		btn_grade.setOnClickListener(this);
		btn_subject.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		btn_custom_book.setOnClickListener(this);
		
		btn_right.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		search_book_content.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// The field's IME action is SEARCH; SEND and a hardware Enter key are taken as
				// well. Returning false lets the default editor handling continue.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
						|| (event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
					// The similarity dialog opens only when more than one book matches. With zero
					// or one match the search key does nothing here.
					if (list!=null && list.size()>1) {
						showLimilarityBooksDialog();
					}
				}
				return false;
			}
		});
		
		search_book_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit re-queries the local table, so the suggestion list follows the typed
				// text.
				displayHotBook(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// Keeps the text from before the latest change, for the "not this one" button in
				// showDialog to restore. For example, the field holds "ab" and the user taps
				// "abc": the setText that follows records "ab" here, so cancelling puts "ab" back.
				lastInput = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// position indexes list, the same list the adapter draws from. Each branch opens the
		// type-1 confirmation for the tapped book and copies its name into the field.
		lv_keywordlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (list.get(position).getIsfree() == 1) {
					showDialog(1, list.get(position).getUsernickname(), list.get(position).getName(), list.get(position).getBid(), 1);
					search_book_content.setText(list.get(position).getName());
				}else{
					if (list.get(position).getIswait() == 0) {
						if (SelfProfile.getSearchdays()<1) {
							showDialog(1, list.get(position).getUsernickname(), list.get(position).getName(), list.get(position).getBid(), 1);
							search_book_content.setText(list.get(position).getName());
						}else{
							showDialog(1, list.get(position).getUsernickname(), list.get(position).getName(), list.get(position).getBid(), 1);
							search_book_content.setText(list.get(position).getName());
						}
					}else{
						if (SelfProfile.getSearchdays()<1) {
							showDialog(1, list.get(position).getUsernickname(), list.get(position).getName(), list.get(position).getBid(), 1);
							search_book_content.setText(list.get(position).getName());
						}else{
							showDialog(1, list.get(position).getUsernickname(), list.get(position).getName(), list.get(position).getBid(), 1);
							search_book_content.setText(list.get(position).getName());
						}
					}
				}
				// Runs after setText. That setText fires the watcher, which may show the list
				// again for the full name, and this line hides it.
				lv_keywordlist.setVisibility(View.GONE);
			}
		});
		
		search_book_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					search_book_content.setHint("");
					// If either id is still 0, a type-0 prompt asks the user to choose grade and
					// subject. Otherwise suggestions are shown, and empty text lists every book of
					// that grade and subject.
					if (gradeid == noSelectorState|| subjectid == noSelectorState) {
						showDialog(0, "", "", 0,0);
					}else{
						displayHotBook(search_book_content.getText().toString());
					}
				}else{
					// Losing focus always hides the suggestion list.
					lv_keywordlist.setVisibility(View.GONE);
				}
			}
		});
		
		keyboardlayout.setOnkbdStateListener(new onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				Message message = new Message();
				switch (state) {
				// Only state -2 is handled. Any other state from the layout is ignored.
				case -2:
					handler.sendEmptyMessage(0);			
					break;
				}
			}
		});
	}
	@Override
	public void ResumeDatas() {
		// A non-blank cover path is decoded into the photo view; otherwise the placeholder image
		// is shown.
		if (!StringUtils.isBlank(SelfProfile.getBookCoverPath())) {
			iv_photo.setImageBitmap(BitmapFactory.decodeFile(SelfProfile.getBookCoverPath()));
		}else {
			iv_photo.setImageResource(R.drawable.create_new_book_photo);
		}
		// The flag is recomputed only when both texts are non-blank. An equal text means the
		// similarity dialog was already shown for it. If either text is blank, the flag keeps its
		// value.
		if (!StringUtils.isBlank(etCurrentContent) && !StringUtils.isBlank(search_book_content.getText().toString())) {
			if (etCurrentContent.equals(search_book_content.getText().toString())) {
				isNeedShowSimilarityDialog = false;
			}else {
				isNeedShowSimilarityDialog = true;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_grade:
			// Clearing the text fires the watcher, which re-queries with empty text. The list is
			// then hidden so those results are not left on screen while the popup is open.
			search_book_content.setText("");
			lv_keywordlist.setVisibility(View.GONE);
			search_book_content.clearFocus();
			// The row views are built anew on each click. Each row stores the id at its own index.
			LinearLayout rl_view = new LinearLayout(getApplicationContext());
			LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rl_view.setLayoutParams(param);
			rl_view.setOrientation(LinearLayout.VERTICAL);
			rl_view.setBackgroundColor(0xFFFFFFFF);
			TextView tv_temp;
			for (int i = 0; i < subgrades.length; i++) {
				final int tempi = i;
				tv_temp = new TextView(getApplicationContext());
				tv_temp.setTextSize(17);
				tv_temp.setTextColor(getResources().getColor(R.color.classify));
				tv_temp.setHeight(DensityUtil.dip2px(getApplicationContext(), 28));
				tv_temp.setGravity(Gravity.CENTER);
				tv_temp.setText(subgrades[i]);
				rl_view.addView(tv_temp);
				tv_temp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						btn_grade.setText(subgrades[tempi]);
						// For example, the row at tempi 5 sets the label 中考 and gradeid 10. commit
						// writes synchronously, so initselector reads the new id on the next
						// launch.
						gradeid = subgradeids[tempi];
						edit.putInt("gradeid", gradeid);
						edit.commit();
						gradePop.dismiss();
					}
				});
			}
			if (gradePop==null) {
				// The popup is 153 dp wide and 30 dp tall per row, so 7 grades give 210 dp, enough
				// for seven 28 dp rows.
				gradePop = new PopupWindow(rl_view, DensityUtil.dip2px(getApplicationContext(),153), DensityUtil.dip2px(getApplicationContext(),subgrades.length*30));
				gradePop.setOutsideTouchable(true);
				// A background drawable together with outside touch lets a tap outside close the
				// popup. Setting focusable to false leaves input focus where it was.
				gradePop.setBackgroundDrawable(new ColorDrawable());
				gradePop.setFocusable(false);
			}
			// Closing the other popup keeps only one drop-down open at a time.
			if (subjectPop!=null) {
				subjectPop.dismiss();
			}
			gradePop.showAsDropDown(btn_grade,DensityUtil.dip2px(getApplicationContext(),1), 0);
			break;
		case R.id.btn_subject:
			search_book_content.setText("");
			lv_keywordlist.setVisibility(View.GONE);
			search_book_content.clearFocus();
			LinearLayout rl_subjectView = new LinearLayout(getApplicationContext());
			LayoutParams subjectparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rl_subjectView.setLayoutParams(subjectparam);
			rl_subjectView.setOrientation(LinearLayout.VERTICAL);
			rl_subjectView.setBackgroundColor(0xFFFFFFFF);
			for (int i = 0; i < subsubjects.length; i++) {
				final int tempi = i;
				// tv_temp is the variable declared in the btn_grade case. The whole switch body is
				// one scope, so it is reachable here and is assigned before use.
				tv_temp = new TextView(getApplicationContext());
				tv_temp.setTextSize(17);
				tv_temp.setTextColor(getResources().getColor(R.color.classify));
				tv_temp.setHeight(DensityUtil.dip2px(getApplicationContext(), 28));
				tv_temp.setGravity(Gravity.CENTER);
				tv_temp.setText(subsubjects[i]);
				rl_subjectView.addView(tv_temp);
				tv_temp.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						btn_subject.setText(subsubjects[tempi]);
						subjectid = subsubjectids[tempi];
						edit.putInt("subjectid", subjectid);
						edit.commit();
						subjectPop.dismiss();
					}
				});
			}
			if (subjectPop==null) {
				// Three subjects give a height of 90 dp.
				subjectPop = new PopupWindow(rl_subjectView, DensityUtil.dip2px(getApplicationContext(),153), DensityUtil.dip2px(getApplicationContext(),subsubjects.length*30));
				subjectPop.setOutsideTouchable(true);
				subjectPop.setBackgroundDrawable(new ColorDrawable());
				subjectPop.setFocusable(false);
			}
			if (gradePop!=null) {
				gradePop.dismiss();
			}
			subjectPop.showAsDropDown(btn_subject,DensityUtil.dip2px(getApplicationContext(),1), 0);
			
			break;
		case R.id.iv_photo:
			// With no match and a name entered, the user goes straight to the photo screen. With
			// several matches, the similarity check runs first. Exactly one match does nothing on
			// this button.
			if (list!=null && list.size()==0) {
				if (StringUtils.isBlank(search_book_content.getText().toString())) {
					alertText("请填上书名吧");
				}else{
					Intent intent = new Intent(getApplicationContext(),CreateNewBookTakePhotoActivity.class);
					Jump(intent);
				}
			}else if (list!=null && list.size()>1) {
				if (StringUtils.isBlank(search_book_content.getText().toString())) {
					alertText("请填上书名吧");
				}else{
					// Trace: on the first press with "abc", etCurrentContent is "", so the flag
					// stays true and the dialog opens; afterwards etCurrentContent becomes "abc".
					// A second press with "abc" sets the flag false and opens the photo screen.
					// Changing the text to "abd" sets it true again.
					if (!StringUtils.isBlank(etCurrentContent) && !StringUtils.isBlank(search_book_content.getText().toString())) {
						if (etCurrentContent.equals(search_book_content.getText().toString())) {
							isNeedShowSimilarityDialog = false;
						}else {
							isNeedShowSimilarityDialog = true;
						}
					}
					if (isNeedShowSimilarityDialog) {
						showLimilarityBooksDialog();
					}else{
						Intent intent = new Intent(getApplicationContext(),CreateNewBookTakePhotoActivity.class);
						Jump(intent);
					}
					etCurrentContent = search_book_content.getText().toString();
				}
			}
			break;
		case R.id.btn_custom_book:
			if (StringUtils.isBlank(search_book_content.getText().toString())) {
				alertText("请填写书名");
				return;
			}
			// Exactly one match skips the search and opens the confirmation for that book.
			if (list!=null && list.size()==1) {
				if (list.get(0).getIsfree()==1) {
					showDialog(1, list.get(0).getUsernickname(), list.get(0).getName(), list.get(0).getBid(), 1);
					search_book_content.setText(list.get(0).getName());
				}else{
					if (list.get(0).getIswait() == 0) {
						if (SelfProfile.getSearchdays()<1) {
							showDialog(1, list.get(0).getUsernickname(), list.get(0).getName(), list.get(0).getBid(), 1);
							search_book_content.setText(list.get(0).getName());
						}else{
							showDialog(1, list.get(0).getUsernickname(), list.get(0).getName(), list.get(0).getBid(), 1);
							search_book_content.setText(list.get(0).getName());
						}
					}else{
						if (SelfProfile.getSearchdays()<1) {
							showDialog(1, list.get(0).getUsernickname(), list.get(0).getName(), list.get(0).getBid(), 1);
							search_book_content.setText(list.get(0).getName());
						}else{
							showDialog(1, list.get(0).getUsernickname(), list.get(0).getName(), list.get(0).getBid(), 1);
							search_book_content.setText(list.get(0).getName());
						}
					}
				}
				lv_keywordlist.setVisibility(View.GONE);
			}else if (list!=null && list.size()==0) {
				// With no match, a cover must be chosen first. Only then does the upload screen
				// open, with the grade and subject as strings and the typed name.
				if (StringUtils.isBlank(SelfProfile.getBookCoverPath())) {
					alertText("为了避免题谷笨笨的弄错，把图书封面上传给我们吧");
				}else{
					if (StringUtils.isBlank(search_book_content.getText().toString())) {
						alertText("请填写书名");
					}else{
						Intent intent = new Intent(getApplicationContext(),CreateNewBookUploadActivity.class);
						intent.putExtra("gradeid", gradeid+"");
						intent.putExtra("subjectid", subjectid+"");
						intent.putExtra("name", search_book_content.getText().toString());
						
						// The name is read into the intent before the field is cleared. Clearing
						// the field fires the watcher, which refills list with every book of this
						// grade and subject, so list.clear must come after setText to leave it
						// empty.
						search_book_content.setText("");
						search_book_content.clearFocus();
						list.clear();
						// Request code 100. The reply is handled in onActivityResult, which does
						// not check the code.
						startActivityForResult(intent, 100);
					}
				}
			}else if (list!=null && list.size()>1) {
				if (!StringUtils.isBlank(etCurrentContent) && !StringUtils.isBlank(search_book_content.getText().toString())) {
					if (etCurrentContent.equals(search_book_content.getText().toString())) {
						isNeedShowSimilarityDialog = false;
					}else {
						isNeedShowSimilarityDialog = true;
					}
				}
				// With several matches, the dialog comes first. After that, a missing cover leads
				// to the photo screen and an existing cover leads to the upload screen.
				if (isNeedShowSimilarityDialog) {
					showLimilarityBooksDialog();
				}else if (StringUtils.isBlank(SelfProfile.getBookCoverPath())) {
					Intent intent = new Intent(getApplicationContext(),CreateNewBookTakePhotoActivity.class);
					Jump(intent);
				}else{
					Intent intent = new Intent(getApplicationContext(),CreateNewBookUploadActivity.class);
					intent.putExtra("gradeid", gradeid+"");
					intent.putExtra("subjectid", subjectid+"");
					intent.putExtra("name", search_book_content.getText().toString());
					
					search_book_content.setText("");
					search_book_content.clearFocus();
					list.clear();
					startActivityForResult(intent, 100);
				}
				// In the upload branch the field was just cleared, so this stores "".
				etCurrentContent = search_book_content.getText().toString();
			}
			break;
			
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			// The record screen replaces this one, since finish closes this activity.
			Jump(CustomRecordActivity.class);
			finish();
			break;
		}
	}
	private String lastInput = ""; 
	/**
	 * Builds a non-cancelable dialog that reuses selectMenuAdapter and list, so row positions
	 * index the same matches as the inline list. The back key cannot close it; only a row, OK or
	 * the X mark can.
	 */
	private void showLimilarityBooksDialog() {
		RelativeLayout tempview = (RelativeLayout) (getLayoutInflater().inflate(R.layout.dialog_similarity_books,null));
		final Dialog similarityBooksDialog = new Dialog(this,R.style.NotWanted);
		similarityBooksDialog.setCancelable(false);
		similarityBooksDialog.setContentView(tempview, new LayoutParams(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 350)));
		
		ListView lv_hintcontent = (ListView) tempview.findViewById(R.id.lv_hintcontent);
		Button btn_ok = (Button) tempview.findViewById(R.id.btn_ok);
		ImageView iv_x_mark = (ImageView) tempview.findViewById(R.id.iv_x_mark);
		
		lv_hintcontent.setAdapter(selectMenuAdapter);
		lv_hintcontent.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// For a free book the field keeps the typed text. The other branches copy the book
				// name into it.
				if (list.get(position).getIsfree() == 1) {
					showDialog(1, list.get(position).getUsernickname(), list.get(position).getName(), list.get(position).getBid(), 1);
				}else{
					if (list.get(position).getIswait() == 0) {
						if (SelfProfile.getSearchdays()<1) {
							showDialog(1, list.get(position).getUsernickname(), list.get(position).getName(), list.get(position).getBid(), 1);
							search_book_content.setText(list.get(position).getName());
						}else{
							showDialog(1, list.get(position).getUsernickname(), list.get(position).getName(), list.get(position).getBid(), 1);
							search_book_content.setText(list.get(position).getName());
						}
					}else{
						if (SelfProfile.getSearchdays()<1) {
							showDialog(1, list.get(position).getUsernickname(), list.get(position).getName(), list.get(position).getBid(), 1);
							search_book_content.setText(list.get(position).getName());
						}else{
							showDialog(1, list.get(position).getUsernickname(), list.get(position).getName(), list.get(position).getBid(), 1);
							search_book_content.setText(list.get(position).getName());
						}
					}
				}
				lv_keywordlist.setVisibility(View.GONE);
				similarityBooksDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK and the X mark behave the same: each closes the dialog and opens the photo
				// screen.
				similarityBooksDialog.dismiss();
				Intent intent = new Intent(getApplicationContext(),CreateNewBookTakePhotoActivity.class);
				Jump(intent);
			}
		});
		iv_x_mark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				similarityBooksDialog.dismiss();
				Intent intent = new Intent(getApplicationContext(),CreateNewBookTakePhotoActivity.class);
				Jump(intent);
			}
		});
		similarityBooksDialog.show();
	}

	/**
	 * The current matches. displayHotBook rewrites it, the upload paths clear it, and the adapter,
	 * row handlers and button checks read it.
	 */
	private List<BookList> list = new ArrayList<BookList>();
	/**
	 * Replaces list with books whose grade and subject equal the selected ids. When the text is
	 * not blank, it also requires the name to contain that text.
	 */
	private void displayHotBook(CharSequence s) {
		list.clear();
		if (cursor!=null) {
			cursor.close();
		}
		// Selection arguments are bound, so the text is not spliced into the SQL. A typed % or _
		// still acts as a LIKE wildcard. For example, gradeid 8, subjectid 1 and text "ab" bind
		// "8", "1" and "%ab%".
		if (!StringUtils.isBlank(s.toString())) {
			// The previous cursor is closed above before being replaced. The latest is closed in
			// onPause and onDestroy.
			cursor = readableDatabase.query("tg_books",
					new String[] { "bid", "name", "gradeid", "subjectid","versionid","keyword","pagetype","iscoop","usernickname","isfree","iswait" },
					"(gradeid=? and subjectid = ?  and name like ?) ",
					new String[] { gradeid + "", subjectid + "" , "%"+s.toString()+"%"}, null,
					null, null, null);
			
			while (cursor.moveToNext()) {
				// The column indexes must follow the order of the projection above. BookList takes
				// them in that order.
				list.add(new BookList(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getString(8),cursor.getInt(9),cursor.getInt(10)));
			}
		}else{
			cursor = readableDatabase.query("tg_books",
					new String[] { "bid", "name", "gradeid", "subjectid","versionid","keyword","pagetype","iscoop","usernickname","isfree","iswait" },
					"(gradeid=? and subjectid = ?) ",
					new String[] { gradeid + "", subjectid + "" }, null,
					null, null, null);
			
			while (cursor.moveToNext()) {
				list.add(new BookList(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getString(8),cursor.getInt(9),cursor.getInt(10)));
			}
		}
		
		selectMenuAdapter.notifyDataSetChanged();
		if (list.size()>0) {
			params = (RelativeLayout.LayoutParams) lv_keywordlist.getLayoutParams();
			// Fewer than 6 matches wrap to their content height. Six or more get a fixed 150 dp
			// and scroll, so 3 matches wrap while 8 are capped.
			if (list.size()<6) {
				params.height = LayoutParams.WRAP_CONTENT;
				lv_keywordlist.setLayoutParams(params);
			}else{
				params.height = DensityUtil.dip2px(getApplicationContext(), 150);
				lv_keywordlist.setLayoutParams(params);
			}
			lv_keywordlist.setVisibility(View.VISIBLE);
		}else{
			lv_keywordlist.setVisibility(View.GONE);
		}
	}

	/**
	 * Type 0 is the prompt to choose grade and subject; type 1 confirms a custom request for a
	 * book. way is forwarded unchanged into the request. The local dialog hides the dialog field,
	 * which only showGreenDialog sets.
	 */
	private void showDialog(final int type,String usernickname,final String bookname,final int bid,final int way) {
		View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		final Dialog dialog = new Dialog(this,R.style.NotWanted);
	
		dialog.setContentView(view);
		dialog.getWindow().setLayout(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 200));
		dialog.setCancelable(false);
		
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_left1 = (Button) view.findViewById(R.id.btn_left1);
		TextView tv_hinttitle = (TextView) view.findViewById(R.id.tv_hinttitle);
		TextView tv_hintcontent = (TextView) view.findViewById(R.id.tv_hintcontent);
		switch (type) {
		case 0:
			tv_hinttitle.setText("提示信息");
			tv_hintcontent.setText("请选择您的年级、学科");
			break;
		case 1:
			tv_hinttitle.setTextSize(16);tv_hinttitle.setGravity(Gravity.LEFT);
			tv_hinttitle.setTextColor(getResources().getColor(R.color.classify));
			tv_hinttitle.setText("已有"+usernickname+"等用户定制了：");
			tv_hintcontent.setTextSize(17);
			tv_hintcontent.setText(bookname);
			btn_ok.setText("我也定制");btn_ok.setTextSize(17);
			btn_left1.setTextSize(17);
			btn_left1.setText("我要的不是它");btn_left1.setTextColor(getResources().getColor(R.color.dialog_confirm));
			break;

		default:
			break;
		}
		btn_left1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For type 0 this button does nothing. For type 1 it restores the text from before
				// the book name was filled in.
				if (type==1) {
					search_book_content.setText(lastInput);
					dialog.dismiss();
					search_book_content.clearFocus();
					lv_keywordlist.setVisibility(View.GONE);
				}
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type==0) {
					dialog.dismiss();
				}else if (type==1) {
					// bid is boxed to look it up in the saved ids. A bid that is already there
					// only raises an alert and clears the field, with no request sent.
					if (SelfProfile.getBids().size() > 0 && SelfProfile.getBids().contains(bid)) {
						alertText("你已经定制过这本书");search_book_content.setText("");
					}else{
						// Without a user id the login screen replaces this activity, and the
						// dialog is left as is.
						if (StringUtils.isBlank(SelfProfile.getUserId())) {
							Jump(TiGuLogin.class);
							finish();
							return;
						}
						get(NORMALCUSTOMBOOK, HttpUtil.customNormalBook(SelfProfile.getUserId(),gradeid, subjectid, bid,bookname,way));
						// The bid is recorded as soon as the request is sent. A second
						// confirmation of the same book is then caught above before any reply
						// arrives.
						SelfProfile.getBids().add(bid);
					}
					dialog.dismiss();
				}
				search_book_content.clearFocus();
				lv_keywordlist.setVisibility(View.GONE);
			}
		});
		dialog.show();
	}
	
	@Override
	public void OnReceive(String content, String requestname)throws JsonParseException {
		// Only the custom-book request is handled. A parse error propagates to the caller, since
		// the method declares JsonParseException. A code of 0 opens the result dialog; any other
		// code shows a failure alert.
		if (NORMALCUSTOMBOOK.equals(requestname)) {
			CustomBookResultBean bean = JsonParser.parseObject(getApplicationContext(), content, CustomBookResultBean.class);
			if (bean.getCode()==0) {
				showGreenDialog(bean);
			}else{
				alertText("定制失败，请重新定制");
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cover path is cleared on every return, even with no data. onActivityResult runs
		// before the activity resumes, so ResumeDatas then shows the placeholder image.
		SelfProfile.setBookCoverPath("");
		if (data == null) {
			return;
		}
		String content = data.getStringExtra("content");
		try {
			// The upload screen's reply comes as JSON in the "content" extra and is read the same
			// way as in OnReceive. A parse failure is only printed.
			CustomBookResultBean bean = 
					JsonParser.parseObject(getApplicationContext(), 
							content, CustomBookResultBean.class);
			if (bean.getCode()==0) {
				showGreenDialog(bean);
			}else{
				alertText("定制失败，请重新定制");
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the query result while the screen is not in front. The next displayHotBook call
		// opens a new cursor.
		if (cursor!=null) {
			cursor.close();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the cover path and dismisses any open popup. It then closes the cursor before the
		// helper that owns the database.
		SelfProfile.setBookCoverPath("");
		if (gradePop!=null) {
			gradePop.dismiss();
		}if (subjectPop!=null) {
			subjectPop.dismiss();
		}if (cursor!=null) {
			cursor.close();
		}if (helper!=null) {
			helper.close();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Hides suggestions each time the screen becomes visible again.
		lv_keywordlist.setVisibility(View.GONE);
	}
	
	/**
	 * Draws one plain TextView per match, showing the book name. getItem returns the position
	 * rather than the book, so callers index list themselves.
	 */
	class SelectMenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
			// Recycled rows are reused. The padding is 15 raw pixels, not dp.
			if (convertView == null) {
				convertView = new TextView(getApplicationContext());
			}
			((TextView) convertView).setTextColor(getResources().getColor(R.color.hot_word));
			((TextView) convertView).setPadding(0, 15, 0, 15);
			((TextView) convertView).setText(list.get(position).getName());
			return convertView;
		}
	}

	/**
	 * Shows the server's title and content with button labels chosen by customresultcode. For
	 * state 3 the text is replaced with fixed copy. Each button opens its target screen for the
	 * states it handles, then resets the field and list and closes the dialog.
	 */
	private void showGreenDialog(CustomBookResultBean bean) {
		dialog = new Dialog(this,R.style.NotWanted);
		View tempview = getLayoutInflater().inflate(R.layout.select_subject_dialog,null);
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
		dialog.setContentView(tempview, new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 300), DensityUtil.dip2px(getApplicationContext(), 200)));
		tv_hinttitle.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_hinttitle.getLayoutParams();
		params.bottomMargin=0;
		tv_hinttitle.setLayoutParams(params);
		tv_hinttitle.setTextSize(16);tv_content.setTextSize(16);
		tv_hinttitle.setText(bean.getData().getCustomresulttitle());
		
		tv_content.setText(bean.getData().getCustomresultcontent());
		
		// Kept final so the click listeners can switch on it. The listeners cover states 0 to 4;
		// any other value only resets the screen.
		final int state = bean.getData().getCustomresultcode();
		
		if (state == 0) {
			btn_left.setText("继续定制");
			btn_right.setText("邀请好友");
		}else if (state == 1) {
			btn_left.setText("继续定制");
			btn_right.setText("邀请好友");
		}else if (state == 2) {
			btn_left.setText("继续定制");
			btn_right.setText("看看别人定了啥");
		}else if (state == 3) {
			tv_hinttitle.setText("亲爱哒，加入尊贵的绿钻家族吧");
			tv_content.setText("私人定制要求高效高质，费时费力，因此目前只对绿钻用户开放。");
			btn_left.setText("去免费体验区");
			btn_right.setText("购买绿钻");
		}else if (state == 4) {
			btn_left.setText("查看定制记录");
			btn_right.setText("继续定制");
		}
		
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (state) {
				case 3:
					// State 3 opens the others' list with isfree 1; state 2 on the right button
					// opens it with isfree 0.
					Intent tempintent = new Intent(getApplicationContext(),OthersCustomedActivity.class);
					tempintent.putExtra("isfree", 1);
					Jump(tempintent);
					break;
				case 4:
					Jump(CustomRecordActivity.class);
					break;
				}
				search_book_content.setText("");
				search_book_content.clearFocus();
				lv_keywordlist.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
		btn_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// State 4 has no action on this button, so its "continue" choice only resets the
				// field.
				switch (state) {
				case 0:
					Jump(InviteFriend.class);
					break;
				case 1:
					Jump(InviteFriend.class);
					break;
				case 2:
					Intent tempintent = new Intent(getApplicationContext(),OthersCustomedActivity.class);
					tempintent.putExtra("isfree", 0);
					Jump(tempintent);
					
					break;
				case 3:
					// Unlike Jump, this uses startActivity directly so the extra producttype 2
					// travels with the intent.
					Intent intent = new Intent(getApplicationContext(),PurchaseVIPActivity.class);
					intent.putExtra("producttype", 2);
					startActivity(intent);
					break;
				}
				search_book_content.setText("");
				search_book_content.clearFocus();
				lv_keywordlist.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
}
