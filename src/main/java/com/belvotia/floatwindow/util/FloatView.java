/*
 * Shows a small draggable button in a PopupWindow over an activity, and opens MyDialog when it is
 * tapped rather than dragged. All state is static, so at most one popup is shown at a time. The
 * touch listener keeps mPointX and mPointY in step with the popup, so a later showFloatView with
 * isUpdate true reopens it at the last spot, snapped to the left or right edge. The touch listener
 * sets mIsMove and mIsUp, and the click listener reads them to tell a tap from the end of a drag.
 * destoryFloatView only dismisses the popup.
 */
package com.belvotia.floatwindow.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belvotia.util.Util;

public class FloatView {

	private static final String TAG = "FloatView";

	public static Activity mActivity;

	static WindowManager mWindowManager;
	static LinearLayout mFloatLayout;
	static ImageButton mFloatView;
	static int mPointX, mPointY;
	public static int mScreenW, mScreenH;

	static boolean mIsMove, mIsUp;
	public static boolean mIsExistsSubView = false;

	public interface KeyBackListener {
		public void onClickBack(boolean resultIsBack);
	}

	public static KeyBackListener keyBackListener;

	static PopupWindow popup = null;

	public static void showFloatView(final Activity context, int x, int y,
			boolean isUpdate) {

		// Calling this while the popup is showing does nothing, so the stored activity and
		// position are not replaced.
		if (popup == null || !popup.isShowing()) {
			mActivity = context;

			final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
			mWindowManager = (WindowManager) mActivity
					.getSystemService(Context.WINDOW_SERVICE);

			mScreenW = mWindowManager.getDefaultDisplay().getWidth();

			if (isUpdate == false) {
				mPointX = x;
				mPointY = y;
			} else {
				// snap the last position to the nearest screen edge
				if (mScreenW / 2 >= mPointX) {
					mPointX = 0;
				} else {
					mPointX = mScreenW;
				}
			}

			LayoutInflater inflater = LayoutInflater.from(mActivity);

			mFloatLayout = (LinearLayout) inflater.inflate(Util.getResID(
					mActivity, "float_window_float_layout", "layout"), null);
			mFloatView = mFloatLayout.findViewById(Util
					.getResID(mActivity, "float_window_float_id", "id"));

			OnTouchListener touchListener = new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					Rect outRect = new Rect();
					v.getDrawingRect(outRect);

					boolean isContains = outRect.contains((int) event.getX(),
							(int) event.getY());

					// Only a move that leaves the button's own drawing rectangle counts as a drag,
					// so small jitter inside the button still lets a tap through.
					if (MotionEvent.ACTION_MOVE == event.getAction()
							&& !isContains) {

						wmParams.x = mPointX = (int) event.getRawX()
								- v.getMeasuredWidth() / 2;
						wmParams.y = mPointY = (int) event.getRawY()
								- v.getMeasuredHeight() / 2 - 25;

						// Passing -1 for width and height keeps the popup's current size.
						popup.update(mPointX, mPointY, -1, -1);
						mIsMove = true;
						mIsUp = false;
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// On release the button snaps to x 0 or x mScreenW; e.g. with mScreenW
						// 1080, a release at x 500 goes to 0 and one at x 600 goes to 1080.
						if (mScreenW / 2 >= wmParams.x) {
							wmParams.x = mPointX = 0;
						} else {
							wmParams.x = mPointX = mScreenW;
						}
						popup.update(mPointX, mPointY, -1, -1);
						mIsUp = true;
					} else {
						mIsUp = false;
					}
					// Returning false here, on ACTION_UP included, lets the view run its own click
					// handling after this listener.
					return false;
				}
			};

			mFloatView.setOnTouchListener(touchListener);

			mFloatView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					// The menu opens only for a plain tap; after a drag this just clears mIsMove,
					// so the next tap works.
					if (mIsUp && !mIsMove) {
						MyDialog dialog = new MyDialog(mActivity, Util
								.getResID(mActivity,
										"Float_Window_Theme_NoTitle_myinfo",
										"style"));
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						if (keyBackListener != null) {
							dialog.addCallBack(keyBackListener);
						}
						dialog.show();
					} else {
						mIsMove = false;
					}
				}
			});

			popup = new PopupWindow(mFloatLayout,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popup.setFocusable(false);
			popup.setTouchable(true);
			popup.setOutsideTouchable(false);
			popup.showAtLocation(mFloatView, Gravity.LEFT | Gravity.TOP,
					mPointX, mPointY);
			popup.update();
		}

	}

	/**
	 * The static fields are left set, so a later showFloatView with isUpdate true still has the
	 * last position.
	 */
	public static void destoryFloatView(Context context) {
		if (mFloatLayout != null) {
			if (popup != null) {
				if (popup.isShowing()) {
					popup.dismiss();
				}
			}
		}
	}

}
