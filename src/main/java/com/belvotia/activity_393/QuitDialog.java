/*
 * Activity that shows the quit layout. quit_btn_click takes the clicked view and compares its id
 * with ids looked up by name, and the "quit" button finishes the activity.
 */
package com.belvotia.activity_393;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvotia.util.Util;

public class QuitDialog extends Activity {
	private Button quit,quit_forum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(Util.getResID(this, "ledi_quit_dialog", "layout"));
		init();

	}

	private void init() {
	}

	public void quit_btn_click(View v) {
		if(v.getId() == Util.getResID(this, "quit", "id")) {
			finish();
		}else if(v.getId() == Util.getResID(this, "quit_forum", "id")) {
			
		}
		
	}
	

}
