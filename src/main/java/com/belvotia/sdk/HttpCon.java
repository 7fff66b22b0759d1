/*
 * Sends login and payment checks to the server for the BDGameSDK flow and reports back through the
 * caller's Handler. Each method shows the progress dialog, builds form fields and posts them with
 * Post.getData on a new thread. A reply holding the expected JSON keys becomes a message sent one
 * second later: what 1638 for login, 1911 for payment. An empty reply or a missing key goes to
 * showFailure on the main thread.
 */
package com.belvotia.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvotia.pays.Post;
import com.belvotia.util.Conet;
import com.belvotia.util.Util;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpCon {
	public static void userInfoBaiDu(final Context context, String uid, String accessToken, String appid, String appkey,final Handler handler) {
		// On a successful reply the handler closes the progress dialog; a failed request closes it here.
		Util.dialogShow(context);
		try {
			final NameValuePair[] Info = {
					new NameValuePair("uid", uid),
					new NameValuePair("game_id",Conet.gid+""),
					new NameValuePair("appid",appid),//bd  appid
					new NameValuePair("accessToken",accessToken),//bd授权码
					new NameValuePair("appkey", appkey),//bd appkey
					new NameValuePair("terminalid", Conet.imei2),//设备唯一码
					new NameValuePair("channel_id", Conet.qid)//渠道id
			};
			new Thread(new Runnable() {
				@Override
				public void run() {
					String httpUrl = "https://www.platform.example/user-api_bdlogin";
					String loginResult = Post.getData(httpUrl, Info);
					// A null reply and an empty reply are both handled like a failed check.
					if(loginResult!=null&&!(loginResult.equals(""))){
						try {
							System.out.println("百度返回的alipayR,imei:"+Conet.imei2);
							JSONObject jsonObj = new JSONObject(loginResult);
							// Every key below must be in the reply; one missing key fails the check.
							String username = jsonObj.getString("username");
							String id = jsonObj.getString("id");
							// These locals shadow the uid and accessToken parameters; they hold
							// the reply's openid and accessToken.
							String uid = jsonObj.getString("openid");
							String accessToken = jsonObj.getString("accessToken"); 
							// Conet.payBl is set as soon as its key is read, so it can change even
							// when a later key is missing and the check fails.
							Conet.payBl = jsonObj.getString("pay");
							String uid_ = jsonObj.getString("44755_uid"); 
							String sessionid_ = jsonObj.getString("44755_sessionid"); 
							System.out.println("百度返回的uid："+ uid);
							Message msg = new Message();
							// 1638 is the code LDCallBack's handler handles, and the Bundle keys
							// below must match the ones it reads.
							msg.what = 1638;
							Bundle bd = new Bundle();
							bd.putString("username", username);
							bd.putString("uid", uid);
							bd.putString("accessToken", accessToken);
							bd.putString("44755_uid", uid_);
							bd.putString("44755_sessionid", sessionid_);
							msg.setData(bd);
							handler.sendMessageDelayed(msg, 1000);
						} catch (JSONException e) {
							e.printStackTrace();
							showFailure(context, "用户信息校验失败！");
						}
					}else{
						System.out.println("服务端百度登录数据未返回！！！！！！！！");
						showFailure(context, "用户信息校验失败！");
					}
				}
			}).start();

		} catch (Exception e) {
	
		}
	}

	public static void payBaiDu(final Context context , int fee, int sid, String uid, String extra, final Handler handler) {
		
		Util.dialogShow(context);
		
		try {
			final NameValuePair[] Info = {
					new NameValuePair("openid",uid), //游戏用户uid(接入方渠道用户id)
					new NameValuePair("cash",fee+""), //支付金额
					new NameValuePair("way", "BDPAY"),//支付方式
					new NameValuePair("server_id",sid+""),//游戏的服务器id
					new NameValuePair("to_username", Conet.userName),//游戏用户名
					new NameValuePair("game_id", Conet.gid+""),//游戏id
					new NameValuePair("terminalid", Conet.imei2),//设备唯一码
					new NameValuePair("extra", extra)
			};
			new Thread(new Runnable() {
				@Override
				public void run() {
					String httpUrl = "https://api.platform.example/paymentbd/mpay";
					String bdResult = Post.getData(httpUrl, Info);

					if(bdResult!=null&&!bdResult.equals("")){
						try {
							JSONObject jsonObj = new JSONObject(bdResult);
							String cpOrderId = jsonObj.getString("cpOrderId");
							
							Message msg = new Message();
							// Unlike login, the order id goes in msg.obj instead of a Bundle, and
							// closing the progress dialog is left to the handler that receives the
							// message.
							msg.what = 1911;
							msg.obj = cpOrderId;
							handler.sendMessageDelayed(msg, 1000);
						} catch (JSONException e) {
							e.printStackTrace();
							showFailure(context, "服务器支付订单未获取！");
						}
					}else{
						showFailure(context, "服务器支付订单未获取！");
					}
				}
			}).start();
		
		} catch (Exception e) {
		
		}
	}

	/** Closes the progress dialog and shows text; toasts must be shown from the main thread. */
	private static void showFailure(final Context context, final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Util.dialogDismiss(context);
				Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			}
		});
	}

}
