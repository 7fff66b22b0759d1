/*
 * Robolectric tests of the pay flows that start when the game page loads a wappay URL: ordering
 * through the SDK, the platform recharge screen with its wallet, Alipay, WeChat and card ways, the
 * card payment page, and the service that polls order status. screen() triggers one order request
 * per test and caches the started intent in screenIntent, so that later calls build fresh screens
 * from the same intent. The server's count of /payment/status requests shows how often the service
 * polled, and the main looper's clock is moved by hand to reach each retry.
 */
package com.solrelor.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvotia.activity_393.BuyActivity;
import com.belvotia.activity_393.BuyRechargeActivity2;
import com.belvotia.activity_393.BuyRechargeDialogActivity;
import com.belvotia.activity_393.PayStatusService;
import com.belvotia.bean.User;
import com.belvotia.biz.UserDao;
import com.belvotia.util.Conet;
import com.belvotia.util.Operate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** Baidu pay, the platform's recharge screen and its pay ways, the payment page and order status. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppRun {
	/**
	 * The intent of the first recharge screen started in this test; it stays null until screen()
	 * has run once, and setting it back to null forces a new pay request.
	 */
	private Intent screenIntent;

	/** The game page loads the wappay resource. */
	private void requestPay() {
		// Defaults to cash 6, with a trailing ampersand after the last value.
		requestPay(6, "&");
	}

	private void requestPay(int cash, String end) {
		// Hands the URL to the WebView client's onLoadResource as if the page had loaded it, which
		// is what starts a payment; the uid is that of the logged-in user.
		shadowOf(webView()).getWebViewClient().onLoadResource(webView(),
				"https://api.portal.example/wappay?cash=" + cash + "&uid=" + Conet.uid + "&serverid=3&sign=s&extra=e&user=u" + end);
	}

	/** The recharge screen as the platform flow starts it. */
	private BuyRechargeActivity2 screen() {
		// Logs in with platform pay only if this test has not started the app yet, and requests
		// pay only once; after that, each call builds a new screen activity from the same intent.
		if (screenIntent == null) {
			if (activity == null) {
				server.pay = "1";
				loggedIn();
			}
			requestPay();
			screenIntent = nextStarted(activity);
		}
		return Robolectric.buildActivity(BuyRechargeActivity2.class, screenIntent).setup().get();
	}

	/**
	 * Clicks the views in the order given, for example a pay way and then the confirm button.
	 */
	private static void tap(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Counts every status request the server has received so far, so the number only grows during
	 * a test.
	 */
	private int polls() {
		return server.requests("/payment/status").size();
	}

	@Test
	public void baiduPayOrdersAndShowsBaidusAnswer() {
		loggedIn();
		// The order goes to /paymentbd/mpay, and its recorded fields must match the URL: the uid
		// as openid, cash, serverid as server_id, and extra.
		requestPay(6, "");
		runUntilToast("支付失败");
		Map<String, String> order = server.requests("/paymentbd/mpay").get(0);
		assertEquals(Conet.uid, order.get("openid"));
		assertEquals("6", order.get("cash"));
		assertEquals("3", order.get("server_id"));
		assertEquals("e", order.get("extra"));
		// no order for a zero amount: told, and the loading dialog closed
		requestPay(0, "");
		runUntilToast("服务器支付订单未获取！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void platformPayOpensTheRechargeScreen() {
		server.pay = "1";
		loggedIn();
		server.setWallet(Conet.uid, "50");
		requestPay();
		// The loading dialog shows while the recharge data is fetched and has closed by the time
		// the screen is started.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		screenIntent = nextStarted(activity);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After the fetch, Conet's static fields hold three rebate entries, a discount of 10, an
		// amount of 6 and coupon "0".
		assertEquals(3, Conet.mRebateList.size());
		assertEquals(10, Conet.mReDiscount);
		assertEquals(6, Conet.mMoney);
		assertEquals("0", Conet.coupon);
		BuyRechargeActivity2 screen = screen();
		// A cash amount of 6 is shown as 60 of the goods, alongside the wallet balance of 50 set
		// above.
		assertEquals("6", text(screen, R.id.info_value));
		assertEquals("60", text(screen, R.id.info_goods));
		assertEquals("元宝", text(screen, R.id.info_goods_name));
		assertEquals("元宝", text(screen, R.id.pay_shangping));
		assertEquals("50", text(screen, R.id.float_window_money));

		// Breaking the card-list endpoint makes the next pay request fail with a network toast,
		// and the loading dialog must still close.
		server.broken = "/payment/cardlist";
		requestPay();
		runUntilToast("网络异常");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void boundCardsAreListedOnTheRechargeScreen() {
		server.pay = "1";
		loggedIn();
		server.addCard(Conet.uid, "b1", "1234", "招商银行储蓄卡");
		requestPay();
		Intent intent = nextStarted(activity);
		// With a bound card, the started screen is built as the card dialog.
		Activity screen = Robolectric.buildActivity(BuyRechargeDialogActivity.class, intent).setup().get();
		View card = screen.findViewById(R.id.lift_card);
		ViewGroup rows = (ViewGroup) card.getParent();
		// The row just after the card view must show the stored card name split into bank and card
		// type, followed by the last digits 1234.
		assertEquals("招商银行 储蓄卡 尾号1234", ((TextView) rows.getChildAt(rows.indexOfChild(card) + 1)).getText().toString());
	}

	@Test
	public void alipayAndWechat() {
		BuyRechargeActivity2 screen = screen();
		// Without choosing a way, confirming pays through Alipay: the request carries cash 6, and
		// the failure answer finishes the screen.
		tap(screen, R.id.pay_sure);
		runUntilToast("支付失败");
		assertTrue(screen.isFinishing());
		assertEquals("6", server.requests("/payment/alipay").get(0).get("cash"));

		// Cleared so that the wait below can see the new URL; screen() here builds a second screen
		// from the cached intent.
		Conet.WXH5_url = null;
		tap(screen(), R.id.lift_weixin_img, R.id.pay_sure);
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Conet.WXH5_url != null && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The stored URL has no scheme and names the server's last order id.
		assertEquals("//api.platform.example/payment/wxh5?orderid=" + server.lastOrderId(), Conet.WXH5_url);
	}

	@Test
	public void moreBackAndCardsOpenThePaymentPage() {
		BuyRechargeActivity2 screen = screen();
		// More reveals the debit and credit card ways, and back finishes the screen with the
		// recharge-return toast.
		tap(screen, R.id.pay_more);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lift_card).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lift_xinyong_card).getVisibility());
		tap(screen, R.id.pay_back);
		assertTrue(screen.isFinishing());
		assertEquals("充值返回", ShadowToast.getTextOfLatestToast());

		int[] ways = { R.id.lift_xinyong_card_img, R.id.lift_chuxuka_img };
		// Saves a user row under the current name, so that userState has a row to read after each
		// way is chosen.
		User user = new User();
		user.setName(Conet.userName);
		new UserDao(activity).save(user);
		for (int way : ways) {
			screen = screen();
			tap(screen, R.id.pay_more, way, R.id.pay_sure);
			// Each way creates a new order whose id and yeepage URL are passed to the payment
			// page.
			Intent page = nextStarted(screen);
			assertEquals(BuyActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(server.lastOrderId(), page.getStringExtra("orderid"));
			assertEquals("https://api.platform.example/payment/yeepage?orderid=" + server.lastOrderId(), page.getStringExtra("url"));
			// The debit card way must leave state 1 in that row, and the credit card way state 0.
			assertEquals(way == R.id.lift_chuxuka_img ? 1 : 0, userState());
		}
	}

	private int userState() {
		// Reads the state column of the current user's row straight from ledi_user.db; the row
		// must exist, because the cursor is read at its first row without a check.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("ledi_user.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT state FROM user WHERE name = ?", new String[] { Conet.userName });
		c.moveToFirst();
		int state = c.getInt(0);
		c.close();
		db.close();
		return state;
	}

	@Test
	public void walletPaysWithinItsBalance() {
		server.pay = "1";
		loggedIn();
		server.setWallet(Conet.uid, "10");
		BuyRechargeActivity2 screen = screen();
		// The screen was built with a balance of 10, then the server balance drops to 1, so the
		// wallet payment is refused with the insufficient-balance toast and the screen stays open.
		server.setWallet(Conet.uid, "1");
		tap(screen, R.id.lift_info_img, R.id.pay_sure);
		runUntilToast("余额不足");
		assertFalse(screen.isFinishing());
		// With 10 restored, the same tap succeeds: the success and recharge-return toasts appear
		// and the screen finishes.
		server.setWallet(Conet.uid, "10");
		tap(screen, R.id.pay_sure);
		runUntilToast("充值返回");
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertTrue(screen.isFinishing());

		// Forcing a new pay request shows the balance left after paying 6 out of 10, which is 4.
		screenIntent = null;
		screen = screen();
		assertEquals("4", text(screen, R.id.float_window_money));
		// With only 4 left, a second wallet request is made, but the 6 cannot be paid and the
		// screen stays open; two seconds of looper time let the reply be handled first.
		tap(screen, R.id.lift_info_img, R.id.pay_sure);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, server.requests("/payment/wallet").size());
		assertFalse(screen.isFinishing());
	}

	/** The card way up to the payment page, built from the intent it is started with. */
	private BuyActivity paymentPage() {
		BuyRechargeActivity2 screen = screen();
		tap(screen, R.id.pay_more, R.id.lift_xinyong_card_img, R.id.pay_sure);
		// Built from the intent that the recharge screen started, as Android would.
		BuyActivity page = Robolectric.buildActivity(BuyActivity.class, nextStarted(screen)).setup().get();
		assertEquals("https://api.platform.example/payment/yeepage?orderid=" + server.lastOrderId(),
				shadowOf(pageView(page)).getLastLoadedUrl());
		return page;
	}

	private static WebView pageView(Activity page) {
		return (WebView) page.findViewById(R.id.webview);
	}

	/** Runs the started order-status service as Android would; its order id. */
	private String runStatusService() {
		// Takes the service intent that the payment page started and runs its start command by
		// hand, with flags 0 and start id 1.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(PayStatusService.class, service).create().startCommand(0, 1);
		// The service must have polled exactly once before any looper time has passed.
		waitForPolls(1);
		return service.getStringExtra("orderid");
	}

	/**
	 * Sleeps in 10 ms steps, for up to about 10 s, until the server has seen n status requests,
	 * then 200 ms more so that any extra request would also be counted before the exact check.
	 */
	private void waitForPolls(int n) {
		try {
			for (int i = 0; i < 1000 && polls() < n; i++) {
				Thread.sleep(10);
			}
			Thread.sleep(200);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		assertEquals(n, polls());
	}

	private static void untilServiceStopped() {
		// The test treats a null Operate.startServiceIntent as meaning that polling has stopped.
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Operate.startServiceIntent == null;
			}
		});
	}

	@Test
	public void paymentSuccessPollsTheOrderUntilPaid() {
		BuyActivity page = paymentPage();
		shadowOf(pageView(page)).getWebViewClient().onPageStarted(pageView(page), "payment://success", null);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		String orderid = runStatusService();
		assertEquals(server.lastOrderId(), orderid);
		// Cleared so that the later success toast can only have come from the service.
		ShadowToast.reset();
		// Marking the order paid ends polling with the second request.
		server.setOrderStatus(orderid, 1);
		untilServiceStopped();
		assertEquals(2, polls());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyPollsTheOrderUntilFailed() {
		BuyActivity page = paymentPage();
		// Robolectric's WebView takes no focus: hand the back key to its key listener as View.dispatchKeyEvent does
		WebView web = pageView(page);
		// Reaches the listener through View's private fields mListenerInfo and mOnKeyListener.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		// Status 0 makes the service give up with the failure toast.
		server.setOrderStatus(runStatusService(), 0);
		untilServiceStopped();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidOrderIsPolledSevenTimesThenGivenUp() {
		BuyActivity page = paymentPage();
		shadowOf(pageView(page)).getWebViewClient().onPageStarted(pageView(page), "payment://success", null);
		runStatusService();
		// Seconds before each retry. Each pass moves the clock to 100 ms short of the retry and
		// checks that no new poll happened, then moves the last 100 ms and checks for exactly one
		// more; for example, at k = 2, after 4900 ms there are still 3 polls, and after 5000 ms
		// there are 4.
		long[] delays = { 1, 2, 5, 5, 10, 10, 300 };
		for (int k = 0; k < delays.length; k++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delays[k] * 1000 - 100));
			waitForPolls(k + 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			waitForPolls(k + 2);
		}
		// the eighth reply gives up: only its failure message is pending, no further poll
		assertTrue(Operate.handler.hasMessages(9));
		assertEquals(1, ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).internalGetSize());
		untilServiceStopped();
		assertEquals("支付处理中", ShadowToast.getTextOfLatestToast());
		// Even after 600 more seconds the count stays at 8: the first poll plus seven retries.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
		waitForPolls(8);
	}
}
