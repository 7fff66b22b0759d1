/*
 * Starts BDGameSDK in two steps: initBDApplication with the Application, then initBDGameSDK with
 * an Activity. initBDGameSDK casts its context to Activity, so the context has to be one. The app
 * id string from Conet.gameInfor is parsed as an int, so a non-numeric value throws
 * NumberFormatException before init runs. On result 0 it fetches announcements and calls
 * backListener.init(true). Any other code shows a failure toast and finishes the activity.
 */
package com.belvotia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.belvotia.util.CallbackListener;
import com.belvotia.util.Conet;

// SDK的初始化
public class SdkInit  {
	
	public static void initBDApplication(Context context){
		
		BDGameSDK.initApplication((Application)context);
	}
	public static void initBDGameSDK(final Context context , final CallbackListener backListener){
		
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(Integer.parseInt(Conet.gameInfor.getAppId_xiaomi()));
		mBDGameSDKSetting.setAppKey(Conet.gameInfor.getAppKey_xiaomi());
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		BDGameSDK.init((Activity)context, mBDGameSDKSetting,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						default:
							Toast.makeText(context, "启动失败", Toast.LENGTH_LONG).show();
							((Activity) context).finish();
							break;
						case 0:
							BDGameSDK.getAnnouncementInfo((Activity)context);
							backListener.init(true);
							System.out.println("百度初始化成功。。。。。。。。。");
							break;
						}
					}
				});

	}

}
