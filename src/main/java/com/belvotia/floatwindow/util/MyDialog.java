/*
 * Shows the floating button's menu as a dialog whose layout and views are found by resource name
 * through Util.getResID. onCreate attaches one shared click listener to every menu row. That
 * listener compares the clicked view's id with the same names, then starts an activity or closes
 * the dialog. For the forum row it fetches real-name data on a worker thread and sends the outcome
 * to handler, which starts RealName or RealNameSure on the handler's thread. dismiss also notifies
 * the back listener set through addCallBack.
 */
package com.belvotia.floatwindow.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvotia.activity_393.RealName;
import com.belvotia.activity_393.RealNameSure;
import com.belvotia.floatwindow.activity.AccountCenterActivity;
import com.belvotia.floatwindow.activity.MoreGamesActivity;
import com.belvotia.floatwindow.activity.PlatformCoinActivity;
import com.belvotia.floatwindow.activity.ServiceActivity;
import com.belvotia.floatwindow.net.HttpUtil;
import com.belvotia.util.Conet;
import com.belvotia.util.Util;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONObject;

public class MyDialog extends Dialog {

	/**
	 * The onClick below compares only the layout rows' ids; none of these image views is given the
	 * listener.
	 */
	private ImageView mBtnGift;
	private ImageView mBtnForum;
	private ImageView mBtnService;
	private ImageView mBtnCode;
	private ImageView mBtnMoreGames;
	private ImageView mBtnClose;

	private View mLayoutGift;
	private View mLayoutForum;
	private View mLayoutService;
	private View mLayoutScreenShot;
	private View mLayoutCode;
	private View mLayoutMoreGames;
	private View mLayoutAccountCenter;
	private View mLayoutClose;

	/**
	 * Set by addCallBack before the dialog is shown; it is called with true each time the dialog
	 * is dismissed.
	 */
	private FloatView.KeyBackListener mKeyBackListener;
	/**
	 * The context given to the constructor, used for resource lookups, starting activities and
	 * toasts.
	 */
	Context mContext;

	private View.OnClickListener mListener;

	public MyDialog(Context context) {
		super(context);
		mContext = context;
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to run before the findViewById calls below, or they find nothing in
		// the dialog.
		setContentView(Util.getResID(mContext, "float_window_dialogactivity",
				"layout"));
		mLayoutGift = findViewById(Util.getResID(mContext,
				"float_window_layout_gift", "id"));
		mLayoutForum = findViewById(Util.getResID(mContext,
				"float_window_layout_forum", "id"));
		mLayoutService = findViewById(Util.getResID(mContext,
				"float_window_layout_custom_service", "id"));
		mLayoutScreenShot = findViewById(Util.getResID(mContext,
				"float_window_layout_screen_shot", "id"));
		mLayoutCode = findViewById(Util.getResID(mContext,
				"float_window_layout_share", "id"));
		mLayoutMoreGames = findViewById(Util.getResID(mContext,
				"float_window_layout_more_games", "id"));
		mLayoutAccountCenter = findViewById(Util.getResID(mContext,
				"float_window_layout_account_center", "id"));
		mLayoutClose = findViewById(Util.getResID(mContext,
				"float_window_layout_close", "id"));

		mBtnClose = findViewById(Util.getResID(mContext,
				"float_window_float_close", "id"));
		mBtnForum = findViewById(Util.getResID(mContext,
				"float_window_float_forum_image", "id"));
		mBtnService = findViewById(Util.getResID(mContext,
				"float_window_float_custom_service_image", "id"));
		mBtnMoreGames = findViewById(Util.getResID(mContext,
				"float_window_float_more_games_image", "id"));
		mBtnCode = findViewById(Util.getResID(mContext,
				"float_window_float_share_image", "id"));
		mBtnGift = findViewById(Util.getResID(mContext,
				"float_window_float_gift_image", "id"));

		// initListener must run first so that mListener is non-null when it is attached to the
		// rows.
		initListener();
		mLayoutGift.setOnClickListener(mListener);
		mLayoutForum.setOnClickListener(mListener);
		mLayoutService.setOnClickListener(mListener);
		mLayoutScreenShot.setOnClickListener(mListener);
		mLayoutMoreGames.setOnClickListener(mListener);
		mLayoutCode.setOnClickListener(mListener);
		mLayoutAccountCenter.setOnClickListener(mListener);
		mLayoutClose.setOnClickListener(mListener);
	}

