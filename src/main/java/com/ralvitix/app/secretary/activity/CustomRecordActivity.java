/*
 * Lists the current user's book customization records and lets the user swipe a row away to delete
 * it after confirming in a dialog. initDatas requests the records, and OnReceive parses the reply
 * into list, builds the adapter and only then attaches the swipe callback. The record's status
 * picks the prompt text. Confirming removes the book id from SelfProfile's bids, sends a delete
 * request, drops the row locally and refreshes before the server answers.
 */
package com.ralvitix.app.secretary.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.XListView.XListView;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.base.BaseParseBean;
import com.ralvitix.app.bean.CustomRecordBean;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.secretary.CustomBookConstants;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.DensityUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.List;

/**
 * 定制记录界面
 */
public class CustomRecordActivity extends BaseActivity {
	private TextView tv_title;
	private ImageButton btn_back;
	private XListView lv_historybookcustom;
	/**
	 * Endpoint path; also the request name that OnReceive matches to tell replies apart.
	 */
	private String REQUESTCUSTOMRECORD="tiguAS/book/customreclist/query";
	/**
	 * Filled from the list reply and shared by the adapter, the swipe callback and the dialog,
	 * which removes entries from it.
	 */
	private List<CustomRecordBean.Data.RecordBean>list;
	private MyAdapter adapter;
	
