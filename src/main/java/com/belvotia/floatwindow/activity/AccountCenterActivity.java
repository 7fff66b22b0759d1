package com.belvotia.floatwindow.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AccountCenterActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("账号中心");
		setContentView(text);
	}
}
