/*
 * Adapts IHttpService to the shared Volley queue. get and post build the URL from AppConfig's
 * server address. add wraps it in a StringRequest with form params, UTF-8 decoding, AppConfig's
 * retry policy and this instance as tag. Responses reach the IBaseService together with the
 * request name.
 */
package com.ralvitix.app.framework;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralvitix.app.http.HttpRequestParams;
import com.ralvitix.app.http.volley.VolleyTool;

import java.nio.charset.Charset;
import java.util.Map;

/*
 * 用Volley实现的网络请求：GET参数放在url中，POST参数以表单提交
 */
public class VolleyHttpServiceImpl implements IHttpService {

	private RequestQueue mRequestQueue;

	@Override
	public void setContext(Context context) {
		// Must run before any request, since add uses the queue without a null check.
		mRequestQueue = VolleyTool.getInstance(context).getmRequestQueue();
	}

	@Override
	public void get(final String requestname, HttpRequestParams params, final IBaseService linstener) {
		String url = AppConfig.SERVER_ADDRESS + requestname;
		if (params != null && !params.isEmpty()) {
			// Appended only for non-empty params; for example, name "list" with {page=1} gives the
			// server address plus "list?page=1".
			url += "?" + params.getQueryString();
		}
		add(Method.GET, url, null, requestname, linstener, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				linstener.onResponse(response, requestname);
			}
		});
	}

	@Override
	public void post(final String requestname, HttpRequestParams params, final IBaseService linstener) {
		add(Method.POST, AppConfig.SERVER_ADDRESS + requestname, params, requestname, linstener,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// POST results go to onPostResponse rather than onResponse.
				linstener.onPostResponse(response, requestname);
			}
		});
	}

	//日志请求，不处理返回
	@Override
	public void postLog(String requestname, HttpRequestParams params) {
		add(Method.POST, AppConfig.LOG_SERVER_ADDRESS + requestname, params, requestname, null,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			}
		});
	}

	private void add(int method, String url, final HttpRequestParams params, final String requestname,
			final IBaseService linstener, Response.Listener<String> listener) {
		StringRequest request = new StringRequest(method, url, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// postLog passes no listener, so its errors are dropped here.
				if (linstener != null) {
					linstener.onErrorResponse(error.toString(), requestname);
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			//返回内容按UTF-8读取
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// Decodes as UTF-8 whatever charset the response headers name.
				return Response.success(new String(response.data, Charset.forName("UTF-8")),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(AppConfig.VOLLEY_SOCKET_TIMEOUT,
				AppConfig.VOLLEY_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The shared tag lets destroy pick out the requests that this instance sent.
		request.setTag(this);
		mRequestQueue.add(request);
	}

	//取消本页面发出的读取请求；提交（如离开时的播放记录）照样发出
	@Override
	public void destroy() {
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(com.android.volley.Request<?> request) {
				// Compares by identity, so requests tagged by other instances on the same queue
				// keep running.
				return request.getTag() == VolleyHttpServiceImpl.this && request.getMethod() == Method.GET;
			}
		});
	}
}
