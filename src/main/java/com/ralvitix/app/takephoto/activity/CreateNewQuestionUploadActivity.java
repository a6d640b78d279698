/*
 * Uploads a photographed question image with user, device, app, book and page details in the query
 * string, then tells the user whether the upload worked through alertText.
 */
package com.ralvitix.app.takephoto.activity;

import android.os.Build;
import android.os.Message;

import com.ralvitix.app.bean2.UploadParse;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.model.InterHand;
import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.JsonParser;
import com.ralvitix.app.util.StringUtils;

/**
 * 
 * @Description:上传响应界面
 */
public class CreateNewQuestionUploadActivity extends UploadBaseActivity{

	@Override
	public void setDatas() {
		// Whichever of pagex or pagey matches the pageType extra gets the page extra; the other is
		// sent as 0.
		String url = "book/question/upload"+"?usrid="+SharedUtil.getUserid(this)
								+"&deviceid="+InterHand.getLocalMacAddress(this)
								+"&devicetype="+StringUtils.deleteNull(Build.MODEL)
								+"&searchdays="+SelfProfile.getSearchdays()
								+"&appid="+StringUtils.getMetaValue(getApplicationContext(), "tg_app_id")
								+"&bid="+getIntent().getExtras().getInt("bid")
								+"&pagex="+getPageNum(1, getIntent().getExtras().getString("pageType"))
								+"&pagey="+getPageNum(2, getIntent().getExtras().getString("pageType"));
		upload(initUploadHandler(), "http://api-host.example:8082/tiguAS/"+url, getIntent().getStringExtra("ivpath"),bar);
	}
	
	/**
	 * xy 1 selects pagex and xy 2 selects pagey. For example, with pageType "pagey" and page "7",
	 * xy=1 gives "0" and xy=2 gives "7". pageType must not be null, since equals is called on it.
	 */
	private String getPageNum(int xy,String pageType){
		String pageNum = "0";
		if(xy==1&&pageType.equals("pagex"))
			pageNum = getIntent().getExtras().getString("page");
		else if(xy==2&&pageType.equals("pagey"))
			pageNum = getIntent().getExtras().getString("page");
		else
			pageNum = "0";
		return pageNum;
	}

	@Override
	protected void handleUploadResult(Message msg) {
		// The failure text is the default. It is replaced only when what == 1 and the parsed code
		// is 0, so a JsonParseException or any other what still reports failure.
		String result = "图片上传失败！";
		switch(msg.what){
			case 1:
					try {
						UploadParse parseLog = JsonParser.parseObject(this,msg.getData().getString("response"),UploadParse.class);
						if(parseLog.getCode() == 0){
							result = "图片上传成功！";
						}
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
					break;
			default:
					break;
			}
		alertText(result);
	}
}
