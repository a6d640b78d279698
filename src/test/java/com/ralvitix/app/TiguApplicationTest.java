package com.ralvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvitix.app.framework.CrashHandler;
import com.ralvitix.app.framework.ILatLngHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 应用启动：崩溃处理、定位监听、图片加载、屏幕与版本信息 */
@RunWith(RobolectricTestRunner.class)
public class TiguApplicationTest {

	@Test
	public void startSetsUpProcess() {
		TiguApplication app = (TiguApplication) RuntimeEnvironment.getApplication();
		assertSame(app, TiguApplication.getInstance());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(TiguApplication.SCREEN_WIDTH > 0);
		assertEquals("1.0", TiguApplication.VERSION_NAME);

		// 定位：系统最后位置经注册的监听交给处理者
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		final BDLocation[] got = new BDLocation[1];
		app.getmMyLocationListener().setiLatLngHandle(new ILatLngHandle() {
			public void onHandleLatLng(BDLocation curLoc) {
				got[0] = curLoc;
			}
		});
		app.getLocationClient().start();
		assertEquals(39.9, got[0].getLatitude(), 1e-9);
		assertEquals(116.4, got[0].getLongitude(), 1e-9);
	}
}
