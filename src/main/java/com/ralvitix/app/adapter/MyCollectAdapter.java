/*
 * Shows the user's collected questions: each row has the collection date, the question's HTML in a
 * WebView, and buttons to play a video, open the written answer, or remove the item after a
 * confirmation dialog. getView reuses a MyCollectItem holder stored in the row's tag and loads the
 * content, then initEvent binds the buttons from the same list element. Video playback and
 * deletion go through the context, which must be a MyQuestionsCollection. Opening the answer
 * starts AnswerDetailsActivity directly.
 */
package com.ralvitix.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.account.activity.MyQuestionsCollection;
import com.ralvitix.app.activity.AnswerDetailsActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.QuestionAnswer;
import com.ralvitix.app.bean.QuestionSearchResult;
import com.ralvitix.app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCollectAdapter extends BaseAdapter {

	private Context context;

	private List<QuestionAnswer> listQidlists;

	private LayoutInflater inflater;

	public MyCollectAdapter(Context context, List<QuestionAnswer> listQidlists) {
		this.listQidlists = listQidlists;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listQidlists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, and getItemId returns 0 for every position, so callers cannot get the
		// element or a distinct id through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyCollectItem myCollectItem;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collectitem, null);
			myCollectItem = new MyCollectItem();
			myCollectItem.rl_date = (RelativeLayout) convertView
					.findViewById(R.id.rl_date);
			myCollectItem.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			myCollectItem.rl_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_content);
			myCollectItem.btn_playvideo = (Button) convertView
					.findViewById(R.id.btn_playvideo);
			myCollectItem.btn_goanswer = (Button) convertView
					.findViewById(R.id.btn_goanswer);
			myCollectItem.btn_deletefav = (Button) convertView
					.findViewById(R.id.btn_deletefav);
			myCollectItem.wv_content = (WebView) convertView
					.findViewById(R.id.wv_content);
			convertView.setTag(myCollectItem);
		} else {
			myCollectItem = (MyCollectItem) convertView.getTag();
		}
		// The createtime string is parsed with Long.valueOf as milliseconds since the epoch; a
		// non-numeric value throws NumberFormatException.
		if (!StringUtils.isEmpty(listQidlists.get(position).getCreatetime())) {
			myCollectItem.tv_date.setText(getDate(Long.valueOf(listQidlists
					.get(position).getCreatetime())));
		}
		// With empty content, the WebView is cleared so a recycled row does not show the
		// previous row's content.
		if (!StringUtils.isEmpty(listQidlists.get(position).getContent())) {
			WebView webView = myCollectItem.wv_content;

			// 设置Web视图
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setHorizontalScrollbarOverlay(true);

			// Software rendering is requested only from API level 11, where setLayerType exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			// The content is loaded as UTF-8 HTML with a null base URL and a null history URL.
			webView.loadDataWithBaseURL(null,
					listQidlists.get(position).getContent(), "text/html",
					"utf-8", null);
			webView.setWebChromeClient(new WebChromeClient());

		} else {
			myCollectItem.wv_content.loadDataWithBaseURL(null, "", "text/html",
					"utf-8", null);
		}
		// Buttons are bound for every row, whatever its content.
		initEvent(position, myCollectItem);
		return convertView;
	}

	private void initEvent(int position, MyCollectItem myCollectItem) {
		// The element is captured as final so the listeners created below use this row's item when
		// they run later.
		final QuestionAnswer answer = listQidlists.get(position);
		// An empty or null video URL hides the button entirely and makes it not clickable.
		if (TextUtils.isEmpty(answer.getVideourl())) {
			myCollectItem.btn_playvideo.setClickable(false);
			myCollectItem.btn_playvideo.setVisibility(View.GONE);
		} else {
			// a recycled row may have hidden the button
			myCollectItem.btn_playvideo.setVisibility(View.VISIBLE);
			myCollectItem.btn_playvideo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					((MyQuestionsCollection) context).openVideo(answer.getQid());
				}
			});
		}

		// Likewise, the answer button is shown only when the item has answer text.
		if (TextUtils.isEmpty(answer.getAnswer())) {
			myCollectItem.btn_goanswer.setClickable(false);
			myCollectItem.btn_goanswer.setVisibility(View.GONE);
		} else {
			myCollectItem.btn_goanswer.setVisibility(View.VISIBLE);
			myCollectItem.btn_goanswer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context,
							AnswerDetailsActivity.class);
					// AnswerDetailsActivity receives the question id and content wrapped in a
					// QuestionSearchResult with gettype "3", under the key
					// "QuestionSearchResult_TOKEN"; putExtra needs that object to be Serializable
					// or Parcelable.
					QuestionSearchResult questionSearchResult = new QuestionSearchResult();
					questionSearchResult.setQid(answer.getQid());
					questionSearchResult.setContent(answer.getContent());
					questionSearchResult.setGettype("3");
					mIntent.putExtra("QuestionSearchResult_TOKEN",
							questionSearchResult);
					context.startActivity(mIntent);
				}
			});
		}
		// Deletion happens only on the positive button; the negative button and cancelling close
		// the dialog without any call.
		myCollectItem.btn_deletefav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("删除收藏")
						.setMessage("确定删除吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										delFav(answer.getQid());
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).setCancelable(true).show();
			}
		});
	}

	/**
	 * Forwards the question id to MyQuestionsCollection.delFav, so the context must be that
	 * activity.
	 */
	private void delFav(String qid) {
		((MyQuestionsCollection) context).delFav(qid);
	}

	private String getDate(long dateLongValue) {
		Date date = new Date(dateLongValue);
		// Formats as year-month-day with 24-hour time under the Chinese locale and the default
		// time zone; a new formatter is made on each call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return format.format(date);
	}

	/**
	 * Holds the looked-up views of one collected row, kept as the row view's tag.
	 */
	public class MyCollectItem {
		RelativeLayout rl_date, rl_content;
		TextView tv_date;
		WebView wv_content;
		Button btn_playvideo, btn_goanswer, btn_deletefav;
	}
}
