/*
 * Callbacks an IHttpService delivers to: each reply or error comes with the request name it
 * belongs to, and parsed content reaches OnReceive.
 */
package com.ralvitix.app.framework;

public interface IBaseService {

	//   回调接口
	public void onResponse(String content,String requestname);
	
	public void onPostResponse(String content,String requestname);
	
	public void onErrorResponse(String errorMsg,String requestname);
	
	public void OnReceive(String content,String requestname)throws JsonParseException;
}
