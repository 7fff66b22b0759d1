/*
 * Initializes the SDK's Baidu support when the application process starts, after the base
 * Application setup.
 */
package com.solrelor.baidu;

import android.app.Application;

import com.belvotia.sdk.SdkInit;

public class DemoApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// 百度
		SdkInit.initBDApplication(this);
	}
}
