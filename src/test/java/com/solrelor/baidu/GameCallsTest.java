/*
 * Robolectric tests of calls that face the game: the back key exiting through the SDK and
 * finishing the activity, the platform's own notice and login dialogs shown when the app starts
 * again as another channel, and Operate's quick-pay calls. platformDialog first lets the SDK login
 * fail, then switches Conet.sdkTypes, asks for game information again and returns whatever dialog
 * appears. Server settings such as notice status, accounts, pay mode and bound cards are made
 * before the step that reads them.
 */
package com.solrelor.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.baidu.gamesdk.BDGameSDK;
import com.belvotia.activity_393.BuyRechargeDialogActivity;
import com.belvotia.activity_393.MainPagerActivityDialog;
import com.belvotia.bean.Body;
import com.belvotia.util.Conet;
import com.belvotia.util.Operate;
import com.belvotia.view.Ledi_dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Exit, the platform login dialog of other channels, and the game's quick-pay calls. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest extends AppRun {
	/**
	 * A single back key-down event reused by every test; its event times are zero.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void backKeyExitsThroughBaiduAndFinishes() {
		loggedIn();
		// The exit is expected only while the looper runs below, which is why the security manager
		// can be installed after the key press.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		// MainActivity.finish calls System.exit(0): stop it here so the test run survives.
		System.setSecurityManager(new SecurityManager() {
			// Allows every other permission check, so that only exiting is blocked.
			public void checkPermission(Permission p) {
			}

			// Turns System.exit into an exception that carries the status, which the catch block
			// compares with 0.
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			shadowOf(Looper.getMainLooper()).idle();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Always removed, so that tests run later in the same JVM do not inherit it.
			System.setSecurityManager(null);
		}
		assertTrue(activity.isFinishing());
	}

	/** The app inits with the Baidu login cancelled, then inits again as another channel. */
	private Dialog platformDialog() {
		BDGameSDK.setLoginResult(-20);
		startApp();
		runUntilToast("取消登录");
		// Switching sdkTypes and fetching game information again takes the other channel's path,
		// which shows a platform dialog instead of the SDK login.
		Conet.sdkTypes = "c1wan";
		Operate.getGameInformation(activity);
		// Waits for any dialog to appear; which dialog it is depends on the server's notice
		// status.
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Fills in the platform login form and submits it; the result arrives asynchronously, so
	 * callers wait on a toast or on the dialog closing.
	 */
	private void login(Dialog dialog, String name, String password) {
		((EditText) dialog.findViewById(R.id.ledi_login_name)).setText(name);
		((EditText) dialog.findViewById(R.id.ledi_login_password)).setText(password);
		dialog.findViewById(R.id.ledi_login_btn).performClick();
	}

	@Test
	public void noticeThenLoginDialogTabsAndLogin() {
		// A notice status of 1 puts the notice dialog first, and the added account is the one the
		// second login attempt accepts.
		server.noticeStatus = 1;
		server.addAccount("lee", "pw1");
		Dialog notice = platformDialog();
		assertTrue(notice instanceof Ledi_dialog);
		// The notice's button replaces it with the login pager dialog.
		notice.findViewById(R.id.c1wan_log_dialog_btn).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MainPagerActivityDialog);
		assertFalse(notice.isShowing());
		// Runs pending main-thread work before the pager's buttons are used.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) dialog.findViewById(R.id.ledi_mainpager_viewPager);
		// The register button moves the pager to page 1 and the c1 button returns it to page 0;
		// the phone button in between must show a toast whose text is phone.
		dialog.findViewById(R.id.zhuce_btn_user).performClick();
		assertEquals(1, pager.getCurrentItem());
		dialog.findViewById(R.id.register_phone_btn).performClick();
		runUntilToast("phone");
		dialog.findViewById(R.id.ledi_c1_btn).performClick();
		assertEquals(0, pager.getCurrentItem());

		// A wrong password leaves the dialog open and shows the error toast.
		login(dialog, "lee", "wrong");
		runUntilToast("用户名或密码错误");
		login(dialog, "lee", "pw1");
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
		// A successful login must update the shared Conet user, the activity's uid and the
		// username saved in userInfor.xml, load a game page whose URL carries gid=3161, and set
		// the channel-user cookie.
		assertEquals("lee", Conet.userName);
		assertEquals(Conet.uid, activity.uid);
		assertEquals("lee", activity.getSharedPreferences("userInfor.xml", 0).getString("username", null));
		assertTrue(pageUrl().contains("gid=3161"));
		assertTrue(cookie().contains("app_channel_user=lee"));
	}

	@Test
	public void loginDialogAtOnceAndBackKeyTellsGame() {
		// With no notice status set, the login dialog comes straight away, and the back key closes
		// it with the login-return toast.
		Dialog dialog = platformDialog();
		assertTrue(dialog instanceof MainPagerActivityDialog);
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		runUntilToast("登录返回");
		assertFalse(dialog.isShowing());
	}

	/**
	 * Waits for the next screen started from the game activity, checks that it is the card
	 * recharge dialog, and checks that the first card in BodyList ends in 1234.
	 */
	private Intent nextCardScreen() {
		Intent intent = nextStarted(activity);
		assertEquals(BuyRechargeDialogActivity.class.getName(), intent.getComponent().getClassName());
		ArrayList<Body> cards = intent.getParcelableArrayListExtra("BodyList");
		assertEquals("1234", cards.get(0).getCard_last());
		return intent;
	}

	@Test
	public void quickPayCallsOpenRechargeScreenWithBoundCards() {
		// With pay set to "1" the platform's own payment path is taken, so each of the three calls
		// below must reach the card screen on its own.
		server.pay = "1";
		loggedIn();
		// The card is bound after login under uid u7, which is the user later passed to payMoney.
		server.addCard("u7", "b1", "1234", "招商银行储蓄卡");
		Operate.payMoney("s1", activity, 1, 100, "x", "u7", "元宝", null);
		nextCardScreen();
		Operate.quickPay();
		nextCardScreen();
		Operate.quickPayAndMoneylist("100");
		nextCardScreen();
		// The first recorded bind-list request must carry cash 100.
		assertEquals("100", server.requests("/payment/yeebindlist").get(0).get("cash"));
	}
}
