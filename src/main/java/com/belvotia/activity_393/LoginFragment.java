/*
 * Builds the platform login form from the "ledi_login" layout, prefilled with the account that
 * Util last read. A click sends the trimmed, non-empty name and password, together with the game,
 * channel and device ids, to Conet.loginUrl on a background thread. That thread turns the reply
 * into a message code plus a Bundle and passes it to the Handler, which runs on the thread that
 * created this object. On status 1 the handler stores the session in Conet, saves the account to
 * the database and to the preferences, calls the game's loginReback and dismisses the dialog.
 */
package com.belvotia.activity_393;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvotia.bean.User;
import com.belvotia.biz.UserDao;
import com.belvotia.floatwindow.net.HttpUtil;
import com.belvotia.util.Conet;
import com.belvotia.util.Operate;
import com.belvotia.util.Util;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台登录页：账号密码发往平台，成功后保存账号并通知游戏
 */
public class LoginFragment implements View.OnClickListener {
	private EditText nameEdit;
	private EditText passwordEdit;
	private Button loginButton;

	private View view;
	private Activity mActivity;
	private MainPagerActivityDialog mDialog;
	private String username, password;

	/**
	 * These are the message codes from the login thread to the handler. LOGIN_NO_REPLY also covers
	 * a reply that is not valid JSON, because the catch leaves the preset code in place.
	 */
	private final int LOGIN_FAILED = 0;
	private final int LOGIN_SUCCESS = 1;
	private final int LOGIN_NO_REPLY = 2;

	public LoginFragment(Activity mActivity, MainPagerActivityDialog dialog) {
		this.mActivity = mActivity;
		this.mDialog = dialog;
		view = View.inflate(mActivity, Util.getResID(mActivity, "ledi_login", "layout"), null);
		nameEdit = view.findViewById(Util.getResID(mActivity, "ledi_login_name", "id"));
		passwordEdit = view.findViewById(Util.getResID(mActivity, "ledi_login_password", "id"));
		loginButton = view.findViewById(Util.getResID(mActivity, "ledi_login_btn", "id"));
		// Util.savedName and Util.savedPassword stay "" until Util.init has read the preferences,
		// so the form may start empty.
		nameEdit.setText(Util.savedName);
		passwordEdit.setText(Util.savedPassword);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id is looked up by name because this package's resource ids are resolved at run
		// time.
		if (v.getId() == Util.getResID(mActivity, "ledi_login_btn", "id")) {
			username = nameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			// Both values are trimmed before this check, so whitespace-only input counts as empty
			// and no request is made.
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				Toast.makeText(mActivity, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			login();
		}
	}

	private void login() {
		// The pairs are built on the calling thread from the fields just read, so the request
		// carries this click's values; gid is turned into a String through concatenation.
		final NameValuePair[] _pair = { new NameValuePair("username", username),
				new NameValuePair("password", password),
				new NameValuePair("game_id", Conet.gid + ""),
				new NameValuePair("channel_id", Conet.qid),
				new NameValuePair("imei", Conet.imei2) };
		new Thread() {
			public void run() {
				String _response = HttpUtil.getData(Conet.loginUrl, _pair);
				Message message = Message.obtain();
				// The code is preset so that a null reply from Post (a non-200 status or an
				// exception) reaches the handler as the network-error toast.
				message.what = LOGIN_NO_REPLY;
				if (_response != null) {
					try {
						JSONObject _obj = new JSONObject(_response);
						int status = _obj.getInt("status");
						Bundle bd = new Bundle();
						// Only status 1 counts as success. If username, uid or sessionid is
						// missing, getString throws, the code falls to the catch, and setData is
						// skipped, so the message stays LOGIN_NO_REPLY.
						if (status == 1) {
							bd.putString("username", _obj.getString("username"));
							bd.putString("uid", _obj.getString("uid"));
							bd.putString("sessionid", _obj.getString("sessionid"));
							message.what = LOGIN_SUCCESS;
						} else {
							// optString gives "" when "msg" is absent, and the failure toast then
							// shows empty text.
							bd.putString("msg", _obj.optString("msg"));
							message.what = LOGIN_FAILED;
						}
						message.setData(bd);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The message is sent in every case, so the UI always gets exactly one answer per
				// click.
				handler.sendMessage(message);
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS:
				Bundle bd = msg.getData();
				// name comes from the server reply and goes to Conet and the game, while the typed
				// username and password fields are what get saved.
				String name = bd.getString("username");
				Conet.userName = name;
				Conet.uid = bd.getString("uid");
				Conet.session_id = bd.getString("sessionid");
				// 保存账号
				User user = new User();
				user.setName(username);
				user.setPassword(password);
				new UserDao(mActivity).save(user);
				// These are the same keys that Util.init reads back into savedName and
				// savedPassword.
				SharedPreferences.Editor editor = MainPagerActivityDialog.pfUser.edit();
				editor.putString("username", username);
				editor.putString("password", password);
				editor.commit();
				// The server username is passed three times, as the username, token and
				// tokenSecret arguments.
				Operate.backListener.loginReback(Conet.session_id, Conet.uid, name, name, name);
				mDialog.dismiss();
				break;
			case LOGIN_FAILED:
				Toast.makeText(mActivity, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(mActivity, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * The form is inflated with a null root, so the caller must attach it to a container.
	 */
	public View getView() {
		return view;
	}
}
