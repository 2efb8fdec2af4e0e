package com.ixmeren.emall.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppDriver;
import stubserver.ShopServer;

/** Sign-in: password login and its answers. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@After
	public void tearDown() {
		AppDriver.server().recover();
		AppDriver.closeAll();
	}

	@Test
	public void passwordLoginSignsInAndGreets() {
		ShopServer server = AppDriver.server();
		server.passport.register("13800000001", null, "secret1");
		AppDriver.signIn("13800000001", "secret1");
		assertTrue(AppConfig.isLoggedIn);
		assertEquals("登录成功 欢迎您： 13800000001", ShadowToast.getTextOfLatestToast());
	}
}
