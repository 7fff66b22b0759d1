package com.belvotia.floatwindow.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class FatherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
