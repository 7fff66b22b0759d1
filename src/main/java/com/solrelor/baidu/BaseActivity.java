/*
 * An Activity base that reports its onResume and onPause by name to SdkCycle.lifeCycleQT, after
 * the framework's own handling.
 */
package com.solrelor.baidu;

import android.app.Activity;

import com.belvotia.sdk.SdkCycle;

public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		SdkCycle.lifeCycleQT("onResume", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkCycle.lifeCycleQT("onPause", this);
	}
}
