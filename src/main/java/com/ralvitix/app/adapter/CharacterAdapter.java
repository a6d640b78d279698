/*
 * Binds search results to list rows, each showing a 1-based row number, the item's HTML content in
 * a WebView and an icon that opens either a video or a text answer. getView inflates a row once
 * and keeps its views in a TitleItem stored as the view's tag, so recycled rows skip the lookups.
 * All data is read by position from the list passed to the constructor. Click handlers call back
 * into the context, so that context must be a SearchCharacterActivity.
 */
package com.ralvitix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvitix.app.activity.R;
import com.ralvitix.app.activity.SearchCharacterActivity;
import com.ralvitix.app.bean.SearchCharacterQueen;

import java.util.List;

public class CharacterAdapter extends BaseAdapter {
	private Context context;
	private List<SearchCharacterQueen.Data.TitleList> listdatas;
	private LayoutInflater inflater;
	
	public CharacterAdapter(Context context,List<SearchCharacterQueen.Data.TitleList> listdatas) {
		this.context = context;
		this.listdatas = listdatas;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return listdatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TitleItem titleitem;
        if (convertView ==null) {
        	titleitem = new TitleItem();
        	convertView = inflater.inflate(R.layout.titleitem, null);
        	titleitem.tv_collect_tag = (TextView) convertView.findViewById(R.id.collect_tag);
        	titleitem.tv_title_content = (WebView) convertView.findViewById(R.id.title_content);
        	titleitem.btn_click = (Button) convertView.findViewById(R.id.btn_click);
        	titleitem.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            convertView.setTag(titleitem);
		}else {
			titleitem = (TitleItem) convertView.getTag();
		}
        // Positions are zero-based, so row 0 shows "1".
        titleitem.tv_collect_tag.setText((position+1) + "");
        // The inline style makes del elements render in plain red with no strike-through, so
        // marked text in the content is highlighted instead of crossed out.
        String htmlTitle = "<html><head><style>del{text-decoration: none;color: red;font-style: normal;font-weight: normal;}</style></head><body>"+listdatas.get(position).getContent()+"</body></html>";
		titleitem.tv_title_content.loadDataWithBaseURL("",htmlTitle, "text/html", "utf-8", "");
		// A video takes precedence: an item with both havevideo and haveanswer equal to 1 gets the
		// play icon and the video handler.
		if (listdatas.get(position).getHavevideo() == 1) {
			titleitem.iv_state.setImageResource(R.drawable.play);
			View.OnClickListener ClickListener1 = new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((SearchCharacterActivity)context).openVideoAnswer(listdatas.get(position).getQid());
					
				}
			};
			titleitem.btn_click.setOnClickListener(ClickListener1);
			titleitem.iv_state.setOnClickListener(ClickListener1);
		}else if (listdatas.get(position).getHaveanswer() == 1){
			titleitem.iv_state.setImageResource(R.drawable.text);
			View.OnClickListener clickListener2 = new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((SearchCharacterActivity)context).openTxtAnswer(listdatas.get(position).getQid());
					
				}
			};
			titleitem.btn_click.setOnClickListener(clickListener2);
			titleitem.iv_state.setOnClickListener(clickListener2);
		}else {
			// Items with neither get no icon and no click handlers, which also removes handlers a
			// recycled row still held from an earlier position.
			titleitem.iv_state.setImageDrawable(null);
			titleitem.btn_click.setOnClickListener(null);
			titleitem.iv_state.setOnClickListener(null);
		}
		return convertView;
	}
	/**
	 * Caches the four views of one row; it is kept as the row view's tag.
	 */
	public class TitleItem {
		Button btn_click;
		ImageView iv_state;
	    TextView tv_collect_tag;
	    WebView tv_title_content;
	}
}
