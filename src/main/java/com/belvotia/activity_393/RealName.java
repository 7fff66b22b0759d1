/*
 * Collects a name and an ID-card number, checks them locally, and submits them for real-name
 * verification. The confirm button trims both fields into realname_name and realname_name2 and
 * calls checkRealNameInformation. That method shows a toast for empty input or a name rejected by
 * Util.checkUserRealName; otherwise it posts uid, id_card and the escaped name from a worker
 * thread. The reply's "status" reaches handler as CHECK_FAILED or CHECK_SUCCESS, and success
 * finishes the activity.
 */
package com.belvotia.activity_393;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.floatwindow.activity.FatherActivity;
import com.belvotia.floatwindow.net.HttpUtil;
import com.belvotia.util.Conet;
import com.belvotia.util.Util;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONObject;

public class RealName extends FatherActivity {
	EditText realname;
	EditText realname2;
	Button realname_sure;
	TextView back;
	String realname_name, realname_name2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResID(RealName.this,"float_window_realname", "layout"));
		realname = findViewById(Util.getResID(RealName.this, "realname_name", "id"));

		realname2 = findViewById(Util.getResID(RealName.this, "realname_name2", "id"));

		realname_sure = findViewById(Util.getResID(RealName.this, "realname_name_sure", "id"));
		back = findViewById(Util.getResID(RealName.this, "renzheng1_back", "id"));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		realname_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The worker thread reads these fields, so they are filled on the UI thread before
				// the check starts.
				realname_name = realname.getText().toString().trim();
				realname_name2 = realname2.getText().toString().trim();
				checkRealNameInformation();

			}
		});
	}

	private void checkRealNameInformation() {
		// Both fields must be non-empty after trimming. TextUtils.isEmpty treats null and "" the
		// same way.
		if (!TextUtils.isEmpty(realname_name) && !TextUtils.isEmpty(realname_name2)) {
			if (!Util.checkUserRealName(realname_name)) {
				showToask("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u59d3\u540d\uff01");
			} else {
				// The HTTP call runs off the main thread. Its results come back through handler or
				// runOnUiThread, because toasts must be shown on the UI thread.
				new Thread() {
					public void run() {
						String _response;
						try {
							NameValuePair[] _pair = { new NameValuePair("uid", Conet.uid),
									new NameValuePair("id_card", realname_name2), new NameValuePair("realname", string2Unicode(realname_name)) };
							_response = HttpUtil.getData(Conet.getrealnameUrl, _pair);
							JSONObject _obj = new JSONObject(_response);
							String status = _obj.getString("status");
							// A status other than "0" or "1" sends no message, so the user sees no
							// feedback.
							if (status.equals("0")) {
								Message message = Message.obtain();
								message.what = CHECK_FAILED;
								handler.sendMessage(message);
							} else if (status.equals("1")) {
								Message message = Message.obtain();
								message.what = CHECK_SUCCESS;
								handler.sendMessage(message);
							}

						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								public void run() {
									showToask("网络异常");
								}
							});
						}
					}
				}.start();
			}
		} else {
			showToask("\u59d3\u540d\u6216\u8eab\u4efd\u8bc1\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		}
	}

	/**
	 * The handler is created while the activity is being constructed, so it binds to the main
	 * looper and handleMessage runs on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CHECK_FAILED:

				showToask("\u8eab\u4efd\u8bc1\u53f7\u6709\u8bef\uff0c\u8bf7\u4ece\u65b0\u8f93\u5165\uff01");

				break;

			case CHECK_SUCCESS:
				showToask("\u9a8c\u8bc1\u6210\u529f\uff01");
				finish();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * These values must match the message.what values sent for status "0" and "1". They are
	 * constant fields, so they are valid as case labels.
	 */
	private final int CHECK_FAILED = 0;
	private final int CHECK_SUCCESS = 1;

	private static String string2Unicode(String string) {

		StringBuffer unicode = new StringBuffer();

		for (int i = 0; i < string.length(); i++) {

			char c = string.charAt(i);

			unicode.append(String.format("\\u%04x", (int) c));

		}
		return unicode.toString();
	}

	public void showToask(String toast) {
		Toast.makeText(RealName.this, toast, Toast.LENGTH_SHORT).show();
	}
}
