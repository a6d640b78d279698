/*
 * Shows the text of a question chosen from search results and offers buttons for its video and
 * text answers. initDatas sends the "questions" request through BaseActivity's get, and the reply
 * comes back to OnReceive under the same action name. handleDetailResponse parses it, wraps the
 * question HTML in a styled page and shows each answer button only when that answer exists. A tap
 * opens QuestionInfoActivity if the user still has service days left. Otherwise an order dialog
 * appears, and its buy choice comes back to SearchdialogHandler as message 1011.
 */
package com.ralvitix.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.app.bean.QuestionSearchResult;
import com.ralvitix.app.book.view.AlertDialogForOrder;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.question.activity.QuestionInfoActivity;
import com.ralvitix.app.question.bean.QuestionInfo;
import com.ralvitix.app.question.bean.QuestionInfoBean;
import com.ralvitix.app.stat.umeng.StatLogUtils;
import com.ralvitix.app.util.JsonParser;

import java.io.Serializable;

@SuppressLint("NewApi")
public class AnswerDetailsActivity extends BaseActivity {

	private static final String TAG = "AnswerDetailsActivity";
	
	//请求Action
	private static final String requestAction_anwserDetail = "questions";
	
	//返回按钮
	private ImageButton btn_back = null;
	//标题栏
	private TextView tv_title = null;
	//题目内容显示
	private WebView wb_content = null;
	//视频答案
	private Button btn_question_video = null;
	//文本答案
	private Button btn_question_text = null;
	
	//结果Bean
	private QuestionSearchResult mBean = null;
	/**
	 * These containers are made visible together with their buttons, and only when the matching
	 * answer is present.
	 */
	private LinearLayout ll_text,ll_video;
	@Override
	public void setContentView() {
		setContentView(R.layout.answer_details_layout);

	}

	@Override
	public void initViews() {
		
		btn_back = (ImageButton)findViewById(R.id.btn_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		wb_content = (WebView)findViewById(R.id.wb_content);
		btn_question_video = (Button)findViewById(R.id.btn_question_video);
		btn_question_text = (Button)findViewById(R.id.btn_question_text);
		ll_text = (LinearLayout)findViewById(R.id.ll_text_answer);
		ll_video = (LinearLayout)findViewById(R.id.ll_video_answer);
		//标题栏题目内容
		tv_title.setText("题目内容");
	}

	@Override
	public void setDatas() {
		Log.d(TAG,"setDatas start");
		Log.d(TAG,"setDatas end");
	}

	@Override
	public void initDatas() {
		// Expects a QuestionSearchResult under "QuestionSearchResult_TOKEN". Its qid goes through
		// Long.valueOf, and the result arrives later in OnReceive rather than here.
		Log.d(TAG,"initDatas start");
		//获取搜索结果
		mBean = (QuestionSearchResult)getIntent().getSerializableExtra("QuestionSearchResult_TOKEN");
		//发送试题讲解请求
		get(requestAction_anwserDetail, HttpUtil.requestGetQuestions(Long.valueOf(mBean.getQid())));
		Log.d(TAG,"initDatas end");
		
	}
	
	 @Override  
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		 super.onActivityResult(requestCode, resultCode, data);
     }  
	
