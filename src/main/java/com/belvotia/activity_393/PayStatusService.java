/*
 * A started service that passes the "orderid" extra of each start to Operate.payfinish and asks
 * not to be restarted after being killed.
 */
package com.belvotia.activity_393;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvotia.util.Operate;

/**
 * 订单状态查询服务（action com.test.intentservice），extra "orderid"
 */
public class PayStatusService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Operate.payfinish(intent.getStringExtra("orderid"));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service only supports starts; returning null refuses binding.
		return null;
	}
}
