/*
 * Screen that shows only the centered text 更多游戏, set through FatherActivity.setContentText.
 */
package com.belvotia.floatwindow.activity;

import android.os.Bundle;

public class MoreGamesActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentText("更多游戏");
	}
}
