/*
 * Builds a centred loading dialog whose theme and layout are both looked up by resource name; the
 * dialog is returned unshown and cannot be dismissed by touching outside it.
 */
package com.belvotia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.belvotia.util.Util;

/**
 * 加载中对话框
 */
public class MyDialog {

	public static Dialog getDialog(Context context) {
		Dialog dialog = new Dialog(context, Util.getResID(context,
				"ledi_myDialogTheme", "style"));
		dialog.setContentView(Util.getResID(context, "ledi_load_dialog",
				"layout"));
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		return dialog;
	}
}
