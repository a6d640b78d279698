/*
 * Uploads the saved book cover image to the book-creation endpoint, along with the user id and the
 * grade, subject and name taken from the starting intent. On upload result 1 it returns the
 * server's response to the caller as the "content" extra with RESULT_OK and closes.
 */
package com.ralvitix.app.takephoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.ralvitix.app.model.SharedUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;

public class CreateNewBookUploadActivity extends UploadBaseActivity{

	private static final String TAG = "CreateNewBookUploadActivity";

	@Override
	public void setDatas() {
		// The name is URL encoded so that '&', '=' or spaces do not change the request.
		// bid is fixed at 0 when creating a book.
		String url = "book/custom/create"+"?usrid="+SharedUtil.getUserid(this)
								+"&gradeid="+getIntent().getStringExtra("gradeid")
								+"&subjectid="+getIntent().getStringExtra("subjectid")
								+"&bid=0"+"&name="+Uri.encode(getIntent().getStringExtra("name"));
		// The image comes from SelfProfile.getBookCoverPath(), and the handler built by
		// initUploadHandler is passed in with the progress bar.
		upload(initUploadHandler(), "http://api-host.example:8082/tiguAS/"+url, SelfProfile.getBookCoverPath(),bar);
	}

	@Override
	protected void handleUploadResult(Message msg) {
		// Only what == 1 is acted on. Any other code is ignored and the screen stays open.
		switch(msg.what){
			case 1:
				Intent result = getIntent();
				result.putExtra("content",msg.getData().getString("response"));
				setResult(Activity.RESULT_OK,result);
				finish();
				break;
			default:
					break;
			}
	}


}
