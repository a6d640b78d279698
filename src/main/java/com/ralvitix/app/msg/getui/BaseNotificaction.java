/*
 * Shows one push notification in the status bar, built from a custom layout with a title and text.
 * Tapping it opens HomepageActivity. On platforms where Notification.Builder or its methods are
 * missing, the resulting linkage error is caught and the legacy Notification constructor path is
 * used instead, with the same PendingIntent. A static counter supplies the notification id and is
 * shared by all calls in the process.
 */
package com.ralvitix.app.msg.getui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;

/**
 * 
 * @Description:  基本的通知栏
 * @ClassName: BaseNotificaction 
 * 
 */
public class BaseNotificaction {

	private final static String TAG="BaseNotificaction";
	
	//通知id，每次通过自定义布局发出通知后递增
	private static int NOTIFY_ME_ID = 1337 ;
	
	/**
	 * 
	* @Title: addNotificaction 
	* @Description: 在通知栏显示一条推送通知
	* @param context
	* @param ticker
	* @param contentTitle
	* @param contentText
	* @param pushCode
	* @return void
	 */
	@SuppressLint("NewApi")
	public static void addNotificaction(Context context,String ticker,String contentTitle,String contentText,int pushCode) {
    	// getOpenIntent always targets HomepageActivity, whatever push code is passed.
    	Intent openintent = getOpenIntent(context, pushCode);
    	// Adds the boolean extra fromPush, so the launch can be told apart from a normal start.
    	openintent.putExtra("fromPush", true);
    	// CLEAR_TOP means that if HomepageActivity is already in the task, the activities above it
    	// are closed, rather than a new copy being stacked on top.
    	openintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
    	// Tapping the notification opens the home page. Request code 0 with FLAG_UPDATE_CURRENT
    	// means every notification shares one PendingIntent whose extras are replaced by the
    	// latest call.
    	PendingIntent pi = PendingIntent.getActivity(context, 0,
    				openintent, PendingIntent.FLAG_UPDATE_CURRENT);
    	// NoSuchMethodError and NoClassDefFoundError are thrown on older platforms that lack the
    	// builder API; both are sent to addNotificactionOlder.
    	try{
	    	//自定义布局的通知栏消息
	        	RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.view_notifycation);
	        	view_custom.setImageViewResource(R.id.custom_icon, R.drawable.push);
	        	view_custom.setTextViewText(R.id.tv_custom_title, contentTitle);
	        	view_custom.setTextViewText(R.id.tv_custom_content, contentText);
	        	Notification.Builder mBuilder =
				        new Notification.Builder(context);
				Notification notify2 = mBuilder.setContent(view_custom)
				    	.setContentIntent(pi)
						.setWhen(System.currentTimeMillis())
						.setTicker(ticker)
						.setPriority(Notification.PRIORITY_DEFAULT)
						.setOngoing(false).setSmallIcon(R.drawable.push)
						.build();
				notify2.contentView = view_custom;
				// AUTO_CANCEL removes the notification from the bar once it is tapped.
				notify2.flags |= Notification.FLAG_AUTO_CANCEL;
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The post-increment gives each notification a new id, starting at 1337 and then
				// 1338 and so on, so earlier notifications stay visible instead of being replaced.
				// The counter resets when the process restarts.
				mNotificationManager.notify(NOTIFY_ME_ID++, notify2);
        } catch (NoSuchMethodError e) {
           e.printStackTrace();
           Log.d(TAG, "addNotificaction Error: " + e.getMessage());
           addNotificactionOlder(pi, context, ticker, contentTitle, contentText);
        }catch(NoClassDefFoundError e1){
        	e1.printStackTrace();
            Log.d(TAG, "addNotificaction Error: " + e1.getMessage());
            addNotificactionOlder(pi, context, ticker, contentTitle, contentText);
       }
	}

	/**
	 * Legacy path. It shares the PendingIntent already built by the caller, so a tap has the same
	 * effect as on the builder path.
	 */
	private static void addNotificactionOlder(PendingIntent pi,Context context,String ticker,String contentTitle,String contentText) {
		//旧版本系统上的回退实现
		Notification notification = new Notification(R.drawable.push, ticker,  
		        System.currentTimeMillis());
        // Plain assignment replaces every flag with AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, contentTitle, contentText, pi);
        // DEFAULT_ALL adds the default sound, vibration and lights, which the builder path does
        // not request.
        notification.defaults |= Notification.DEFAULT_ALL;  
        NotificationManager manager = (NotificationManager) context  
                .getSystemService(Context.NOTIFICATION_SERVICE);  

        // The id is not incremented here, so successive fallback notifications reuse the current
        // id and replace one another.
        manager.notify(NOTIFY_ME_ID, notification);
	} 


	//默认打开首页
	private static Intent getOpenIntent(Context context,int pushCode) {
		Intent openintent = new Intent(context,
				HomepageActivity.class);
		// The MAIN action and LAUNCHER category match the intent the home-screen launcher uses to
		// start the app.
		openintent.setAction("android.intent.action.MAIN");openintent.addCategory("android.intent.category.LAUNCHER");
		return openintent;
	}
}
