/*
 * Screen that shows only the centered text 客服中心, set through FatherActivity.setContentText.
 */
package com.belvotia.floatwindow.activity;

import android.os.Bundle;

public class ServiceActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentText("客服中心");
	}
}
