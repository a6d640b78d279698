/*
 * Runs the text search screen for questions. The user types a query, optionally inserting symbols
 * from a built-in symbol keyboard. Submitting sends a paged search request, and replies come back
 * through OnReceive. Results of two kinds, "video" and "txt", share one adapter-backed list;
 * switching tabs moves the visible items and page number into per-type stash fields and restores
 * the other type's. Tapping a result requests its detail, which opens QuestionInfoActivity. The
 * detailQid field blocks further detail requests and tab switches until that reply, a parse error
 * or ResumeDatas clears it.
 */
package com.ralvitix.app.question.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.adapter.QestionSearchResultAdapter;
import com.ralvitix.app.book.activity.BookActivity;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.question.bean.QestionSearchResult;
import com.ralvitix.app.question.bean.QuestionInfo;
import com.ralvitix.app.question.bean.QuestionInfoBean;
import com.ralvitix.app.question.bean.TxtSearchResultBean;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.view.KeyBoardLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜题界面
 */
public class TxtSearchActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Message codes for handler2: STATE1 (0) hides the symbol panel, STATE2 (1) shows it, and
	 * timeOver (2) schedules the book-store dialog to close three seconds later.
	 */
	protected static final int STATE1 = 0;
	protected static final int STATE2 = 1;
	protected static final int timeOver = 2;
	private static final String TAG = "TxtSearchActivity";
	/**
	 * Request names are passed to get() as tags, and OnReceive and OnJsonParseException match them
	 * to route each reply.
	 */
	private static final String requestGetTxtqueryquestionreads = "txtqueryquestionreads";
	private static final String requestGetTxtqueryresults = "txtqueryresults";

	/**
	 * Taken from each successful search reply and sent along with every detail request.
	 */
	private Long sid = 0l;
	/**
	 * pageno is the page of the type now shown; pageno_video and pageno_txt keep the hidden type's
	 * page while the other tab is active.
	 */
	private int pageno = 1;
	private int pageno_video = 1;
	private int pageno_txt = 1;
	/**
	 * Stashes for the hidden tab's results; the visible ones always live in listdatas.
	 */
	private List<QestionSearchResult> listdatas_video = new ArrayList<QestionSearchResult>();
	private List<QestionSearchResult> listdatas_txt = new ArrayList<QestionSearchResult>();

	/**
	 * Cleared when a page of that type comes back empty; txt_result_more decides whether the first
	 * switch to the txt tab fetches a page.
	 */
	private boolean video_result_more = true;
	private boolean txt_result_more = true;

	/**
	 * A value above zero means a detail request is in flight, so openAnswer, changetoVideoAnswer
	 * and changetoTxtAnswer do nothing until it is reset to 0.
	 */
	private Long detailQid = 0l; // 点击后需要加载详情的qid

	private ImageButton btn_back;

	private LinearLayout ll_result_type;

	private Timer mTimer;

	private ImageView btn_number_clear;

	private EditText et_search_words;

	private RelativeLayout rl_search_form;

	private Button bt_result_video, bt_result_txt;

	/**
	 * The 32 entries are laid out by setDefinedKeyboard as 4 rows of 8 buttons.
	 */
	private String[] keyboardSymbols = new String[] { "△", "∠", "⊙", "⊥", "//", "≌", "∽", "≡", "±", "×", "÷", "∫", "§", "∪", "∩", "∈", "≈", "≡", "≠",
			"≤", "≥", "≮", "≯", "∞", "∧", "∨", "∑", "∏", "∝", "π", "∵", "∴" };

	private String resulttype = "video";
	// 列表的adapter
	private QestionSearchResultAdapter characadapter;
	private ScrollView sv_container;
	private RelativeLayout rv_container;
	private RelativeLayout ll_no_result;
	private TextView tv_title;
	private XListView lv_search_character_answer;
	/**
	 * The adapter holds this exact list, so tab switches copy contents in and out of it instead of
	 * assigning a new list.
	 */
	private List<QestionSearchResult> listdatas;

	private TextView btn_text_right1;
	private ImageView iv_searchicon;
	private String temp_search_text; // 点击列表后，从新给搜索框赋值的搜索内容存储变量
	private KeyBoardLayout keyboardlayout;
	private ImageView ivRight;
	private Button btGotoBookStore;
	private Dialog dialogGoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 记录文字搜索对应的响应次数
		StatLogUtils.enter_search_text_click(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_search_character);
		// The timer created here is what the timeOver message schedules on, so it must exist
		// before that message is handled.
		mTimer = new Timer();
	}

	@Override
	public void initViews() {
		keyboardlayout = (KeyBoardLayout) findViewById(R.id.keyboardlayout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("文字搜索");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_text_right1 = (TextView) findViewById(R.id.btn_text_right1);
		btn_text_right1.setTextSize(16);
		btn_text_right1.setVisibility(View.GONE);
		btn_text_right1.setText("再搜一题");

		rl_search_form = (RelativeLayout) findViewById(R.id.rl_search_form);
		iv_searchicon = (ImageView) findViewById(R.id.iv_searchicon);
		et_search_words = (EditText) findViewById(R.id.et_search_words);
		btn_number_clear = (ImageView) findViewById(R.id.btn_number_clear);
		sv_container = (ScrollView) findViewById(R.id.sv_container);
		rv_container = (RelativeLayout) findViewById(R.id.rv_container);
		et_search_words.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		et_search_words.setInputType(InputType.TYPE_CLASS_TEXT);
		et_search_words.getBackground().setAlpha(0);
		ll_no_result = (RelativeLayout) findViewById(R.id.ll_no_result);
		ll_result_type = (LinearLayout) findViewById(R.id.ll_result_type);
		bt_result_video = (Button) findViewById(R.id.bt_result_video);
		bt_result_txt = (Button) findViewById(R.id.bt_result_txt);
		ll_result_type.setVisibility(View.GONE);

		lv_search_character_answer = (XListView) findViewById(R.id.lv_search_character_answer);
		lv_search_character_answer.setLoadClickOnlyEnable(false);

		// 切换资源
		ivRight = (ImageView) findViewById(R.id.iv_right);
		ivRight.setVisibility(View.GONE);
		// 设置右侧切换资源图标的布局
		setImageRightLayout(ivRight);
		// Opening the dialog hides this icon; each of the dialog's dismissal paths makes it
		// visible again.
		ivRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showGotoBookstoreDialog();
				ivRight.setVisibility(View.GONE);
			}
		});
		btGotoBookStore = (Button) findViewById(R.id.bt_noresult_gotobookstore);
		btGotoBookStore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TxtSearchActivity.this, BookActivity.class);
				intent.putExtra("from", "textSearch");
				startActivity(intent);

			}
		});
	}

	@Override
	public void initDatas() {
		listdatas = new ArrayList<QestionSearchResult>();
		// The handler lets item views post message 10001 carrying a qid, which ends in openAnswer
		// just as a row click does.
		characadapter = new QestionSearchResultAdapter(this, listdatas, openAnswerHandler);
		lv_search_character_answer.setAdapter(characadapter);
		lv_search_character_answer.setOnItemClickListener(new OnItemClickListener() {
			// The list's header takes position 0, so the item at position 3 is listdatas entry 2.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0时是listview的head，所以正式数据条目position要减1
				openAnswer(listdatas.get(position - 1).getQid());
			}

		});
		setDefinedKeyboard();

	}

	@Override
	public void setDatas() {

	}

	private void setDefinedKeyboard() {
		TableLayout tab = new TableLayout(this);
		tab.setStretchAllColumns(true);

		List<Button> list = new ArrayList<Button>();

		for (int z = 0; z < keyboardSymbols.length; z++) {
			Button button = new Button(this);
			button.setText(keyboardSymbols[z]);
			list.add(button);
			// The listener reads this final copy, so each button inserts its own symbol.
			final int j = z;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Focus is requested first so the selection start is this field's cursor, and
					// the symbol goes in at the cursor rather than at the end.
					et_search_words.requestFocus();
					// 在光标处插入对应的符号
					int index = et_search_words.getSelectionStart();
					et_search_words.getText().insert(index, keyboardSymbols[j]);
				}
			});

		}

		int size = list.size();
		int display = 8;
		List<Button> tmp;

		// Rounds up the row count; with 32 symbols and 8 per row, (32 + 7) / 8 = 4.
		int rows = (size + display - 1) / display;

		// 按行切分
		for (int i = 0; i < rows; i++) {
			// 一行至多8个view
			TableRow row = new TableRow(this);
			// The first row takes the first 8 buttons, or all of them when there are fewer than 8.
			if (i == 0) {
				if (size < display) {
					tmp = list;
				} else {
					tmp = list.subList(0, display);
				}
				for (int x = 0; x < tmp.size(); x++) {
					row.addView(tmp.get(x));
				}
			} else if (i != 0) {
				if ((size - i * display) < display) {
					tmp = list.subList(i * display, size - 1);
				} else {
					// For 32 symbols, row 3 gets 32 - 24 = 8 buttons, which is not fewer than 8,
					// so it takes indices 24 to 31.
					tmp = list.subList(i * display, i * display + display);
				}
				for (int x = 0; x < tmp.size(); x++) {
					row.addView(tmp.get(x));
				}
			}
			tab.addView(row);
		}
		// The table goes into rv_container, and its visibility follows sv_container, which the
		// focus and keyboard handlers toggle.
		rv_container.addView(tab);
	}

	@Override
	public void setListener() {
		// "再搜一题" hides the no-result panel and returns the screen to a fresh search state through
		// research().
		btn_text_right1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_no_result.setVisibility(View.GONE);
				research();
			}
		});
		// Each tab click sets both backgrounds so that only the chosen tab looks pressed, then
		// swaps the data.
		bt_result_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bt_result_video.setBackgroundResource(R.drawable.spst_sp_press);
				bt_result_txt.setBackgroundResource(R.drawable.spst_wz);
				changetoVideoAnswer();
			}
		});
		bt_result_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bt_result_video.setBackgroundResource(R.drawable.spst_sp);
				bt_result_txt.setBackgroundResource(R.drawable.spst_wz_press);
				changetoTxtAnswer();
			}
		});

		lv_search_character_answer.setXListViewListener(this);

		et_search_words.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_number_clear.setVisibility(View.VISIBLE);
					sv_container.setVisibility(View.VISIBLE);
				} else {
					// 判断输入框中是否为空
					if (TextUtils.isEmpty(et_search_words.getText().toString())) {
						iv_searchicon.setVisibility(View.VISIBLE);
					}
					btn_number_clear.setVisibility(View.GONE);
					sv_container.setVisibility(View.GONE);
				}
			}
		});
		// 文本框焦点变化时显示或隐藏符号键盘
		et_search_words.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					sv_container.setVisibility(View.VISIBLE);
				} else {
					sv_container.setVisibility(View.GONE);
				}
			}
		});

		// 监听软件盘搜索按钮
		et_search_words.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The soft keyboard's search key arrives here as IME_ACTION_SEARCH and a hardware
				// Enter as IME_NULL; returning false lets the default editor handling run as well.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
					// The list is emptied before the input is checked, so an empty or too-long
					// query also leaves the list blank.
					listdatas.clear();
					characadapter.notifyDataSetChanged();
					String searchText = et_search_words.getText().toString().trim();
					// The check uses trimmed text, so input of only spaces counts as empty.
					// Clearing focus then hides the symbol panel.
					if (TextUtils.isEmpty(searchText)) {
						et_search_words.clearFocus();
						// 搜索内容为空
						Toast.makeText(getApplicationContext(), "搜索内容为空哦", Toast.LENGTH_SHORT).show();
					} else if (searchText.length() > 25) {
						// 搜索内容过长
						Toast.makeText(getApplicationContext(), "输入内容过长", Toast.LENGTH_SHORT).show();
					} else {
						sv_container.setVisibility(View.GONE);
						// 隐藏软键盘
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
								0, InputMethodManager.HIDE_NOT_ALWAYS);
						// Every whitespace character is removed from the untrimmed input, so "x +
						// 1 = 2" is sent as "x+1=2". The stored text is reused by onLoadMore and
						// by the first fetch after switching to txt.
						temp_search_text = replaceBlank(et_search_words.getText().toString());

						StatLogUtils.oper_search_txt_click(TxtSearchActivity.this);
						// 发送搜索请求
						get(requestGetTxtqueryresults, HttpUtil.requestGetTxtqueryresults(temp_search_text, String.valueOf(pageno), resulttype));
						et_search_words.setText(null);
						// 原地刷新
						et_search_words.setText(temp_search_text);
					}
				}
				return false;
			}
		});

		btn_back.setOnClickListener(this);
		btn_number_clear.setOnClickListener(this);

		keyboardlayout.setOnkbdStateListener(new KeyBoardLayout.onKybdsChangeListener() {

			@Override
			public void onKeyBoardStateChange(int state) {
				Message msg = new Message();
				switch (state) {
				// Only state -2 is acted on; it goes through handler2, which hides the symbol
				// panel.
				case -2:
					// 键盘隐藏
					msg.what = STATE1;
					handler2.sendMessage(msg);
					break;
				default:
					break;
				}

			}
		});
	}

	// 事件处理
	@Override
	public void onClick(View v) {
		// The activity itself is the click listener for the back and clear buttons, so both are
		// told apart here by view id.
		switch (v.getId()) {
		case R.id.btn_number_clear:
			// 点击清空键，清空EditText的内容
			et_search_words.setText(null);
			break;
		case R.id.btn_back:
			// 回退到主页面
			finish();
			break;
		default:
			break;
		}
	}

	// 返回当前活动状态需要恢复的东西，如详情条目号等
	@Override
	public void ResumeDatas() {
		// Clearing the flag when the screen resumes makes rows clickable again after coming back
		// from a detail screen.
		detailQid = 0l;
	}

	/**
	 * json转化错误的公共处理
	 * 
	 * @param e
	 * @param content
	 * @param requestname
	 */
	@Override
	public void OnJsonParseException(JsonParseException e, String content, String requestname) {
		// 转换错误的数据如果是获取题目详情，需要取消详情加载，允许条目重新被点击
		if (requestGetTxtqueryquestionreads.equals(requestname)) {
			detailQid = 0l;
		}
		super.OnJsonParseException(e, content, requestname);
	}

	// 发送请求返回通常由此方法处理
	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		// Replies for any other request name fall through and are ignored.
		switch (requestname) {
		case requestGetTxtqueryquestionreads:
			handleRequestGetTxtqueryquestionreads(content);
			break;
		case requestGetTxtqueryresults:
			handleRequestGetTxtqueryresults(content);
			break;
		default:
			break;
		}
	}

	// 切换到视频结果
	private void changetoVideoAnswer() {
		// 已是视频结果或正在加载详情时不处理
		if (!resulttype.equals("video") && detailQid <= 0) {
			// Stashes the txt state and restores the video state; for example, leaving txt on page
			// 3 for video on page 1 sets pageno_txt = 3 and pageno = 1.
			resulttype = "video";
			pageno_txt = pageno;
			pageno = pageno_video;
			listdatas_txt.clear();
			listdatas_txt.addAll(listdatas);
			listdatas.clear();
			listdatas.addAll(listdatas_video);
			refreshDataList();
		}
	}

	// 切换到图文结果
	private void changetoTxtAnswer() {
		// 已是图文结果或正在加载详情时不处理
		if (!resulttype.equals("txt") && detailQid <= 0) {
			resulttype = "txt";
			pageno_video = pageno;
			pageno = pageno_txt;
			listdatas_video.clear();
			listdatas_video.addAll(listdatas);
			listdatas.clear();
			listdatas.addAll(listdatas_txt);
			// On the first switch to txt nothing is stashed, so the emptied list is drawn first
			// and page pageno_txt is fetched; the reply appends through handleTxtResult.
			if (listdatas.size() == 0 && txt_result_more) {
				characadapter.notifyDataSetChanged();
				get(requestGetTxtqueryresults, HttpUtil.requestGetTxtqueryresults(temp_search_text, String.valueOf(pageno), resulttype));
			} else {
				refreshDataList();
			}
		}
	}

	// 刷新列表
	private void refreshDataList() {
		// 判断当前显示结果集是否还可以加载更多
		if (resulttype.equals("txt")) {
			// 如果是图文
			lv_search_character_answer.setPullLoadEnable(true);
		} else {
			lv_search_character_answer.setPullLoadEnable(true);
		}
		characadapter.notifyDataSetChanged();
	}

	private void handleVideoResult(TxtSearchResultBean bean) {
		sid = bean.getData().getSid();
		// Every video result is marked with havevideo set to 1 before it is appended.
		if (bean.getData().getVideoqidlist().size() > 0) {
			for (QestionSearchResult result : bean.getData().getVideoqidlist()) {
				result.setHavevideo(1);
			}
			listdatas.addAll(bean.getData().getVideoqidlist());
		} else {
			video_result_more = false;
		}

		// Results are appended page after page, so the no-result panel appears only when no page
		// so far has returned anything.
		if (listdatas.size() == 0) {
			lv_search_character_answer.setVisibility(View.GONE);
			ll_result_type.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			ivRight.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
			lv_search_character_answer.setVisibility(View.VISIBLE);
			ll_result_type.setVisibility(View.VISIBLE);
		}
	}

	private void handleTxtResult(TxtSearchResultBean bean) {
		sid = bean.getData().getSid();
		// An empty txt page turns off the automatic fetch on later switches to the txt tab.
		if (bean.getData().getTxtqidlist().size() <= 0) {
			txt_result_more = false;
		} else {
			listdatas.addAll(bean.getData().getTxtqidlist());
		}
		if (listdatas.size() == 0) {
			lv_search_character_answer.setVisibility(View.GONE);
			ll_result_type.setVisibility(View.GONE);
			ll_no_result.setVisibility(View.VISIBLE);
		} else {
			ivRight.setVisibility(View.VISIBLE);
			ll_no_result.setVisibility(View.GONE);
			lv_search_character_answer.setVisibility(View.VISIBLE);
			ll_result_type.setVisibility(View.VISIBLE);
		}
	}

	private void research() {
		rl_search_form.setVisibility(View.VISIBLE);
		ll_result_type.setVisibility(View.GONE);
		btn_text_right1.setVisibility(View.GONE);
		listdatas.clear();
		listdatas_video.clear();
		listdatas_txt.clear();
		// Chained assignment resets all three page counters to 1 and the flags to true, so the
		// next search starts from page 1 of video.
		pageno = pageno_txt = pageno_video = 1;
		resulttype = "video";
		txt_result_more = video_result_more = true;

		refreshDataList();
	}

	private void showResultTag() {
		// 给必要的前台展示
		if (pageno == 1) {
			// Only the first page swaps the search form for the result header; later pages just
			// add rows.
			rl_search_form.setVisibility(View.GONE);
			btn_text_right1.setVisibility(View.VISIBLE);
			if (resulttype.equals("video")) {
				bt_result_video.setBackgroundResource(R.drawable.spst_sp_press);
				bt_result_txt.setBackgroundResource(R.drawable.spst_wz);
			} else {
				bt_result_video.setBackgroundResource(R.drawable.spst_sp);
				bt_result_txt.setBackgroundResource(R.drawable.spst_wz_press);
			}
		}
	}

	private void handleRequestGetTxtqueryresults(String content) throws JsonParseException {
		// A parse failure is thrown out of here, and nothing below it runs for that reply.
		TxtSearchResultBean bean = JsonParser.parseObject(getApplicationContext(), content, TxtSearchResultBean.class);
		// Code 0 is success; any other code shows the server's message and leaves the list
		// unchanged.
		if (bean.getCode() == 0) {
			// 搜索成功
			if (resulttype.equals("video")) {
				handleVideoResult(bean);
			} else {
				handleTxtResult(bean);
			}
			refreshDataList();

			showResultTag();

		} else {
			alertText(bean.getErrormsg());
		}
		// 告诉listview当前载入更多数据结束
		lv_search_character_answer.stopLoadMore();
	}

	private void handleRequestGetTxtqueryquestionreads(String content) throws JsonParseException {
		// 文字搜索列表项的回调
		QuestionInfoBean questionInfoBean = JsonParser.parseObject(this, content, QuestionInfoBean.class);
		if (questionInfoBean.getCode() == 0) {
			QuestionInfo questionInfo = questionInfoBean.getData();
			// The parsed question info is passed on together with the tab type now shown.
			Intent intent = new Intent(this, QuestionInfoActivity.class);
			intent.putExtra("questionInfo", questionInfo);
			intent.putExtra("resulttype", resulttype);
			intent.putExtra("gettype", "4");
			startActivity(intent);
		} else {
			alertText(questionInfoBean.getErrormsg());
		}
		// The reset runs after both success and a server error, so a failed detail does not lock
		// the list.
		detailQid = 0l;// 重置标记
	}

	// 列表条目点击的回调
	private Handler openAnswerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001:
				// The qid is read from the message bundle under the key "qid".
				Long qid = msg.getData().getLong("qid");
				openAnswer(qid);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 搜题结果列表项点击
	 * 
	 */
	public void openAnswer(Long qid) {
		// 记录该条目被点击
		if (detailQid <= 0) {
			// The first click wins: while qid 57 is loading, a click on another row is dropped
			// rather than queued.
			this.detailQid = qid;
			// 发送请求
			get(requestGetTxtqueryquestionreads, HttpUtil.requestGetTxtqueryquestionreads(qid, sid, resulttype));
		}
	}

	private static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// Matches runs of whitespace as well as tab, carriage return and newline, so
			// replaceAll removes them all; for example "a b\tc\n" becomes "abc". Null input gives
			// "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	@Override
	public void onRefresh() {
		// 下拉刷新不用处理，停掉过渡动画
		lv_search_character_answer.stopRefresh();
	}

	/**
	 * Increments pageno before the request, so the reply is handled as the next page and appended
	 * to the current tab's list.
	 */
	@Override
	public void onLoadMore() {
		// 拖动翻页
		pageno++;
		get(requestGetTxtqueryresults, HttpUtil.requestGetTxtqueryresults(temp_search_text, String.valueOf(pageno), resulttype));

	}

	private Handler handler = new Handler();

	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 键盘隐藏
				sv_container.setVisibility(View.GONE);

				break;
			case 1:
				// 键盘显示
				sv_container.setVisibility(View.VISIBLE);
				break;
			case timeOver:
				// The task runs on the timer's thread after 3000 ms and cancels the dialog only if
				// it is still showing.
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (dialogGoto != null && dialogGoto.isShowing()) {
							dialogGoto.cancel();
						}
					}
				}, 3000);
				break;

			default:
				break;
			}

		};
	};

	// 获取触屏事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On each touch-down that reaches the activity while any view has focus, the symbol panel
		// is hidden and the search field loses focus, unless the focused view is the panel itself.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 当前窗口有视图获得焦点
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus() != sv_container) {
					sv_container.setVisibility(View.GONE);
					et_search_words.clearFocus();
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Records leaving the screen before the base class tears it down.
		StatLogUtils.leave_search_text_click(this);
		super.onDestroy();
	}

	/**
	 * 显示跳转书城的弹出框
	 */
	private void showGotoBookstoreDialog() {
		// Each call builds a new dialog and stores it in dialogGoto, which the timer task and
		// click handlers then refer to.
		dialogGoto = new Dialog(this, R.style.loadingDialog);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_goto_bookstore_layout, null);
		dialogGoto.setContentView(dialogView);
		// 右侧切换资源图标
		ImageView iv_rightDialog = (ImageView) dialogView.findViewById(R.id.iv_right);
		iv_rightDialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消弹出框
				ivRight.setVisibility(View.VISIBLE);
				dialogGoto.cancel();
				// The timer is cancelled and set to null on this path as well as in onCancel, and
				// the null check keeps a second pass from touching it.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}

			}
		});

		dialogGoto.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// 弹出框取消后恢复图标并停止计时器
				ivRight.setVisibility(View.VISIBLE);
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
			}
		});
		setImageRightLayout(iv_rightDialog);
		Window winDialogGoto = dialogGoto.getWindow();
		WindowManager.LayoutParams p = winDialogGoto.getAttributes(); // 获取对话框当前的参数值
		p.width = TiguApplication.SCREEN_WIDTH;
		// Places the dialog 60 dp down, converted with the screen density; for example, density
		// 2.0 gives 120 px.
		p.y = (int) (60 * TiguApplication.SCREEN_DENSITY);
		winDialogGoto.setAttributes(p); // 设置生效
		dialogGoto.show();
		Button btGoto = (Button) dialogView.findViewById(R.id.bt_gotobookstore);
		btGoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转书城
				Intent intent = new Intent(TxtSearchActivity.this, BookActivity.class);
				intent.putExtra("from", "textSearch");
				startActivity(intent);
				// Cancelling fires the OnCancelListener above, which also shows the icon and stops
				// the timer.
				dialogGoto.cancel();
				ivRight.setVisibility(View.VISIBLE);

			}

		});
	}
}
