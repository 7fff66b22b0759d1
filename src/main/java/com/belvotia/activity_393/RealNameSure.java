/*
 * Shows the stored real name and a masked ID number from Conet, with a button that closes the
 * screen. The mask keeps the first and last word characters and replaces everything between them
 * with asterisks.
 */
package com.belvotia.activity_393;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvotia.floatwindow.activity.FatherActivity;
import com.belvotia.util.Conet;
import com.belvotia.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealNameSure extends FatherActivity {
	TextView realname, realname2;
	Button btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResID(RealNameSure.this, "float_window_realname_sure", "layout"));
		realname = findViewById(Util.getResID(RealNameSure.this, "renzheng_name", "id"));
		realname2 = findViewById(Util.getResID(RealNameSure.this, "renzheng_name2", "id"));
		btn = findViewById(Util.getResID(RealNameSure.this, "renzheng_back", "id"));
		realname.setText(Conet.realName_);
		String name2 = null;
		String str = Conet.realName2_;
		String str2;
		// Capture first char, middle part and last char of the ID number
		String sub = "(\\w{1})(.*)(\\w{1})";
		final Pattern p = Pattern.compile(sub);
		final Matcher m = p.matcher(str);
		// find() matches from the first to the last word character. For "A1234B", group 2 is
		// "1234" and the result is "A****B". With fewer than two word characters there is no
		// match, so name2 stays null.
		if (m.find()) {
			str2 = m.group(2);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < str2.length(); i++) {
				sb.append("*");
			}
			// Mask the middle part with asterisks
			name2 = str.replaceAll(str2, sb.toString());
		}
		realname2.setText(name2);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
