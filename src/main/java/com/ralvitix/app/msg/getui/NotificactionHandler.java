/*
 * Turns a raw push string into a status-bar notification. First it splits off a numeric push code,
 * and a ticker text is chosen per code. BaseNotificaction then shows the notification. After that,
 * every IGetuiPayloadUser registered in TiguApplication receives the same code and text, so open
 * screens can refresh.
 */
package com.ralvitix.app.msg.getui;

import android.content.Context;
import android.util.Log;

import com.ralvitix.app.TiguApplication;

public class NotificactionHandler {
    
	public static final int PUSH_CODE_FEE_DAYS_GREEN_EXPIRE=1001;
	public static final int PUSH_CODE_FEE_DAYS_RED_EXPIRE=1002;
	public static final int PUSH_CODE_FEE_DAYS_RED_BONUS=1004;
	public static final int PUSH_CODE_INVITE_OK=1005;
	public static final int PUSH_CODE_LONG_TIME=1006;
	public static final int PUSH_CODE_NEW_BOOK_PUTAWAY=1007;
	public static final int PUSH_CODE_QUESTION_RESULT=1000;
	
/**
 * Title shown on every notification this class raises.
 */
public final static String contentTitle = "题谷提示";
	
	/**
	 * 
	 * @Description:   解析推送数据并分发
	 * @param data 格式为 "推送码,内容"；不含逗号时按搜题结果处理
	 * @return void
	 */
	public static void handler(Context context,String data) {
		// Splits at the first comma only, and only when that comma is not at index 0. Example:
		// "1006,a,b" gives code 1006 with text "a,b". A string with no comma, or one starting with
		// a comma, goes whole to the question-result case. A non-numeric prefix makes parseInt
		// throw NumberFormatException out of this method.
		if(data.indexOf(",") > 0) {
			int index = data.indexOf(",");
			dispatch(context,
					Integer.parseInt(data.substring(0, index)),
					data.substring(index + 1));
			Log.i("PushReceiver","index:"+index+"--"+Integer.parseInt(data.substring(0, index)));
		} else {
			dispatch(context, PUSH_CODE_QUESTION_RESULT, data);
		}
	}
    
	private static void dispatch(Context context,int pushCode,String data){
		// Each code picks its own ticker. Every code except question-result shows the payload text
		// as the notification content.
		switch (pushCode) {
		case PUSH_CODE_LONG_TIME:
			//长时间未登录
			String messageTicker = "你已经N天没来了";
			String messageContent = data;
			BaseNotificaction.addNotificaction(context, messageTicker, contentTitle, messageContent, pushCode);
			break;
		case PUSH_CODE_QUESTION_RESULT:
			questionResultNotificaction(context,pushCode);
			break;
		case PUSH_CODE_FEE_DAYS_GREEN_EXPIRE:
			//绿钻即将过期
			daysExpireNotificaction(context,data,pushCode);
			break;
		case PUSH_CODE_FEE_DAYS_RED_EXPIRE:
			//普通会员即将过期
			daysExpireNotificaction(context,data,pushCode);
			break;
		case PUSH_CODE_FEE_DAYS_RED_BONUS:
			//普通会员 赠送
			daysBonusNotificaction(context, data, pushCode);
			break;
		case PUSH_CODE_INVITE_OK:
			//邀请码 已经激活
			inviteOkNotificaction(context,data,pushCode);
			break;
		case PUSH_CODE_NEW_BOOK_PUTAWAY:
			//订阅的图书已上架
			bookPutaway(context, data, pushCode);
			break;
		// Unknown codes, for example 1003, still get a notification with a generic ticker and the
		// payload as content.
		default:
			BaseNotificaction.addNotificaction(context, "题谷提醒", contentTitle, data,pushCode);
			break;
			
		}
		// Listeners run after the notification has been shown, for every code including the
		// default case. They receive the text after the comma, or the whole string.
		for (IGetuiPayloadUser getuiPayloadUser : TiguApplication.getListGetuiPayloadUser()) {
			getuiPayloadUser.OnPayloadReceive(pushCode, data);
		}
	}
	
	/**
	 * The payload is ignored here; both the ticker and the content are fixed text.
	 */
	private static void questionResultNotificaction(Context context, int pushCode) {
		String messageTicker = "你搜的题目有结果了！";
		String messageContent = "你搜的题目有结果了！";
		BaseNotificaction.addNotificaction(context,messageTicker, contentTitle, messageContent, pushCode);
	}

	private static void daysExpireNotificaction(Context context,String unknowData,int pushCode) {
		String messageTicker = "你的服务要到期啦！";
		BaseNotificaction.addNotificaction(context,messageTicker, contentTitle, unknowData, pushCode);			
	}
	
	
	private static void daysBonusNotificaction(Context context,String unknowData,int pushCode) {
		String messageTicker = "送你红钻啦！";
		BaseNotificaction.addNotificaction(context,messageTicker, contentTitle, unknowData, pushCode);			
	}

	private static void inviteOkNotificaction(Context context,String unknowData,int pushCode) {
		String messageTicker = "小伙伴接受你的邀请啦！";
		BaseNotificaction.addNotificaction(context,messageTicker, contentTitle, unknowData, pushCode);			
	}
	
	
	private static void bookPutaway(Context context,String unknowData,int pushCode) {
		String messageTicker = "你订阅的图书已经上架了！";
		BaseNotificaction.addNotificaction(context,messageTicker, contentTitle, unknowData, pushCode);
	}
	
}
