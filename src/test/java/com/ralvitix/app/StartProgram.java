/*
 * Walks the app from FlashActivity to HomepageActivity against an in-process StudyServer,
 * answering the role screen and the guide pages on the way. It then prints the screen it reached
 * with its visible texts and saves a PNG of it. Unlike AppTest subclasses, it starts and stops the
 * server itself and builds each screen from the Intent the previous one started.
 */
package com.ralvitix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvitix.app.activity.FlashActivity;
import com.ralvitix.app.activity.HomepageActivity;
import com.ralvitix.app.activity.R;
import com.ralvitix.server.StudyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;

/**
 * 启动程序（README 的启动命令）：替代服务器在本进程启动，宿主 Robolectric 从启动页经登录走到首页，
 * 打印到达的页面和它的可见文字，截图写到 target/home.png。新设备上先选"学生"角色，再把引导页翻到最后一页点“进入”。
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		StudyServer.start();
		Activity screen = Robolectric.buildActivity(FlashActivity.class).setup().get();
		while (!(screen instanceof HomepageActivity)) {
			Intent next = null;
			// Polls for about 20 seconds; if no new activity has started by then, the run fails
			// and names the screen it stopped on.
			for (int i = 0; i < 400 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				Thread.sleep(50);
			}
			if (next == null) {
				throw new IllegalStateException("stopped at " + screen.getClass().getName());
			}
			// The class comes from the Intent's component, so any screen the app starts can be
			// built.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			System.out.println("screen: " + screen.getClass().getName());
			View role = screen.findViewById(R.id.iv_role_student);
			View enter = screen.findViewById(R.id.btn_enter);
			if (role != null) {
				role.performClick();
			} else if (enter != null) {
				// 引导页：一页页翻到最后一页，代码在那里才显示“进入”
				ViewPager pages = (ViewPager) screen.findViewById(R.id.guidePages);
				// Starts at index 1 and steps one page at a time up to the last one.
				for (int i = 1; i < pages.getAdapter().getCount(); i++) {
					pages.setCurrentItem(i);
				}
				if (enter.getVisibility() != View.VISIBLE) {
					throw new IllegalStateException("no 进入 on the last page of " + screen.getClass().getName());
				}
				enter.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("reached: " + screen.getClass().getName());
		System.out.println("texts: " + AppTest.texts(screen.getWindow().getDecorView()));
		View root = screen.getWindow().getDecorView();
		// Width and height are at least 1 because createBitmap rejects a zero size; native
		// graphics mode makes the drawing produce real pixels.
		Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, and opening it fails if the target folder
		// does not exist.
		FileOutputStream out = new FileOutputStream("target/home.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/home.png");
		StudyServer.stop();
	}
}
