/*
 * A background service that fetches startup data and saves it to the local database
 * asynchronously. On creation it loads an HTTP client by class name and sends four GET requests:
 * books, book version stores, course filters and share infos. Each reply is parsed into a bean,
 * and successful ones are queued in requestMapContent under their request name. One writer thread
 * polls that map and writes each entry through DatabaseManager. remenberAddTimes counts results
 * still outstanding: writes, error codes and error responses each lower it, and the service stops
 * itself once it reaches zero.
 */
package com.ralvitix.app.activity.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.ralvitix.app.bean3.BookBean;
import com.ralvitix.app.bean3.BookversionStoreBean;
import com.ralvitix.app.bean3.ShareInfoBean;
import com.ralvitix.app.course.bean.CourseFilterBean;
import com.ralvitix.app.database.DatabaseManager;
import com.ralvitix.app.framework.IBaseService;
import com.ralvitix.app.framework.IHttpService;
import com.ralvitix.app.framework.JsonParseException;
import com.ralvitix.app.http.HttpRequestParams;
import com.ralvitix.app.http.HttpUtil;
import com.ralvitix.app.util.JsonParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 闪屏页服务,请求books，bookversionstores等数据并写入数据库(异步)
 */
public class FlashService extends Service implements IBaseService {

	private static final String requestGetBooks = "books";
	private static final String requestGetBookversionstores = "bookversionstores";
	private static final String requestGetCoursefilters = "coursefilters";
	private static final String requestGetShareinfos = "shareinfos";
	private static final String requestGetBookset = "bookset";
	private IHttpService httpService;
	private DatabaseManager mDatabaseManager;
	/**
	 * Shared between the HTTP callbacks and the writer thread, so every access is synchronized on
	 * this map. It is also the lock guarding remenberAddTimes there.
	 */
	HashMap<String, Object> requestMapContent = new HashMap<String, Object>();
	/**
	 * Starts at 4, one for each request sent in onCreate; the writer loop runs until it reaches 0.
	 */
	int remenberAddTimes = 4;
	/**
	 * Set on the first call to dealWriteDataIntoDB so later calls do not start a second writer
	 * thread.
	 */
	private boolean writerStarted;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The implementation is created by reflection, so this class only refers to the
		// IHttpService interface.
		try {
			// volley
			httpService = (IHttpService) Class.forName(
					"com.ralvitix.app.framework.VolleyHttpServiceImpl")
					.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpService.setContext(this);
		// Must be set before requestGetBooks runs, because that request reads the local books
		// version from the database.
		mDatabaseManager = DatabaseManager.getInstance(getApplication());
		// Only the books reply or a failed request starts the database writer thread, so the other
		// replies sit in requestMapContent until then.
		requestGetBooks();
		requestGetBookversionstores();
		requestGetCoursefilters();
		requestGetShareinfos();
	}

	/**
	 * Sends the books version stored in the database as a request parameter.
	 */
	private void requestGetBooks() {
		// bookversion
		getNoDialog(requestGetBooks, HttpUtil
				.requestGetBooks(getLocalBooksVersion()));
	}

	private void requestGetBookversionstores() {
		// This request and the next two are built from the same queryByUsrid parameters.
		getNoDialog(requestGetBookversionstores, HttpUtil.queryByUsrid());
	}

	private void requestGetCoursefilters() {
		getNoDialog(requestGetCoursefilters, HttpUtil.queryByUsrid());
	}

	private void requestGetShareinfos() {
		getNoDialog(requestGetShareinfos, HttpUtil.queryByUsrid());
	}

	private void requestGetBookset() {
		getNoDialog(requestGetBookset, HttpUtil.queryByUsrid());
	}
	private int getLocalBooksVersion() {
		return mDatabaseManager.readLocalBooksVersion();
	}

	/**
	 * The request name passed here comes back in OnReceive, where it picks the parser and becomes
	 * the map key. This service is registered as the listener.
	 */
	private final void getNoDialog(String requestname,
			HttpRequestParams params) {
		httpService.get(requestname, params, this);
	}

	@Override
	public void OnReceive(String content, String requestname)
			throws JsonParseException {
		// Bookset replies and unknown names are ignored without lowering the counter.
		switch (requestname) {
		case requestGetBooks:
			handleRequestGetBooks(requestGetBooks, content);
			dealWriteDataIntoDB();
			break;
		case requestGetBookversionstores:
			handleRequestGetBookversionstores(requestGetBookversionstores,
					content);
			break;
		case requestGetCoursefilters:
			handleRequestGetCoursefilters(requestGetCoursefilters, content);
			break;
		case requestGetShareinfos:
			handleRequestGetShareinfos(requestGetShareinfos, content);
			break;
		case requestGetBookset:
			break;
		default:
			break;
		}

	}

	@Override
	public void onResponse(String content, String requestname) {
		// Both success callbacks route here. A JsonParseException is swallowed, so a malformed
		// reply neither queues data nor lowers remenberAddTimes.
		try {
			OnReceive(content, requestname);
		} catch (JsonParseException e) {
		}
	}

