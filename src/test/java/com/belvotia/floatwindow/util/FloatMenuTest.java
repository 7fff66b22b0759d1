/*
 * Robolectric tests of the floating button over the game activity: a tap opens its menu dialog,
 * each menu row starts its own screen, the close row hides the menu and reports true to the game's
 * back listener, and a drag moves the button and snaps it to one side on release. A second test
 * drives the real-name row through RealName's checks and then RealNameSure. The helpers share
 * FloatView's static view, layout and screen width, and each touch idles the main looper, so
 * clicks and window moves have run before the assertions.
 */
package com.belvotia.floatwindow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvotia.activity_393.RealName;
import com.belvotia.activity_393.RealNameSure;
import com.belvotia.floatwindow.activity.AccountCenterActivity;
import com.belvotia.floatwindow.activity.MoreGamesActivity;
import com.belvotia.floatwindow.activity.PlatformCoinActivity;
import com.belvotia.floatwindow.activity.ServiceActivity;
import com.solrelor.baidu.AppRun;
import com.solrelor.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The float button and its menu, and the real-name screens its real-name row opens. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest extends AppRun {
	/**
	 * Records each value the game's back listener receives, in order; the close row is expected to
	 * add exactly one true.
	 */
	private final List<Boolean> backs = new ArrayList<Boolean>();

	/**
	 * Sends one synthetic touch to the float button at view coordinates (x, y), with down time and
	 * event time both set to now, then idles the main looper so that posted clicks and layout
	 * updates run before the next assertion.
	 */
	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		FloatView.mFloatView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Shows the button on the game's activity and taps it (Android clicks it after the UP). */
	private MyDialog openMenu() {
		// Set before the button is recreated so that the close row's callback lands in backs.
		FloatView.keyBackListener = new FloatView.KeyBackListener() {
			public void onClickBack(boolean resultIsBack) {
				backs.add(resultIsBack);
			}
		};
		// Destroying first means every call starts from a newly shown button, even when an earlier
		// call already showed one.
		FloatView.destoryFloatView(activity);
		FloatView.showFloatView(activity, 10, 100, false);
		touch(MotionEvent.ACTION_DOWN, 2, 2);
		touch(MotionEvent.ACTION_UP, 2, 2);
		// The menu must be the most recently created dialog; the cast fails if the tap built a
		// dialog of some other type.
		return (MyDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Waits for the next activity started from the game activity, checks by class name that it is
	 * the given screen, and returns its intent so the caller can build that screen.
	 */
	private Intent started(Class<?> screen) {
		Intent intent = nextStarted(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * The x position of the popup window that hosts the float layout: 0 when docked on the left
	 * edge, mScreenW when docked on the right.
	 */
	private int popupX() {
		return ((WindowManager.LayoutParams) FloatView.mFloatLayout.getRootView().getLayoutParams()).x;
	}

	@Test
	public void tapOpensMenuRowsOpenScreensDragSnapsCloseTellsGame() {
		loggedIn();
		MyDialog menu = openMenu();
		assertTrue(menu.isShowing());
		assertEquals(0, popupX()); // released on the left half: snapped to the left side
		menu.findViewById(R.id.float_window_layout_custom_service).performClick();
		started(ServiceActivity.class);
		menu.findViewById(R.id.float_window_layout_more_games).performClick();
		started(MoreGamesActivity.class);
		menu.findViewById(R.id.float_window_layout_screen_shot).performClick();
		started(PlatformCoinActivity.class);
		menu.findViewById(R.id.float_window_layout_account_center).performClick();
		started(AccountCenterActivity.class);
		// Closing both hides the menu and calls the listener once with true.
		menu.findViewById(R.id.float_window_layout_close).performClick();
		assertFalse(menu.isShowing());
		assertEquals("[true]", backs.toString());

		// a drag to the right half moves the button, and it snaps to the right side
		int w = FloatView.mScreenW;
		touch(MotionEvent.ACTION_DOWN, 2, 2);
		touch(MotionEvent.ACTION_MOVE, w - 20, 200);
		// While dragging, x follows the finger and is not yet snapped; for example, with w = 1080
		// a move to 1060 must give an x strictly between 540 and 1080.
		assertTrue(popupX() > w / 2 && popupX() < w);
		touch(MotionEvent.ACTION_UP, w - 20, 200);
		assertEquals(w, popupX());
		// The drag ends without a click, so the latest dialog is still the menu from the earlier
		// tap.
		assertEquals(menu, ShadowDialog.getLatestDialog());
	}

	/**
	 * Types a name and an ID number into the real-name form, submits it, and waits until the
	 * expected toast has been shown.
	 */
	private void check(Activity screen, String name, String id, String toast) {
		((EditText) screen.findViewById(R.id.realname_name)).setText(name);
		((EditText) screen.findViewById(R.id.realname_name2)).setText(id);
		screen.findViewById(R.id.realname_name_sure).performClick();
		runUntilToast(toast);
	}

	@Test
	public void realNameRowChecksThenShowsTheRealName() {
		loggedIn();
		openMenu().findViewById(R.id.float_window_layout_forum).performClick();
		Activity screen = Robolectric.buildActivity(RealName.class, started(RealName.class)).setup().get();
		// Empty fields, a Latin name and an ID number that differs only in its final character are
		// each refused with their own message and leave the screen open; only the valid pair
		// finishes it.
		check(screen, "", "", "姓名或身份证不能为空！");
		check(screen, "Tom", "11010519491231002X", "请输入正确的姓名！");
		check(screen, "张三", "110105194912310021", "身份证号有误，请从新输入！");
		assertFalse(screen.isFinishing());
		check(screen, "张三", "11010519491231002X", "验证成功！");
		assertTrue(screen.isFinishing());

		// Once a real name is stored, the same row opens the confirmation screen instead, which
		// shows the name and the ID number masked except for its first and last characters.
		openMenu().findViewById(R.id.float_window_layout_forum).performClick();
		screen = Robolectric.buildActivity(RealNameSure.class, started(RealNameSure.class)).setup().get();
		assertEquals("张三", ((TextView) screen.findViewById(R.id.renzheng_name)).getText().toString());
		assertEquals("1****************X", ((TextView) screen.findViewById(R.id.renzheng_name2)).getText().toString());
	}
}
