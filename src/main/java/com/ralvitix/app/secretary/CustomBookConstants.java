/*
 * Holds the shared text and integer codes for book customization. These are the titles and bodies
 * of the prompts shown when a customization record is deleted, the display names of record states,
 * and the numeric state codes that records carry. CustomRecordActivity matches a record's status
 * against the CODE values to choose which delete prompt to show.
 */
package com.ralvitix.app.secretary;

/**
 * 图书定制相关的常量
 * 
 **/
public class CustomBookConstants {
	public final static String BOOK_CUSTOM_COMPLETED = "你已经定制过这本书";

	/**
	 * Five distinct codes, 0 through 4; callers compare values against them, so each must stay
	 * unique.
	 */
	public final static int BOOK_CUSTOM_AT_ONLINE_FREE = 0;

	public final static int BOOK_CUSTOM_AT_ONLINE_GREEN = 1;

	public final static int BOOK_CUSTOM_AT_PLAN_GREEN = 2;

	public final static int BOOK_CUSTOM_AT_ONLINE_NON_GREEN = 3;

	public final static int BOOK_CUSTOM_AT_PLAN_NON_GREEN = 4;

	public final static String BOOK_CUSTOM_OK_TITLE_ONLINE_NON_GREEN = "亲爱哒，加入尊贵的绿钻家族吧";

	public final static String BOOK_CUSTOM_OK_CONTENT_ONLINE_NON_GREEN = "私人定制要求高效高质，费时费力，因此目前只对绿钻用户开放。";


	//图书定制过期的时候的提示信息
	public static final  String CUSTOM_RECORD_RM_TITLE_EXPIRED="续费就可以继续使用这本书啦，干嘛删除呀！";
	public static final  String CUSTOM_RECORD_RM_CONTENT_EXPIRED="删除后续费也无法激活这本书啦！还要重新定制";

	//图书定制状态
	public static final String CUSTOM_RECORD_STATUS_NAME_WAIT="定制等待中";
	public static final String  CUSTOM_RECORD_STATUS_NAME_NOFEE="待启动";
	
	//图书定制使用中状态
	public static final String CUSTOM_RECORD_STATUS_NAME_NORMAL="使用中";
	
	/**
	 * Status codes are not contiguous: waiting is 0, in use is 1 and not yet started is 4. There
	 * is no expired code; an in-use record with zero remaining days counts as expired.
	 */
	public static final int CUSTOM_RECORD_STATUS_CODE_WAIT=0;
	public static final int CUSTOM_RECORD_STATUS_CODE_NOFEE=4;
	
	public static final int CUSTOM_RECORD_STATUS_CODE_NORMAL=1;
	//图书定制过期状态
	public static final String CUSTOM_RECORD_STATUS_NAME_EXPIRED="过期";
	
	//图书定制正常状态的删除提示
	public static final String CUSTOM_RECORD_RM_TITLE_NORMAL="图书还在使用中呢，确定删除吗？";
	
	public static final String CUSTOM_RECORD_RM_CONTENT_NORMAL="图书还在使用中呢！删除后定制服务终止，无法输入页码看书了哦！真是有了新书忘旧书呢";
	
	//图书定制等待状态和待启动的状态的提示信息
	public static final String CUSTOM_RECORD_RM_TITLE_WAIT="此书正等待火热出炉呢！确定删除吗？";
	public static final String CUSTOM_RECORD_RM_CONTENT_WAIT="删除后定制请求将取消";
	
}
