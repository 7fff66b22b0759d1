// Stand-in for the Baidu game SDK (a sign-in and billing service): it answers on the main looper
// as the SDK does, makes its own uid and token at login, confirms the exit, keeps the account-switch
// and session-lost listeners, and leaves orders unpaid unless a test says otherwise (hooks below).
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class BDGameSDK {
	private static int uidCounter;
	private static String loginUid;
	private static String loginToken;
	private static IResponse<Void> changeAccountListener;
	private static IResponse<Void> sessionInvalidListener;
	private static boolean floatViewShown;

	// Set by the test hooks; each applies to the next call only.
	private static Integer nextLoginResult;
	private static String nextLoginToken;
	private static Integer nextPayResult;

	public static void initApplication(Application application) {
	}

	public static void init(Activity activity, BDGameSDKSetting setting, final IResponse<Void> listener) {
		final boolean ok = setting != null && setting.appId > 0 && setting.appKey != null && setting.appKey.length() > 0;
		post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					listener.onResponse(0, "初始化成功", null);
				} else {
					listener.onResponse(-10, "appid或appkey无效", null);
				}
			}
		});
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	public static void login(Activity activity, final IResponse<Void> listener) {
		final int code;
		synchronized (BDGameSDK.class) {
			code = nextLoginResult != null ? nextLoginResult : 0;
			nextLoginResult = null;
			if (code == 0) {
				newAccount();
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onResponse(code, code == 0 ? "登录成功" : code == -20 ? "取消登录" : "登录失败", null);
			}
		});
	}

	public static synchronized String getLoginUid() {
		return loginUid;
	}

	public static synchronized String getLoginAccessToken() {
		return loginToken;
	}

	public static synchronized void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static synchronized void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static synchronized void showFloatView(Activity activity) {
		floatViewShown = true;
	}

	public static synchronized void closeFloatView(Activity activity) {
		floatViewShown = false;
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static synchronized void logout() {
		loginUid = null;
		loginToken = null;
	}

	/** The player confirms at once: the listener is told on the main looper. */
	public static void gameExit(Activity activity, final OnGameExitListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGameExit();
			}
		});
	}

	/** Answers the code of setPayResult (default -31 "未支付") with the order id as extraData. */
	public static void pay(Activity activity, final String cpOrderId, String goodsName, int fee, String extInfo,
			final IResponse<String> listener) {
		final int code;
		synchronized (BDGameSDK.class) {
			code = nextPayResult != null ? nextPayResult : -31;
			nextPayResult = null;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onResponse(code, code == 0 ? "支付成功" : code == -30 ? "取消支付" : code == -31 ? "未支付" : "支付失败", cpOrderId);
			}
		});
	}

	// ---- Test/start hooks (not in the SDK): they play the player's and the SDK float window's part. ----

	/** Test hook: the result code of the next login (e.g. -20 cancel). */
	public static synchronized void setLoginResult(int code) {
		nextLoginResult = code;
	}

	/** Test hook: the token of the next new account (login or switchAccount), e.g. "" for an empty one. */
	public static synchronized void setLoginToken(String token) {
		nextLoginToken = token;
	}

	/** Test hook: the result code of the next pay (0 paid, -30 cancelled, ...). */
	public static synchronized void setPayResult(int code) {
		nextPayResult = code;
	}

	/** Test hook: the float window switches account: a new uid and token, then the kept listener gets 0. */
	public static void switchAccount() {
		synchronized (BDGameSDK.class) {
			newAccount();
		}
		answer(changeAccountListener, "切换账号成功");
	}

	/** Test hook: the session is lost: the kept session-lost listener gets 0. */
	public static void invalidateSession() {
		answer(sessionInvalidListener, "会话失效");
	}

	// Tells a kept listener 0 on the main looper, if there is one.
	private static void answer(final IResponse<Void> listener, final String desc) {
		if (listener != null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onResponse(0, desc, null);
				}
			});
		}
	}

	/** Test hook: whether the float view is shown. */
	public static synchronized boolean isFloatViewShown() {
		return floatViewShown;
	}

	// A new uid from the counter and a token of uid and time (or the one a test set).
	private static void newAccount() {
		uidCounter++;
		loginUid = String.valueOf(20160000 + uidCounter);
		loginToken = nextLoginToken != null ? nextLoginToken : "tk" + loginUid + System.currentTimeMillis();
		nextLoginToken = null;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
