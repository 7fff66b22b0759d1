/*
 * A plain object, not an Android Fragment, that inflates the register layout once in its
 * constructor. It wires both buttons to itself and hands the inflated view out through getView for
 * the pager to show. The phone button shows a short toast.
 */
package com.belvotia.activity_393;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.belvotia.util.Util;

@SuppressLint("ValidFragment")
public class RegisterFragment implements View.OnClickListener {
	private Button userButton;
	private Button phoneButton;

	@SuppressLint("ValidFragment")
	private View view;
	private Activity mActivity;

	public RegisterFragment(Activity mActivity) {
		this.mActivity = mActivity;
		view = View.inflate(mActivity, Util.getResID(mActivity, "ledi_register", "layout"), null);
		userButton = view.findViewById(Util.getResID(mActivity, "register_user_btn", "id"));
		phoneButton = view.findViewById(Util.getResID(mActivity, "register_phone_btn", "id"));
		userButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is matched by comparing its id with ids looked up by name, the same way
		// the constructor found the buttons.
		if (v.getId() == Util.getResID(mActivity, "register_user_btn", "id")) {

		} else if (v.getId() == Util.getResID(mActivity, "register_phone_btn", "id")) {
			Toast.makeText(mActivity, "phone", Toast.LENGTH_SHORT).show();
		}

	}

	public View getView() {
		return view;
	}
}