	private void initListener() {
		mListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int id = v.getId();
				// Each branch looks up the id by name again on every click and compares it with
				// the clicked view's id.
				if (id == Util.getResID(mContext,
						"float_window_layout_forum", "id")) {
					
					// The request runs off the main thread, and its results come back as messages
					// to handler, so activities are started on handler's thread.
					new Thread(){
						@Override
						public void run() {
							try {
								NameValuePair[] pair = {new NameValuePair("uid",Conet.uid)};
								String json = HttpUtil.getData(Conet.getrealnameSure, pair);
								JSONObject jb = new JSONObject(json);
								// Both fields are required; if either is missing, or the request
								// fails, a toast tells of the failure.
								String idCard = jb.getString("id_card");
								String realname = jb.getString("realname");
								// If both fields equal "boom" this sends what 1, which starts
								// RealName; any other pair is stored in Conet and sends what 22,
								// which starts RealNameSure.
								if(idCard.equals("boom")&&realname.equals("boom")||
										(idCard=="boom")&&(realname=="boom")){
									Message msg = Message.obtain();
									msg.what = 1;
									handler.sendMessage(msg);
								}else{
									// realName_ keeps the name and realName2_ the ID number.
									Conet.realName_ = realname;
									Conet.realName2_ = idCard;
									Message msg = Message.obtain();
									msg.what = 22;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								// The toast is posted through handler so it is shown on handler's
								// thread, not on this worker thread.
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}.start();
					
					
					
				} else if (id == Util.getResID(mContext,
						"float_window_layout_custom_service", "id")) {
					Intent intent = new Intent(mContext, ServiceActivity.class);
					mContext.startActivity(intent);
				} else if (id == Util.getResID(mContext,
						"float_window_layout_more_games", "id")) {
					Intent intent = new Intent(mContext,
							MoreGamesActivity.class);
					mContext.startActivity(intent);
				} else if (id == Util.getResID(mContext,
						"float_window_layout_screen_shot", "id")) {
					Intent intent = new Intent(mContext,
							PlatformCoinActivity.class);
					mContext.startActivity(intent);
				} else if (id == Util.getResID(mContext,
						"float_window_layout_account_center", "id")) {
					Intent intent = new Intent(mContext,
							AccountCenterActivity.class);
					mContext.startActivity(intent);
				} else if (id == Util.getResID(mContext,
						"float_window_layout_close", "id")) {
					// This goes through the overridden dismiss, so the back listener is called as
					// well.
					MyDialog.this.dismiss();
				}

			}
		};
	}

	/**
	 * A no-argument Handler is bound to the looper of the thread that builds the dialog, so
	 * messages sent from the worker thread are handled there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(mContext,RealName.class);
				mContext.startActivity(intent);
				break;
			case 22:
				Intent intent_1 = new Intent(mContext,RealNameSure.class);
				mContext.startActivity(intent_1);
				break;
			}
		};
	};
	
	
	/**
	 * Only one listener is kept; a second call replaces the first.
	 */
	public void addCallBack(FloatView.KeyBackListener listener) {
		mKeyBackListener = listener;
	}

	@Override
	public void dismiss() {
		// The listener always gets true, however the dialog was dismissed.
		super.dismiss();
		if (mKeyBackListener != null) {
			mKeyBackListener.onClickBack(true);
		}
	}
}
