/*
 * Static helpers over the single SharedPreferences file named by Constants.Preferencesname. Every
 * method looks up that file again and overwrites the shared static fields, so no setup call is
 * needed first and each method works on its own. The helpers keep three kinds of state: one-time
 * flags (the photo hint and per-function "first use" keys), a per-share countdown that gates a
 * share notification, and an on/off switch for the course recommendation notice. Every write uses
 * commit, so the value is stored before the method returns.
 */
package com.ralvitix.app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralvitix.app.simpleobjects.SelfProfile;

public class SharedUtil {
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static final String TAG="SharedUtil";

    /**
     * Writes first_open as false; no helper in this file reads that key back.
     */
    public static void Start(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        editor = sharedPreferences.edit();
        editor.putBoolean(Constants.PREFERENCES_FIRST_OPEN,  false);
        editor.commit();
    }
    
    public static void doFirstTakePhoto(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        editor = sharedPreferences.edit();
        editor.putBoolean(Constants.TAKEPHOTO,  true);
        editor.commit();
    }
    
    /**
     * Returns true until doFirstTakePhoto has stored true, because a missing key reads as false.
     */
    public static boolean isFirstTakePhoto(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        return !sharedPreferences.getBoolean(Constants.TAKEPHOTO, false);
    }
    
    /**
     * Stores false under the function's key, so isFirstUseFunction returns true again for it.
     */
    public static void firstUseFunctionReset(Context context, String functionName) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        editor = sharedPreferences.edit();
        editor.putBoolean(functionName,  false);
        editor.commit();
    }
    
    /**
     * The key is the caller's function name, so two features passing the same name share one flag.
     */
    public static void firstUseFunction(Context context, String functionName) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        editor = sharedPreferences.edit();
        editor.putBoolean(functionName,  true);
        editor.commit();
    }
    
    public static boolean isFirstUseFunction(Context context, String functionName) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        return !sharedPreferences.getBoolean(functionName, false);
    }
    
    /**
     * Starts the countdown for this share id at 10; isCanShareNotify stays false until it reaches
     * 0.
     */
    public static void resetShareDelayCnt(Context context, String shareId) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        editor = sharedPreferences.edit();
        editor.putInt("ShareDelayCnt" + shareId, 10);
        editor.commit();
    }
    
    /**
     * Decrements by one and stops at 0. For example, after a reset, ten calls step the value 10, 9
     * ... 0, and any further call writes nothing.
     */
    public static void consumeShareDelayCnt(Context context, String shareId) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        int cnt = sharedPreferences.getInt("ShareDelayCnt" + shareId, 0);
        Log.d(TAG, "consumeShareDelayCnt with cnt = " + cnt);
        editor = sharedPreferences.edit();
        if (cnt > 0) {
            editor.putInt("ShareDelayCnt" + shareId, --cnt);
            editor.commit();
        }
    }
    
    /**
     * An id that was never reset reads as 0, so the notification is allowed right away.
     */
    public static boolean isCanShareNotify(Context context, String shareId) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        int cnt = sharedPreferences.getInt("ShareDelayCnt" + shareId, 0);
        Log.d(TAG, "cnt = " + cnt);
        return cnt == 0;
    }
    
    public static void resetCourseRecommNotify(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        editor = sharedPreferences.edit();
        editor.putBoolean("CourseRecommNotify", true);
        editor.commit();
    }
    
    public static void hiddenCourseRecommNotify(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        editor = sharedPreferences.edit();
        editor.putBoolean("CourseRecommNotify", false);
        editor.commit();
    }
    
    /**
     * Defaults to true, so the notice shows until hiddenCourseRecommNotify stores false.
     */
    public static boolean isCourseRecommNotify(Context context) {
        sharedPreferences = context.getSharedPreferences(Constants.Preferencesname, Context.MODE_APPEND);
        return sharedPreferences.getBoolean("CourseRecommNotify", true);
    }

    /**
     * 当前用户id，与 SelfProfile.getUserId() 是同一个值
     */
    public static String getUserid(Context context) {
        // The context argument is unused; the value comes only from SelfProfile.
        return SelfProfile.getUserId();
    }
}
