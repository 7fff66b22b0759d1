/*
 * Wraps BDGameSDK login and account callbacks and completes the login against the server. A
 * successful login or account switch stores the SDK's uid and token in static fields and sends
 * 1365 to the static handler. The handler calls HttpCon.userInfoBaiDu and passes itself as the
 * reply handler. The 1638 reply then fills Conet's user fields, shows the SDK float view and
 * reports to Operate.backListener. mActivity, which the handler uses, is set only by loginBD.
 */
package com.belvotia.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.belvotia.util.Conet;
import com.belvotia.util.Operate;
import com.belvotia.util.Util;

public class LDCallBack {

	static Activity mActivity;
	static String uid ;  //百度返回的uid；
	static String accessToken;//百度返回的accessToken；

      
	public static void loginBD(final Activity activity ){
		mActivity = activity;
		// 登录接口
		BDGameSDK.login(activity, new IResponse<Void>() {
		@Override
		public void onResponse(int resultCode, String resultDesc,
				Void extraData) {
			System.out.println("............login");
			String str;
			// Only code 0 counts as success and starts the server check; -20 is a cancel. Every
			// result, success included, ends in a toast.
			switch (resultCode) {
			case 0:
				str = "登录成功";
				uid = BDGameSDK.getLoginUid();
				accessToken = BDGameSDK.getLoginAccessToken();
				handler.sendEmptyMessage(1365);
				break;
			case -20:
				str = "取消登录";
				break;
			default:
				str = "登录失败";
			}
			Toast.makeText(activity, str, Toast.LENGTH_LONG)
					.show();
		}
		});
	}
	public static void suspendWindowChangeAccountListener(final Activity activity, final LDWindowChangeAccountListener bdWindowChangeAccountListener){
		BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>() {
			/**
			 * 百度浮标切换帐号返回的结果
			 */
			@Override
			public void onResponse(int resultCode, String resultDesc,
								   Void extraData) {
				switch (resultCode) {
				case 0:
					// The caller's changeAccount runs before the new uid and token are read and
					// the server check starts.
					bdWindowChangeAccountListener.changeAccount();
					uid = BDGameSDK.getLoginUid();
					accessToken = BDGameSDK.getLoginAccessToken();
					handler.sendEmptyMessage(1365);
					break;
				case -21:
					Toast.makeText(activity, "登录失败", Toast.LENGTH_LONG)
							.show();
                    break;
				default:
					break;
				}
			}
		});
	}
	
	public static void setSessionInvalidListener(final Activity activity , final LostSessionListener lostSessionListener){
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			/**
			 * 百度cp提供sessionID失效后的逻辑回调
			 */
			@Override
			public void onResponse(int resultCode, String resultDesc,
								   Void extraData) {
				// Only code 0 calls restartGame; every other code is ignored.
				switch (resultCode) {
				case 0:
					lostSessionListener.restartGame();
				case 1:
					break;
				default:
					break;
				}
			}
		});
	}
	
	public static void showFloatViewBD(Activity activity){
		BDGameSDK.showFloatView(activity);
	}
	
	static Handler handler =  new Handler(){
		@Override
		public void handleMessage(Message msg) {
			

			switch (msg.what) {
			case 1365:
				// The app id and key come from the same getAppId_xiaomi and getAppKey_xiaomi
				// getters that SdkInit gives the SDK.
				HttpCon.userInfoBaiDu(mActivity , uid, accessToken, Conet.gameInfor.getAppId_xiaomi()+"", Conet.gameInfor.getAppKey_xiaomi(), handler);
				break;
			case 1638:
				Bundle bd = msg.getData();
				String username = bd.getString("username");
				String uid = bd.getString("uid");
				String sessionid = bd.getString("accessToken");
				String uid_ = bd.getString("44755_uid");
				String sessionid_ = bd.getString("44755_sessionid");
				// Any of username, uid or token being empty counts as a failed check.
				if(username.equals("")||uid.equals("")||sessionid.equals("")){   //判断请求是否成功  
					Util.dialogDismiss(mActivity);
					Toast.makeText(mActivity, "用户信息校验失败！", Toast.LENGTH_SHORT).show();
				}else{
					// Closes the progress dialog that userInfoBaiDu opened, then stores the
					// session values.
					Util.dialogDismiss(mActivity);
					Conet.userName = username;
					Conet.uid = uid;
					Conet.session_id = sessionid;
					Conet.uid_ = uid_;
					Conet.session_ = sessionid_;
					BDGameSDK.showFloatView(mActivity);
					// The game receives the session and uid from the 44755_ keys, and username
					// fills the last three arguments.
					Operate.backListener.loginReback(Conet.session_, Conet.uid_, username, username, username);
					System.out.println("百度账号登录成功！");
				}
				break;
			}
		
		}
		
	};
	
	public interface LDWindowChangeAccountListener {
		/**
		 * 切换账号回调
		 */
		public void changeAccount();
	}
	
	public interface LostSessionListener {
		/**
		 * 重新登录回调
		 */
		public void restartGame();
	}
}