	@Override
	public void setListener() {
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AnswerDetailsActivity.this.finish();
			}
		});
		
	}
	@Override
	public void ResumeDatas() {

	}
	/**
	 * 返回Json--根据requestAction对相应的结果进行处理
	 * @param content
	 * @param requestname
	 */
	@Override
	public void OnReceive(String content, String requestname)throws JsonParseException {
		Log.d(TAG,"OnReceive ----");
		Log.d(TAG,"content = " + content);
		// Replies are sent here by request name; only the action used in initDatas is handled, and
		// any other name is ignored.
		switch (requestname) {
		case requestAction_anwserDetail:
			handleDetailResponse(content);
			break;

		default:
			break;
		}
	}
	
	private void handleDetailResponse(String content) throws JsonParseException{
		// The page is drawn only when the parsed code is 0; any other code leaves the screen as it
		// was.
		QuestionInfoBean bean = JsonParser.parseObject(this, content, QuestionInfoBean.class);
		if (bean.getCode() == 0) {
			
			 final AnswerDetailsActivityBean answerBean = new AnswerDetailsActivityBean(bean.data);
			 // The stylesheet turns off user scaling and hides overflow on html and body. The
			 // server's question HTML is placed into the body as is, so its pt1, pt2, content and
			 // edittable classes pick up these styles.
			 String myData="<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"+
						"<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">"+
						"<head><style type=\"text/css\">" +
						"html {width: 100%;font-family: 'Simsun', 'Microsoft YaHei';font-size: 16px;overflow: hidden;outline: 0;-webkit-text-size-adjust:none;}" +
						"body {margin: 0;overflow: hidden;-webkit-user-select: none;position: relative;}" +
						".content{"+
						"width:90%;"+
						"background-color:#ffffff;"+
						"font-size: 1rem;"+
						"margin:1rem 1rem 0.5rem 0.75rem;"+
						"line-height: 1rem;"+
						"}"+
						".pt1{"+
						"overflow: hidden;"+
						"color:#323232;"+
						"}"+
						".pt2{"+
						"overflow: hidden;"+
						"color:#323232;"+
						"}"+
						".pt1 .list_image {float: right;vertical-align: middle; margin: 0 0 1rem 1rem;border: 0px;}"+
						".content img {vertical-align: middle;}"+
						".pt1 big,.pt2 big {font-style: italic;}"+
						".pt1 table tr td tt {font-family: \"\uF7A9\uF7AC\uF7AA\u05D5\"; font-size: 1rem;}"+
						".pt2 table tr td tt {font-family: \"\uF7A9\uF7AC\uF7AA\u05D5\"; font-size: 1rem;}"+
						".edittable {border: 1px solid #000;border-collapse: collapse;}"+
						".edittable tr, .edittable td {  border: 1px solid #000;}"+
						"</style></head><body>" +
						answerBean.getData().getContent()
						+"</body>";
				
			wb_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);  
			wb_content.setHorizontalScrollBarEnabled(false);  
			wb_content.setHorizontalScrollbarOverlay(true);
			
		 	// setLayerType exists only from API 11, so older devices keep the default layer.
		 	if (Build.VERSION.SDK_INT >= 11)
		 	{
		 		wb_content.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		 	}
			
			// With a null base URL, relative resource links in the content have no host to resolve
			// against.
			wb_content.loadDataWithBaseURL(null, myData, "text/html", "UTF-8", null);
			wb_content.setWebChromeClient(new WebChromeClient());
		 
			// The listener is attached only when a video URL exists. Each tap logs a statistics
			// event and then passes "video" as the result type.
			if(!TextUtils.isEmpty(answerBean.getData().getVideourl())) {
				ll_video.setVisibility(View.VISIBLE);
				btn_question_video.setVisibility(View.VISIBLE);
				btn_question_video.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StatLogUtils.eventLog("book_video_result_click", AnswerDetailsActivity.this);
						handleGo(answerBean.getData(), "video");
					}
				});
			}
			
			// Same pattern as the video button, but it checks the text answer and passes "txt".
			if (!TextUtils.isEmpty(answerBean.getData().getAnswer())) {
				ll_text.setVisibility(View.VISIBLE);
				btn_question_text.setVisibility(View.VISIBLE);
				btn_question_text.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						StatLogUtils.eventLog("book_text_result_click", AnswerDetailsActivity.this);
						handleGo(answerBean.getData(), "txt");
					}
				});
			}
			
		}
	}
	
	private void handleGo (QuestionInfo questionInfo, String resulttype) {
		// Access is gated on remaining days: 0 or fewer shows the order dialog instead. The target
		// screen gets the question, the result type and a fixed gettype of "6".
		if (TiguApplication.user.getDays() > 0) {
			Intent intent = new Intent(AnswerDetailsActivity.this, QuestionInfoActivity.class);
			intent.putExtra("questionInfo", questionInfo);
			intent.putExtra("resulttype",resulttype);
			intent.putExtra("gettype", "6");
			startActivity(intent);
		}else {
			new AlertDialogForOrder(SearchdialogHandler).showDialog(this,"您好！您还未购买相关服务或已过期，不能查看结果。");
		}
	}
	
	Handler SearchdialogHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 1011 is the order dialog's go-to-buy choice; other codes fall through to the default
			// handling.
			switch (msg.what) {
			//订购对话框选择去购买
			case 1011:
				gotobuy();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Serializable holder that handleDetailResponse uses to keep the parsed QuestionInfo for the
	 * button listeners. TOKEN is the extra key meant for passing the holder in an intent.
	 */
	@SuppressWarnings("serial")
	public static class AnswerDetailsActivityBean implements Serializable{
		//用于传输的token
		public static final String TOKEN = "AnswerDetailsActivityBean_TOKEN";		
		private static final long serialVersionUID = 7617307710305170737L;
		
		private QuestionInfo data = null;
		
		public AnswerDetailsActivityBean(QuestionInfo data) {
			this.data = data;
		}

		public QuestionInfo getData() {
			return data;
		}

		public void setData(QuestionInfo data) {
			this.data = data;
		}
		
	}
}
