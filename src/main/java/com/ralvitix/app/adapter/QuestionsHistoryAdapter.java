/*
 * Shows a list of past question searches, one row per ImgSearchResult, with date, time, search
 * source, a thumbnail, a result status and fold-out panels for video answers, text answers or an
 * error. For each row, getView reuses or builds the row's view holder, resets the fold-out panels,
 * then calls setData to fill the content and setEvent to attach click handlers. show and hideAll
 * open and close a row's panels, and the arrow icons record whether the row is open. Click
 * handlers cast the context to QuestionsHistroyActivity, so the adapter must be created with that
 * activity. Row checkboxes read and write the activity's static isDeleteOperationItemshow flag and
 * deletestates array, which must have an entry for each position.
 */
package com.ralvitix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.activity.QuestionsHistroyActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.question.activity.SearchResultBigPhotoActivity;
import com.ralvitix.app.bean.ImgSearchResult;
import com.ralvitix.app.bean.QuestionSearchResult;
import com.ralvitix.app.util.ImageLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 搜索记录Adapter
 
*/
public class QuestionsHistoryAdapter extends BaseAdapter {
	
	/**
	 * The caller's list is kept by reference, so changes the caller makes appear after the next
	 * notifyDataSetChanged.
	 */
	private List<ImgSearchResult> datas;
	private LayoutInflater inflater;
	private Context context;
	private static final String TAG = "QuestionsHistoryAdapter";
	
	/**
	 * Query serial number of a row to open automatically. An empty string means none, and it is
	 * cleared once one row has been opened.
	 */
	private String curSn = "";

	public QuestionsHistoryAdapter(Context context,List<ImgSearchResult> datas) {
		super();
		this.datas = datas;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * 若果有QuerySn，实现展开全部
	 * @param curSn
	 */
	public void setCurSn(String curSn) {
		// Takes effect the next time setData binds the row whose querysn equals this value. A null
		// value would throw at curSn.length() in setData.
		this.curSn = curSn;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the ImgSearchResult, so callers must index datas
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// Holder for this row's child views, so findViewById runs only when a new row is
			// inflated.
			final QuestionsHistoryItem item;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_history_item, null);
				item = new QuestionsHistoryItem();
				//全部
				item.rv_history_item_all = (RelativeLayout) convertView.findViewById(R.id.rv_history_item_all);
				//日期
				item.date = (TextView)convertView.findViewById(R.id.date);
				//时间
				item.time = (TextView)convertView.findViewById(R.id.time);
				//搜索图片
				item.search_img = (ImageView)convertView.findViewById(R.id.search_img);
				//搜索结果提示
				item.result_hint = (TextView)convertView.findViewById(R.id.result_hint);
				//搜索图片
				item.search = (RelativeLayout)convertView.findViewById(R.id.search);
				//item的右边
				item.ll_item_right = (LinearLayout) convertView.findViewById(R.id.ll_item_right);
				//历史搜索结果状态图标
				item.iv_history_state = (ImageView) convertView.findViewById(R.id.iv_history_state);
				item.vedio_item = (RelativeLayout)convertView.findViewById(R.id.vedio_item);
				item.text_item = (RelativeLayout)convertView.findViewById(R.id.text_item);
				//搜索结果为错误
				item.result_error = (RelativeLayout)convertView.findViewById(R.id.result_error);
				item.vedio_question_stem = (WebView)convertView.findViewById(R.id.vedio_question_stem);
				item.text_question_stem = (WebView) convertView.findViewById(R.id.text_question_stem);
				// Only the video WebView gets these settings; the text WebView keeps its defaults.
				item.vedio_question_stem.getSettings().setJavaScriptEnabled(true);
				item.vedio_question_stem.getSettings().setAllowFileAccess(true);
				item.vedio_question_stem.getSettings().setSupportZoom(true);
				item.vedio_question_stem.getSettings().setBuiltInZoomControls(true);
				item.vedio_question_stem.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				item.vedio_question_stem.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				item.vedio_question_stem.getSettings().setDomStorageEnabled(true);
				item.vedio_question_stem.getSettings().setDatabaseEnabled(true);
				item.vedio_question_stem.setWebChromeClient(new WebChromeClient());
				item.vedio_collect_tag = (TextView)convertView.findViewById(R.id.vedio_collect_tag);
				//向下箭头
				item.iv_icon_arrowdown = (ImageView) convertView.findViewById(R.id.iv_icon_arrowdown);
				//向上箭头
				item.iv_icon_arrowup = (ImageView) convertView.findViewById(R.id.iv_icon_arrowup);
				//视频答案点击
				item.ll_vedio_wrap_webview = (Button) convertView.findViewById(R.id.ll_vedio_wrap_webview);
				//文字答案点击
				item.ll_text_wrap_webview = (Button) convertView.findViewById(R.id.ll_text_wrap_webview);
				//视频答案不感兴趣
				item.tv_video_not_want = (TextView) convertView.findViewById(R.id.tv_video_not_want);
				//文字答案不感兴趣
				item.tv_txt_not_want = (TextView) convertView.findViewById(R.id.tv_txt_not_want);
				//错误描述信息
				item.tv_error_description = (TextView) convertView.findViewById(R.id.error_description);
				//点击搜题攻略
				item.tv_study = (TextView) convertView.findViewById(R.id.study);
				//点击尝试专题搜索
				item.tv_try_charactor = (TextView) convertView.findViewById(R.id.try_charactor);
				//来自哪里
				item.tv_from_where = (TextView) convertView.findViewById(R.id.tv_from_where);
				//查看答案详情
				item.tv_goto_answer_detail = (TextView) convertView.findViewById(R.id.tv_goto_answer_detail);
				item.cb_item_selected = (CheckBox) convertView.findViewById(R.id.cb_item_selected);

				
				
				// Stores the holder on the view so a recycled convertView can recover it in the
				// else branch.
				convertView.setTag(item);
			} else {
				item = (QuestionsHistoryItem) convertView.getTag();
			}

