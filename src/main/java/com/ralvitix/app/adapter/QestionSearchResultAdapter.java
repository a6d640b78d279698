/*
 * Shows question search results as numbered rows, each rendering its question HTML in a WebView.
 * An icon and label show whether the question has a video answer. Tapping the icon sends a message
 * with the question id to the handler supplied by the owner, which decides what happens next.
 */
package com.ralvitix.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.question.bean.QestionSearchResult;

import java.util.List;

public class QestionSearchResultAdapter extends BaseAdapter {

	private List<QestionSearchResult> listdatas;
	private LayoutInflater inflater;
	private Context context;
	private Handler eventHandler;
	private static final String TAG = "QestionSearchResultAdapter";

	public QestionSearchResultAdapter(Context context, List<QestionSearchResult> listdatas, Handler eventHandler) {
		this.context = context;
		this.listdatas = listdatas;
		inflater = LayoutInflater.from(context);
		this.eventHandler = eventHandler;
	}

	@Override
	public int getCount() {
		return listdatas.size();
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
		// Both color lists are fetched on every getView call; which one a row uses depends on
		// havevideo.
		Resources resource = context.getResources();
		ColorStateList cs1 = resource.getColorStateList(R.color.spst_video_color);
		ColorStateList cs2 = resource.getColorStateList(R.color.spst_text_color);
		TitleItem titleitem;
		if (convertView == null) {
			titleitem = new TitleItem();
			convertView = inflater.inflate(R.layout.titleitem, null);
			titleitem.text_question_stem = (RelativeLayout) convertView.findViewById(R.id.text_question_stem);
			titleitem.tv_collect_tag = (TextView) convertView.findViewById(R.id.collect_tag);
			titleitem.tv_title_content = (WebView) convertView.findViewById(R.id.title_content);
			titleitem.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
			titleitem.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(titleitem);
		} else {
			titleitem = (TitleItem) convertView.getTag();

		}
		// The number is 1-based with a trailing dot: position 0 shows "1.".
		titleitem.tv_collect_tag.setText((position + 1) + ".");
		// The question content is inserted unchanged into a fixed page. The page sets a viewport
		// that blocks user zoom and inline CSS for text, images and tables, and is loaded with an
		// empty base URL as UTF-8 text/html.
		titleitem.tv_title_content.loadDataWithBaseURL("", "<html><head><!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\"><head><style type=\"text/css\">html {width: 100%;font-family: 'Simsun', 'Microsoft YaHei';font-size: 16px;overflow: hidden;outline: 0;-webkit-text-size-adjust:none;}body {margin: 0;overflow: hidden;-webkit-user-select: none;position: relative;}.content{width:90%;background-color:#ffffff;font-size: 1rem;margin:1rem 1rem 0.5rem 0.75rem;line-height: 1rem;}.pt1{overflow: hidden;color:#323232;}.pt2{overflow: hidden;color:#323232;}.pt1 .list_image {float: right;vertical-align: middle; margin: 0 0 1rem 1rem;border: 0px;}.content img {vertical-align: middle;}.pt1 big,.pt2 big {font-style: italic;}.pt1 table tr td tt {font-family: \"\uf7a9\uf7ac\uf7aa\u05d5\"; font-size: 1rem;}.pt2 table tr td tt {font-family: \"\uf7a9\uf7ac\uf7aa\u05d5\"; font-size: 1rem;}.edittable {border: 1px solid #000;border-collapse: collapse;}.edittable tr, .edittable td {  border: 1px solid #000;}</style></head><body></head><body>" + listdatas.get(position).getContent()
				+ "</body></html>", "text/html", "utf-8", "");
		// havevideo 1 selects the play icon, the video-answer label and cs1. Any other value
		// selects the text icon, the text-answer label and cs2.
		if (listdatas.get(position).getHavevideo() == 1) {// 判断是否有视频答案，1为有视频
			titleitem.iv_state.setImageResource(R.drawable.spst_play);
			titleitem.tv_name.setText(context.getResources().getText(R.string.question_info_video_anwser));
			titleitem.tv_name.setTextColor(cs1);
		} else {
			titleitem.iv_state.setImageResource(R.drawable.spst_txt_play);
			titleitem.tv_name.setText(context.getResources().getText(R.string.question_info_txt_anwser));
			titleitem.tv_name.setTextColor(cs2);
		}

		// Captured per bind so the listener created below sends this row's id, even in a recycled
		// view.
		final Long qid = listdatas.get(position).getQid();
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handleClick(qid);
			}
		};
		// Only the state icon is clickable here; the WebView and number get no listener from this
		// adapter.
		titleitem.iv_state.setOnClickListener(onClickListener);

		return convertView;
	}

	/**
	 * Sends message code 10001 with the id under "qid"; the handler processes it on its own
	 * looper's thread. qid must be non-null, since casting it to long unboxes it.
	 */
	private void handleClick(Long qid) {
		Message message = new Message();
		message.what = 10001;
		Bundle bundle = new Bundle();
		bundle.putLong("qid", (long) qid);
		message.setData(bundle);
		eventHandler.sendMessage(message);
	}

	/**
	 * Caches the row's child views as the row's tag.
	 */
	public class TitleItem {
		RelativeLayout text_question_stem;
		TextView tv_collect_tag;
		WebView tv_title_content;
		ImageView iv_state;
		TextView tv_name;
	}

}
