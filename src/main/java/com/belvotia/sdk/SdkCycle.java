/*
 * Forwards onResume and onPause to BDGameSDK by code string; other codes, and any call to
 * lifeCycleUC, do nothing.
 */
package com.belvotia.sdk;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;

public class SdkCycle {
	
	public static void lifeCycleQT(String code, Activity mActivity) {
		if(code.equals("onResume")){
			BDGameSDK.onResume(mActivity);
		}else if(code.equals("onPause")){
			BDGameSDK.onPause(mActivity);
		}
	}
	public static void lifeCycleUC(String code, Activity mActivity) {

	}

}
