/*
 * Checks that starting the application installs its process-wide setup, and that a location fix
 * present at start reaches the server with a registered user's automatic login.
 */
package com.ralvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvitix.app.framework.CrashHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** 应用启动：崩溃处理、图片加载、屏幕与版本信息；启动页取到的位置随登录发给服务器 */
public class TiguApplicationTest extends AppTest {

	@Test
	public void startSetsUpProcessAndSendsLocationWithLogin() throws Exception {
		TiguApplication app = (TiguApplication) RuntimeEnvironment.getApplication();
		assertSame(app, TiguApplication.getInstance());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(TiguApplication.SCREEN_WIDTH > 0);
		assertEquals("1.0", TiguApplication.VERSION_NAME);

		// 宿主的位置：启动页定位后随自动登录交给服务器
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		// The fix is set on the shadow LocationManager before FlashActivity is built, so it is
		// already available when the start screen runs.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		registerUser("13800000031", "123456");
		startKnownUser("13800000031", "123456");
		Map<String, Object> u = server.store().findUser("13800000031");
		// The server keeps both coordinates as strings.
		assertEquals("39.9", u.get("latitude"));
		assertEquals("116.4", u.get("longitude"));
	}
}
