/*
 * Runs a payment screen. It shows the amount and the goods it buys from the shared Conet values
 * and lets the user pick a pay method by tapping an icon, which stores that icon's id in lift_id.
 * The pay button then builds a parameter array for that method and posts it on a worker thread
 * through Post.getData. The worker parses the JSON reply, saves strings such as Msg, jumpUrl,
 * orderId or alipayResult in fields, and sends a numbered message to handler. The handler runs on
 * the main thread: it closes the loading dialog, then shows a toast, opens BuyActivity, opens a
 * WebView, or starts the Alipay SDK. The Alipay SDK's result comes back to the handler as message
 * 15.
 */
package com.belvotia.activity_393;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belvotia.bean.PayInfobean;
import com.belvotia.bean.User;
import com.belvotia.biz.UserDao;
import com.belvotia.pays.Alipay;
import com.belvotia.pays.PayResult;
import com.belvotia.pays.Payalipay;
import com.belvotia.pays.Post;
import com.belvotia.util.Conet;
import com.belvotia.util.Operate;
import com.belvotia.util.ParseData;
import com.belvotia.util.Util;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyRechargeActivity2 extends Activity implements View.OnClickListener{
	/**
	 * Msg holds the server's "msg" text, written by a worker thread before it sends codes 4, 5, 12
	 * or 13. alipayResult holds the raw Alipay order reply, which case 1 parses again.
	 */
	private String Msg, alipayResult;
	private String wxpayResult;
	/**
	 * Taken from the "url" field of a card-payment reply and passed to BuyActivity as the "url"
	 * extra in cases 3, 7 and 11.
	 */
	private String jumpUrl;
	private String YiPayBindResult;
	private String YiCardPayResult;
	private int isUsePlatMoney = 0;
	private String orderid;
	/**
	 * Sent as the "iscoupon" parameter of the wallet payment request.
	 */
	private String isUseMoney = "0";
	private String YiPayResult;
	/**
	 * Filled from the server's optional "orderid" field and passed to BuyActivity and to
	 * Operate.payfinish.
	 */
	public String orderId;
	private String wx_phone_edit;
	private String platformPayResult;
	private String platformResult;
	int textViewId;	
	private TextView infoGoods;
	private TextView info_value;
	private TextView info_goods_name;
	private TextView pay_shangping_name;
	private TextView pay_lebi_yue;
	private TextView Pay_platform_Money;
	private TextView Pay_toUserName;
	private ImageView lift_zhifubao_img,lift_xinyong_card_img,lift_weixin_img,lift_card_img,lift_info_img;
	private RelativeLayout lift_zhifubao,lift_weixin,lift_card,lift_xinyong_card,lift_info;
	private TextView paymore,pay_back,mRechargeLebi;
	private int flag = 1;
	Payalipay alipay;
	Alipay alipayWay;
	PayInfobean paybean;
	User user;
	UserDao userDao;
	Button pay_sure;
	Display d;
	WindowManager m;
	Dialog dialog,payDialog,rechargDialog;
	TextView show;
	/**
	 * Set in onCreate; webView_url uses it to build the WebView and to show toasts.
	 */
	protected static Context mContext;
	NameValuePair[] photoorderInfo;

	private static View.OnClickListener mListener;
	//点击不同支付方式
	static int lift_id;
	/**
	 * The layout is looked up by name through Util.getResID rather than through a generated R id.
	 * mContext must be set before initView runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Util.getResID(this, "ledi_g_buy_recharge2","layout"));
		mContext = this;
		initView();
	}
	/**
	 * Built when the activity is constructed, so it is bound to the main looper; worker threads
	 * post here so that UI work stays on the main thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Each code first closes the loading dialog that bootomBtnOnclick opened with
			// dialogShow.
			dialogDismiss();
			switch (msg.what) {
			// Alipay order accepted. This reads signinfo and the subject from the saved reply,
			// then starts the SDK.
			case 1:
				try {
					JSONObject obj = new JSONObject(alipayResult);
					final String signinfo;
					if(obj.has("result")){
						obj.getBoolean("result");	
					}
					// getString throws JSONException if "signinfo" is missing; control then jumps
					// to the catch and no payment thread starts.
					signinfo=obj.getString("signinfo");
					if(obj.has("subject")){
						if(obj.getString("subject").equals("")){
							// An empty subject is rebuilt from the bean, e.g. game "A", server
							// "S1", amount 6, currency "coins" gives "AS1充值6coins".
							paybean.setSubject(paybean.getGame_name()+paybean.getServer_name()+"充值"+paybean.getAmount()+paybean.getCurrency());
						}else{
							paybean.setSubject(obj.getString("subject"));
						}
					}
					if(obj.has("signinfo")){
						paybean.setSigninfo(obj.getString("signinfo"));
					}
					
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// PayTask.pay blocks until the user finishes in the Alipay UI, which
							// is why it runs on its own thread; its result string comes back as
							// code 15.
							PayTask alipay = new PayTask(BuyRechargeActivity2.this);
							System.out.println("当前支付宝版本号是："+alipay.getVersion());
							String result = alipay.pay(signinfo,true);							
								Message msg = new Message();
								msg.what = 15;
								msg.obj = result;
								handler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} catch (Exception e) {
				}
				break;
			case 2:
				Toast.makeText(BuyRechargeActivity2.this, "出意外，请重试", Toast.LENGTH_SHORT).show();
				break;
			// The WeChat H5 link has already been stored in Conet.WXH5_url by the worker thread;
			// this code loads it.
			case 166:
				dialogDismiss();
				webView_url();
				break;
				//调用易支付接口
			case 3:	
				user.setState(1);
				Intent credit_intent =new Intent(BuyRechargeActivity2.this,BuyActivity.class);
				credit_intent.putExtra("url", jumpUrl);
				credit_intent.putExtra("orderid", orderId);
				startActivity(credit_intent);
				finish();
				break;
			// Toasts Msg, closes the screen and reports true to Operate.loadPayBackLinstener, the
			// same steps as the back button and the back key.
			case 4:
				Toast.makeText(BuyRechargeActivity2.this, Msg, 1000).show();
				finish();
				Operate.loadPayBackLinstener.isPayBack(true);
				break;
			// The server refused the request. Only a toast is shown and the screen stays open, so
			// the user can retry or pick another method.
			case 5:
				Toast.makeText(BuyRechargeActivity2.this, Msg, 1000).show();
				break;
			case 6:
				Toast.makeText(BuyRechargeActivity2.this, "粗意外啦", 1000).show();
				finish();
				Operate.loadPayBackLinstener.isPayBack(true);
				break;
			// 发起支付
			case 7:
				// Same steps as case 3: the user state is set to 1 and BuyActivity receives the
				// url and order id.
				user.setState(1);
				// 调用信用卡支付接口
					Intent intent = new Intent(BuyRechargeActivity2.this,BuyActivity.class);
					intent.putExtra("url", jumpUrl);
					intent.putExtra("orderid", orderId);
					startActivity(intent);
					finish();
				break;	
			// msg.obj must be non-null; its text replaces the wallet balance shown in
			// float_window_money.
			case 10:	
				//商品乐币账户		
				Pay_platform_Money.setText(msg.obj.toString()+"");
				break;
			// Opens BuyActivity with only the url; this screen is not finished.
			case 11:
				Intent payment_info =new Intent(BuyRechargeActivity2.this,BuyActivity.class);
				payment_info.putExtra("url", jumpUrl);
				startActivity(payment_info);
				break;
			// Reports the finished order to Operate.payfinish using orderId before closing.
			case 12:
				Toast.makeText(BuyRechargeActivity2.this, Msg, 1000).show();
				Operate.payfinish(orderId);
				finish();
			
			// Since Android 5 startService rejects implicit intents, so setPackage limits the
			// "com.test.intentservice" action to this app's own package.
			case 13:
				Toast.makeText(BuyRechargeActivity2.this, Msg, 1000).show();
				Operate.startServiceIntent = new Intent("com.test.intentservice").setPackage(getPackageName());
				Bundle bundle = new Bundle();
				bundle.putString("orderid", orderid);
				Operate.startServiceIntent.putExtras(bundle);
				startService(Operate.startServiceIntent);
				finish();
				break;
			// PayResult parses the SDK string. "9000" means success, "8000" means the result is
			// still awaiting confirmation, and any other status is a failure. The screen finishes
			// in every branch.
			case 15:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(BuyRechargeActivity2.this, "支付成功", Toast.LENGTH_SHORT).show();
					// The success callback is optional and receives the shared uid and money.
					if (Operate.payCallBack != null) {
						Operate.payCallBack.paySuccess(Conet.uid, Conet.money);
					}
					finish();
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(BuyRechargeActivity2.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(BuyRechargeActivity2.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					finish();
				}
				break;
			}
		};
	};
	
	/**
	 * Creates the payment helper beans and the user object, binds views by resource name, and
	 * preselects Alipay.
	 */
	private void initView(){
		alipay = new Payalipay();
		alipayWay = new Alipay();
		paybean = new PayInfobean();
		user = new User();
		paymore = findViewById(Util.getResID(this, "pay_more", "id"));
		paymore.setOnClickListener(this);
		pay_back= findViewById(Util.getResID(this, "pay_back", "id"));
		pay_back.setOnClickListener(this);
		mRechargeLebi= findViewById(Util.getResID(this, "ledi_g_buy_recharge_text_rechargelebi", "id"));
		mRechargeLebi.setVisibility(View.VISIBLE);
		// setFlags replaces every paint flag with underline only, so anti-aliasing has to be
		// switched back on in the next line.
		mRechargeLebi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		mRechargeLebi.getPaint().setAntiAlias(true);
		mRechargeLebi.setOnClickListener(this);
		pay_sure = findViewById(Util.getResID(this, "pay_sure", "id"));
		// This looks up the same float_window_money view as Pay_platform_Money, so both fields
		// refer to one TextView.
		pay_lebi_yue = findViewById(Util.getResID(this, "float_window_money", "id"));
		lift_zhifubao_img = findViewById(Util.getResID(this, "lift_zhifubao_img", "id"));
		lift_card_img = findViewById(Util.getResID(this, "lift_chuxuka_img", "id"));
		lift_xinyong_card_img = findViewById(Util.getResID(this, "lift_xinyong_card_img", "id"));
		lift_info_img = findViewById(Util.getResID(this, "lift_info_img", "id"));
		lift_weixin_img = findViewById(Util.getResID(this, "lift_weixin_img", "id"));
		lift_zhifubao= findViewById(Util.getResID(this, "lift_zhifubao", "id"));	
		lift_weixin = findViewById(Util.getResID(this, "lift_weixin", "id"));	
		lift_card = findViewById(Util.getResID(this, "lift_card", "id"));	
		lift_xinyong_card= findViewById(Util.getResID(this, "lift_xinyong_card", "id"));	
		lift_info= findViewById(Util.getResID(this, "lift_info", "id"));	
		Pay_platform_Money = findViewById(Util.getResID(this, "float_window_money", "id"));
		infoInit();
		// Alipay is the default selection. Pressing pay without tapping another icon takes the
		// Alipay branch, and the icon is drawn as selected to match.
		lift_id=Util.getResID(this, "lift_zhifubao_img", "id");
		lift_zhifubao_img.setBackgroundResource(Util.getResID(this, "pay_tubiao_ture", "drawable"));
		Pay_platform_Money.setText(Conet.WallMoney+"");	
		// With Conet.money of 6, the button reads "支付 6 元".
		pay_sure.setText("支付 " + Conet.money + " 元");
	}
	//点击改变选中状态		
	public void left_onclick2(View v){
		// The view found by the stored id is the previously selected icon, which is cleared to
		// plain white.
		findViewById(lift_id).setBackgroundColor(Color.WHITE);	
		v.setBackgroundResource(Util.getResID(this, "pay_tubiao_ture", "drawable"));
		//保存被点击的id
		lift_id = v.getId();
	}
	/**
	 * Fills the summary: the amount, then the goods count as money times the game's exchange rate
	 * (6 times 10 gives 60). If Conet.gameInfor is null, the goods views keep their layout text.
	 */
	private void infoInit() {
		info_value = findViewById(Util.getResID(this, "info_value", "id"));
		info_value.setText("" + Conet.money);
		infoGoods = findViewById(Util.getResID(this, "info_goods", "id"));
		info_goods_name = findViewById(Util.getResID(this, "info_goods_name", "id"));
		pay_shangping_name = findViewById(Util.getResID(this, "pay_shangping", "id"));
		if (Conet.gameInfor != null) {
			infoGoods.setText((Conet.money * Conet.gameInfor.getExchange()) + "");
			info_goods_name.setText(Conet.gameInfor.getCurrency() + "");
			pay_shangping_name.setText(Conet.gameInfor.getCurrency()+"");		
		}
	}

	/**
	 * pay_back closes the screen and reports the back action. pay_more hides itself and reveals
	 * the debit and credit card rows.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==Util.getResID(BuyRechargeActivity2.this, "pay_back", "id")){
			finish();
			Operate.loadPayBackLinstener.isPayBack(true);
		}
		if(v.getId() == Util.getResID(this, "pay_more", "id")){
			paymore.setVisibility(View.GONE);
			lift_card.setVisibility(View.VISIBLE);
			lift_xinyong_card.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Chooses the branch by matching lift_id against the five pay-method icon ids. Each branch
	 * shows the loading dialog and does the network work on a new thread. If no id matches,
	 * nothing happens.
	 */
	public void bootomBtnOnclick(View v) {
		/**
		 * 支付宝支付
		 * 
		 */
		if (lift_id == Util.getResID(this, "lift_zhifubao_img", "id")) {
			dialogShow();
			//调用支付宝接口
			try {
				// URLEncoder.encode declares a checked exception, which is why the parameter array
				// is built inside try. The server name is sent UTF-8 encoded.
				final NameValuePair[] zhifubao_orderInfo = {				
						new NameValuePair("way", "ALIPAY"),
						new NameValuePair("cash",Conet.money + ""),
						new NameValuePair("phone", ""),
						new NameValuePair("game_id", Conet.gid + ""),
						new NameValuePair("server_id", Conet.sid + ""),
						new NameValuePair("channel_id", Conet.qid),
						new NameValuePair("server_name", URLEncoder.encode(Conet.server_name,"UTF-8")),
						new NameValuePair("to_username", Conet.userName),
						new NameValuePair("extra", Conet.extra),
						new NameValuePair("device", "android"),
						new NameValuePair("service", "mobile.securitypay.pay"),
						new NameValuePair("partner", "YOUR_ALIPAY_PARTNER_ID"),
						new NameValuePair("imei", Conet.imei2)
				};
				// Android does not allow network calls on the main thread, so Post.getData runs
				// here and results return through handler.
				new Thread(new Runnable() {			
					@Override
					public void run() {	
						alipayResult = Post.getData(Conet.AlipayUrlStr, zhifubao_orderInfo);
						System.out.println("："
								+ alipayResult);
						if (alipayResult != null) {
							JSONObject obj;
							try {
								obj = new JSONObject(alipayResult);
								// A status of 0 means the server refused, and its msg is shown.
								// Any other status, or no status at all, counts as an accepted
								// order, and code 1 is sent after one second.
								if (obj.has("status")
										&& obj.getInt("status") == 0) {
									Msg = obj.getString("msg");
									Message msg = new Message();
									msg.what = 5;
									handler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 1;
									handler.sendMessageDelayed(msg, 1000);
								}
							} catch (Exception e) {
							}

						} else {
							// A null reply from Post.getData maps to the generic retry toast (code
							// 2).
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}

					}
				}).start();
			} catch (Exception e) {
			}
			textViewId = Util.getResID(this, "lift_zhifubao_tv", "id");
		}

		else if (lift_id == Util.getResID(this, "lift_weixin_img", "id")) {
			// The WeChat branch sends the phone number and a fixed sdk_version along with the
			// common order fields.
			dialogShow();
			try {
				final NameValuePair[] wx_orderInfo = { 
						new NameValuePair("way", "GOODVXV"),
						new NameValuePair("cash", Conet.money + ""),
						new NameValuePair("phone", Conet.phonenumber),
						new NameValuePair("game_id", Conet.gid + ""),
						new NameValuePair("server_id", Conet.sid + ""),
						new NameValuePair("channel_id", Conet.qid),
						new NameValuePair("extra", Conet.extra),
						new NameValuePair("server_name", URLEncoder.encode(Conet.server_name,"UTF-8")),
						new NameValuePair("to_username", Conet.userName),
						new NameValuePair("device", "android"),
						new NameValuePair("imei", Conet.imei2),
						new NameValuePair("sdk_version","5.1.0")
	    };
				
				 new Thread(new Runnable(){
					 @Override public void run() {						
						 wxpayResult = Post.getData(Conet.WXPayUrlTest2,wx_orderInfo);
					     System.out.println("："+wxpayResult);
					     if(wxpayResult!= null){
					     try {
				     	   JSONObject obj = new JSONObject(wxpayResult);
			    		    // A status of 0 shows the server message. Otherwise the "paylink"
			    		    // field is decoded by ParseData.deciphering, whose
			    		    // ClassNotFoundException and IOException are caught below, and code
			    		    // 166 opens it after one second.
			    		    if(obj.has("status") && obj.getInt("status") == 0){
					     	  Msg = obj.getString("msg");
						      Message msg1 = new Message();
					          msg1.what = 5;
					          handler.sendMessage(msg1);	
			    		    }else{
			    		    	Conet.WXH5_url = ParseData.deciphering(obj.getString("paylink"));
			    		    	Message  msg = new Message();
					          	msg.what =166;
					          	handler.sendMessageDelayed(msg, 1000);
			    		    } 
				    	 } catch (JSONException e) {
				    	   e.printStackTrace();
				    	} catch (ClassNotFoundException e) {
				    		e.printStackTrace();
				    	} catch (IOException e) {
				    		e.printStackTrace();
				    	 }				     			     			     
				     }
				    }
				}).start();			
			} catch (Exception e) {			
			}			
		}

		// 信用卡支付
		else if (lift_id == Util.getResID(this, "lift_xinyong_card_img", "id")) {
			// The credit card branch calls Yeepay with the user's identity, IP address and device
			// id, and with terminal type 0 for a phone.
			dialogShow();
			// 调用信用卡易支付接口
			try {
				final NameValuePair[] credit_orderInfo = {
						new NameValuePair("identity_id", Conet.uid),
						new NameValuePair("identity_type", "2"),
						new NameValuePair("user_ip", Conet.ip),
						new NameValuePair("terminaltype", "0"),// 手机传0,
																// 电脑传1
						new NameValuePair("terminalid", Conet.imei),// 此处需传入手机的imei值
						new NameValuePair("way", "YEEPAY"),
						new NameValuePair("phone", Conet.phone),
						new NameValuePair("cash", Conet.money + ""),
						new NameValuePair("game_id", Conet.gid + ""),
						new NameValuePair("server_id", Conet.sid + ""),
						new NameValuePair("server_name", URLEncoder.encode(Conet.server_name,"UTF-8")),
						new NameValuePair("channel_id", Conet.qid),
						new NameValuePair("extra", Conet.extra),
						new NameValuePair("to_username", Conet.userName),
						new NameValuePair("device", "android"),
						new NameValuePair("imei", Conet.imei2)
				};
				new Thread(new Runnable() {
					@Override
					public void run() {
						YiPayResult = Post.getData(Conet.YeeUrlStr, credit_orderInfo);
						if (YiPayResult != null) {
							JSONObject obj;
							try {
								obj = new JSONObject(YiPayResult);
								// A "url" field marks success; "orderid" is optional. Without a
								// url, a "msg" field is toasted. If neither field is present, no
								// message is sent.
								if (obj.has("url")) {
									jumpUrl = obj.getString("url");
									if(obj.has("orderid")){
										orderId = obj.getString("orderid");
									}
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								}else{
									if(obj.has("msg")){
										Msg = obj.getString("msg");
										Message msg = new Message();
										msg.what =5;
										handler.sendMessage(msg);
									}
								}
							} catch (Exception e) {
							}
						} else {
							// A null reply closes the screen through code 4 and reports the back
							// action.
							Message msg = new Message();
							msg.what = 4;
							handler.sendMessage(msg);
						}
					}
				}).start();
			} catch (Exception e) {
			}
		}

		// 储蓄卡支付
		else if (lift_id == Util.getResID(this, "lift_chuxuka_img", "id")) {
			// The debit card branch matches the credit branch except for the extra productdesc
			// field and the local database update on success.
			dialogShow();
			// 调用储蓄卡易支付接口
			try {
				final NameValuePair[] debitcard_orderInfo = {
						new NameValuePair("identity_id", Conet.uid),
						new NameValuePair("identity_type", "2"),
						new NameValuePair("user_ip", Conet.ip),
						new NameValuePair("terminaltype", "0"),// 手机传0,
																// 电脑传1
						new NameValuePair("productdesc", "no"),
						new NameValuePair("terminalid", Conet.imei),// 此处需传入手机的imei值
						new NameValuePair("way", "YEEPAY"),
						new NameValuePair("phone", Conet.phone),
						new NameValuePair("cash", Conet.money + ""),
						new NameValuePair("game_id", Conet.gid + ""),
						new NameValuePair("server_id", Conet.sid + ""),
						new NameValuePair("server_name", URLEncoder.encode(Conet.server_name,"UTF-8")),
						new NameValuePair("channel_id", Conet.qid),
						new NameValuePair("extra", Conet.extra),
						new NameValuePair("to_username", Conet.userName),
						new NameValuePair("device", "android"),
						new NameValuePair("imei", Conet.imei2)
				};
				new Thread(new Runnable() {
					@Override
					public void run() {
						YiPayResult = Post.getData(Conet.YeeUrlStr, debitcard_orderInfo);
						if (YiPayResult != null) {
							JSONObject obj;
							try {
								obj = new JSONObject(YiPayResult);
								if (obj.has("url")) {
									jumpUrl = obj.getString("url");
									if (obj.has("orderid")) {
										orderId = obj.getString("orderid");
									}
									// Util.updataUserState writes state 1 for Conet.userName
									// through a UserDao built on the application context. This
									// matches the user.setState(1) done later in case 3.
									userDao = new UserDao(getApplicationContext());
									// 判断启动支付则，则更新数据库为支付状态
									Util.updataUserState(userDao, Conet.userName,
											1);
									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);
								} else {
									if (obj.has("msg")) {
										Msg = obj.getString("msg");
										Message msg = new Message();
										msg.what = 5;
										handler.sendMessage(msg);
									}
								}
							} catch (Exception e) {
							}
						} else {
							Message msg = new Message();
							msg.what = 4;
							handler.sendMessage(msg);
						}
					}
				}).start();
			} catch (Exception e) {
			}
		}

		// 平台乐币支付
		else if (lift_id == Util.getResID(this, "lift_info_img", "id")) {
			// WallMoney must parse as a number. If the price exceeds the balance (money 10 against
			// wallet "8.5"), the method returns with no dialog and no request.
			if ((Double.parseDouble(Conet.money + "")) > (Double
					.parseDouble(Conet.WallMoney))) {
				return;
			} else {
				dialogShow();
				try {
					final NameValuePair[] platformPayOrderInfo = {
							new NameValuePair("sess_id", Conet.session_id),
							new NameValuePair("uid", Conet.uid),
							new NameValuePair("way", "WALLET"),
							new NameValuePair("phone", Conet.phone),
							new NameValuePair("cash", Conet.money + ""),
							new NameValuePair("game_id", Conet.gid + ""),
							new NameValuePair("server_id", Conet.sid + ""),
							new NameValuePair("channel_id", Conet.qid),
							new NameValuePair("server_name", URLEncoder.encode(Conet.server_name,"UTF-8")),
							new NameValuePair("extra", Conet.extra),
							new NameValuePair("device", "android"),
							new NameValuePair("to_username", Conet.userName),
							new NameValuePair("iscoupon",isUseMoney) };
					new Thread(new Runnable() {

						@Override
						public void run() {

							platformPayResult = Post.getData(Conet.platform_payUrlStr,platformPayOrderInfo);
							// A null or empty reply sends code 6, which toasts and closes the
							// screen.
							if (platformPayResult != null
									&& !"".equals(platformPayResult)) {
								JSONObject obj;
								try {
									obj = new JSONObject(platformPayResult);
									Boolean result = true;
									// A "result" of false toasts its msg. The "status" field is
									// still read afterwards in every case.
									if (obj.has("result")) {
										result = obj.getBoolean("result");
										if (!result) {							
											Msg = obj.getString("msg");
											Message msg = new Message();
											msg.what = 5;
											handler.sendMessage(msg);
										}
									}
									// getInt throws JSONException if "status" is missing, which
									// skips the switch. Status 0 shows the msg, status 1 closes
									// the screen through code 4, and other values send nothing.
									int state = obj.getInt("status");
									Msg = obj.getString("msg");
									switch (state) {
										case 0:
											Message msg = new Message();
											msg.what = 5;
											handler.sendMessage(msg);
									        break;	
										case 1:
						         			Message rec_msg = new Message();
											rec_msg.what = 4;
											BuyRechargeActivity2.this.handler.sendMessage(rec_msg);
											break;
										 }
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Message msg = new Message();
								msg.what = 6;
								handler.sendMessage(msg);
							}

						}
					}).start();
				} catch (Exception e) {
				}
			}

		}	
	}
	/**
	 * The back key closes the screen and reports the back action. false is returned for every key,
	 * so the event is never marked as consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			Operate.loadPayBackLinstener.isPayBack(true);
		}
		return false;
	}
	/**
	 * Creates a new themed loading dialog, centered, each time it is called. Only the latest one
	 * is kept in payDialog, so dialogDismiss can close only that one.
	 */
	public void dialogShow() {
		payDialog = new Dialog(BuyRechargeActivity2.this,
				Util.getResID(this, "ledi_myDialogTheme", "style"));
		payDialog.setContentView(Util.getResID(this, "ledi_load_dialog",
				"layout"));
		Window dialogWindow = payDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		payDialog.show();
	}
	public void dialogDismiss() {
		// The handler calls this for every message, including ones that may arrive before any
		// dialog was shown, so the null check is needed.
		if (payDialog != null) {
			payDialog.dismiss();
		}
	}
	/**
	 * Builds a WebView with JavaScript, file access and zoom turned on, and points it at the
	 * WeChat H5 link.
	 */
	protected void webView_url() {
			WebView webview = new WebView(mContext);
	        WebSettings webSettings = webview.getSettings();
	        webSettings.setJavaScriptEnabled(true); 
	        webSettings.setAllowFileAccess(true);			
			webSettings.setBuiltInZoomControls(true);
	        webSettings.setSupportZoom(true);
	        webview.setWebViewClient(new WebViewClient(){
	           @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	               boolean result = false;
	               if(url == null)
	            	   Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();

	               // http and https links keep loading inside the WebView. Any other scheme, such
	               // as an app deep link, goes to an ACTION_VIEW intent, and a missing handler app
	               // is caught instead of crashing.
	               if (url.startsWith("http:") || url.startsWith("https:")) {
						view.loadUrl(url);
						result = false;
	               } else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
							result = true;
	               }
						
				return result;
	       		}
            });
	        webview.setWebChromeClient(new WebChromeClient());
	        webview.loadUrl("https:"+Conet.WXH5_url);
	}
}
