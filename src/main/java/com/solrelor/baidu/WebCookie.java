/*
 * Static WebView helpers: one points database storage at a webcache folder inside the app's cache
 * directory and turns on DOM storage, and the other stores a cookie for a URL.
 */
package com.solrelor.baidu;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebCookie {

	/**
	 * 定义WebView中的缓存位置（应用的缓存目录下）；clearCache为true时先清空缓存
	 */
	public static void configWebView(Activity activity, WebView webview,
			boolean clearCache) {
		if (clearCache) {
			webview.clearCache(true);
		}
		String dir = activity.getApplicationContext().getCacheDir()
				.getAbsolutePath()
				+ "/webcache";
		WebSettings settings = webview.getSettings();
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(dir);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/**
	 * 为url设置cookie
	 */
	public static void synCookies(Context context, String url, String cookie) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, cookie);
		// Flushes so the cookie is written to storage at once rather than at the cookie manager's
		// next periodic sync.
		cookieManager.flush();
	}
}
