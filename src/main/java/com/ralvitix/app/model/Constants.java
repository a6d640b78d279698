/*
 * Shared constants and app-wide mutable static state: request and message codes, preference file
 * and key names, a user-facing network error text, grade labels, and the date filters and flag
 * used by the history and collection screens.
 */
package com.ralvitix.app.model;

import com.ralvitix.app.interfaces.SendPhotoListener;

/*
 * 
 * 常量类
 */
public class Constants {
	
	public static final int MESSAGE_CODE_QID_SELECTED = 10001;
	
	public static final int GAIN_PHOT_DATA = 0;
	public static final int CAMERA_WITH_DATA = 3023;
	public static final String HEAD_LOGO_FILE_NAME = "head.png";
	/**
	 * Mutable and static, so it holds one listener for the whole process until it is reassigned.
	 */
	public static SendPhotoListener sendPhotoListener;
	
	public static final String PREFERENCES_FIRST_OPEN = "first_open";
    public static final String Preferencesname = "tigu";
    public static final String TAKEPHOTO = "takephoto";
    
    public static final String NET_FAILD = "网络不给力";
    
    public static final String requestPostUserinfos = "userinfos";

    /**
     * Starts empty and can be reassigned by any caller.
     */
    public static String HistoryDate = "";//搜题历史分页的日期
    public static String MyCollectDate = "";//收藏按日期筛选
    public static boolean MyCollectBool = false;
    public static final String[] grades = { "七年级", "八年级", "九年级" };
}
