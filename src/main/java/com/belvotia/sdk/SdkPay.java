package com.belvotia.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

public class SdkPay {

	/**
	 * Asks the Baidu SDK to pay the platform's order and shows its result as a toast.
	 */
	public static void payBD(final Activity activity, String cpOrderId,
			String extra, String goodsName, int fee) {
		// The SDK takes goodsName and fee before extra, unlike this method's order.
		BDGameSDK.pay(activity, cpOrderId, goodsName, fee, extra,
				new IResponse<String>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							String extraData) {
						String str;
						switch (resultCode) {
						// 0 is success and -30 is cancel. Every other code shows as failure, and
						// the toast is the only result passed on.
						case 0:
							str = "支付成功";
							break;
						case -30:
							str = "取消支付";
							break;
						default:
							str = "支付失败";
						}
						Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
					}
				});
	}
}
