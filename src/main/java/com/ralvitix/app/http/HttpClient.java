package com.ralvitix.app.http;

import android.os.Handler;
import android.os.Looper;

import com.ralvitix.app.framework.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 基于HttpURLConnection的请求，在子线程中执行，结果回到主线程
 */
public class HttpClient {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(String url, String requestname, HttpRequestParams params, HttpRequestListener listener, String contentType) {
		String query = params == null ? "" : params.getQueryString();
		request(query.length() == 0 ? url : url + "?" + query, null, requestname, listener, contentType);
	}

	public void post(String url, String requestname, HttpRequestParams params, HttpRequestListener listener, String contentType) {
		request(url, params == null ? "" : params.getQueryString(), requestname, listener, contentType);
	}

	private void request(final String url, final String body, final String requestname,
			final HttpRequestListener listener, final String contentType) {
		listener.OnStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = null;
				String error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(AppConfig.VOLLEY_SOCKET_TIMEOUT);
					conn.setReadTimeout(AppConfig.VOLLEY_SOCKET_TIMEOUT);
					conn.setRequestProperty("Accept", contentType);
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						bytes.write(buffer, 0, len);
					}
					in.close();
					content = bytes.toString("UTF-8");
				} catch (Exception e) {
					error = e.toString();
				}
				final String result = content;
				final String errorMsg = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (errorMsg == null) {
							listener.OnSuccess(result, requestname);
						} else {
							listener.OnError(errorMsg);
						}
						listener.OnFinish();
					}
				});
			}
		}).start();
	}
}
