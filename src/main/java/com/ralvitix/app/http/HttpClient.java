/*
 * Runs each request on a new thread through HttpUtil, then posts the outcome to the main thread.
 * There the listener gets OnSuccess or OnError, followed by OnFinish. OnStart is called earlier,
 * on the calling thread.
 */
package com.ralvitix.app.http;

import android.os.Handler;
import android.os.Looper;

import com.ralvitix.camera.util.HttpUtil;

/**
 * 基于HttpURLConnection的请求，在子线程中执行，结果回到主线程
 */
public class HttpClient {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void get(String url, String requestname, HttpRequestParams params, HttpRequestListener listener, String contentType) {
        // Null params become an empty map, so getQueryString returns an empty string instead of
        // failing.
        request(url, params == null ? new HttpRequestParams() : params, false, requestname, listener);
    }

    public void post(String url, String requestname, HttpRequestParams params, HttpRequestListener listener, String contentType) {
        request(url, params == null ? new HttpRequestParams() : params, true, requestname, listener);
    }

    private void request(final String url, final HttpRequestParams params, final boolean post,
            final String requestname, final HttpRequestListener listener) {
        listener.OnStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = null;
                String error = null;
                try {
                    content = post ? HttpUtil.httpPost(url, params) : HttpUtil.httpGet(url, params.getQueryString());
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
                        // OnFinish runs after either outcome, always on the main thread.
                        listener.OnFinish();
                    }
                });
            }
        }).start();
    }
}
