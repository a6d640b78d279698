/*
 * OnSuccess also receives the request name; OnError receives only the error text.
 */
package com.ralvitix.app.http;

/*
 * HttpClient 请求的回调
 */
public interface HttpRequestListener {

	void OnSuccess(String content, String requestname);

	void OnStart();

	void OnFinish();

	void OnError(String error);
}
