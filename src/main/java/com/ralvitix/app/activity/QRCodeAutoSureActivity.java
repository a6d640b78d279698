/*
 * Shows a confirm-login screen for a scanned QR code string passed in the intent as "qrcodeStr".
 * Back and cancel only close the screen. Confirm builds a check code from the logged-in user id
 * and six characters taken from the end of the QR string, hashes it with MD5, and appends uid and
 * checkcode to the scanned string. It then sends that string as a GET request on a background
 * thread.
 */
package com.ralvitix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvitix.app.BaseActivity;
import com.ralvitix.app.TiguApplication;
import com.ralvitix.camera.util.HttpUtil;
import com.ralvitix.camera.util.Md5Util;

public class QRCodeAutoSureActivity extends BaseActivity {
	private TextView tv_title;
	private Button btn_rg,cancel;
	private ImageButton btn_back;

	@Override
	public void setContentView() {
		setContentView(R.layout.qrcode_autosure);
	}

	@Override
	public void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_rg = (Button) findViewById(R.id.btn_rg);
		cancel = (Button) findViewById(R.id.cancel);
	}


	@Override
	public void initDatas() {
		tv_title.setText("确认登录");
	}

	@Override
	public void setDatas() {

	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		btn_rg.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void ResumeDatas() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.cancel:
			this.finish();
			break;
		case R.id.btn_rg:
			String code = getIntent().getStringExtra("qrcodeStr");
			// Takes the last 12 characters, so the scanned string must be at least 12 characters
			// long or substring throws here.
			String rcode = code.substring((code.length()-12), code.length());
			// Takes pairs at offsets 2-3, 5-6 and 10-11 of those 12 characters; for "abcdefghijkl"
			// that appends "cdfgkl" to the user id.
			String checkcode = TiguApplication.user.getUsrid() +rcode.substring(2, 4)+rcode.substring(5, 7)+rcode.substring(10, 12);
			checkcode = Md5Util.getMD5(checkcode).toUpperCase();
			// The scanned string is used as the request URL, so it must already carry a query part
			// for "&uid=" to be read as a parameter.
			final String url = code +"&uid="+TiguApplication.user.getUsrid() +"&checkcode="+checkcode ;
			new Thread(){
				@Override
				public void run() {
					try {
						// The network call runs off the UI thread; finish is reached only if
						// httpGet does not throw, otherwise the screen stays open.
						HttpUtil.httpGet(url,"");
						QRCodeAutoSureActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			break;
		}

	}
}
