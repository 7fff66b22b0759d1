/*
 * Hosts a portrait-only game page in a WebView behind a channel SDK's init, login, payment and
 * quit flow. onCreate registers listeners and calls Operate.init. A successful init callback calls
 * Operate.startMain, and the login callback stores the session values and, when a uid arrives,
 * calls webView_url. That method sets a cookie from the user name, configures the WebView and
 * loads web_url. Payment URLs that the page loads are caught in onLoadResource and passed to
 * Operate.payMoney, and the back key goes through Operate.finishGame, whose quit callback ends the
 * process.
 */
package com.solrelor.baidu;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvotia.sdk.LDCallBack;
import com.belvotia.util.CallbackListener;
import com.belvotia.util.LoadPayCallBackLinstener;
import com.belvotia.util.Operate;
import com.belvotia.util.PayCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends BaseActivity {
	/**
	 * Holds the last result passed to the init callback, which also returns it to the SDK.
	 */
	public boolean isload = true;
	AudioManager audio;
	private WebView webview;
	private ImageView image;
	private Operate.QuitListener mQuitListener;
	private CallbackListener callback;
	/* 支付> */
	private PayCallBack mpaycallBack;
	private LoadPayCallBackLinstener mPayCallBackLinstener;
	/* <支付 */

	private LDCallBack.LDWindowChangeAccountListener changeAccount; // 切换账号
	private LDCallBack.LostSessionListener lostSessionListener; // 回调变量
	/* 跳装> */
	private int gid = 3161;
	private int qid = 11569;
	private String gname = "神纪元";
	/**
	 * Filled by loginReback; userName later becomes the value of the app_channel_user cookie.
	 */
	public String ssionid, uid, userName;
	/**
	 * Built once, when the instance is created, from gid and qid, giving
	 * "...login?gid=3161&qid=11569&apptype=android".
	 */
	private String web_url = "https://api.portal.example/waplogin2/login?gid="
			+ gid
			+ "&qid=" + qid + "&apptype=android";

	/* <跳装 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// //设置只能竖屏
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.activity_main);

		webview = this.findViewById(R.id.webviews);
		webview.setBackgroundColor(Color.TRANSPARENT);
		audio = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);

		/* 切换账号> */
		changeAccount = new LDCallBack.LDWindowChangeAccountListener() { // 切换账号

					@Override
					public void changeAccount() {

					}
				};

		// The listener body is empty, so an account switch from the floating window does nothing
		// in this activity.
		LDCallBack.suspendWindowChangeAccountListener(this, changeAccount);
		/* <切换账号 */

		/* session过期回调> */
		lostSessionListener = new LDCallBack.LostSessionListener() {

			@Override
			public void restartGame() {
			}
		};
		// The restartGame body is empty, so a lost session only reaches the SDK.
		LDCallBack.setSessionInvalidListener(this, lostSessionListener);
		/* <session过期回调 */

		/* 联运初始化、登陆等回调接口> */

		callback = new CallbackListener() {

			// 调用登陆后返回用户登陆值
			@Override
			public void loginReback(String ssoid, String uids, String username,
					String TOKEN, String TOKENSECRET) {
				ssionid = ssoid;
				uid = uids;
				userName = username;
				Toast.makeText(getApplication(), "加载中...", Toast.LENGTH_SHORT).show();

				// The game page is loaded only when the login returns a uid; a null uid stops
				// after the toast.
				if (uids != null) {
					webView_url();
				}
			}

			// 关闭登陆界面
			@Override
			public void loginBackKey(boolean islogin) {

			}

			// 初始化api接口返回
			@Override
			public boolean init(boolean Init) {
				isload = Init;

				if (isload) {

					System.out.println(".....................初始化 ");

					// Runs only after a successful init, so the SDK's main or login flow starts
					// before any page is loaded.
					Operate.startMain(MainActivity.this);

				} else {
					Toast.makeText(getApplication(), "初始化失败", Toast.LENGTH_SHORT).show();
				}
				return isload;
			}
		};

		/* <联运初始化、登陆等回调接口 */

		/* 支付结果返回处理> */

		mpaycallBack = new PayCallBack() {

			@Override
			public void paySuccess(String uid, int money) {
				Toast.makeText(getApplicationContext(), "支付成功",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void payFail(String msg) {
				Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_SHORT).show();
			}
		};

		mPayCallBackLinstener = new LoadPayCallBackLinstener() {

			// 登陆后回调
			@Override
			public void isloadBack(boolean isload) {

				Toast.makeText(getApplicationContext(), "登录返回",

				Toast.LENGTH_SHORT).show();

			}

			// 支付后结果回调
			@Override
			public void isPayBack(boolean istrue) {

				Toast.makeText(getApplicationContext(), "充值返回",

				Toast.LENGTH_SHORT).show();

			}

		}; // 结束支付结果调用

		/* <支付结果返回处理 */

		/* 联运初始化、登陆接口和类 */

		Operate.init(this, gid + "", gname, "com.anyingzhinu.baidu",
				"com.anyingzhinu.baidu.MainActivity", callback,
				mPayCallBackLinstener);

		// 退出处理
		mQuitListener = new Operate.QuitListener() {

			@Override
			public void isComeForum(boolean isQuit) {
				// Goes through the overridden finish below, so confirming quit also exits the
				// process.
				finish();
			}
		};
	}

	@Override
	public void finish() {
		super.finish();
		// Ends the whole process right after the activity finishes, so nothing of the app keeps
		// running in the background.
		System.exit(0);
	}

	/* 联运功能化> */

	@SuppressLint("JavascriptInterface")
	private void webView_url() {

		String newCookie = "app_channel_user" + "=" + userName + "; Secure";

		// Sets up the WebView's cookie handling before the cookie is written and the page is
		// loaded.
		WebCookie.configWebView(this, webview, false); // 定义WebView中的缓存位置
		// Written before loadUrl so the first request to the portal already carries the user's
		// channel name.
		WebCookie.synCookies(this, "https://api.portal.example/", newCookie);

		WebSettings webSettings = webview.getSettings();
		// Clearing the cache and history on every login keeps an earlier session's pages from
		// being reused.
		webview.clearCache(true);
		webview.clearHistory();

		webview.requestFocus();

		webSettings.setDatabaseEnabled(true);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		webSettings.setAppCacheEnabled(true);
		// Serves cached copies when present and uses the network only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setDisplayZoomControls(true);
		webSettings.setDefaultFontSize(12);

		WebView.setWebContentsDebuggingEnabled(true);

		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// js打开新窗口
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webview.getSettings().setMediaPlaybackRequiresUserGesture(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.setWebViewClient(new WebViewClient() {
			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				if (url == null) {
					Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
				// Web links are loaded in this same view and true is returned; any other scheme
				// goes to the system as an ACTION_VIEW intent.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
					result = true;
					System.out.println("url         " + url);
				} else {

					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// When no app handles the scheme, the error is only printed and false is
						// returned.
						e.printStackTrace();
					}
				}
				return result;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);

				// Reacts only to resources under the portal's wappay path; every other resource
				// loads as usual.
				if (!TextUtils.isEmpty(url)
						&& url.contains("https://api.portal.example/wappay")) {

					String regex = "=(.*?)(?:&|$)";

					// Query values are read by position, so the pay URL must list cash, uid,
					// serverid, sign, extra and user in that order.
					List<String> values = getSubUtil(url, regex);
					String cash = null, uid = null, serverid = null, sign = null, extra = null, user = null;
					for (int k = 0; k < values.size(); k++) {
						cash = values.get(0);
						uid = values.get(1);
						serverid = values.get(2);
						sign = values.get(3);
						extra = values.get(4);
						user = values.get(5);
					}

					// Closes the page's pay layer, or every layer if no payWindow is defined, so
					// the native payment screen is not covered.
					String closePayWindow = "javascript:if(typeof payWindow != 'undefined'){layer.close(payWindow);}else{layer.closeAll();}";

					view.loadUrl(closePayWindow);

					// serverid and cash must be decimal integers or parseInt throws; serverid 12
					// gives the label "奇天12服".
					Operate.payMoney("奇天" + Integer.parseInt(serverid) + "服",

					MainActivity.this,

					Integer.parseInt(serverid),

					Integer.parseInt(cash),

					extra, uid, "元宝",

					mpaycallBack);
					return;
				}
			}
		});

		webview.setWebChromeClient(new WebChromeClient());
		webview.loadUrl(web_url);
	}

	/**
	 * Collects group 1 of each match in order, so for "a=1&b=2" with the pay regex it returns
	 * ["1", "2"]; no match gives an empty list.
	 */
	public static List<String> getSubUtil(String text, String regex) {
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(regex);// 匹配的模式
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			list.add(m.group(1));
		}
		return list;
	}

	/* <联运功能化 */

	protected void onResume() {
		// Forces portrait again on each resume in case the orientation changed while the activity
		// was in the background.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			/* 结束处理 */
			Operate.finishGame(this, mQuitListener);
			// Returning true stops the default back handling, so leaving depends only on the SDK's
			// quit dialog and its callback.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
