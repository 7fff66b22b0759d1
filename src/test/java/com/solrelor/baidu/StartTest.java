package com.solrelor.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;

import com.baidu.gamesdk.BDGameSDK;
import com.belvotia.util.Conet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

	@Test
	public void startShowsWebViewAndHandsListenersToBaidu() {
		startApp();
		assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplication);
		assertEquals(View.VISIBLE, webView().getVisibility());
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pageUrl() != null;
			}
		});
		final int checks = server.requests("/user-api_bdlogin").size();
		BDGameSDK.switchAccount();
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.requests("/user-api_bdlogin").size() == checks + 1;
			}
		});
	}

	@Test
	public void startKeepsGameInfoInitsBaiduReportsDeviceAndLogsIn() {
		loggedIn();
		assertEquals("11569", Conet.qid);
		assertEquals(3161, Conet.gid);
		assertEquals("元宝", Conet.gameInfor.getCurrency());
		assertEquals(1, server.requests("/sdk-api_deviceinit").size());
		Map<String, String> check = server.requests("/user-api_bdlogin").get(0);
		assertEquals(BDGameSDK.getLoginUid(), check.get("uid"));
		assertEquals(BDGameSDK.getLoginAccessToken(), check.get("accessToken"));
		assertEquals("https://api.portal.example/waplogin2/login?gid=3161&qid=11569&apptype=android", pageUrl());
		assertTrue(cookie().contains("app_channel_user=bd_" + BDGameSDK.getLoginUid()));
		assertNull(CookieManager.getInstance().getCookie("http://api.portal.example/"));
	}

	@Test
	public void otherKeysAndLinksNoAppTakesAreLeftToAndroid() {
		loggedIn();
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "weixin://wap/pay");
	}

	@Test
	public void initRefusedShowsFailure() {
		server.initResult = 1;
		startApp();
		runUntilToast("初始化失败");
	}

	@Test
	public void unreadableGameInfoShowsFailure() {
		server.broken = "/sdk-api_gameinfo";
		startApp();
		runUntilToast("初始化失败");
	}

	@Test
	public void loginCancelledShowsCancel() {
		BDGameSDK.setLoginResult(-20);
		startApp();
		runUntilToast("取消登录");
		assertEquals(0, server.requests("/user-api_bdlogin").size());
	}

	@Test
	public void checkReplyWithEmptyFieldShowsCheckFailed() {
		BDGameSDK.setLoginToken("");
		startApp();
		runUntilToast("用户信息校验失败！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unreadableCheckReplyShowsCheckFailed() {
		server.broken = "/user-api_bdlogin";
		startApp();
		runUntilToast("用户信息校验失败！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void accountSwitchLoadsTheGameForTheNewAccount() {
		loggedIn();
		String first = BDGameSDK.getLoginUid();
		BDGameSDK.switchAccount();
		final String second = BDGameSDK.getLoginUid();
		assertTrue(!first.equals(second));
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cookie().contains("app_channel_user=bd_" + second);
			}
		});
	}
}
