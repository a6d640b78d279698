/*
 * Lists evaluations with each author's name and round logo, agree and oppose counts, text, date,
 * outline and rating, reusing the assessitem layout. getView reuses a MyAssessItem holder from the
 * row's tag and rebinds the fields from the element at that position. Tapping the agree or oppose
 * icon calls standing, which sends the evaluation's evaid and a vote value to the context, so that
 * context must be a PlayAssessListActivity.
 */
package com.ralvitix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvitix.app.account.activity.PlayAssessListActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.PlayAssessListQueryBean;
import com.ralvitix.app.util.ImageLoading;
import com.ralvitix.app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlayAssesslistAdapter extends BaseAdapter {

	private Context context;
	private List<PlayAssessListQueryBean.Data.Mylist> listMylists;
	private LayoutInflater inflater;

	public PlayAssesslistAdapter(Context context, List<PlayAssessListQueryBean.Data.Mylist> listMylists) {
		this.context = context;
		this.listMylists = listMylists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listMylists.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyAssessItem myAssessItem;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.assessitem, null);
			myAssessItem = new MyAssessItem();
			myAssessItem.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			myAssessItem.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			myAssessItem.tv_agreecnt = (TextView) convertView
					.findViewById(R.id.tv_agreecnt);
			myAssessItem.tv_opposecnt = (TextView) convertView
					.findViewById(R.id.tv_opposecnt);
			myAssessItem.username = (TextView) convertView
					.findViewById(R.id.username);
			myAssessItem.subject = (TextView) convertView
					.findViewById(R.id.subject);
			myAssessItem.ratingBar = (RatingBar) convertView
					.findViewById(R.id.rat_mycomment);
			myAssessItem.iv_agreecnt = (ImageView) convertView
					.findViewById(R.id.iv_agreecnt);
			myAssessItem.iv_opposecnt = (ImageView) convertView
					.findViewById(R.id.iv_opposecnt);
			myAssessItem.logo_img = (ImageView) convertView
					.findViewById(R.id.logo_img);
			convertView.setTag(myAssessItem);
		} else {
			myAssessItem = (MyAssessItem) convertView.getTag();
		}
		// Counts are set when present and cleared when empty, so recycled rows do not keep older
		// counts.
		if (!StringUtils.isEmpty(listMylists.get(position).agreecnt)) {
			// Counts are wrapped in parentheses, so "7" shows as "(7)".
			myAssessItem.tv_agreecnt.setText("("
					+ listMylists.get(position).agreecnt + ")");
		} else {
			myAssessItem.tv_agreecnt.setText("");
		}
		if (!StringUtils.isEmpty(listMylists.get(position).opposecnt)) {
			myAssessItem.tv_opposecnt.setText("("
					+ listMylists.get(position).opposecnt + ")");
		} else {
			myAssessItem.tv_opposecnt.setText("");
		}
		// TextView shows empty text for a null argument, so content needs no emptiness check here.
		myAssessItem.tv_content.setText(listMylists.get(position).content);
		// createtime is milliseconds since the epoch; only positive values are formatted.
		if (listMylists.get(position).createtime > 0) {
			myAssessItem.tv_date.setText(getDate(listMylists.get(position).createtime));
		}
		myAssessItem.username.setText(listMylists.get(position).usrname);
		if (!StringUtils.isEmpty(listMylists.get(position).outline)) {
			myAssessItem.subject.setText(listMylists.get(position).outline);
		} else {
			myAssessItem.subject.setText("");
		}
		if (!StringUtils.isEmpty(listMylists.get(position).value)) {
			// The value is stored tenfold, so "38" shows 3.8 stars; a non-numeric value throws
			// NumberFormatException.
			myAssessItem.ratingBar.setRating(Float
					.parseFloat(listMylists.get(position).value) / 10);
		} else {
			myAssessItem.ratingBar.setRating(0);
		}
		if (!StringUtils.isEmpty(listMylists.get(position).logo)) {
			// The logo URL is loaded as a round image, with R.color.transparent as the third
			// argument.
			ImageLoading.from(context).displayRoundImage(
					 myAssessItem.logo_img, listMylists.get(position).logo, R.color.transparent);
		}
		// Agree sends value 1 and oppose sends value 0; both listeners capture this bind's
		// position.
		myAssessItem.iv_agreecnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				standing(position, 1);

			}
		});
		myAssessItem.iv_opposecnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				standing(position, 0);

			}
		});
		return convertView;
	}

	private void standing(int position, int value) {
		// The position was captured when the row was bound; if the list has since become shorter,
		// the tap is ignored instead of throwing IndexOutOfBoundsException.
		if (position < listMylists.size()) {
			((PlayAssessListActivity) context).evaluationStanding(
					listMylists.get(position).evaid, value);
		}

	}

	private String getDate(long dateLongValue) {
		// Two-digit month and day plus 24-hour time in the default locale and time zone; a new
		// formatter is built on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日  HH:mm");
		Date curDate = new Date(dateLongValue);
		String dateString = formatter.format(curDate);
		return dateString;
	}

	/**
	 * Holds the looked-up views of one evaluation row, including the agree and oppose icons that
	 * carry the vote listeners.
	 */
	public class MyAssessItem {
		TextView tv_date;
		TextView tv_content;
		TextView tv_agreecnt;
		TextView tv_opposecnt;
		TextView username;
		TextView subject;
		RatingBar ratingBar;
		ImageView logo_img;
		ImageView iv_agreecnt, iv_opposecnt;
	}
}
