/*
 * Network layer contract. get and post report to an IBaseService listener, postLog reports to no
 * one, destroy ends current requests and setContext is called before use.
 */
package com.ralvitix.app.framework;

import android.content.Context;

import com.ralvitix.app.http.HttpRequestParams;

/*
 * 定义网络请求的接口
 */
public interface IHttpService {
	
	//请求方法
	void get(String url, HttpRequestParams params, IBaseService linstener);
	
	void post(String url, HttpRequestParams params, IBaseService linstener);
	
	void postLog(String url, HttpRequestParams params);
	
	//关闭当前请求
	void destroy();

	void setContext(Context context);
	
	
}
