/*
 * Lets the user type a question as text, search it page by page and open a matched answer as a
 * video or as text. Typing is helped by a panel of math symbol buttons that is shown while the
 * field has focus or when the keyboard layout reports state -3. A search resets pageno to 1, and
 * each result page is appended to listdatas, which CharacterAdapter shows. Opening an answer sends
 * a detail request and a history request, and detailQid blocks a second open until the detail
 * reply clears it.
 */
package com.ralvitix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.adapter.CharacterAdapter;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.bean.QuestionAnswerBean;
import com.ralvitix.app.bean.QuestionSearchResult;
import com.ralvitix.app.bean.SearchCharacterQueen;
import com.ralvitix.app.bean.SearchCharacterQueen.Data.TitleList;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.player.PlayerActivity;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;
import com.ralvitix.app.view.KeyBoardLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCharacterActivity extends BaseActivity implements XListView.IXListViewListener{
	
	private final static String TAG = SearchCharacterActivity.class.getSimpleName();
	private KeyBoardLayout keyboardlayout;
	private ImageButton btn_back;
	private TextView tv_title;
	private ImageView btn_number_clear;
	private EditText search_frame;
	private XListView lv_search_character_answer;
	/**
	 * Message codes for handler2: STATE1 hides the symbol panel and STATE2 shows it.
	 */
	protected static final int STATE1 = 0;
	protected static final int STATE2 = 1;
	private ImageView iv_searchicon;
	private TextView tv_searchhint;
	/**
	 * Data is an inner class, so it is created from this bean instance; result rows are later
	 * built from scharacbean.data the same way.
	 */
	private SearchCharacterQueen scharacbean = new SearchCharacterQueen();
	private SearchCharacterQueen.Data data = scharacbean.new Data();
	/**
	 * These request names are also the keys OnReceive and OnJsonParseException use to tell replies
	 * apart.
	 */
	private static String requestAction = "tiguAS/question/txtquery";
	private static String requestAction_anwserDetail ="tiguAS/myEvaluationList/question/query";
	private static String requestAction_submitHistory = "tiguAS/question/txtqueryresult/create";
	private CharacterAdapter characadapter;
	private Handler handler;
	private Handler handler2;
	/**
	 * Result rows: the adapter shows this list, OnReceive appends to it and each new search clears
	 * it.
	 */
	private List<TitleList> listdatas;
	/**
	 * Page last requested; a new search sets it to 1 and each load-more adds one before sending.
	 */
	private int pageno =1;
	private RelativeLayout rv_container;
	/**
	 * Search text with whitespace removed, kept so that later pages repeat the same query.
	 */
	private String temp_search_text;
	private ScrollView sv_container;
	/**
	 * Labels for the symbol panel; each button inserts the label at its own index here.
	 */
	private String[] symbols = { "△", "∠", "⊙", "⊥", "//", "≌", "∽", "≡", "±", "×", "÷", "∫", "§", "∪", "∩", "∈", "≈", "≡", "≠", "≤", "≥", "≮", "≯","∞", "∧", "∨", "∑", "∏", "∝", "π" ,"∵", "∴" };
	private static final String GOTO_ANSWER_VIDEO = "video";
	private static final String GOTO_ANSWER_TXT = "txt";
	/**
	 * Non-empty while an answer detail request is pending; openAnswer does nothing until it is
	 * cleared.
	 */
	private String detailQid = "";//打开此回答的qid
	private String anwserDestination = "";//回答详情目的,视频或文本
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_search_character);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void initViews() {
		keyboardlayout = (KeyBoardLayout)findViewById(R.id.keyboardlayout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title.setText("文字搜题");
		btn_number_clear = (ImageView) findViewById(R.id.btn_number_clear);
		search_frame = (EditText) findViewById(R.id.search_frame);
		lv_search_character_answer =(XListView ) findViewById(R.id.lv_search_character_answer);
		iv_searchicon = (ImageView)findViewById(R.id.iv_searchicon);
		tv_searchhint = (TextView)findViewById(R.id.tv_searchhint);
		rv_container = (RelativeLayout)findViewById(R.id.rv_container);
		sv_container = (ScrollView)findViewById(R.id.sv_container);
		// The search action key on the soft keyboard fires the editor action listener set in
		// setListener.
		search_frame.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search_frame.setInputType(EditorInfo.TYPE_CLASS_TEXT); 
		// Alpha 0 makes the field's background drawable fully transparent.
		search_frame.getBackground().setAlpha(0);//0-255
		lv_search_character_answer.setLoadClickOnlyEnable(false);
		// Turns keyboard state messages into showing or hiding the symbol panel's ScrollView on
		// the main thread.
		handler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATE1:
					sv_container.setVisibility(View.GONE);
					break;
				case STATE2:
					sv_container.setVisibility(View.VISIBLE);
					break;
				}
			}
		};
	}
	@Override
	public void initDatas() {
		handler = new Handler();
		listdatas = new ArrayList<SearchCharacterQueen.Data.TitleList>();
		characadapter = new CharacterAdapter(this, listdatas);
		// Adds the panel to rv_container, which initViews looks up, so initViews must have run
		// first.
		setDefinedKeyboard();
	}
	
	@Override
	public void setDatas() {
		lv_search_character_answer.setAdapter(characadapter);
		// Hands the bean the same list object the adapter shows.
		scharacbean.setData(data);
		data.setTitlelist(listdatas);
	}
	
	private void setDefinedKeyboard() {
		TableLayout tab = new TableLayout(this);
		tab.setStretchAllColumns(true);
		List<Button> list = new ArrayList<Button>();
		// 构造button并添加到list中
		for (int z=0;z<symbols.length;z++) {
			Button button = new Button(this);
			button.setText(symbols[z]);
			list.add(button);
			// Final copy of the loop index for the click listener, since z keeps changing.
			final int j = z;
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Focus is requested first so the symbol goes in at the field's cursor
					// position rather than at the end.
					search_frame.requestFocus();
					int index = search_frame.getSelectionStart();// 获取光标所在位置
					Editable edit = search_frame.getText();// 获取EditText的文本
					edit.insert(index, symbols[j]);// 光标所在位置插入文字
				}
			});
		}
		// Lays the buttons out 8 per row; m rounds up, so the 32 symbols give (32 + 7) / 8 = 4
		// rows.
		int size = list.size();
		int n = 8;
		int m = (size + n - 1) / n;
		for (int i = 0; i < m; i++) {
			final TableRow row = new TableRow(this);
			List<Button> tmp = null;
			// The first row takes the whole list when there are fewer than 8 buttons, otherwise
			// buttons 0 to 7.
			if(i == 0){
				if(size < n ){
					tmp = list; 
				}else{
					tmp = list.subList(0, n);
				}
				for (int x = 0; x < tmp.size(); x++) {
					row.addView(tmp.get(x));
				}
			}else{
				// Later rows start at i*8; with 32 symbols each of them takes a full 8, so row 3
				// takes buttons 24 to 31.
				if(size - i*n < n){
					tmp = list.subList(i*n,size -1);
				}else{
					tmp = list.subList(i*n, i*n + n);
				}
				for (int x = 0; x < tmp.size(); x++) {
					row.addView(tmp.get(x));
				}
			}
			
			tab.addView(row);
		}
		rv_container.addView(tab);
	}
	
	@Override
	public void setListener() {
		lv_search_character_answer.setXListViewListener(this);//控制刷新，加载
		// Any change of scroll state hides the symbol panel and takes focus off the search field.
		lv_search_character_answer.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				sv_container.setVisibility(View.GONE);
				search_frame.clearFocus();
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		search_frame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the search icon and hint give way to the clear button and the symbol
				// panel; on losing focus the icon and hint come back only if the field is empty.
				if(hasFocus){
					iv_searchicon.setVisibility(View.GONE);
					tv_searchhint.setVisibility(View.GONE);
					btn_number_clear.setVisibility(View.VISIBLE);
					sv_container.setVisibility(View.VISIBLE);
					sv_container.setVisibility(View.VISIBLE);
				}else{
					if(TextUtils.isEmpty(search_frame.getText().toString())){
						iv_searchicon.setVisibility(View.VISIBLE);
						tv_searchhint.setVisibility(View.VISIBLE);
					}
					btn_number_clear.setVisibility(View.GONE);
					sv_container.setVisibility(View.GONE);
				}
			}
		});
		search_frame.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL or IME_ACTION_SEARCH starts a search. Returning false leaves the event to default
				// handling.
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Each search starts over: old rows are cleared and the load click is disabled
					// until a reply adds rows.
					listdatas.clear();
					characadapter.notifyDataSetChanged();
					lv_search_character_answer.setLoadClickOnlyEnable(false);
					// Blank or whitespace-only text just drops focus and shows a toast; nothing is
					// sent.
					if("".equals(search_frame.getText().toString().trim())){
						search_frame.clearFocus();
						Toast.makeText(getApplicationContext(), "搜索内容为空哦", Toast.LENGTH_SHORT).show();
					}else{
						sv_container.setVisibility(View.GONE);
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 切换软键盘
						// Whitespace is stripped before sending, for example "a b\n c" becomes
						// "abc", and the field then shows this stripped text.
						temp_search_text = replaceBlank(search_frame.getText().toString());
						pageno = 1;
						get(requestAction, HttpUtil.TitleListqueryRequest(SharedUtil.getUserid(getApplicationContext()), temp_search_text,String.valueOf(pageno)));
						search_frame.setText(null);
						search_frame.setText(temp_search_text);
					}
				}
				return false;
			}});
		btn_back.setOnClickListener(this);
		btn_number_clear.setOnClickListener(this);
		
		// State -3 shows the symbol panel and -2 hides it, both through handler2; any other state
		// is ignored.
		keyboardlayout.setOnkbdStateListener(new KeyBoardLayout.onKybdsChangeListener() {
			public void onKeyBoardStateChange(int state) {
				Message msg = new Message();
				switch (state) {
				case -3:
					msg.what = STATE2;
					handler2.sendMessage(msg);
					break;
				case -2:
					msg.what = STATE1;
					handler2.sendMessage(msg);
					break;
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_warnning:
			// The same delayed next-page request as onLoadMore, for clicks on the view with id
			// tv_warnning.
			handler.postDelayed(new Runnable() { // 在主线程中延迟1秒后执行此方法
				@Override
				public void run() {
					pageno ++;
					get(requestAction, HttpUtil.TitleListqueryRequest(SharedUtil.getUserid(getApplicationContext()), temp_search_text,String.valueOf(pageno)));
				}
			}, 1000);
			break;
		case R.id.btn_number_clear:
			search_frame.setText(null);
			break;
		case R.id.btn_back:
			SearchCharacterActivity.this.finish();
			break;
			default:
				break;
		}
	}
	@Override
	public void ResumeDatas() {
		// Clears the open guard on resume, so an answer can be opened again after coming back.
		detailQid = "";
	}
	@Override
	public void OnJsonParseException(JsonParseException e, String content,String requestname) {
		super.OnJsonParseException(e, content, requestname);
		// A detail reply that fails to parse still clears the guard, so another answer can be
		// opened.
		if (requestAction_anwserDetail.equals(requestname)) {
			detailQid = "";//开放页面
			
		}
	}
	@Override
	public void OnReceive(String content, String requestname) throws JsonParseException {
		// A result page: each entry's qid, content, havevideo and haveanswer become a TitleList
		// added after earlier pages' rows.
		if (requestAction.equals(requestname)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(content);
				if (jsonObject.getInt("code") == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for (int i = 0; i <= jsonArray.length() - 1; i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
						String re_qid = jsonObject2.getString("qid");
						String re_content = jsonObject2.getString("content");
						TitleList titlelist = scharacbean.data.new TitleList();
						titlelist.setQid(re_qid);
						titlelist.setContent(re_content);
						titlelist.setHavevideo(jsonObject2.getInt("havevideo"));
						titlelist.setHaveanswer(jsonObject2.getInt("haveanswer"));
						listdatas.add(titlelist);
					}
					// The load click is enabled once any rows exist; zero rows leaves it off.
					if(listdatas.size() < 1){
						lv_search_character_answer.setLoadClickOnlyEnable(false);
					}else{
						lv_search_character_answer.setLoadClickOnlyEnable(true);
					}
					characadapter.notifyDataSetChanged();
				}else {
					// A non-zero code shows the server's errormsg and adds no rows.
					alertText(jsonObject.getString("errormsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (requestAction_anwserDetail.equals(requestname)) {
			// Detail reply: anwserDestination, set in openAnswer, picks whether the answer opens
			// in the player or as text.
			QuestionAnswerBean questionAnswerBean = (QuestionAnswerBean)JsonParser.parseObject(this, content, QuestionAnswerBean.class);
			if(questionAnswerBean.code == 0){//有回答的
				AnswerDetailsActivity.AnswerDetailsActivityBean mAnserDetailsActivityBean = new AnswerDetailsActivity.AnswerDetailsActivityBean(questionAnswerBean.data);
				if (anwserDestination.equals(GOTO_ANSWER_VIDEO)) {
					Intent mIntent = new Intent(this,PlayerActivity.class);
					PlayerActivity.TG_PlaylerActivityBean bean = new PlayerActivity.TG_PlaylerActivityBean(mAnserDetailsActivityBean.getData());
					bean.setGettype("4");
					mIntent.putExtra("TG_PlaylerActivityBean_TOKEN",bean);
					mIntent.putExtra("PLAY_AT_ONCE", "PLAY_AT_ONCE");
					startActivity(mIntent);
				}else if (anwserDestination.equals(GOTO_ANSWER_TXT)) {//文本回答
					QuestionSearchResult questionSearchResult = new QuestionSearchResult();
					questionSearchResult.setQid(mAnserDetailsActivityBean.getData().getQid());
					questionSearchResult.setGettype("4");
					Intent mIntent = new Intent(this,AnswerDetailsActivity.class);
					mIntent.putExtra("QuestionSearchResult_TOKEN",questionSearchResult);
					// The two activities start in turn, so the text answer screen sits on top of
					// the answer details screen.
					startActivity(mIntent);
					Intent mIntent2 = new Intent(this,AnswerTxtParseActivity.class);
					mIntent2.putExtra("TextAnswerBean_TOKEN", new AnswerTxtParseActivity.TextAnswerBean(mAnserDetailsActivityBean.getData().getAnswer(), questionSearchResult.getQid()));
					startActivity(mIntent2);
				}
			}else{//没有回答
				alertText(questionAnswerBean.errormsg);
			}
			// The guard is cleared whatever the reply code, letting the next open through.
			detailQid = "";//开放页面
		}
		if (requestAction_submitHistory.equals(requestname)) {
			// History reply: only the code is read, and success needs no action.
			BaseParseBean bean = (BaseParseBean) JsonParser.parseObject(getApplicationContext(), content,BaseParseBean.class);
			if(bean.getCode() == 0){
				//提交历史成功
			}
		}
	}
	/**
	 * Sends the detail request and, with it, a history record carrying the user id, qid, device
	 * id, device model and answer type; calls made while detailQid is set are ignored.
	 */
	private void openAnswer(String type, String qid){
		if (detailQid.length()<=0) {
			detailQid = qid;//打开详情页的qid
			anwserDestination  =  type;
			get(requestAction_anwserDetail, HttpUtil.myEvaluation2Question(SelfProfile.getUserId(), qid));
			
			// 提交搜索的历史记录
			get(requestAction_submitHistory, HttpUtil.submitHistory(SelfProfile.getUserId(), qid, SelfProfile.getDeviceid(), StringUtils.deleteNull(Build.MODEL), type));
		}
	}
	public void openVideoAnswer(String qid){
		openAnswer(GOTO_ANSWER_VIDEO,qid);
	}
	public void openTxtAnswer(String qid){
		openAnswer(GOTO_ANSWER_TXT,qid);
	}
	/**
	 * Removes whitespace, so " x + 1 " gives "x+1"; null gives an empty string.
	 */
	private static String replaceBlank(String text) {
		String dest = "";
		if (text != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(text);
			dest = m.replaceAll("");
		}
		return dest;
	}
	@Override  
	public void onRefresh() {
		// Pull-to-refresh only ends the refresh animation.
		lv_search_character_answer.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		// After a 1 second delay on the main thread, asks for the next page of the saved query and
		// ends the load-more animation; the rows arrive later in OnReceive.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno ++;
				get(requestAction, HttpUtil.TitleListqueryRequest(SharedUtil.getUserid(getApplicationContext()), temp_search_text,String.valueOf(pageno)));
				lv_search_character_answer.stopLoadMore();
			}
		}, 1000);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_DOWN)
		{
			// A touch that reaches the activity hides the symbol panel and clears the field's
			// focus, unless nothing has focus or the panel itself holds it.
			if (getCurrentFocus() != null && getCurrentFocus() != sv_container) {
				sv_container.setVisibility(View.GONE);
				search_frame.clearFocus();
			}
		}
		return super.onTouchEvent(event);
	}
}
