/*
 * A Runnable that holds an order id, key, MsgKey and i; when run, it calls Operate.payfinishagain
 * with these, using the index of its MsgKey.
 */
package com.belvotia.bean;

import com.belvotia.util.Operate;

/**
 * An order-status query that MsgManager runs after its delay.
 */
public class MsgTask implements Runnable {
	private long delay;
	private MsgKey msgKey;
	private String key;
	private String orderid;
	private int i;

	public MsgTask(long delay, MsgKey msgKey, String key, String orderid, int i) {
		this.delay = delay;
		this.msgKey = msgKey;
		this.key = key;
		this.orderid = orderid;
		this.i = i;
	}

	/**
	 * MsgManager waits this many milliseconds before it runs the task.
	 */
	public long getDelay() {
		return delay;
	}

	@Override
	public void run() {
		Operate.payfinishagain(orderid, key, msgKey.getIndex(), i);
	}
}
