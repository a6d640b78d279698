/*
 * Process-wide application object that sets up crash handling, location, map and share SDKs,
 * screen metrics, version info and the image loader when the app starts. After that it serves as a
 * store of static state that other screens read and write, such as the logged-in user profile, the
 * screen density and the pay-back marker. Looking up nearby schools takes two steps: getSchoolList
 * starts a search around the last location passed to setLocation, and the result listener fills
 * the list that getSchool returns. Push listeners are kept in a static list, and callers register
 * and unregister themselves.
 */
package com.ralvitix.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralvitix.app.bean3.School;
import com.ralvitix.app.framework.CrashHandler;
import com.ralvitix.app.framework.ImgApplication;
import com.ralvitix.app.msg.getui.IGetuiPayloadUser;
import com.ralvitix.app.simpleobjects.UserProfile;
import com.ralvitix.app.util.MyLocationListener;
import com.ralvitix.app.util.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TiguApplication extends ImgApplication {

	private final static String TAG = "TiguApplication";

	private static TiguApplication instance;

	public static float SCREEN_DENSITY;

	public static int SCREEN_WIDTH;

	public static int SCREEN_HEIGHT;

	public static int VERSION_CODE;

	public static final String BookUrl = "http://image.app-host.example/pic/bookcover/";

	public static String VERSION_NAME;

	/**
	 * One shared profile object that screens read and change directly, so a change made by one
	 * screen is seen by every other screen at once.
	 */
	public static UserProfile user = new UserProfile();

	/**
	 * Starts at 100, and cleanPayBack restores that same value after setPayBack has changed it.
	 */
	private static int payBack = 100;// 支付返回监控

	private int hadReadBookPage;// 看过多少页

	// 个推推送，监听类
	private static List<IGetuiPayloadUser> listGetuiPayloadUser = new ArrayList<IGetuiPayloadUser>();

	/*
	 * 定位
	 */
	private MyLocationListener mMyLocationListener;

	private LocationClient locationClient;

	/* 用户当前位置信息 */
	private BDLocation location;

	/*
	 * POI
	 */
	private PoiSearch mPoiSearch;

	/**
	 * Stays null until the first search result arrives; each result then replaces it with a new
	 * list.
	 */
	List<School> schoolList;

	public int getHadReadBookPage() {
		return hadReadBookPage;
	}

	public void setHadReadBookPage(int hadReadBookPage) {
		this.hadReadBookPage = hadReadBookPage;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// The client is created here and its listener registered, but the location field is filled
		// only through setLocation.
		locationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		// 注册监听函数
		locationClient.registerLocationListener(mMyLocationListener);

		SDKInitializer.initialize(this);
		ShareSDK.initSDK(this);
		instance = this;
		// Screen size and version are read before the image loader is set up, and each of these
		// runs once, when the app starts.
		getScreenSize();
		getVersionInfo();
		initImageLoader(getApplicationContext());

	}

	public static void initImageLoader(Context context) {
		// Universal Image loader
		File cacheDir = StorageUtils
				.getOwnCacheDirectory(context, "tigu/Cache");
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// Thread.NORM_PRIORITY is 5, so the loader threads run at priority 3, below normal work.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 50 * 1024 * 1024 = 52,428,800 bytes. The LIFO order below means the most recently
		// requested image is loaded first.
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.discCacheFileCount(100); // 缓存的文件数量
		// 自定义缓存路径
		config.discCache(new UnlimitedDiskCache(cacheDir));
		config.writeDebugLogs(); // Remove for release app
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	// 旧版首页（标签页容器）
	private static Activity homeController;

	public static void registHomeController(Activity home) {
		// Keeps a static reference to the given activity; a later call replaces it.
		homeController = home;
	}

	public static int getPayBack() {
		return payBack;
	}

	public static void setPayBack(int payBack) {
		TiguApplication.payBack = payBack;
	}

	public static void cleanPayBack() {
		TiguApplication.payBack = 100;
	}

	// ///////////////GetuiPayloadUser///////////////////

	public static void regGetuiPayloadUser(IGetuiPayloadUser user) {
		Log.d(TAG, "regGetuiPayloadUser start");
		// The list accepts the same listener twice, and each unregister call removes only one
		// occurrence.
		listGetuiPayloadUser.add(user);
		Log.d(TAG, "regGetuiPayloadUser end");
	}

	public static void unregGetuiPayloadUser(IGetuiPayloadUser user) {
		Log.d(TAG, "unregGetuiPayloadUser start");
		listGetuiPayloadUser.remove(user);
		Log.d(TAG, "unregGetuiPayloadUser end");
	}

	public static List<IGetuiPayloadUser> getListGetuiPayloadUser() {
		// Returns the live list, not a copy, so callers see and can change the registered
		// listeners.
		return listGetuiPayloadUser;
	}

	public LocationClient getLocationClient() {
		return locationClient;
	}

	public MyLocationListener getmMyLocationListener() {
		return mMyLocationListener;
	}

	public BDLocation getLocation() {
		return location;
	}

	public void setLocation(BDLocation location) {
		this.location = location;
	}

	public static TiguApplication getInstance() {
		// If onCreate has not run yet, a plain new object is created and kept.
		if (instance == null) {
			instance = new TiguApplication();
		}
		return instance;
	}

	private void getScreenSize() {
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		SCREEN_WIDTH = metrics.widthPixels;
		SCREEN_HEIGHT = metrics.heightPixels;
		// A reported height of exactly 1184 pixels is stored as 1280; any other height is kept as
		// reported.
		if (SCREEN_HEIGHT == 1184) {
			SCREEN_HEIGHT = 1280;
		}
		SCREEN_DENSITY = metrics.density;
	}

	private void getVersionInfo() {
		PackageManager manager = this.getPackageManager();
		try {
			// If the package lookup fails, the exception is ignored, which leaves VERSION_CODE at
			// 0 and VERSION_NAME null.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 1);
			VERSION_CODE = info.versionCode;
			VERSION_NAME = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

	}

	public void getSchoolList() {
		// 创建PoiSearch的对象
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		BDLocation location = getLocation();
		// Without a stored location no search is sent, and schoolList keeps its previous value.
		if (location != null) {
			// Searches a radius of 10,000 metres around the stored point for the fixed keyword,
			// taking the first page with up to 100 results.
			mPoiSearch
					.searchNearby(new PoiNearbySearchOption()
							.location(
									new LatLng(location.getLatitude(), location
											.getLongitude()))
							.radius(10000).keyword("中学").pageNum(0)
							.pageCapacity(100));
		}
	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		public void onGetPoiResult(PoiResult result) {
			// 获取POI检索结果
			handleSchoolListResult(result);
		}

		public void onGetPoiDetailResult(PoiDetailResult result) {
			// 获取Place详情页检索结果
		}
	};

	/**
	 * @param result
	 * @Description: 处理周围学校搜索结果方法
	 */
	private void handleSchoolListResult(PoiResult result) {
		// A new list is made for every result, so a failed or empty search leaves getSchool
		// returning an empty list rather than the previous one.
		schoolList = new ArrayList<School>();
		// 获取POI检索结果
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
				&& result.getAllPoi() != null) {
			List<PoiInfo> poiList = result.getAllPoi();
			for (PoiInfo poi : poiList) {
				// Only names accepted by Validator become School entries, but every result is
				// logged.
				if (Validator.validSchoolName(poi.name)) {
					School s = new School();
					s.setName(poi.name);
					schoolList.add(s);
				}
				Log.d(TAG, poi.name + " ------ " + poi.address);
			}
		}
		// 释放poi检索实例
		if (mPoiSearch != null) {
			// The search object is released after one result, and getSchoolList creates a new one
			// for the next search.
			mPoiSearch.destroy();
		}

	}

	public List<School> getSchool() {
		return schoolList;
	}

}
