/*
 * A Dialog built with a theme chosen by the caller, whose content view is the layout resource
 * looked up by name through Util.getResID when the dialog is created.
 */
package com.belvotia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.belvotia.util.Util;

/**
 * 公告对话框：布局 ledi_notice_dialog，按钮 c1wan_log_dialog_btn 由调用者设置
 */
public class Ledi_dialog extends Dialog {
	/**
	 * Kept so that onCreate can resolve the layout resource by name.
	 */
	private Context mContext;

	public Ledi_dialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResID(mContext, "ledi_notice_dialog", "layout"));
	}
}