			// The checkbox column follows the activity's static delete-mode flag, which is read
			// again on every bind.
			if(QuestionsHistroyActivity.isDeleteOperationItemshow){
				item.cb_item_selected.setVisibility(View.VISIBLE);
			}else{
				item.cb_item_selected.setVisibility(View.GONE);
			}
			// deletestates holds one flag per position: 0 means unchecked and any other value
			// means checked. A position past the array's end throws.
			if(QuestionsHistroyActivity.deletestates[position]==0){
				item.cb_item_selected.setChecked(false);
			}else {
				item.cb_item_selected.setChecked(true);
			}

			
			// A recycled view may still show another row's open panels, so all three are hidden
			// before binding. Only show() opens them again.
			item.vedio_item.setVisibility(View.GONE);
			item.text_item.setVisibility(View.GONE);
			item.result_error.setVisibility(View.GONE);
			// Colour 0 is fully transparent, so the row background shows through the WebViews.
			item.vedio_question_stem.setBackgroundColor(0);
			item.text_question_stem.setBackgroundColor(0);

			// setData runs first because it can open the row through curSn. setEvent then sets new
			// listeners that capture this position and holder.
			setData(position,item);		
			setEvent(position,item);

			return convertView;
	}
	/**
	 * 绑定数据
	 * @param position 
	 * @param item
	 */
	private void setData(int position,QuestionsHistoryItem item){
		// The upload time is epoch milliseconds, shown later as separate "yyyy-MM-dd" and "HH:mm"
		// strings.
		Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
		mCalendar.setTimeInMillis(datas.get(position).getUploaddatetime());
		Date mDateMark = mCalendar.getTime();
		
		SimpleDateFormat mFormatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		SimpleDateFormat mFormatTime = new SimpleDateFormat("HH:mm", Locale.CHINA);
		 
		//判断是那种搜题方式
		switch (datas.get(position).getWay()) {
			case 1:
				item.tv_from_where.setText("拍照搜题");
				break;
			case 4:
				item.tv_from_where.setText("文字搜索");
				break;
			case 6:
				item.tv_from_where.setText("图书检索");
				break;
			default:
				break;
		}

		
		item.date.setText(mFormatDate.format(mDateMark));
		item.time.setText(mFormatTime.format(mDateMark));
		
		
		// Loads the small preview URL with a transparent placeholder. The click handler opens the
		// full URL from getUrl.
		ImageLoading.from(context).displayImage(item.search_img, datas.get(position).getPreUrl(),R.color.transparent);
		
		// Both arrows start hidden; only result codes 1 and 2 show the down arrow, which marks the
		// row as able to open.
		item.iv_icon_arrowdown.setVisibility(View.GONE);
		item.iv_icon_arrowup.setVisibility(View.GONE);

		switch (datas.get(position).getResultcode()) {
		case 0:// 正在搜索
			item.result_hint.setText(context.getResources().getString(R.string.imageSearchResult_working));
			item.iv_history_state.setImageResource(R.drawable.icon_search_ing);
			break;
		case 1:// 有答案
			item.iv_icon_arrowdown.setVisibility(View.VISIBLE);
			
			// 如果有文字答案
			if(datas.get(position).getTxtAnswer().getQid().length()>0){
				item.result_hint.setText(context.getResources().getString(R.string.imageSearchResult_answer_txt));
				item.iv_history_state.setImageResource(R.drawable.text);
	            
				// Prepends a style rule that keeps images inside the .cont element from
				// overflowing the WebView width.
				String txtData = "<style type=\"text/css\">.cont img{max-width:100%;}</style>" + datas.get(position).getTxtAnswer().getAnswer();
				item.text_question_stem.loadDataWithBaseURL(null, txtData, "text/html", "utf-8", null);
			}

			// 如果有视频答案
			if (datas.get(position).getVideoAnswer().getQid().length()>0) {// 如果答案中有视频，则显示视频答案
				item.result_hint.setText(context.getResources().getString(R.string.imageSearchResult_answer_video));// 播放视频 ，
				item.iv_history_state.setImageResource(R.drawable.icon_playvideo_history);
				// String.valueOf turns a null image URL into "null", and htmlEncode escapes quotes
				// so the URL cannot break out of the src attribute.
				String videoImg = TextUtils.htmlEncode(String.valueOf(datas.get(position).getVideoAnswer().getVideoimg()));
				// If the image fails to load, the onerror handler swaps in the bundled default
				// image and clears itself so a failing fallback does not loop.
				String data = "<html><head><script type=\"text/javascript\"> function nofind() {var img = event.srcElement;img.src = \"file:///android_asset/videoimg_default.png\";img.onerror = null;}</script></head><body><img style=\"width:100% \" onerror=\"nofind()\" src=\""+videoImg + "\"></body></html>";
				item.vedio_question_stem.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
			} 
			break;
		case 2:// 搜索错误
			item.iv_icon_arrowdown.setVisibility(View.VISIBLE);
			item.result_hint.setText(context.getResources().getString(R.string.imageSearchResult_wrong));
			item.tv_error_description.setText(datas.get(position).getResultMsg());
			item.iv_history_state.setImageResource(R.drawable.icon_wrong);
			break;
		case 3://无答案
			item.result_hint.setText(context.getResources().getString(R.string.imageSearchResult_answer_none));
			item.iv_history_state.setImageResource(R.drawable.icon_search_none);
			break;

		default:
			break;
		}
		
		Log.i(TAG,"way:"+datas.get(position).getWay()+"position:"+position+"URL:"+datas.get(position).getUrl()+"qid:"+datas.get(position).getQid());
		// Photo searches keep the thumbnail and arrows. Other ways hide both, replace the hint
		// with the introduce text and set the icon, with video winning over text.
		if(datas.get(position).getWay()==1){//拍照搜题
			item.search.setVisibility(View.VISIBLE);
		}else{//非拍照搜题
			item.search.setVisibility(View.GONE);
			
			item.iv_icon_arrowdown.setVisibility(View.GONE);
			item.iv_icon_arrowup.setVisibility(View.GONE);
			item.result_hint.setText(datas.get(position).getIntroduce());
			if(datas.get(position).getTxtAnswer().getQid().length()>0){
				item.iv_history_state.setImageResource(R.drawable.text);
			}if(datas.get(position).getVideoAnswer().getQid().length()>0){
				item.iv_history_state.setImageResource(R.drawable.icon_playvideo_history);
			}
		}

		Log.i(TAG,datas.get(position).getIntroduce()+"||||||"+datas.get(position).getWay());
		//传递了QuerySn时，默认展开对应的项
		if(curSn.length()>0&&datas.get(position).getQuerysn().equals(curSn)){
			show(datas.get(position), item);
			curSn = "";//实现一次之后终止
		}
	}
	/**
	 * 绑定事件
	 * @param position 
	 * @param item
	 */
	private void setEvent(final int position,final QuestionsHistoryItem item){
		//查看大图
		item.search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the full-size image in its own activity, using the "BigPhotoUrl" extra.
				Intent intento = new Intent(context, SearchResultBigPhotoActivity.class);
				intento.putExtra("BigPhotoUrl", datas.get(position).getUrl());
				context.startActivity(intento);
			}
		});
		//item的右边
		item.ll_item_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.d(TAG,"item.ll_item_right.onClick() start");
				// For photo searches the right side toggles the row: a visible up arrow means
				// open, so the click closes it; otherwise it opens only if the down arrow shows.
				if(datas.get(position).getWay()==1){//拍照搜题
					//当前已经展开,点击需要隐藏
					if(item.iv_icon_arrowup.getVisibility()==View.VISIBLE){
						//将全部显示置为不显示，向下箭头显示
						hideAll(item);
					}else {//未展开时点击
						//将该item显示出来
						if ((item.iv_icon_arrowdown.getVisibility() == View.VISIBLE)&&(position<datas.size())) {
							show(datas.get(position), item);
						}
					}//当前已经展开结束
				}else if(datas.get(position).getWay()==4){//文字搜索
					// Text searches, and book searches below, open the answer in the activity,
					// using the video qid when present and otherwise the text qid.
					String qid = "";
					if(datas.get(position).getVideoAnswer().getQid().length()>0){
						qid = datas.get(position).getVideoAnswer().getQid();
					}else{
						qid = datas.get(position).getTxtAnswer().getQid();
					}
					((QuestionsHistroyActivity)context).openBookSearch(qid, 4);
				}else if(datas.get(position).getWay()==6){//图书检索
					String qid = "";
					if(datas.get(position).getVideoAnswer().getQid().length()>0){
						qid = datas.get(position).getVideoAnswer().getQid();
					}else{
						qid = datas.get(position).getTxtAnswer().getQid();
					}
					((QuestionsHistroyActivity)context).openBookSearch(qid, 6);
				}

				Log.d(TAG,item.rv_history_item_all.getHeight()+"*****");
			}
		});
		
		//"搜题攻略"点击监听
		item.tv_study.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((QuestionsHistroyActivity)context).openStrategy();
			}
		});
		
		//"尝试专题搜索"点击监听
		item.tv_try_charactor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((QuestionsHistroyActivity)context).openCharactorSearch();
			}
		});
		
		//视频答案点击事件
		item.ll_vedio_wrap_webview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "item.ll_vedio_wrap_webview.onClick() start");

				// This changes the answer object inside datas itself, setting its querysn and
				// gettype "1" before it is handed to the activity.
				QuestionSearchResult mQuestionSearchResult = datas.get(position).getVideoAnswer();
				mQuestionSearchResult.setQuerysn(datas.get(position).getQuerysn());
				mQuestionSearchResult.setGettype("1");//自动获取答案
				((QuestionsHistroyActivity)context).openVideoAnswer(mQuestionSearchResult);

				Log.d(TAG, "item.ll_vedio_wrap_webview.onClick() end");
			}
		});
		//文字答案点击事件
		item.ll_text_wrap_webview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "item.ll_text_wrap_webview.onClick() start");

				QuestionSearchResult mQuestionSearchResult = datas.get(position).getTxtAnswer();
				mQuestionSearchResult.setQuerysn(datas.get(position).getQuerysn());
				mQuestionSearchResult.setGettype("1");//自动获取答案
				((QuestionsHistroyActivity)context).openTxtAnswer(mQuestionSearchResult);

				Log.d(TAG, "item.ll_text_wrap_webview.onClick() end");
			}
		});

		//查看答案详情点击事件
		if (item.tv_goto_answer_detail != null) {
			item.tv_goto_answer_detail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "item.tv_goto_answer_detail.onClick() start");

					QuestionSearchResult mQuestionSearchResult = datas.get(position).getTxtAnswer();
					mQuestionSearchResult.setQuerysn(datas.get(position).getQuerysn());
					mQuestionSearchResult.setGettype("1");//自动获取答案
					((QuestionsHistroyActivity)context).openTxtAnswer(mQuestionSearchResult);

					Log.d(TAG, "item.tv_goto_answer_detail.onClick() end");
				}
			});
		}

		//选中删除选中项
		item.cb_item_selected.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox state goes into the static array at this position. Unchecking also
				// clears the activity's select-all box, but checking does not set it.
				if(item.cb_item_selected.isChecked())
				{
					//标记该项标记已择
					QuestionsHistroyActivity.deletestates[position]= 1;

				}else{
					//标记该项标记未择
					QuestionsHistroyActivity.deletestates[position]= 0;
					//既然是未选择，则全选按钮置位无效
					((QuestionsHistroyActivity)context).getCb_all_selected().setChecked(false);
				}
				for (int i=0;i<QuestionsHistroyActivity.deletestates.length;i++){
					Log.i("1231",""+QuestionsHistroyActivity.deletestates[i]);
				}
				// Rebinds every visible row so checkbox states match deletestates again.
				notifyDataSetChanged();
			}
		});
	}
	/**
	 * 隐藏,将全部显示置为不显示，向下箭头显示
	 * @param item
	 */
	private void hideAll(QuestionsHistoryItem item){
		Log.d(TAG, "item.ll_item_right.hideAll() start");

		// Collapses all panels and shows the down arrow, which the right-side click reads as
		// closed.
		item.vedio_item.setVisibility(View.GONE);
		item.text_item.setVisibility(View.GONE);
		item.result_error.setVisibility(View.GONE);
		item.iv_icon_arrowdown.setVisibility(View.VISIBLE);
		item.iv_icon_arrowup.setVisibility(View.GONE);

		Log.d(TAG, "item.ll_item_right.hideAll() end");
	}
	/**
	 * 展开
	 * @param data
	 */
	private void show(final ImgSearchResult data,final QuestionsHistoryItem item){
		Log.d(TAG, "show() start");

		// Both arrows are hidden first; result codes 1 and 2 then show the up arrow, and any other
		// code leaves the row with no arrow.
		item.iv_icon_arrowdown.setVisibility(View.GONE);
		item.iv_icon_arrowup.setVisibility(View.GONE);

		switch (data.getResultcode()) {
		case 1:// 有答案
			//显示视频答案
			if(data.getVideoAnswer().getQid().length()>0){
				item.vedio_item.setVisibility(View.VISIBLE);
					item.tv_video_not_want.setVisibility(View.VISIBLE);

				// A value of 1 makes the not-wanted label call the activity. Otherwise it is
				// greyed, and an empty listener replaces any handler left on a recycled row.
				if (data.getIsvideohope()==1) {// 有视频答案，并且为1可以点击，改为不想观看
					item.tv_video_not_want.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							((QuestionsHistroyActivity)context).notWantedVideoAnswer(data);
						}
					});

				}else{//不可点击，置灰
					item.tv_video_not_want.setTextColor(Color.GRAY);
					item.tv_video_not_want.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			}

			//显示文字答案

			if(data.getTxtAnswer().getQid().length()>0){
				item.text_item.setVisibility(View.VISIBLE);
				//有文字答案

					item.tv_txt_not_want.setVisibility(View.VISIBLE);
				//显示 文字答案不感兴趣
				if(data.getIstxthope()==1){//有文字答案，并且为1可以点击，改为不想观看
					item.tv_txt_not_want.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							((QuestionsHistroyActivity)context).notWantedTxtAnswer(data);
						}
					});

				}else{//不可点击，置灰
					item.tv_txt_not_want.setTextColor(Color.GRAY);
					item.tv_txt_not_want.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			}
			// The up arrow marks the row as open for the right-side toggle.
			item.iv_icon_arrowup.setVisibility(View.VISIBLE);
			break;
		case 2:// 搜索错误
			item.iv_icon_arrowup.setVisibility(View.VISIBLE);

			// Shows the error panel whose description setData filled from getResultMsg.
			item.result_error.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		Log.d(TAG, "show() end");
	}
	
	/**
	 * One instance per inflated row, stored as the row view's tag.
	 */
	public class QuestionsHistoryItem{
		// 全部
		RelativeLayout rv_history_item_all;
		// 日期
		TextView date;
		// 时间
		TextView time;
		// 搜索图片
		ImageView search_img;
		// 搜索结果提示
		TextView result_hint;
		// 搜索图片
		RelativeLayout search;
		// item的右边
		LinearLayout ll_item_right;
		//历史搜索结果状态图标
		ImageView iv_history_state;
		// 有视频答案时
		RelativeLayout vedio_item;
		// 有文字答案时
		RelativeLayout text_item;
		// 搜索结果为错误
		RelativeLayout result_error;
		//视频答案中的问题题干
		WebView vedio_question_stem;
		//文字答案中的问题题干
		WebView text_question_stem;
		//视频解析标签
		TextView vedio_collect_tag;
		TextView text_collect_tag;
		//向下箭头
		ImageView iv_icon_arrowdown;
		//向上箭头
		ImageView iv_icon_arrowup;
		//视频答案点击
		Button ll_vedio_wrap_webview;
		//文字答案点击
		Button ll_text_wrap_webview;
		//视频不感兴趣
		TextView tv_video_not_want;
		//文字不感兴趣
		TextView tv_txt_not_want;
		//错误描述信息
		TextView tv_error_description;
		//点击搜题攻略
		TextView tv_study;
		//点击尝试专题搜索
		TextView tv_try_charactor;
		//来自哪里
		TextView tv_from_where;
		//查看答案详情按钮
		TextView tv_goto_answer_detail;
		//item项目勾选
		CheckBox cb_item_selected;
		
	}
}
