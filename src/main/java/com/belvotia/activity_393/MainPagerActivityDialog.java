/*
 * Login and registration dialog built on a two-page pager. onCreate sets the layout and caches the
 * window manager and display, then init finds the two header buttons, runs setUpView to open
 * preferences, and builds the login page (which receives this dialog) and the register page. The
 * header buttons move the pager to their page, swap both backgrounds and record the choice in
 * index. The back key notifies Operate.loadPayBackLinstener and dismisses the dialog.
 */
package com.belvotia.activity_393;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvotia.adapter.MyPagerAdapter;
import com.belvotia.bean.User;
import com.belvotia.biz.GameInforBiz;
import com.belvotia.biz.UserDao;
import com.belvotia.util.Conet;
import com.belvotia.util.Operate;
import com.belvotia.util.Util;
import com.belvotia.view.CustomViewPager;

import java.util.ArrayList;

public class MainPagerActivityDialog extends Dialog implements android.view.View.OnClickListener {
	private CustomViewPager mViewPager;
	private MyPagerAdapter mAdapter;

	private ArrayList<View> fragmentList;
	private View loginView;
	private View registerViewUser;
	private ImageView c1wanButton;
	private ImageView registerButtonUser;
	private LinearLayout linear1;
	/**
	 * These are static, so every instance shares them and each setUpView call reassigns them.
	 */
	public static SharedPreferences pfTerraceInfor, pfUser, pfData;

	/**
	 * 0 selects the login page and 1 selects the register page. Any other value leaves the header
	 * backgrounds unchanged in init.
	 */
	public int index = 0;

	UserDao userDao;
	User user;
	WindowManager m;
	Display d;
	private Activity mActivity;

	public MainPagerActivityDialog(Activity context, int theme) {
		super(context, theme);
		mActivity = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResID(mActivity, "ledi_mainpager", "layout"));
		m = mActivity.getWindowManager();
		d = m.getDefaultDisplay();
		init();

	}

	private void init() {
		linear1 = findViewById(Util.getResID(mActivity, "ledi_linear1", "id"));
		mViewPager = findViewById(Util.getResID(mActivity, "ledi_mainpager_viewPager", "id"));
		c1wanButton = findViewById(Util.getResID(mActivity, "ledi_c1_btn", "id"));
		c1wanButton.setOnClickListener(this);
		registerButtonUser = findViewById(Util.getResID(mActivity, "zhuce_btn_user", "id"));
		registerButtonUser.setOnClickListener(this);
		// This runs before the two pages are constructed, so the preference fields and Util.init
		// are already in place when their constructors run.
		setUpView();
		loginView = new LoginFragment(mActivity, this).getView();
		registerViewUser = new RegisterFragment(mActivity).getView();
		fragmentList = new ArrayList<View>();
		// The order of adds fixes the page positions: 0 is login and 1 is register. These match
		// the index values and the setCurrentItem calls in onClick.
		fragmentList.add(loginView);
		fragmentList.add(registerViewUser);
		mAdapter = new MyPagerAdapter(fragmentList);
		mViewPager.setAdapter(mAdapter);
		// index is public and starts at 0. Setting it before the dialog is created chooses which
		// header style init applies, but init does not move the pager.
		if (index == 0) {
			c1wanButton.setBackgroundResource(Util.getResID(mActivity, "ledi_title_bg", "drawable"));
			registerButtonUser.setBackgroundResource(Util.getResID(mActivity, "ledi_register_title_down", "drawable"));
		} else if (index == 1) {
			c1wanButton.setBackgroundResource(Util.getResID(mActivity, "ledi_title_bg2", "drawable"));
			registerButtonUser.setBackgroundResource(Util.getResID(mActivity, "ledi_register_title_bg", "drawable"));
		}
	}

	public void setUpView() {
		pfUser = mActivity.getSharedPreferences("userInfor.xml", Context.MODE_PRIVATE);
		pfData = mActivity.getSharedPreferences("loadDate.xml", Context.MODE_PRIVATE);
		// A missing key yields 0.
		Conet.isFirstIndex = pfData.getInt("isFirstIndex", 0);
		biz = new GameInforBiz();
		Util.init(pfUser, mActivity);
	}

	private GameInforBiz biz;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Runs on every back press, so Operate.loadPayBackLinstener must be set before the
			// dialog is shown.
			Operate.loadPayBackLinstener.isloadBack(true);
			this.dismiss();
		}
		// Returns false even after dismissing, so the key event is not reported as consumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		// IDs are looked up by name through Util.getResID on each click instead of being cached.
		if (v.getId() == Util.getResID(mActivity, "ledi_c1_btn", "id")) {
			mViewPager.setCurrentItem(0);
			index = 0;
			c1wanButton.setBackgroundResource(Util.getResID(mActivity, "ledi_title_bg", "drawable"));
			registerButtonUser.setBackgroundResource(Util.getResID(mActivity, "ledi_register_title_down", "drawable"));
		} else if (v.getId() == Util.getResID(mActivity, "zhuce_btn_user", "id")) {
			mViewPager.setCurrentItem(1);
			index = 1;
			c1wanButton.setBackgroundResource(Util.getResID(mActivity, "ledi_title_bg2", "drawable"));
			registerButtonUser.setBackgroundResource(Util.getResID(mActivity, "ledi_register_title_bg", "drawable"));
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
