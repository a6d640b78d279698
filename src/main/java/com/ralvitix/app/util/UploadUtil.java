/*
 * Uploads one file plus string form fields as a multipart POST on a new background thread and
 * reports the outcome to a Handler. The file goes in a part named pic and is streamed in 4096-byte
 * chunks that move an optional ProgressBar by bytes sent, and each HttpRequestParams pair becomes
 * a UTF-8 text part. An HTTP 200 sends UPLOAD_OK with the response body, any other status sends
 * UPLOAD_FAILED, and an exception sends UPLOAD_EX.
 */
package com.ralvitix.app.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.ralvitix.app.http.HttpRequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UploadUtil {
    private static final String TAG = "UploadUtil";
    /**
     * Message what codes sent to uploadHandler; only UPLOAD_OK carries data, the response body
     * under the bundle key response.
     */
    public static final int UPLOAD_OK=1;
    public static final int UPLOAD_FAILED = 0;
    public static final int UPLOAD_EX = -1;

	/**
	 * 上传文件的接口 
	 * @param uploadHandler
	 * @param url 上传服务端服务地址
	 * @param params 参数
	 * @param filename 上传文件路径
	 */
	public static void upload(final Handler uploadHandler, final String url, final HttpRequestParams params, final String filename, final ProgressBar pb_load) {
		// upload returns at once and the work runs on this thread, so callers learn the result
		// only through uploadHandler.
		new Thread(new Runnable() {
			public void run() {
				Log.d(TAG, "upload.run start");
				Log.d(TAG, "url = " + url);
				Log.d(TAG, "filename = " + filename);
				try {
					//实例化MultipartEntity对象
					MultipartEntity reqEntity = new MultipartEntity();
				    if (pb_load != null) {
				        // The progress maximum is the file size in bytes, e.g. 10000 for a
				        // 10,000-byte file; intValue keeps only the low 32 bits, so sizes above
				        // Integer.MAX_VALUE wrap.
				        pb_load.setMax(Long.valueOf(new File(filename).length()).intValue());
				    }
				    // writeTo is overridden to set progress after each chunk: a 10,000-byte file
				    // gives 4096, 8192, then 10000.
				    ContentBody cbFile = new FileBody(new File(filename)) {
				        @Override
				        public void writeTo(OutputStream out) throws IOException {
				            InputStream fis = new FileInputStream(getFile());
				            try {
				                byte[] buf = new byte[4096];
				                int n;
				                long sent = 0;
				                while ((n = fis.read(buf)) != -1) {
				                    out.write(buf, 0, n);
				                    sent += n;
				                    if (pb_load != null) {
				                        pb_load.setProgress(Long.valueOf(sent).intValue());
				                    }
				                }
				                out.flush();
				            } finally {
				                // The input stream is closed even when a write throws.
				                fis.close();
				            }
				        }
				    }; //文件流
				    reqEntity.addPart("pic", cbFile);
					
					//循环添加String参数到请求中
					for (BasicNameValuePair param : params.getParamsList()) {
						// Each pair becomes a text part named by its key and encoded as UTF-8.
						reqEntity.addPart(new FormBodyPart(param.getName(), new StringBody(param.getValue(), Charset.forName("UTF-8"))));
					}
					
					HttpPost httpRequest = new HttpPost(url); 
					//绑定到请求 Entry 
					httpRequest.setEntity(reqEntity);
					//发送请求并获得响应对象
					HttpClient  httpclient = new DefaultHttpClient();
					HttpResponse httpResponse=httpclient.execute(httpRequest);
					//获得响应状态
					StatusLine statusLine = httpResponse.getStatusLine();
			        Log.d(TAG, "statusLine.toString() = " + statusLine.toString());
					// Only exactly 200 counts as success; any other status, including other 2xx
					// codes, sends UPLOAD_FAILED.
					if (statusLine.getStatusCode() == HttpURLConnection.HTTP_OK) {
						if (uploadHandler != null) {
							Message message = new Message();
							Bundle bundle = new Bundle();
							// The body is read inside this branch, so a read failure falls to the
							// catch and sends UPLOAD_EX.
							bundle.putString("response", EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
							message.what = UPLOAD_OK;
							message.setData(bundle);
							uploadHandler.sendMessage(message);
						}
					} else {
						if (uploadHandler != null) {
							uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
						}
					}
				} catch (Exception e) {
					// Any exception, from a missing file to a network error, sends UPLOAD_EX when
					// a handler is given.
					if (uploadHandler != null) {
						uploadHandler.sendEmptyMessage(UPLOAD_EX);
					}
					e.printStackTrace();
				}finally {
			        Log.d(TAG, "upload.run end");
				}
			   
			}
		}).start();
	}
}
