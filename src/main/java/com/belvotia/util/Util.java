package com.belvotia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.belvotia.biz.UserDao;
import com.belvotia.view.MyDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Small helpers of the SDK: resource ids by name, the loading dialog, the settings XML, the saved
 * account and some checks.
 */
public class Util {
	/** The account the login dialog saved last ("" when none). */
	public static String savedName = "";
	public static String savedPassword = "";
	private static Dialog dialog;

	/** The id of the resource with this name and type in the app's package (0 when absent). */
	public static int getResID(Context context, String name, String type) {
		// This gives 0 when not found, and findViewById(0) then returns null.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** Shows the loading dialog, in place of one still shown. */
	public static void dialogShow(Context context) {
		// Dismissing first keeps at most one loading dialog on screen.
		dialogDismiss(context);
		dialog = MyDialog.getDialog(context);
		dialog.show();
	}

	/** Dismisses the loading dialog when it is shown. */
	public static void dialogDismiss(Context context) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so the next show builds a new
		// dialog.
		dialog = null;
	}

	/**
	 * The text of the index-th (0-based) element called name in res/xml/ledi_config.xml, or null.
	 */
	public static String getXmlData(Context context, String name, int index) {
		XmlResourceParser parser = null;
		try {
			parser = context.getResources().getXml(getResID(context, "ledi_config", "xml"));
			int count = 0;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Only START_TAGs called name are counted, so index 1 gives the text of the second
				// such element.
				if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
					if (count == index) {
						// nextText needs text-only content. A child element throws, and the result
						// is null.
						return parser.nextText().trim();
					}
					count++;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
		return null;
	}

	/** "k=v&k=v", the values URL-encoded (UTF-8), a null value as empty. */
	public static String SplitJointStr(HashMap<String, String> data) {
		StringBuilder sb = new StringBuilder();
		// Entries follow HashMap order, so the order of keys in the string is not fixed.
		for (Map.Entry<String, String> entry : data.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			try {
				// Only values are encoded; keys are appended as they are.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (Exception e) {
			}
			sb.append(entry.getKey()).append("=").append(value);
		}
		return sb.toString();
	}

	/** Reads the saved account ("username", "password") of pfUser. */
	public static void init(SharedPreferences pfUser, Activity activity) {
		savedName = pfUser.getString("username", "");
		savedPassword = pfUser.getString("password", "");
	}

	/**
	 * True for a Chinese personal name: 2 to 15 Chinese characters, its parts optionally joined
	 * by a middle dot "·".
	 */
	public static boolean checkUserRealName(String name) {
		// A dot may not lead, trail or repeat. "张三·李" passes, but "·张三" does not.
		if (name == null || !name.matches("[\u4e00-\u9fa5]+(\u00b7[\u4e00-\u9fa5]+)*")) {
			return false;
		}
		// Dots do not count toward the length, so "阿·李" counts as 2.
		int n = name.replace("\u00b7", "").length();
		return n >= 2 && n <= 15;
	}

	/** Sets the state of the user of that name in the database. */
	public static void updataUserState(UserDao dao, String name, int state) {
		dao.updateState(name, state);
	}
}
