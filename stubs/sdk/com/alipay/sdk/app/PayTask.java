// Stand-in for Alipay's PayTask (a billing service): pay answers "6001" (unpaid, the user left)
// unless a test sets the next status with setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String nextStatus;

	public PayTask(Activity activity) {
	}

	public String getVersion() {
		return "15.8.0";
	}

	/** Called off the main thread, as Alipay requires; returns "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String code;
		synchronized (PayTask.class) {
			code = nextStatus != null ? nextStatus : "6001";
			nextStatus = null;
		}
		String memo = code.equals("9000") ? "支付成功" : code.equals("8000") ? "正在处理中" : code.equals("6001") ? "用户中途取消" : "支付失败";
		return "resultStatus={" + code + "};memo={" + memo + "};result={" + (code.equals("9000") ? orderInfo : "") + "}";
	}

	/** Test hook: the resultStatus of the next pay (e.g. "9000" paid). */
	public static synchronized void setResultStatus(String status) {
		nextStatus = status;
	}
}
