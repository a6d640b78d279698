/*
 * Lazily builds one shared holder for a Volley RequestQueue. The first getInstance call creates
 * the queue from its context, and later calls return that same instance and ignore their context.
 * release clears both the queue and the instance, so the next getInstance builds fresh ones.
 */
package com.ralvitix.app.http.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyTool {
    private static final String TAG = "VolleyTool";
	private static VolleyTool mInstance = null;    
    private RequestQueue mRequestQueue;    
    private VolleyTool(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }    
    public static VolleyTool getInstance(Context context) {
    	Log.d(TAG, "getInstance start");
        if (mInstance == null){
        	Log.d(TAG, "mInstance == null");
            mInstance = new VolleyTool(context);
        }
        Log.d(TAG, "getInstance end");
        return mInstance;
    }
    public RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }
    /**
     * 用完记得释放资源
     */
    public void release() {
        mRequestQueue = null;
        mInstance = null;      
    }
}
