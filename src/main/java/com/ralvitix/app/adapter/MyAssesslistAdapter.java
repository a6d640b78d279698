/*
 * Lists the signed-in user's own evaluations: each row shows agree and oppose counts, the text, a
 * formatted date, a labelled subject and a rating, along with a name and logo. getView creates the
 * row and its MyAssessItem holder once per recycled view, then rebinds the fields from the list
 * element at that position. The name and logo come from SelfProfile rather than the element, so
 * every row shows the same user. Taps on the top area and on the subject go back to the context by
 * position, so that context must be a MyAssessListActivity.
 */
package com.ralvitix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvitix.app.account.activity.MyAssessListActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.bean.MyEvaluationListQueryBean;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAssesslistAdapter extends BaseAdapter {
	private Context context;
    private List<MyEvaluationListQueryBean.Data.Mylist> listMylists;
	private LayoutInflater inflater;
	protected static final int GET_HTTP_BITMAP_OK = 0x0B;
    
	public MyAssesslistAdapter(Context context, List<MyEvaluationListQueryBean.Data.Mylist> listMylists){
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
        if (convertView ==null){
        	convertView = inflater.inflate(R.layout.assessitem, null);
        	myAssessItem = new MyAssessItem();
        	myAssessItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        	myAssessItem.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        	myAssessItem.tv_agreecnt = (TextView) convertView.findViewById(R.id.tv_agreecnt);
        	myAssessItem.tv_opposecnt = (TextView) convertView.findViewById(R.id.tv_opposecnt);
        	myAssessItem.username = (TextView) convertView.findViewById(R.id.username);
        	myAssessItem.subject = (TextView) convertView.findViewById(R.id.subject);
        	myAssessItem.ratingBar = (RatingBar) convertView.findViewById(R.id.rat_mycomment);
        	myAssessItem.logo_img = (ImageView) convertView.findViewById(R.id.logo_img);
			myAssessItem.ll_item_top = (LinearLayout) convertView.findViewById(R.id.ll_item_top);
        	convertView.setTag(myAssessItem);
		}else {
			myAssessItem = (MyAssessItem) convertView.getTag();
		}
        // Each field is set when present and cleared when empty, so a recycled row does not keep
        // the previous row's value.
        if (!StringUtils.isEmpty(listMylists.get(position).agreecnt)) {
        	// Counts are wrapped in parentheses, so "12" shows as "(12)".
        	myAssessItem.tv_agreecnt.setText("("+listMylists.get(position).agreecnt+")");
		} else {
			myAssessItem.tv_agreecnt.setText("");
		}
        if (!StringUtils.isEmpty(listMylists.get(position).opposecnt)) {
        	myAssessItem.tv_opposecnt.setText("("+listMylists.get(position).opposecnt+")");
        } else {
        	myAssessItem.tv_opposecnt.setText("");
        }
        if (!StringUtils.isEmpty(listMylists.get(position).content)) {
			myAssessItem.tv_content.setText(listMylists.get(position).content);
		} else {
			myAssessItem.tv_content.setText("");
		}
        // createtime is read as milliseconds since the epoch, as java.util.Date takes it; only
        // positive values are formatted.
        if (listMylists.get(position).createtime > 0) {
        	myAssessItem.tv_date.setText(getDate(listMylists.get(position).createtime));
		}
        myAssessItem.username.setText(SelfProfile.getUserName());
        if (!StringUtils.isEmpty(listMylists.get(position).outline)) {
        	// Type 0 prefixes the outline with the question label, and any other type with the
        	// course label.
        	if (listMylists.get(position).type==0) {
				myAssessItem.subject.setText("题目："+listMylists.get(position).outline);
			}else{
				myAssessItem.subject.setText("课程："+listMylists.get(position).outline);
			}
        } else {
        	myAssessItem.subject.setText("");
        }
        if (!StringUtils.isEmpty(listMylists.get(position).value)) {
        	// The stored value is on a tenfold scale, so "45" gives a rating of 4.5; a non-numeric
        	// value makes Float.parseFloat throw NumberFormatException.
        	myAssessItem.ratingBar.setRating(Float.parseFloat(listMylists.get(position).value)/10);
        	myAssessItem.ratingBar.setFocusable(false);
        } else {
        	myAssessItem.ratingBar.setRating(0);
        }
        // Without a logo, a default head image is picked by gender; equals is called on
        // getGender(), so it must not return null here.
        if (StringUtils.isEmpty(SelfProfile.getLogo())) {
        	if (SelfProfile.getGender ().equals ( "女" )) {
        		myAssessItem.logo_img.setImageResource(R.drawable.head_default_girl);
			}else {
				myAssessItem.logo_img.setImageResource(R.drawable.head_default_boy);
			}
        }else {
        	// With a logo, getHttpBitmap is given a handler built for this row's ImageView, using
        	// sizes computed by DensityUtil.dip2px from 45 and 2, and the color rgb(71, 198, 171).
        	MyAssessListActivity.getHttpBitmap(MyAssessListActivity.getHttpLogoHander(myAssessItem.logo_img,
					  DensityUtil.dip2px(context, 45), 
					  DensityUtil.dip2px(context, 45),
					  DensityUtil.dip2px(context, 2), 
					  Color.rgb(71, 198, 171)
					), SelfProfile.getLogo()); 
		}
        // Listeners are replaced on each bind and capture this call's position, so a recycled row
        // reports its current position.
        myAssessItem.ll_item_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MyAssessListActivity)context).jumpPlayAssess(position);
			}
		});
        myAssessItem.subject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MyAssessListActivity)context).jumpPlayerActivity(position);
			}
		});
		return convertView;
	}
	
    private String getDate(long dateLongValue) {
    	// A new formatter is built on each call; it uses the default locale and time zone and
    	// gives two-digit month and day followed by 24-hour hours and minutes.
    	SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("MM月dd日  HH:mm"); 
    	Date   curDate   =   new   Date(dateLongValue);
    	String   dateString   =   formatter.format(curDate); 
    	return dateString;
    }

	public class MyAssessItem {
		TextView tv_date;
        TextView tv_content;
        TextView tv_agreecnt;
        TextView tv_opposecnt;
        TextView username;
        TextView subject;
        RatingBar ratingBar;
        ImageView logo_img;
		LinearLayout ll_item_top;
	}
}
