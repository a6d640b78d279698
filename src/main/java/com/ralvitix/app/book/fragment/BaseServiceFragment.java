/*
 * Base fragment that sends HTTP get and post calls through an IHttpService and hands the replies
 * to hooks that subclasses override. onCreate registers the activity with CloseMe, builds the
 * service by loading VolleyHttpServiceImpl by name and gives it the activity; get and post pass
 * this fragment as listener, so replies come back through onResponse or onPostResponse into
 * OnReceive or OnPostReceive, with JSON failures routed to OnJsonParseException. onDestroy undoes
 * both steps, so requests belong between onCreate and onDestroy.
 */
package com.ralvitix.app.book.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.ralvitix.app.framework.IBaseService;
import com.ralvitix.app.framework.IHttpService;
import com.ralvitix.app.framework.InitListener;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpRequestParams;
import com.ralvitix.app.util.CloseMe;

public class BaseServiceFragment extends Fragment implements InitListener,View.OnClickListener, IBaseService{
	protected static final int UPLOAD_FAILED = 0;
	protected static final int UPLOAD_OK = 1;
	protected static final int PROGRESSMOVE = 2;
	public Intent intent;
	protected static final int UPLOAD_EX = -1;
	protected static final int GET_HTTP_BITMAP_OK = 11;
	private IHttpService httpService;
	private final static String TAG = "BaseServiceFragment";

	/**
	 * 发送请求
	 * @param requestname 请求的名称
	 * @param params 请求参数
	 */
	public final void get(String requestname, HttpRequestParams params) {
		// Uses httpService, which is only set in onCreate, so this must not be called before then.
		httpService.get(requestname, params, this);
	}

	/**
	 * 发送请求
	 * @param requestname 请求的名称
	 * @param params 请求参数
	 */
	public final void post(String requestname, HttpRequestParams params) {
		httpService.post(requestname, params, this);
	}
	
	@Override
	public void onResponse(String content, String requestname) {
		try {
			// A parse failure thrown by a subclass hook stops here and goes to
			// OnJsonParseException, which by default only prints the stack trace.
			OnReceive(content, requestname);
		} catch (JsonParseException e) {
			OnJsonParseException(e, content, requestname);
		}
	}
	
	@Override
	public void onPostResponse(String content, String requestname) {
		try {
			OnPostReceive(content, requestname);
		} catch (JsonParseException e) {
			OnJsonParseException(e, content, requestname);
		}
	}
	
	/**
	 * JSON解析失败调用此方法
	 * @param e
	 * @param content
	 * @param requestname
	 */
	public void OnJsonParseException(JsonParseException e,String content, String requestname){
		e.printStackTrace();
	}

	/**
	 * 网络请求的结果 
	 * @param content 返回的json
	 * @param requestname 请求名称
	 * @throws JsonParseException   必需要处理解析失败的问题，使用方法JsonParser.parseObject(activity, content, T.class)
	 */
	@Override
	public void OnReceive(String content,String requestname) throws JsonParseException {
		
	}
	
	/**
	 * 只有在请求方式为 post 使用此方法 使请求post 与get 请求分开；
	 * @param content 返回的json
	 * @param requestname 请求名称
	 * @throws JsonParseException 必需要处理解析失败的问题，使用方法JsonParser.parseObject(activity, content, T.class)
	 */
	public void OnPostReceive(String content,String requestname) throws JsonParseException {
		// By default post replies reach OnReceive too, so a subclass that overrides only OnReceive
		// still gets them.
		OnReceive(content, requestname);
	}
	

	@Override
	public void onErrorResponse(String errorMsg, String fullURL) {
		// Every network error shows the same short toast; errorMsg and fullURL are not used here.
		alertText("网络不给力");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CloseMe.add(getActivity());
		try {
			// The class is found by name at run time, so it must be in the build and have a public
			// no-argument constructor for newInstance.
			httpService = (IHttpService)Class.forName("com.ralvitix.app.framework.VolleyHttpServiceImpl").newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpService.setContext(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs the ResumeDatas hook on every resume, after the base fragment's own onResume.
		ResumeDatas();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 显示一段提示文字
	 * @param string 字符串
	 */
	public void alertText(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setContentView() {
		
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initDatas() {
		
	}

	@Override
	public void setDatas() {
		
	}

	@Override
	public void setListener() {
		
	}
	
	@Override
	public void ResumeDatas() {
		
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		// Releases in reverse order of onCreate: the activity leaves CloseMe, then the service is
		// destroyed, before the base onDestroy runs.
		CloseMe.remove(getActivity());
		httpService.destroy();
		super.onDestroy();
	}
}
