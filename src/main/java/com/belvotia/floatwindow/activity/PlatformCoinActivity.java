/*
 * Screen that shows only the centered text 平台币, set through FatherActivity.setContentText.
 */
package com.belvotia.floatwindow.activity;

import android.os.Bundle;

public class PlatformCoinActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentText("平台币");
	}
}
