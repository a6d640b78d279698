/*
 * Base class for the app's Robolectric tests in paused looper mode. Before each test it restarts
 * StudyServer and clears the DatabaseManager singleton; after each test it stops the server and
 * the Volley request queue. Tests move the app forward by idling the main looper until a condition
 * holds, then take the Intent of the next started activity and build that activity from it, so
 * extras arrive as the app sent them. Helpers register users on the server over HTTP, collect
 * visible texts, and fake the camera for the photo and crop flow.
 */
package com.ralvitix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvitix.app.activity.FlashActivity;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.app.database.DatabaseManager;
import com.ralvitix.app.framework.AppConfig;
import com.ralvitix.app.framework.MD5Hex;
import com.ralvitix.app.http.volley.VolleyTool;
import com.ralvitix.camera.util.HttpUtil;
import com.ralvitix.server.StudyServer;
import com.renbenix.android.corp.CropImage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** 测试基类：每个测试启动一个新的替代服务器，程序从启动页走起 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

	protected StudyServer server;

	@Before
	public void startServer() {
		// Setting TLOG sends Robolectric's log to standard output.
		if (System.getenv("TLOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
		// Stopping first clears any server left running by an earlier test.
		StudyServer.stop();
		server = StudyServer.start();
		// 每个测试是一个新进程：本地库的单例不留用上一个测试的
		DatabaseManager.mInstance = null;
	}

	@After
	public void stopServer() {
		StudyServer.stop();
		// 进程结束：请求队列和它的线程随之结束
		VolleyTool volley = VolleyTool.getInstance(RuntimeEnvironment.getApplication());
		volley.getmRequestQueue().stop();
		volley.release();
	}

	/** 运行主线程消息，直到条件成立（最多约 20 秒） */
	protected void idleUntil(Callable<Boolean> cond) throws Exception {
		// 400 rounds of idling plus a 50 ms sleep give about 20 seconds, and the sleep lets work
		// on other threads finish and post back.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached");
	}

	/** 等到程序启动下一个页面，返回它的 Intent */
	protected Intent nextIntent() throws Exception {
		final Intent[] got = new Intent[1];
		// The one-element array carries the found Intent out of the lambda.
		idleUntil(() -> (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return got[0];
	}

	/** 等到程序启动下一个页面，它须是 cls，返回它的 Intent */
	protected Intent started(Class<?> cls) throws Exception {
		Intent intent = nextIntent();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** 等到程序启动下一个页面，按它的 Intent 打开它 */
	protected <T extends Activity> T next(Class<T> cls) throws Exception {
		return Robolectric.buildActivity(cls, started(cls)).setup().get();
	}

	protected void toastIs(String text) throws Exception {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 列表的数据行数（不算头尾；还没有适配器时是 -1） */
	protected static int rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? -1 : a.getCount();
	}

	/** 老版首页（HomeActivity）内容区里显示的页签页面，它须是 cls */
	protected static <T extends Activity> T shownTab(ActivityGroup home, Class<T> cls) {
		Activity tab = home.getLocalActivityManager().getCurrentActivity();
		assertEquals(cls, tab.getClass());
		ViewGroup content = (ViewGroup) home.findViewById(R.id.ll_content);
		// There must be exactly one child, the tab's decor view, so the group shows this tab and
		// nothing else.
		assertEquals(1, content.getChildCount());
		assertSame(tab.getWindow().getDecorView(), content.getChildAt(0));
		return cls.cast(tab);
	}

	/** 服务器上登记一个学生角色的手机号用户（验证码登录），返回用户编号 */
	protected String registerUser(String mobileno, String pwd) throws Exception {
		// First gets a validation code for the number from the server, then registers with the MD5
		// of the password and that code. The role is then set to 1 directly in the server's store.
		String code = new org.json.JSONObject(HttpUtil.httpGet(AppConfig.SERVER_ADDRESS + "mobilenobindings",
				"mobileno=" + mobileno)).getJSONObject("data").getString("validcode");
		String reply = HttpUtil.httpGet(AppConfig.SERVER_ADDRESS + "users", "loginname=" + mobileno + "&pwd="
				+ MD5Hex.encodeMd5(pwd) + "&validcode=" + code);
		server.store().findUser(mobileno).put("role", 1);
		return new org.json.JSONObject(reply).getJSONObject("data").getString("usrid");
	}

	/** 已登记用户的启动：从启动页到首页 */
	protected HomepageActivity startKnownUser(String name, String pwd) throws Exception {
		// The credentials go into the config preferences before FlashActivity is built, and the
		// homepage must then be the next activity started.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("username", name).putString("password", pwd).commit();
		Robolectric.buildActivity(FlashActivity.class).setup();
		return next(HomepageActivity.class);
	}

	/** 页面上所有可见文字 */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// An invisible or gone view hides its whole subtree, and empty text views are skipped.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** 宿主的相机（测试用 @Config(shadows = HostCamera.class)）：参数齐全，对焦成功，拍下的是 shot 这张 JPEG */
	@Implements(Camera.class)
	public static class HostCamera extends ShadowCamera {
		/**
		 * Set by shoot before the shutter is pressed; every takePicture returns these bytes.
		 */
		static byte[] shot;
		@RealObject
		private Camera real;

		@Implementation
		protected Camera.Parameters getParameters() {
			Camera.Parameters p = super.getParameters();
			p.setJpegQuality(90);
			return p;
		}

		@Implementation
		protected void autoFocus(Camera.AutoFocusCallback cb) {
			cb.onAutoFocus(true, real);
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// Only the JPEG callback runs, at once and with a null camera; the shutter and raw
			// callbacks are never called.
			jpeg.onPictureTaken(shot, null);
		}
	}

	/** 拍照页：宿主建好预览，相机拍下 photo，按快门 shutter；程序打开裁图页，框好后点确定 */
	protected void shoot(Activity cam, int shutter, BufferedImage photo) throws Exception {
		// The photo is encoded with ImageIO on the desktop JVM that runs Robolectric.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		ImageIO.write(photo, "jpg", jpg);
		HostCamera.shot = jpg.toByteArray();
		SurfaceView sv = (SurfaceView) cam.findViewById(R.id.sv_camera);
		// The surface callbacks are fired by hand so the activity's surfaceCreated code runs.
		for (SurfaceHolder.Callback c : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(sv.getHolder());
		}
		cam.findViewById(shutter).performClick();
		final CropImage crop = next(CropImage.class);
		// Waits until CropImage has its crop box before pressing the confirm button.
		idleUntil(() -> crop.mCrop != null);
		crop.findViewById(R.id.searchBtn).performClick();
	}

	protected static <T> T notNull(T t) {
		assertNotNull(t);
		return t;
	}
}
