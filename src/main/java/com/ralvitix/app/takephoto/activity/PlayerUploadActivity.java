package com.ralvitix.app.takephoto.activity;

import android.os.Message;

import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.question.bean.PicSearchUploadBean;
import com.ralvitix.app.util.JsonParser;

/**
 * Upload screen for a better-method photo; its result is reported only as a toast, and it adds
 * nothing to the base countdown or fetch step.
 */
public class PlayerUploadActivity extends UploadBaseActivity {
	
	@Override
	protected void handleUploadResult(Message msg) {
		
		PicSearchUploadBean uploadBean = null;
		// Failure text is the default, so a parse error, an unknown what or a nonzero code all
		// show the failure message.
		String text = "图片上传失败！";
		try {
			switch (msg.what) {
			case 1:
				uploadBean = (PicSearchUploadBean) JsonParser.parseObject(this, 
						msg.getData().getString("response"), PicSearchUploadBean.class);
				if(uploadBean.getCode() == 0){
					text = "图片上传成功！";
				}
				break;
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		alertText(text);
	}

	@Override
	public void setDatas() {
		// 更好方法的照片带着题号上传
		String url = "question/method/upload"+"?usrid="+SharedUtil.getUserid(this)
								+"&qid="+getIntent().getStringExtra("qid");
		upload(initUploadHandler(), "http://api-host.example:8082/tiguAS/"+url, getIntent().getStringExtra("ivpath"),bar);
	}

	@Override
	protected void doGet() {
		
	}
	
}
