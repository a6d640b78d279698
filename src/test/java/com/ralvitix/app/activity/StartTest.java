package com.ralvitix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitix.app.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** 程序启动：启动页、自动登录、首页 */
public class StartTest extends AppTest {

	@Test
	public void knownUserLandsOnHome() throws Exception {
		registerUser("13800000001", "123456");
		HomepageActivity home = startKnownUser("13800000001", "123456");
		System.out.println(texts(home.getWindow().getDecorView()));
	}
}
