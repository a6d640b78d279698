/*
 * Lists comments on a training item, each row showing the commenter's name, the trimmed text, a
 * formatted time and a round avatar. Rows are inflated once with their views cached in a holder
 * tag, then filled on every bind from the TrainCommentBean at that position. The name is the user
 * name followed by ": " when one is present, otherwise a masked nickname. The avatar is loaded
 * through ImageLoading with a default drawable.
 */
package com.ralvitix.app.book.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.book.bean.TrainCommentBean;
import com.ralvitix.app.util.DateUtil;
import com.ralvitix.app.util.ImageLoading;

import java.util.List;

public class TrainCommentAdapter extends BaseAdapter {
	private List<TrainCommentBean> commentList;
	private Context context;

	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * One ImageLoading per adapter, created from the context in both constructors.
	 */
	ImageLoading mImageLoading;
	public TrainCommentAdapter(Context context, List<TrainCommentBean> commentList) {
		this.commentList = commentList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.mImageLoading=ImageLoading.from(context);
	}

	public TrainCommentAdapter(Context context, List<TrainCommentBean> commentList, Handler handler) {
		this.commentList = commentList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.mImageLoading=ImageLoading.from(context);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup root) {
		MyBookViewHolder viewholder;
		if (convertView == null) {
			viewholder = new MyBookViewHolder();
			convertView = inflater.inflate(R.layout.item_comment, null);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewholder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewholder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);

			convertView.setTag(viewholder);
		} else {
			viewholder = (MyBookViewHolder) convertView.getTag();
		}
		TrainCommentBean bean = commentList.get(position);

		// For example usrname "" with nickname "readerX" shows "read****", nickname "ab" shows
		// "ab****", and usrname "u01" shows "u01: ".
		if (TextUtils.isEmpty(bean.getUsrname())) {
			String nikeName = bean.getNickname();
			if (!TextUtils.isEmpty(nikeName)) {
				// show at most the first four characters, mask the rest
				nikeName = nikeName.subSequence(0, Math.min(4, nikeName.length())) + "****";
				viewholder.tv_name.setText(nikeName);
			}
		} else {
			viewholder.tv_name.setText(bean.getUsrname() + ": ");
		}
		// getContent must not be null, since trim is called on it directly.
		viewholder.tv_comment.setText(bean.getContent().trim().toString());

		// The dateline is held as a string and parsed to a long here, so a non-numeric value
		// throws NumberFormatException during the bind.
		String date = DateUtil.getDateTime(Long.parseLong(bean.getDateline()));
		viewholder.tv_time.setText(date);
		// The avatar comes from the bean's logo, with head_default_boy passed as the default
		// image.
		mImageLoading.displayRoundImage(viewholder.iv_head, bean.getLogo(), R.drawable.head_default_boy);
		return convertView;
	}

	/**
	 * Set as the row's tag so the four views are looked up once, at inflation.
	 */
	class MyBookViewHolder {
		TextView tv_name;
		TextView tv_comment;
		TextView tv_time;
		ImageView iv_head;
	}
}
