/*
 * Plain rule tests that start no app: a rebate's inclusive amount range, reading the status out of
 * a pay result string, extracting the wappay query values in order, and MsgManager replacing or
 * cancelling tasks by key while the main looper's clock is moved by hand.
 */
package com.solrelor.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvotia.bean.MsgKey;
import com.belvotia.bean.MsgManager;
import com.belvotia.bean.MsgTask;
import com.belvotia.floatwindow.util.Rebate;
import com.belvotia.pays.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules that paying rests on. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

	@Test
	public void rebateHoldsForItsRangeOnly() {
		// Both ends of 100..999 are inclusive, so 100 and 999 give the rebate 90, while 99 and
		// 1000, just outside the range, give -1.
		Rebate rebate = new Rebate(100, 999, 90);
		assertEquals(90, rebate.getRebate(100));
		assertEquals(90, rebate.getRebate(500));
		assertEquals(90, rebate.getRebate(999));
		assertEquals(-1, rebate.getRebate(99));
		assertEquals(-1, rebate.getRebate(1000));
	}

	@Test
	public void payResultReadsTheStatusInItsBraces() {
		assertEquals("9000", new PayResult("resultStatus={9000};memo={成功};result={x}").getResultStatus());
		assertEquals("6001", new PayResult("resultStatus={6001};memo={};result={}").getResultStatus());
		// Without a resultStatus field the status is null rather than empty.
		assertNull(new PayResult("memo={x}").getResultStatus());
	}

	@Test
	public void getSubUtilReadsTheSixWappayValues() {
		// The non-greedy pattern captures each value between an equals sign and the next
		// ampersand, so the trailing ampersand is what lets the last value, u, be captured.
		assertEquals(Arrays.asList("6", "20160001", "3", "s", "e", "u"), MainActivity.getSubUtil(
				"http://api.portal.example/wappay?cash=6&uid=20160001&serverid=3&sign=s&extra=e&user=u&", "=(.*?)&"));
	}

	private static MsgKey key(int index) {
		MsgKey key = new MsgKey();
		key.setIndex(index);
		return key;
	}

	/**
	 * Builds a task that only records its name when it runs; the other constructor arguments are
	 * fixed at k and 1.
	 */
	private static MsgTask task(long delay, MsgKey key, final String name, final List<String> ran) {
		return new MsgTask(delay, key, "k", name, 1) {
			@Override
			public void run() {
				ran.add(name);
			}
		};
	}

	@Test
	public void msgManagerReplacesAndCancelsATaskOfTheSameKey() {
		List<String> ran = new ArrayList<String>();
		// A second task under index 1 replaces the first, so A never runs even though its 1000 ms
		// pass. C is removed before its time. B runs only when its full 3000 ms have elapsed, not
		// at 2999; keys with the same index match even though they are separate objects.
		MsgManager.startMsgTask(key(1), task(1000, key(1), "A", ran));
		MsgManager.startMsgTask(key(1), task(3000, key(1), "B", ran));
		MsgManager.startMsgTask(key(2), task(1000, key(2), "C", ran));
		MsgManager.removeMsgTask(key(2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
		assertEquals(Arrays.asList(), ran);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Arrays.asList("B"), ran);
	}
}
