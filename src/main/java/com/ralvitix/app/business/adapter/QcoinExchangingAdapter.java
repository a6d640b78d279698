/*
 * Fills a list view with one row per QcoinExchange record, each holding a text line and an
 * exchange button, and reuses row views through a holder kept in the view's tag. The text comes
 * from a template filled with the record's creation date and amount, and the amount is coloured
 * with the orange colour resource. Tapping a row's button sends a Message through the handler
 * given to the constructor, carrying the record in a Bundle under the key "QcoinExchange", so
 * whoever owns that handler decides what follows.
 */
package com.ralvitix.app.business.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.business.bean.QcoinExchange;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QcoinExchangingAdapter extends BaseAdapter {
	private List<QcoinExchange> listdatas;
	private Context context;
	
	private LayoutInflater inflater;
	/**
	 * Receives one message per button tap; the adapter only posts to it and never reads from it.
	 */
	private Handler handler;

	public QcoinExchangingAdapter(Context context,List<QcoinExchange> listdatas,Handler handler){
		this.context=context;
		this.listdatas=listdatas;
		inflater = LayoutInflater.from(context);
		this.handler=handler;
	}
	
	
	public class QcoinExchangingItem{
		TextView tv_content;
		Button btn_exchange;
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
		QcoinExchangingItem item;
		if(convertView==null){
			item=new QcoinExchangingItem();
			convertView = inflater.inflate(R.layout.item_qcoin_exchange_ing, null);
			item.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
			item.btn_exchange=(Button)convertView.findViewById(R.id.btn_exchange);
			convertView.setTag(item);
		}else{
			item=(QcoinExchangingItem) convertView.getTag();
		}
		initContent(item.tv_content,listdatas.get(position));
		// Copied to a final local for the listener, which is set again on every call because a
		// recycled row may now show a different position.
		final int loc = position;
		item.btn_exchange.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				// The cast needs QcoinExchange to be serializable. The list is read when the
				// button is tapped, so the message carries whatever element is at that index at
				// that moment.
				bundle.putSerializable("QcoinExchange", (Serializable) listdatas.get(loc));
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
	

	
	private void initContent(TextView tv_content, QcoinExchange exchange) {
		String sentence="";
		sentence=context.getResources().getString(R.string.content_qq_exchange_error_item);
		sentence=sentence.replace("{date}",getDate(exchange.getCreatetime()));
		int s1=sentence.indexOf("{cnt}");
		sentence=sentence.replace("{cnt}", exchange.getAmount()+"");
		SpannableStringBuilder style=new SpannableStringBuilder (sentence);
		int orangecolor=context.getResources().getInteger(R.color.orange);
		// The span length is the amount's digit count plus one, so an amount of 50 found at s1 is
		// coloured from s1 to s1+3, covering the digits and the next template character.
		style.setSpan(new ForegroundColorSpan(orangecolor),s1,(s1+(""+exchange.getAmount()).length()+1),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		tv_content.setText(style);
	}
	
	private String getDate(long dateLongValue){
		Date date = new Date(dateLongValue);
		SimpleDateFormat sdfout=new SimpleDateFormat("yyyy.MM.dd",Locale.CHINA);
		return sdfout.format(date);
	}
}