	public static String RECENTLY_BOOK_DELETE="tiguAS/book/custom/delete";
	
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_custom_record);
	}

	@Override
	public void initViews() {
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("定制记录");
		lv_historybookcustom=(XListView) findViewById(R.id.lv_historybookcustom);
		// Both gestures are off, so no pull reloads the list; it comes only from the request in
		// initDatas.
		lv_historybookcustom.setPullLoadEnable(false);
		lv_historybookcustom.setPullRefreshEnable(false);
	}

	@Override
	public void initDatas() {
		get(REQUESTCUSTOMRECORD, HttpUtil.userqueryRequest(SelfProfile.getUserId()));
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	@Override
	public void OnReceive(String Result, String requestName) throws JsonParseException {
		if(REQUESTCUSTOMRECORD.equals(requestName)){
			CustomRecordBean bean=JsonParser.parseObject(getApplicationContext(), Result, CustomRecordBean.class);
			// On code 0 the adapter and swipe callback are set up; since the callback is attached
			// only here, swipes before a successful load do nothing.
			if(bean.getCode()==0){
				list=bean.getData().getList();
				adapter=new MyAdapter();
				lv_historybookcustom.setAdapter(adapter);
				setDismissListener();
			}
			else{
				alertText("获取记录失败，请重新请求");
			}
			
		}if(RECENTLY_BOOK_DELETE.equals(requestName)){
			BaseParseBean baseParseBean=JsonParser.parseObject(getApplicationContext(), Result, BaseParseBean.class);
			// The row was already removed from list when the request was sent, so a successful
			// reply only refreshes again and shows a message; a nonzero code shows nothing.
			// adapter is set by now, because deletes are sent only from dialogs opened by the
			// swipe callback, which is registered after the adapter.
			if(baseParseBean.getCode()==0){
				adapter.notifyDataSetChanged();
				alertText("已删除");
			}
			
		}

	}

	@Override
	public void ResumeDatas() {
		
	}

	class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			
			return list.size();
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
			ViewHolder viewholder;
			// Inflates and caches the two text views only when no recycled row is offered;
			// recycled rows reuse the holder stored in their tag.
			if(convertView==null){
				viewholder=new ViewHolder();
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_activity_custom_record, null);
				viewholder.tv_bookname=(TextView) convertView.findViewById(R.id.tv_bookname);
				viewholder.tv_bookstatus=(TextView) convertView.findViewById(R.id.tv_bookstatus);
				convertView.setTag(viewholder);
			}
			else{
				viewholder=(ViewHolder) convertView.getTag();
			}
			
			viewholder.tv_bookname.setText(list.get(position).getName());
			// Status 0 shows waiting, 4 shows not started, and 1 shows expired when getDays() is 0
			// or in use otherwise, matching the NAME constants in CustomBookConstants.
			if(list.get(position).getStatus()==0){
				viewholder.tv_bookstatus.setText("定制等待中");
				viewholder.tv_bookstatus.setTextColor(getResources().getColor(R.color.recordwaiting));
			}
			if(list.get(position).getStatus()==1){
				if(list.get(position).getDays()==0){
					viewholder.tv_bookstatus.setText("过期");
					viewholder.tv_bookstatus.setTextColor(getResources().getColor(R.color.recordout));
				}else{
					viewholder.tv_bookstatus.setText("使用中");
					viewholder.tv_bookstatus.setTextColor(getResources().getColor(R.color.recordusing));
				}
			}
			if(list.get(position).getStatus()==4){
				viewholder.tv_bookstatus.setText("待启动");
				viewholder.tv_bookstatus.setTextColor(getResources().getColor(R.color.gray));
			}
			
			
			return convertView;
		}
		class ViewHolder{
			private TextView tv_bookname,tv_bookstatus;
		}
	}
	

	private void setDismissListener() {

		lv_historybookcustom.setOnDismissCallback(new XListView.OnDismissCallback() {
			@Override
			public void onDismiss(final int dismissPosition) {
				
				if(list!=null){
					// Swipe positions run one ahead of list indices, so a swipe at position 3 acts
					// on list.get(2); position 0 and positions past the end are ignored.
					if(dismissPosition-1>=0&&dismissPosition-1<list.size()){
						int customBookStatus=list.get(dismissPosition-1).getStatus();
						// Waiting (0) and not-started (4) records share one prompt; statuses other
						// than 0, 1 and 4 open no dialog.
						if(customBookStatus==CustomBookConstants.CUSTOM_RECORD_STATUS_CODE_WAIT||customBookStatus==CustomBookConstants.CUSTOM_RECORD_STATUS_CODE_NOFEE){

							//显示删除提示框
							showRemoveItemDialog(dismissPosition, CustomBookConstants.CUSTOM_RECORD_RM_TITLE_WAIT, CustomBookConstants.CUSTOM_RECORD_RM_CONTENT_WAIT);

						}
						if(customBookStatus==CustomBookConstants.CUSTOM_RECORD_STATUS_CODE_NORMAL){
							int remainTime=list.get(dismissPosition-1).getDays();
							// Zero remaining days marks an in-use record as expired, matching the
							// label in getView.
							if(remainTime==0){
								//显示过期删除提示框
								showRemoveItemDialog(dismissPosition, CustomBookConstants.CUSTOM_RECORD_RM_TITLE_EXPIRED, CustomBookConstants.CUSTOM_RECORD_RM_CONTENT_EXPIRED);

							}else{
								//显示不过期删除提示框
								showRemoveItemDialog(dismissPosition, CustomBookConstants.CUSTOM_RECORD_RM_TITLE_NORMAL, CustomBookConstants.CUSTOM_RECORD_RM_CONTENT_NORMAL);
							}
							
						
						}
					}
				}

			}
		});
	}
	/**
	 * Builds a confirm dialog from the select_subject_dialog layout. dismissPosition is the raw
	 * swipe position, still one ahead of the list index.
	 */
	public void showRemoveItemDialog(final int dismissPosition,String titleText,String contentText){
		final Dialog dialog = new Dialog(this, R.style.NotWanted);
		View tempview = getLayoutInflater().inflate(R.layout.select_subject_dialog, null);
		TextView tv_hinttitle = ((TextView) tempview.findViewById(R.id.tv_hinttitle));
		tv_hinttitle.setVisibility(View.GONE);
		((LinearLayout) tempview.findViewById(R.id.ll_select_subject)).setVisibility(View.GONE);
		TextView tv_content = ((TextView) tempview.findViewById(R.id.tv_content));
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) tv_content.getLayoutParams();
		lp.topMargin= DensityUtil.dip2px(getApplicationContext(), 10);
		tv_content.setLayoutParams(lp);
		Button btn_left = (Button) tempview.findViewById(R.id.btn_left);
		Button btn_right = (Button) tempview.findViewById(R.id.btn_right);
		dialog.setContentView(tempview, new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getApplicationContext(), 300),
				DensityUtil.dip2px(getApplicationContext(), 200)));
		// The title is shown again after the dialog is sized at 300 by 200 dp, then gets 20 dp
		// side margins and no bottom margin.
		tv_hinttitle.setVisibility(View.VISIBLE);
		
		//布局的对齐
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) tv_hinttitle.getLayoutParams();
		params.bottomMargin=0;
		params.leftMargin=DensityUtil.dip2px(getApplicationContext(), 20);
		params.rightMargin=DensityUtil.dip2px(getApplicationContext(), 20);
		tv_hinttitle.setLayoutParams(params);
		tv_hinttitle.setTextSize(17);
		tv_hinttitle.getPaint().setFakeBoldText(true);
		tv_content.setTextSize(16);
		btn_left.setTextSize(16);
		btn_right.setTextSize(16);
		tv_hinttitle.setTextColor(Color.BLACK);
		tv_hinttitle.setText(titleText);
	    tv_content.setText(contentText);
		btn_left.setText("啊，再想想");
		btn_right.setText("确定删除");
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The same bounds check as the swipe callback guards the index before anything
				// changes.
				if(list!=null){
					if(dismissPosition-1>=0&&dismissPosition-1<list.size()){
						//更改本地list，刷新listview
						if(SelfProfile.getBids().size()>0){
							// Casting to Integer makes remove drop the matching bid value rather
							// than the element at that index.
							SelfProfile.getBids().remove((Integer)list.get(dismissPosition-1).getBid());
						}
						get(RECENTLY_BOOK_DELETE, HttpUtil.cancelCollectBook(SelfProfile.getUserId(),list.get(dismissPosition-1).getId()+""));
						// The request sends the record's getId, while bids is matched on getBid.
						// The local row goes right after the request is sent, before any reply.
						list.remove(dismissPosition - 1);
						adapter.notifyDataSetChanged();
					}
				}

				// The dialog closes whether or not the index was valid.
				dialog.dismiss();
			}
		});
		//如果选择了“啊，再想想”那什么都不做
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();

	}
}