	@Override
	public void onPostResponse(String content, String requestname) {
		try {
			OnReceive(content, requestname);
		} catch (JsonParseException e) {
		}
	}

	@Override
	public void onErrorResponse(String errorMsg, String fullURL) {
		// Decremented under the map lock because the writer thread also changes this counter under
		// the same lock.
		synchronized (requestMapContent) {
			remenberAddTimes--;
		}
		dealWriteDataIntoDB();
	}

	/**
	 * Casts the queued bean according to its request name and hands its data to the matching
	 * DatabaseManager refresh or write call.
	 */
	private void dealRequesContent(String requstname, Object object)
			throws JsonParseException {
		switch (requstname) {
		case requestGetBooks:
			mDatabaseManager.refreshBooks((BookBean) object);
			break;
		case requestGetBookversionstores:
			// For version stores, both the list and its store version number are passed on
			// together.
			BookversionStoreBean bsBean = (BookversionStoreBean) object;
			mDatabaseManager.refreshBookversionstores(bsBean.getData()
					.getBookversionlist(), bsBean.getData()
					.getBookversionstoreversion());
			break;
		case requestGetCoursefilters:
			CourseFilterBean bean = (CourseFilterBean) object;
			mDatabaseManager.refreshCourseFilter(bean.getData().getFilters());
			break;
		case requestGetShareinfos:
			ShareInfoBean shareBean = (ShareInfoBean) object;
			mDatabaseManager.writeShareMsgIntoDB(shareBean.getData().getList());
			break;
		default:
			break;
		}
	}

	/**
	 * put replaces any earlier entry with the same request name, so each name holds at most one
	 * pending bean.
	 */
	private void addToMap(String requstname, Object object) {
		synchronized (requestMapContent) {
			requestMapContent.put(requstname, object);
		}
	}

	private void handleRequestGetBooks(String requstname, String content)
			throws JsonParseException {
		// A reply with code 0 is queued for the writer. Any other code counts as a finished
		// result: the counter drops and the server's errormsg is shown as a toast.
		BookBean bean = JsonParser.parseObject(
				getApplicationContext(),
				content, BookBean.class);
		if (bean.getCode() == 0) {
			addToMap(requstname, bean);
		} else {
			remenberAddTimes--;
			Toast.makeText(this, bean.getErrormsg(), Toast.LENGTH_SHORT).show();
		}
	}

	private void handleRequestGetBookversionstores(String requstname,
			String content) throws JsonParseException {
		BookversionStoreBean bean = JsonParser.parseObject(
				getApplicationContext(),
				content, BookversionStoreBean.class);
		if (bean.getCode() == 0) {
			addToMap(requstname, bean);
		} else {
			remenberAddTimes--;
			Toast.makeText(this, bean.getErrormsg(), Toast.LENGTH_SHORT).show();
		}
	}

	private void handleRequestGetCoursefilters(String requstname,
			String content) throws JsonParseException {
		CourseFilterBean bean = JsonParser.parseObject(
				getApplicationContext(),
				content, CourseFilterBean.class);
		if (bean.getCode() == 0) {
			addToMap(requstname, bean);
		} else {
			remenberAddTimes--;
			Toast.makeText(this, bean.getErrormsg(), Toast.LENGTH_SHORT).show();
		}
	}

	private void handleRequestGetShareinfos(String requestName, String content)
			throws JsonParseException {
		ShareInfoBean bean = JsonParser.parseObject(
				getApplicationContext(),
				content, ShareInfoBean.class);
		if (bean.getCode() == 0) {
			addToMap(requestName, bean);
		} else {
			remenberAddTimes--;
			Toast.makeText(this, bean.getErrormsg(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 线程检测容器数据,逐个取出并写入数据库
	 */
	private void dealWriteDataIntoDB() {
		// Called from the books reply and from every error response; only the first call starts a
		// thread.
		if (writerStarted) {
			return;
		}
		writerStarted = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass sleeps 500 ms and takes at most one entry. Example: four successful
				// replies take four passes (4→3→2→1→0). If one reply had an error code, the
				// counter is already 3, so three passes drain the remaining three entries.
				while (remenberAddTimes != 0) {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					String key = null;
					Object object = null;
					synchronized (requestMapContent) {
						Set<String> keys = requestMapContent.keySet();
						Iterator<String> itor = keys.iterator();
						if (itor.hasNext()) {
							key = itor.next();
							object = requestMapContent.get(key);
							// The counter drops when an entry is taken, not when its write
							// finishes.
							remenberAddTimes--;
						}
					}
					// The database write runs outside the lock so callbacks can keep queuing
					// meanwhile. The entry is removed only after dealRequesContent returns without
					// an exception.
					if (key != null) {
						try {
							dealRequesContent(key, object);
							synchronized (requestMapContent) {
								requestMapContent.remove(key);
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
						}
					}
				}
				if (remenberAddTimes == 0) {
					// Stops the service once every expected result has been written or counted as
					// failed.
					stopSelf();// 销毁这个服务,现在都已经请求到数据了,不需要在浪费流量了
				}
			}
		}).start();
	}
}
