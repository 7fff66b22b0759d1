/*
 * Rule tests with no app started: Util.checkUserRealName accepts Chinese names, including parts
 * joined by a middle dot, and refuses Latin letters, digits, a single character or a leading dot;
 * RealNameSure masks the stored ID number; FatherBiz reads the result code and the data and bl
 * objects from a reply.
 */
package com.solrelor.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belvotia.activity_393.RealNameSure;
import com.belvotia.biz.FatherBiz;
import com.belvotia.util.Conet;
import com.belvotia.util.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the real-name screens and the start rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void onlyChineseNamesAreRealNames() {
		assertTrue(Util.checkUserRealName("张三"));
		assertTrue(Util.checkUserRealName("欧阳明月"));
		assertTrue(Util.checkUserRealName("阿依古丽·买买提"));
		assertFalse(Util.checkUserRealName("Tom"));
		assertFalse(Util.checkUserRealName("张3"));
		assertFalse(Util.checkUserRealName("123"));
		assertFalse(Util.checkUserRealName("张"));
		assertFalse(Util.checkUserRealName("·张三"));
	}

	/**
	 * Sets the static real-name fields that the screen reads when it is built, then returns the
	 * masked ID text it displays.
	 */
	private static String shown(String id) {
		Conet.realName_ = "张三";
		Conet.realName2_ = id;
		RealNameSure screen = Robolectric.buildActivity(RealNameSure.class).setup().get();
		return ((TextView) screen.findViewById(R.id.renzheng_name2)).getText().toString();
	}

	@Test
	public void realNameSureMasksAllButFirstAndLastCharacter() {
		// Only the first and last characters are kept, for both 18- and 15-character numbers,
		// giving 16 and 13 stars.
		assertEquals("1****************X", shown("11010519491231002X"));
		assertEquals("1*************2", shown("110105491231002"));
	}

	@Test
	public void gameInfoReplyIsReadOrRefused() throws Exception {
		// A result of 0 gives the data and bl objects back. Text that cannot be read, a missing
		// result or null each count as result 1, and a missing part comes back as null.
		String ok = "{\"result\":0,\"data\":{\"verify\":1,\"gid\":3161},\"bl\":{\"bl\":\"1\"}}";
		assertEquals(0, FatherBiz.getResult(ok));
		assertEquals(3161, new JSONObject(FatherBiz.getResultData(ok)).getInt("gid"));
		assertEquals("1", new JSONObject(FatherBiz.getResultBl(ok)).getString("bl"));
		assertEquals(1, FatherBiz.getResult("{\"result\":1}"));
		assertEquals(1, FatherBiz.getResult("{}"));
		assertEquals(1, FatherBiz.getResult("<html>"));
		assertEquals(1, FatherBiz.getResult(null));
		assertNull(FatherBiz.getResultData("<html>"));
		assertNull(FatherBiz.getResultBl("{\"result\":0}"));
	}
}
