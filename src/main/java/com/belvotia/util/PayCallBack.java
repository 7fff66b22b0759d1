package com.belvotia.util;

/**
 * The result of a payment.
 */
public interface PayCallBack {
	void paySuccess(String uid, int money);

	void payFail(String msg);
}
