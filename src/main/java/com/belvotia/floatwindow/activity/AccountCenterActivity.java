/*
 * Screen that shows only the centered text 账号中心, set through FatherActivity.setContentText.
 */
package com.belvotia.floatwindow.activity;

import android.os.Bundle;

public class AccountCenterActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentText("账号中心");
	}
}
