/*
 * Base class for the float window's screens. It is an activity without a title bar, and its
 * subclasses fill the whole window with one centered line of text.
 */
package com.belvotia.floatwindow.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

public class FatherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This call must come before setContentView, because requestWindowFeature throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	/** Shows one line of text as the whole screen. */
	protected void setContentText(String text) {
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		setContentView(view);
	}
}
