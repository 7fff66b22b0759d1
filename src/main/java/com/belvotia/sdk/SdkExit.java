/*
 * Thin wrappers over BDGameSDK for logout, exit and closing its float view. bdExit calls the quit
 * listener with true only once the SDK reports that the game is exiting.
 */
package com.belvotia.sdk;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;
import com.belvotia.util.Operate;

public class SdkExit {

	public static void logoutBD() {
		BDGameSDK.logout();
	}

	public static void bdExit(final Activity mActivity, final Operate.QuitListener mQuitListener) {
		BDGameSDK.gameExit(mActivity,new OnGameExitListener() {

			@Override
			public void onGameExit() {
				mQuitListener.isComeForum(true);
			}
		});
	}
	public static void closeFloatViewBD(Activity mActivity){
		BDGameSDK.closeFloatView(mActivity);
	}
	

}
