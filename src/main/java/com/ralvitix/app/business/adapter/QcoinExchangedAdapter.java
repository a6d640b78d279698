/*
 * Fills a list view with one text row per QcoinExchange record, reusing row views through a holder
 * stored in each view's tag. Each row's text comes from a string template. Its {date} placeholder
 * gets the record's creation time as year.month.day, and its {cnt} placeholder gets the amount.
 * The text from the amount onward is shown in the orange colour resource.
 */
package com.ralvitix.app.business.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.bean.QcoinExchange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * QQ号积分兑换已兑换的，条目适配器
 */
public class QcoinExchangedAdapter extends BaseAdapter{
	private List<QcoinExchange> listdatas;
	private Context context;
	
	private LayoutInflater inflater;

	public QcoinExchangedAdapter(Context context,List<QcoinExchange> listdatas){
		this.context=context;
		this.listdatas=listdatas;
		inflater = LayoutInflater.from(context);
	}
	
	
	/**
	 * Holder cached in a row's tag so that recycled rows skip findViewById.
	 */
	public class QcoinExchangeItem{
		TextView tv_content;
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
		QcoinExchangeItem item;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// attached. Otherwise the existing holder is reused and only the text is set again.
		if(convertView==null){
			item=new QcoinExchangeItem();
			convertView = inflater.inflate(R.layout.item_qcoin_exchange_ed, null);
			item.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
			convertView.setTag(item);
		}else{
			item=(QcoinExchangeItem) convertView.getTag();
		}
		initContent(item.tv_content,listdatas.get(position));
		return convertView;
	}

	private void initContent(TextView tv_content, QcoinExchange exchange) {
		String sentence="";
		sentence=context.getResources().getString(R.string.content_qq_exchanged_item);
		sentence=sentence.replace("{date}",getDate(exchange.getCreatetime()));
		// Read after the date is inserted, so the offset already includes the length of the
		// formatted date.
		int s1=sentence.indexOf("{cnt}");
		sentence=sentence.replace("{cnt}", exchange.getAmount()+"");
		SpannableStringBuilder style=new SpannableStringBuilder (sentence);
		int orangecolor=context.getResources().getInteger(R.color.orange);
		// The span runs from the count to the end of the sentence, so any template text after the
		// count is orange too.
		style.setSpan(new ForegroundColorSpan(orangecolor),s1,sentence.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		tv_content.setText(style);
	}
	
	/**
	 * Takes milliseconds since the epoch and formats them in the device's default time zone.
	 */
	private String getDate(long dateLongValue){
		Date date = new Date(dateLongValue);
		SimpleDateFormat sdfout=new SimpleDateFormat("yyyy.MM.dd",Locale.CHINA);
		return sdfout.format(date);
	}
}
