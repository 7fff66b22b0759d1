package com.belvotia.activity_393;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvotia.util.Conet;
import com.belvotia.util.Operate;
import com.belvotia.util.Util;

import java.util.Timer;

public class BuyActivity extends Activity {
	private WebView mWebView;
	private String urls;
	private String orderid;
	private long timeout = 10000;
	private Timer timer;
	private Handler mHandler = new Handler();
	/**
	 * Set only by the success navigation and read in onDestroy to choose between paySuccess and
	 * payFail.
	 */
	private boolean ispaySuccess = false;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Util.getResID(this, "ledi_g_buy", "layout"));
		Intent intent = this.getIntent();
		urls = intent.getStringExtra("url");
		orderid = intent.getStringExtra("orderid");
		mWebView = findViewById(Util.getResID(this, "webview", "id"));
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocus();
		// The payment page signals success by navigating to payment://success
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The test runs when navigation starts, so the scheme is caught before any load.
				// The prefix test also matches success URLs that have a query string appended.
				if (url.startsWith("payment://success")) {
					// The intent is stored in the static Operate.startServiceIntent and replaced
					// on each use. setPackage limits delivery to a service inside this app.
					Operate.startServiceIntent = new Intent("com.test.intentservice").setPackage(getPackageName());
					Bundle b = new Bundle();
					b.putString("orderid", orderid);
					Operate.startServiceIntent.putExtras(b);
					BuyActivity.this.startService(Operate.startServiceIntent);
					// This must come before finish(), or onDestroy would take its failure branch.
					ispaySuccess = true;
					if (Operate.payCallBack != null) {
						Operate.payCallBack.paySuccess(Conet.uid,Conet.money);
					} 
					finish();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		mWebView.loadUrl(urls);
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, so one press of the back key acts once and not
				// again on key-up.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Operate.startServiceIntent = new Intent("com.test.intentservice").setPackage(getPackageName());
						Bundle b = new Bundle();
						b.putString("orderid", orderid);
						Operate.startServiceIntent.putExtras(b);
						BuyActivity.this.startService(Operate.startServiceIntent);
						mWebView.goBack();
						// ispaySuccess stays false on this path, so onDestroy reports failure.
						finish();
						return true;
					}
				}
				// Returning false leaves every other key to the WebView's normal handling.
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (ispaySuccess) {
			if (Operate.payCallBack != null) {
				Operate.payCallBack.paySuccess(Conet.uid,Conet.money);
			} 
		} else {
			if (Operate.payCallBack != null) {
				Operate.payCallBack.payFail("\u652f\u4ed8\u5931\u8d25");
			} 
		}
		finish();
		super.onDestroy();
	}

	/**
	 * Shows the loading dialog.
	 */
	public void dialogShow() {
		// Each call builds a new Dialog and keeps only the newest in the field, so dialogDismiss
		// closes just that one.
		dialog = new Dialog(this, Util.getResID(this, "ledi_myDialogTheme", "style"));
		dialog.setContentView(Util.getResID(this, "ledi_load_dialog", "layout"));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialog.show();
	}

	/** Dismisses the loading dialog. */
	public void dialogDismiss() {
		// Calling this before any dialogShow does nothing.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
