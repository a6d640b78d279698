/*
 * Background service that prefetches advertisement images and caches a book list in the local
 * database. onCreate loads the HTTP implementation by class name and registers PushCodeReceiver
 * for the PUSH_CODE_NEW_BOOK_PUTAWAY broadcast. Each onStart requests the ad image list, and each
 * broadcast requests the book list. Both responses return through onResponse or onPostResponse
 * into OnReceive, which matches on the request name. Ad entries are downloaded on background
 * threads into the uFile folder on external storage, and book entries replace every row of
 * tg_books.
 */
package com.ralvitix.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.ralvitix.app.bean.ADBean;
import com.ralvitix.app.bean.HotSearchListBean;
import com.ralvitix.app.database.DatabaseHelper;
import com.ralvitix.app.framework.IBaseService;
import com.ralvitix.app.framework.IHttpService;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.simpleobjects.SelfProfile;
import com.ralvitix.app.util.FileUtils;
import com.ralvitix.app.util.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ADService extends Service implements IBaseService {
    private IHttpService httpService;
    /**
     * Ad list request, sent with no parameters on every onStart.
     */
    private String requestAction = "tiguAS/videoad/adpngs/query";
    /**
     * 提前缓存红钻图书列表的接口
     */
    private String requestRedDiamondCourselistAction = "tiguAS/book/list/query";

	@Override
	public void onCreate() {
		super.onCreate();

		try {
			// The implementation is chosen by class name at runtime and must implement
			// IHttpService; setContext below hands it this service as its context.
			httpService = (IHttpService) Class.forName(
                    "com.ralvitix.app.framework.VolleyHttpServiceImpl")
                    .newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpService.setContext(this);

        // Registered in code rather than in the manifest, so book-list refreshes happen only while
        // this service exists.
        PushCodeReceiver pushCodeReceiver = new PushCodeReceiver();
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction("PUSH_CODE_NEW_BOOK_PUTAWAY");
        registerReceiver(pushCodeReceiver, homeFilter);
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Runs on every start command, so each startService call fetches the ad list again; the
		// service itself receives the callback.
		httpService.get(requestAction, null, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * Last parsed ad list, replaced on each successful ad response.
     */
    private ArrayList<ADBean.ADInfo> data;

	/**
     * 下载图片
     * 
     * @param path
     */
    public void downloadImage(final String path, final String name) {
        // baseDir and file share the uFile prefix. The check below rejects names that resolve
        // outside it; for example, a name of "../x.png" canonicalizes to the external storage
        // root, and the method returns without downloading.
        File baseDir = new File(Environment.getExternalStorageDirectory()
                + "/uFile/");
        File file = new File(Environment.getExternalStorageDirectory()
                + "/uFile/" + name);
        if (!isInsideDirectory(baseDir, file)) {
            return;
        }
        // Runs before the exists check, so it happens even when the image is already cached.
        FileUtils.makeDirs(Environment.getExternalStorageDirectory()
                + "/uFile/" + name);
        // An existing file is never downloaded again; the image is written to a temporary file
        // and only moved into place once complete.
        if (!file.exists()) {
            // Starts one new thread per missing image; the caller returns at once and no
            // completion is reported.
            new Thread() {
                public void run() {
                    File tmp = new File(Environment.getExternalStorageDirectory()
                            + "/uFile/" + name + ".tmp");
                    try {
                        URL url = new URL(path);
                        URLConnection con = url.openConnection();
                        con.getContentLength();
                        InputStream is = con.getInputStream();
                        // Copies in 1 KB chunks until read returns -1 at end of stream.
                        byte[] bs = new byte[1024];
                        // Streams are closed only on success; on an exception they stay open and
                        // the partial temporary file is deleted.
                        OutputStream os = new FileOutputStream(tmp);
                        int len;
                        while ((len = is.read(bs)) != -1) {
                            os.write(bs, 0, len);
                        }
                        os.close();
                        is.close();
                        // If the rename fails, the temporary file is removed and nothing exists
                        // under the final name, so a later call tries the download again.
                        if (!tmp.renameTo(new File(Environment.getExternalStorageDirectory()
                                + "/uFile/" + name))) {
                            tmp.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tmp.delete();
                    }
                }
            }.start();
        }
    }

    /**
     * Appends File.separator before the prefix test so a sibling folder such as uFileX is not
     * treated as inside uFile. A path that cannot be canonicalized counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		if (requestAction.equals(requestname)) {
			ADBean adbean = JsonParser.parseObject(getApplicationContext(),
                    content, ADBean.class);
			// With a nonzero code nothing is downloaded and no message is shown.
			if (adbean.getCode() == 0) {
				data = (ArrayList<ADBean.ADInfo>) adbean.getData();
				// Each entry is saved under its own name; downloadImage skips names that already
				// exist.
				for (int i = 0; i < data.size(); i++) {
					downloadImage(data.get(i).getUrl(), data.get(i).getName());
				}
		
			}
		}else if(requestRedDiamondCourselistAction.equals(requestname)){
            HotSearchListBean bean = JsonParser.parseObject(getApplicationContext(), content, HotSearchListBean.class);
            if (bean.getCode() == 0) {
                // All existing rows are deleted first, so the table mirrors only the latest list;
                // an empty list leaves it empty.
                DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                writableDatabase.delete("tg_books", null, null);
                for (int i = 0; i < bean.getData().getBooklist().size(); i++) {
                    // Each value is bound as a string through String.valueOf; an object getter
                    // returning null is stored as the text "null".
                    writableDatabase
                            .execSQL("insert into tg_books(bid,name,gradeid,subjectid,versionid,keyword,pagetype,iscoop,usernickname,isfree,iswait)values(?,?,?,?,?,?,?,?,?,?,?)",
                                    new String[] {
                                    String.valueOf(bean.getData().getBooklist().get(i).getBid()),
                                    String.valueOf(bean.getData().getBooklist().get(i).getName()),
                                    String.valueOf(bean.getData().getBooklist().get(i).getGradeid()),
                                    String.valueOf(bean.getData().getBooklist().get(i).getSubjectid()),
                                    String.valueOf(bean.getData().getBooklist().get(i).getVersionid()),
                                    String.valueOf(bean.getData().getBooklist().get(i).getKeyword()),
                                    String.valueOf(bean.getData().getBooklist().get(i).getPagetype()),
                                    String.valueOf(bean.getData().getBooklist().get(i).getIscoop()),
                                    String.valueOf(bean.getData().getBooklist().get(i).getUsernickname()),
                                    String.valueOf(bean.getData().getBooklist().get(i).getIsfree()), String.valueOf(bean.getData().getBooklist().get(i).getIswait())
                                    });
                }
                writableDatabase.close();
            } else {
                // A nonzero code leaves tg_books unchanged and shows the server's errormsg as a
                // toast.
                Toast.makeText(getApplicationContext(), bean.getErrormsg(), Toast.LENGTH_SHORT).show();
            }
        }
	}

	@Override
	public void onResponse(String content, String requestname) {
		// A JsonParseException is printed and swallowed, so a malformed body changes no state.
		try {
			OnReceive(content, requestname);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPostResponse(String content, String requestname) {
		// POST responses take the same path as GET responses.
		onResponse(content, requestname);
	}

	/**
	 * Failed requests are ignored, with no retry or message.
	 */
	@Override
	public void onErrorResponse(String errorMsg, String fullURL) {
	}

    /**
     * 获取红钻数据库
     */
    class PushCodeReceiver extends BroadcastReceiver {
        /**
         * Reads the current user id when the broadcast arrives; the response reaches the book-list
         * branch of OnReceive.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取已上架的红钻图书
            httpService.get(requestRedDiamondCourselistAction, HttpUtil.userqueryRequest(SelfProfile.getUserId()), ADService.this);
        }
    }
}
