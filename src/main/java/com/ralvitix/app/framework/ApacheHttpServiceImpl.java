/*
 * Sends GET and POST requests through a lazily created HttpClient to the server address plus the
 * request name. Each successful response body, tagged with that request name, goes to the
 * IBaseService given with the most recent call. Start, finish and error callbacks do nothing, as
 * do postLog, destroy and setContext.
 */
package com.ralvitix.app.framework;

import android.content.Context;

import com.ralvitix.app.http.HttpClient;
import com.ralvitix.app.http.HttpRequestListener;
import com.ralvitix.app.http.HttpRequestParams;

public class ApacheHttpServiceImpl implements IHttpService
{
	private HttpClient httpClient = null;
	private static final String TAG = "ApacheHttpServiceImpl";
	
	/**
	 * Overwritten by every get and post, so a response arriving after a later call goes to the
	 * later caller's service.
	 */
	IBaseService baseService;
	private void OnReceive(String content, String requestname) {
		baseService.onResponse(content,requestname);
		
    }
	
	private HttpRequestListener httpRequestListener=new HttpRequestListener() {
    	
		@Override
		public void OnSuccess(String content, String requestname) {
			ApacheHttpServiceImpl.this.OnReceive(content, requestname);
			
		}
		
		@Override
		public void OnStart() {
			
		}
		
		@Override
		public void OnFinish() {
			
		}
		
		// Failures are dropped here, so the base service gets no callback at all for a failed
		// request.
		@Override
		public void OnError(String error) {

		}
	};

	public final void get(String requestname,HttpRequestParams params ,IBaseService baseService) {
		this.baseService=baseService;
		if (null == this.httpClient) {
			this.httpClient = new HttpClient();
		}
		// requestname is both the path after the server address and the tag handed back in
		// OnSuccess, which lets one service tell responses apart.
		this.httpClient.get(AppConfig.SERVER_ADDRESS + requestname,requestname, params,httpRequestListener,
				"text/html;charset=UTF-8");
	}
	
	public final void post(String requestname,HttpRequestParams params, IBaseService baseService)
	{
		this.baseService=baseService;
		if (null == this.httpClient) {
			this.httpClient = new HttpClient();
		}
		this.httpClient.post(AppConfig.SERVER_ADDRESS + requestname,requestname, params,httpRequestListener,
				"text/html;charset=UTF-8");
	}

	public void postLog(String action, HttpRequestParams params) {
		
		
	}
	@Override
	public void destroy() {
		
		
	}
	@Override
	public void setContext(Context context) {
		
	}
}
