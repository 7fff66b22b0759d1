/*
 * Connects a game to its payment backend through static entry points that share state in Conet and
 * in this class's fields. init must run first: it works out the SDK type from the package name and
 * fetches game information on a worker thread. payMoney, the quick-pay methods and the
 * order-status checks also run their HTTP work on worker threads. Each worker thread reports back
 * to the shared handler by message code. The handler then opens recharge screens, calls the
 * caller's callbacks, or stops the payment service.
 */
package com.belvotia.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.belvotia.activity_393.BuyRechargeActivity2;
import com.belvotia.activity_393.BuyRechargeDialogActivity;
import com.belvotia.activity_393.MainPagerActivityDialog;
import com.belvotia.bean.Body;
import com.belvotia.bean.MsgKey;
import com.belvotia.bean.MsgManager;
import com.belvotia.bean.MsgTask;
import com.belvotia.biz.FatherBiz;
import com.belvotia.biz.GameInforBiz;
import com.belvotia.floatwindow.net.HttpUtil;
import com.belvotia.floatwindow.util.FloatView;
import com.belvotia.floatwindow.util.Rebate;
import com.belvotia.pays.Post;
import com.belvotia.sdk.HttpCon;
import com.belvotia.sdk.LDCallBack;
import com.belvotia.sdk.SdkInit;
import com.belvotia.sdk.SdkPay;
import com.belvotia.view.Ledi_dialog;
import com.belvotia.view.MyDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Operate {

	/**
	 * extraInfo, fee_BD and goodsName_BD are saved by payMoney on the baidu branch and read back
	 * when handler message 1911 arrives with an order id.
	 */
	static String extraInfo;
	static int fee_BD;
	static String goodsName_BD;
	static Dialog dialog;
	public static CallbackListener backListener;
	public static LoadPayCallBackLinstener loadPayBackLinstener;
	public static PayCallBack payCallBack;
	/**
	 * activity is set by init and is used by init-time work (message 3, message 1911, showToask),
	 * while context is set by payMoney and is used by the recharge-screen messages.
	 */
	static Application activity2;
	static Activity activity;
	private static final int RESET_PASSWORD_SUCCESS = 1;
	private static final int RESULATE_INIT_SURE = 33;
	static Dialog rechargDialog;
	private static String YiPayBindResult;
	private static GameInforBiz biz;
	/**
	 * Holds the most recently parsed bound-card list; getCard, quickPay and quickPayAndMoneylist
	 * overwrite it, and the handler and methodOfGetMoney read it to pick the recharge screen.
	 */
	static ArrayList<Body> arraylist = null;
	static Activity context;
	public static Intent isReLandIntent = null;
	public static boolean issuccess = false;
	/**
	 * Failure text from the order-status response, stored before message 9 is sent so that the
	 * handler can pass it to payFail.
	 */
	static String messages;
	private static MsgTask msgTask;
	/**
	 * Key of the polling task started by payfinish; payfinishagain and message 9 remove the task
	 * under this key.
	 */
	static MsgKey msgkey;
	public static Intent startServiceIntent;

	private static View.OnClickListener mListener;
	/**
	 * The no-argument Handler binds to the Looper of the thread that loads this class, and
	 * handleMessage runs on that thread, which is where the dialogs and startActivity calls below
	 * take place.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				if (rechargDialog != null) {
					rechargDialog.dismiss();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				Intent intent = new Intent(context, BuyRechargeActivity2.class);
				context.startActivity(intent);

				break;
			case 2:
				// Message 2 comes from getGameInformation when the result code is 1 or the request
				// or parsing throws.
				backListener.init(false);
				break;
			case 3:
				// Message 3 means the game information loaded; the baidu type defers the init
				// callback to its own SDK setup, and all other types report success directly.
				if (Conet.sdkTypes.equals("baidu")) {
					SdkInit.initBDGameSDK(activity, backListener);
				} else {
					backListener.init(true);
				}
				// After initialisation, device and channel details are posted to the init URL on a
				// separate thread; any failure is swallowed, so it never affects the init result.
				new Thread() {
					public void run() {
						try {
							NameValuePair[] _pair = new NameValuePair[] {
									new NameValuePair("ip", Conet.ip_imei),
									new NameValuePair("imei", Conet.imei2),
									new NameValuePair("channelid", Conet.qid),
									new NameValuePair("gameid", Conet.gid+""),
									new NameValuePair("_manufacturer",
											android.os.Build.BRAND),
									new NameValuePair("_ryos", "android"),
									new NameValuePair("_ryosversion",
											android.os.Build.VERSION.RELEASE) };
							HttpUtil.getData(Conet.uirInit, _pair);

						} catch (Exception e) {
						}

					}
				}.start();
				System.out.println("初始化成功..............................");
				break;
			case 4:
				if (rechargDialog != null) {
					rechargDialog.dismiss();
				}
				// Message 4 is the default code in getCard, so an empty response or unparseable
				// JSON both end here.
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			// Message 5 comes from the quick-pay methods once arraylist is filled. With at least
			// one bound card, the list is passed as the "BodyList" parcelable extra to the dialog
			// screen; with none, the plain recharge screen opens.
			case 5: {
				if (rechargDialog != null) {
					rechargDialog.dismiss();
				}
				if (arraylist != null && arraylist.size() > 0) {
					Intent intent2 = new Intent(context,
							BuyRechargeDialogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("BodyList", arraylist);
					intent2.putExtras(bundle);
					context.startActivity(intent2);
				} else {
					Intent intent5 = new Intent(context,
							BuyRechargeActivity2.class);
					context.startActivity(intent5);
				}

			}

				break;

			case 6:
				// The map is built by getCard; a key it did not find is absent, so the matching
				// Conet field becomes null, except "status", which defaults to "0".
				Map<String, Object> _objRes = (Map<String, Object>) msg.obj;
				Conet.mStatus = (String) _objRes.get("status");
				Conet.mRebateList = (ArrayList<Rebate>) _objRes.get("rebates");
				Conet.platAvailableMoney = (String) _objRes
						.get("usable_coupon");
				Conet.coupon = (String) _objRes.get("coupon");
				Conet.WallMoney = (String) _objRes.get("money");// 钱包余额
				// Conet.money was set by payMoney before getCard started, so the discount is
				// computed for the amount that the current payment requested.
				methodOfGetMoney(Conet.money);
				break;

			case 8:
				// Message 8 is sent when an order status of 1 is seen. Stopping and clearing
				// startServiceIntent makes a repeated message skip the stop.
				if (payCallBack != null) {
					payCallBack.paySuccess(Conet.uid, Conet.money);
				}
				if (startServiceIntent != null) {
					context.stopService(startServiceIntent);
					startServiceIntent = null;
				}
				break;
			case 9:
				// Message 9 may arrive from payfinish before any task was started, so msgkey can
				// still refer to an earlier task or be null.
				MsgManager.removeMsgTask(msgkey);

				if (payCallBack != null) {
					payCallBack.payFail(messages);
				}
				if (startServiceIntent != null) {
					context.stopService(startServiceIntent);
					startServiceIntent = null;
				}
				break;
			case 1911:
				Util.dialogDismiss(context);
				// Message 1911 carries the order id returned for a baidu payment; a null or empty
				// id only dismisses the loading dialog.
				String cpOrderId = (String) msg.obj;
				if (cpOrderId != null && !cpOrderId.equals("")) {
					SdkPay.payBD(activity, cpOrderId, extraInfo, goodsName_BD,
							fee_BD);
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Stores the game hook in Conet for code that reads Conet.operateGame.
	 */
	public static void setOperateGame(OperateGame operateGame) {
		Conet.operateGame = operateGame;
	}

	/**
	 * 打开主界面
	 */
	public static void startMain(Activity activity) {
		// The baidu type hands login to LDCallBack and shows no dialog of its own.
		if (Conet.sdkTypes.equals("baidu")) {
			LDCallBack.loginBD(activity);
		} else {

			final MainPagerActivityDialog dialog = new MainPagerActivityDialog(
					activity,
					Util.getResID(activity, "ledi_myDialogTheme", "style"));
			dialog.setCanceledOnTouchOutside(true);
			// When the game has notice status 1, a full-screen notice is shown first, and the main
			// dialog appears only after its button is pressed; otherwise the main dialog shows at
			// once.
			if (Conet.gameInfor != null && Conet.gameInfor.getNoticeStatus() == 1) {
				final Ledi_dialog log_dialog = new Ledi_dialog(activity,
						Util.getResID(activity, "ledi_dialog_fullscrean",
								"style"));
				log_dialog.show();
				Button btn = log_dialog.findViewById(Util.getResID(
						activity, "c1wan_log_dialog_btn", "id"));
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						log_dialog.dismiss();
						dialog.show();
					}
				});
			} else {
				dialog.show();

			}
		}

	}

	/**
	 * 初始化方法
	 */
	public static void init(Activity context, String gid, String gName,
			final String packagename, String mainname,
			CallbackListener callBack, LoadPayCallBackLinstener loadPayCallbackLinstener) {
		// Every later call depends on the state set here, especially Conet.sdkTypes and
		// backListener, which the handler uses once game information arrives.
		Conet.qid = Util.getXmlData(context, "TuiguangID", 0);
		Conet.gid1 = gid;
		activity = context;
		Conet.gName = gName;
		Conet.packageName = activity.getPackageName();
		// Splits the package name on dots and keeps the last segment. For example, "com.x.game.bd"
		// gives "bd", which is mapped to "baidu"; "com.x.game.foo" sets the type to "foo".
		String array[] = Conet.packageName.split("\\.");
		String s = array[array.length - 1];
		if (s.equals("bd")) {
			Conet.sdkTypes = "baidu";
		} else {
			Conet.sdkTypes = s;
		}
		Conet.mainActivity = mainname;
		UtilOthers.InitImei(context);
		backListener = callBack;
		loadPayBackLinstener=loadPayCallbackLinstener;
		getGameInformation(context);
	}

	/**
	 * 支付的方法
	 */
	public static void payMoney(String serverName, Activity context, int sid,
			int fee, String extra, String uid, String goodsNames,
			PayCallBack paycall) {
		// Stores the order details in Conet and context first, because the worker thread and the
		// handler later read them from there.
		Conet.money = fee;
		Conet.extra = extra;
		Operate.context = context;
		Conet.server_name = serverName;
		Conet.sid = sid;
		Conet.uid = uid;
		// The baidu route is taken only when the type is baidu, Conet.strBl (from
		// getGameInformation) is "1" and Conet.payBl is "0". The route passes the handler to
		// HttpCon.payBaiDu, and payCallBack is not updated on it.
		if (Conet.sdkTypes.equals("baidu") && Conet.strBl.equals("1")
				&& Conet.payBl.equals("0")) {
			goodsName_BD = goodsNames;
			fee_BD = fee;
			extraInfo = extra;
			HttpCon.payBaiDu(context, fee, sid, uid, extra, handler);

		} else {
			payCallBack = paycall;

			// A loading dialog stays up until the handler or methodOfGetMoney dismisses it after
			// getCard reports back.
			rechargDialog = MyDialog.getDialog(context);
			rechargDialog.show();

			getCard();

		}
	}

	public static void getGameInformation(Activity activity) {

		// The request runs off the calling thread, and its outcome reaches backListener only
		// through handler messages 2 and 3.
		new Thread() {
			public void run() {
				biz = new GameInforBiz();
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("g", "get");
				data.put("gid", Conet.gid1);
				data.put("channel_id", Conet.qid);
				data.put("new", "true");
				data.put("imei", Conet.imei2);
				data.put("gname", Conet.gName);
				data.put("channel", Conet.sdkTypes);
				try {
					String strResult = FatherBiz
							.getString(Util.SplitJointStr(data), false);
					// verify, gid and the "bl" flag are read before the result code is checked, so
					// a missing field throws and is reported as failure (message 2) even if the
					// result code is 0.
					int result = FatherBiz.getResult(strResult);
					String infodata = FatherBiz.getResultData(strResult);
					JSONObject obj = new JSONObject(infodata);
					Conet.verify = obj.getInt("verify");
					Conet.gid = obj.getInt("gid");
					String bl_obj = FatherBiz.getResultBl(strResult);
					JSONObject obj_bl = new JSONObject(bl_obj);
					String bl = obj_bl.getString("bl");
					Conet.strBl = bl;
					// Result codes other than 0 and 1 send no message, so backListener is not
					// called at all.
					if (result == 0) {
						Conet.gameInfor = biz.getGameInformation(strResult);
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
					} else if (result == 1) {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			};
		}.start();

	}

	/**
	 * Picks the discount from the first rebate group that returns something other than -1 for the
	 * amount; if every group returns -1, the discount becomes 10.
	 */
	static void methodOfGetMoney(int money) {
		Conet.money = money;
		if (Conet.mRebateList != null && Conet.mRebateList.size() != 0) {
			Rebate bate;
			int _rebate;
			for (int i = 0; i < Conet.mRebateList.size(); i++) {
				// 获取组对象（优惠数据）
				bate = Conet.mRebateList.get(i);
				// A null entry stops the search early and leaves mReDiscount as it was.
				if (bate == null)
					break;
				// 开始获取当前组合所获取的折扣
				_rebate = bate.getRebate(Conet.money);
				// 判断获取是否成功
				if (_rebate != -1) {
					// Integer division turns the rebate into tenths: 85 gives 8, so the discount
					// is rounded down to a whole tenth.
					Conet.mReDiscount = _rebate / 10;
					break;
				}
				if (i == Conet.mRebateList.size() - 1) {
					Conet.mReDiscount = 10;
				}
			}

		}
		if (Conet.is_discount) {
			// Worked example: money 100 with discount 8 gives 8 * 100 / 10 = 80. When discounts
			// are off, the full amount is charged and the discount is reset to 10.
			Conet.mMoney = (int) Math.ceil(Conet.mReDiscount * money / 10);
		} else {
			Conet.mMoney = Conet.money;
			Conet.mReDiscount = 10;
		}
		if (rechargDialog != null) {
			rechargDialog.dismiss();
		}

		// Chooses the recharge screen in the same way as handler message 5.
		if (arraylist != null && arraylist.size() > 0) {
			Intent intent2 = new Intent(context,
					BuyRechargeDialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("BodyList", arraylist);
			intent2.putExtras(bundle);
			context.startActivity(intent2);
		} else {
			Intent intent6 = new Intent(context, BuyRechargeActivity2.class);
			context.startActivity(intent6);
		}

	}

	/** 显示悬浮按钮 */
	public static void showFloatView(Activity pContext, int pointX, int pointY,
			boolean useLastPoint) {
		// The baidu type shows no floating button from here.
		if (!Conet.sdkTypes.equals("baidu")) {
			FloatView.showFloatView(pContext, pointX, pointY, useLastPoint);
		}
	}

	/** 销毁悬浮按钮 */
	public static void destoryFloatView(Context pContext) {
		if (Conet.sdkTypes.equals("baidu")) {
			// The baidu branch closes the float view with the activity saved by init, not with
			// pContext.
			BDGameSDK.closeFloatView(activity);
		} else {
			FloatView.destoryFloatView(pContext);
		}
	}

	// 得到绑卡的列表
	private static void getCard() {

		new Thread(new Runnable() {
			@Override
			public void run() {

				// The encryptkey is built in two steps: the last 10 characters of the MD5 of
				// "bindlist_type_2_by_id_" plus the uid are hashed again with MD5. quickPay and
				// quickPayAndMoneylist derive the key the same way.
				String str = MD5.getMD5("bindlist_type_2_by_id_" + Conet.uid);
				str = str.substring(str.length() - 10);
				Map<String, Object> _objRes = new HashMap<String, Object>();
				_objRes.put("status", "0");
				NameValuePair[] _pair = new NameValuePair[] {
						new NameValuePair("identity_id", Conet.uid),
						new NameValuePair("identity_type", "2"),
						new NameValuePair("encryptkey", MD5.getMD5(str)),
						new NameValuePair("sid", Conet.session_id),
						new NameValuePair("cash", Conet.money + ""),
						new NameValuePair("channel_id", Conet.qid),
						new NameValuePair("game_id", Conet.gid + ""),
						new NameValuePair("device", "android") };
				String _response = HttpUtil.getData(Conet._url, _pair);
				Message msg = new Message();
				// The message starts as code 4 (network error) and becomes code 6 only if the
				// whole JSON body parses without exception.
				msg.what = 4;

				if (_response == null || "".equals(_response)) {

				} else {
					try {
						JSONObject _obj = new JSONObject(_response);
						if (_obj.has("status")) {
							_objRes.put("status", _obj.getInt("status") + "");
						}
						if (_obj.has("rebates")) {
							// 设置 优惠
							JSONArray array = _obj.getJSONArray("rebates");

							ArrayList<Rebate> mRebate = HttpUtil
									.parseList(array);
							_objRes.put("rebates", mRebate);
						}
						if (_obj.has("usable_coupon")) {
							// 平台币数量
							_objRes.put("usable_coupon",
									_obj.getInt("usable_coupon") + "");
						}
						if (_obj.has("coupon")) {
							// 代金券数量
							_objRes.put("coupon", _obj.getString("coupon"));
						}
						if (_obj.has("money")) {
							_objRes.put("money", _obj.getString("money"));
						}

						// arraylist is replaced only when the response has a card list, so an
						// earlier list stays in place otherwise.
						if (_obj.has("cardlist")) {
							arraylist = new ArrayList<Body>();
							String cardlist = _obj.getString("cardlist");
							JSONArray arry = new JSONArray(cardlist);
							for (int i = 0; i < arry.length(); i++) {
								JSONObject listobject = arry.getJSONObject(i);
								Body body = new Body();
								if (listobject.has("bindid")) {
									body.setBindid(listobject
											.getString("bindid"));
								}
								if (listobject.has("card_last")) {
									body.setCard_last(listobject
											.getString("card_last"));
								}
								if (listobject.has("card_name")) {
									String cardName = listobject
											.getString("card_name");
									// The last three characters of card_name become the card type
									// and the rest becomes the name. For example, a
									// seven-character name splits into four characters of name and
									// three of type.
									int index = cardName.length() - 3;
									String type = cardName.substring(index);
									String name = cardName
											.substring(0, index);
									body.setCard_name(name);
									body.setCard_type(type);
								}
								arraylist.add(body);
							}

						}
						msg.obj = _objRes;
						msg.what = 6;

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				handler.sendMessage(msg);
			}

		}).start();
	}

	// 一键支付
	public static void quickPay() {
		String str = MD5.getMD5("bindlist_type_2_by_id_" + Conet.uid);
		str = str.substring(str.length() - 10);
		final NameValuePair[] binds_orderInfo = new NameValuePair[] {
				new NameValuePair("identity_id", Conet.uid),
				new NameValuePair("identity_type", "2"),
				new NameValuePair("encryptkey", MD5.getMD5(str)),
				new NameValuePair("sid", Conet.session_id),
				new NameValuePair("cash", Conet.money + ""),
				new NameValuePair("device", "android") };

		new Thread(new Runnable() {
			@Override
			public void run() {

				YiPayBindResult = Post.getData(Conet.platformCardUrl,
						binds_orderInfo);
				// arraylist is cleared before parsing, so a failed or empty response leaves an
				// empty list.
				arraylist = new ArrayList<Body>();
				if (YiPayBindResult != null) {

					try {
						JSONObject obj = new JSONObject(YiPayBindResult);

						if (obj.has("cardlist")) {
							String cardlist = obj.getString("cardlist");
							JSONArray arry = new JSONArray(cardlist);
							for (int i = 0; i < arry.length(); i++) {
								JSONObject listobject = arry.getJSONObject(i);
								Body body = new Body();
								if (listobject.has("bindid")) {
									body.setBindid(listobject
											.getString("bindid"));
								}
								if (listobject.has("card_last")) {
									body.setCard_last(listobject
											.getString("card_last"));
								}
								if (listobject.has("card_name")) {
									String cardName = listobject
											.getString("card_name");
									int index = cardName.length() - 3; 
									String type = cardName.substring(index);
									String name = cardName
											.substring(0, index); 
									body.setCard_name(name);
									body.setCard_type(type);
								}
								arraylist.add(body);
							}
							// Message 5 is sent only when a card list was parsed; a response with
							// only error_msg sends code 0 instead.
							Message msg = new Message();
							msg.what = 5;
							handler.sendMessage(msg);
						} else {
							if (obj.has("error_msg")) {
								Message msg = new Message();
								msg.what = 0;
								handler.sendMessage(msg);
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

		}).start();

	}

	/**
	 * Works like quickPay but posts to the bind URL with the given cash amount and the server
	 * name, which is URL-encoded as UTF-8.
	 */
	public static void quickPayAndMoneylist(String cash) {
		String str = MD5.getMD5("bindlist_type_2_by_id_" + Conet.uid);
		str = str.substring(str.length() - 10);

		// The outer try exists for the checked exception from URLEncoder.encode; if it is thrown,
		// no request is made.
		try {
			final NameValuePair[] binds_orderInfo = new NameValuePair[] {
					new NameValuePair("uid", Conet.uid),
					new NameValuePair("sid", Conet.session_id),
					new NameValuePair("server_name", URLEncoder.encode(
							Conet.server_name, "UTF-8")),
					new NameValuePair("channel_id", Conet.qid),
					new NameValuePair("cash", cash),
					new NameValuePair("device", "android"),
					new NameValuePair("identity_type", "2"),
					new NameValuePair("encryptkey", MD5.getMD5(str)) };

			new Thread(new Runnable() {
				@Override
				public void run() {
					YiPayBindResult = Post.getData(Conet.YeeUrlBindStr,
							binds_orderInfo);
					arraylist = new ArrayList<Body>();
					if (YiPayBindResult != null) {

						try {
							JSONObject obj = new JSONObject(YiPayBindResult);

							if (obj.has("cardlist")) {
								String cardlist = obj.getString("cardlist");
								JSONArray arry = new JSONArray(cardlist);
								for (int i = 0; i < arry.length(); i++) {
									JSONObject listobject = arry
											.getJSONObject(i);
									Body body = new Body();
									if (listobject.has("bindid")) {
										body.setBindid(listobject
												.getString("bindid"));
									}
									if (listobject.has("card_last")) {
										body.setCard_last(listobject
												.getString("card_last"));
									}
									if (listobject.has("card_name")) {
										String cardName = listobject
												.getString("card_name");
										int index = cardName.length() - 3; 
										String type = cardName
												.substring(index);
										String name = cardName.substring(0,
												index);
										body.setCard_name(name);
										body.setCard_type(type);
									}
									arraylist.add(body);
								}
								Message msg = new Message();
								msg.what = 5;
								handler.sendMessage(msg);
							} else {
								if (obj.has("error_msg")) {
									Message msg = new Message();
									msg.what = 0;
									handler.sendMessage(msg);
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}
			}).start();
		} catch (Exception e) {

		}

	}

	/**
	 * Queries the order status once. Status 1 sends success (8), status 0 stores the message and
	 * sends failure (9), and status 3 starts a polling task. An empty response or any other status
	 * does nothing.
	 */
	public static void payfinish(final String orderid) {
		final String keys = MD5.Stringmd5();
		final NameValuePair[] binds_orderInfo = new NameValuePair[] {
				new NameValuePair("orderid", orderid),
				new NameValuePair("key", keys) };

		new Thread(new Runnable() {
			@Override
			public void run() {
				String PayStatus = Post.getData(Conet.status_, binds_orderInfo);
				if (PayStatus == null || PayStatus.equals("")) {

				} else {
					try {
						JSONObject obj = new JSONObject(PayStatus);
						if (obj.has("status")) {
							int status = obj.getInt("status");
							switch (status) {
							case 3:
								// Each pending order gets a fresh index from Conet.taskIndex,
								// which the key's index is set from, and the new task is
								// registered under that key.
								Conet.taskIndex++;
								msgkey = new MsgKey();
								msgkey.setIndex(Conet.taskIndex);
								msgTask = new MsgTask(1000, msgkey, keys,
										orderid, 1);
								MsgManager.startMsgTask(msgkey, msgTask);
								break;
							case 1:
								Message msg1 = new Message();
								msg1.what = 8;
								handler.sendMessage(msg1);
								break;
							case 0:
								messages = obj.getString("msg");
								Message msg2 = new Message();
								msg2.what = 9;
								handler.sendMessage(msg2);
								break;
							default:
								break;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		}).start();

	}

	/**
	 * Repeats the status query for a pending order, where i counts the attempts. While the status
	 * stays 3, each round starts a new task with i + 1, and attempt 7 gives up and reports
	 * failure.
	 */
	public static void payfinishagain(final String orderid, final String key,
			final int taskIndex, final int i) {
		final NameValuePair[] binds_orderInfo = new NameValuePair[] {
				new NameValuePair("orderid", orderid),
				new NameValuePair("key", key) };
		new Thread(new Runnable() {
			@Override
			public void run() {
				String PayStatus = Post.getData(Conet.status_, binds_orderInfo);
				if (PayStatus == null || PayStatus.equals("")) {

				} else {
					try {
						JSONObject obj = new JSONObject(PayStatus);
						if (obj.has("status")) {
							int statu = obj.getInt("status");

							switch (statu) {
							case 3: {
								long times = 0;
								MsgKey msgkey = new MsgKey();
								msgkey.setIndex(taskIndex);
								// The first MsgTask argument grows with the attempt: 2000 for
								// attempt 1, 5000 for attempts 2–3, 10000 for attempts 4–5 and
								// 300000 for attempt 6.
								switch (i) {
								case 1:
									times = 2000;
									break;
								case 2:
									times = 5000;
									break;
								case 3:
									times = 5000;
									break;
								case 4:
									times = 10000;
									break;
								case 5:
									times = 10000;
									break;
								case 6:
									times = 300000;

									break;
								case 7:
									messages = obj.getString("msg");
									Message msg4 = new Message();
									msg4.what = 9;
									handler.sendMessage(msg4);
									// Returning here skips creating another task, which ends the
									// polling.
									return;
								}
								msgTask = new MsgTask(times, msgkey, key,
										orderid, (i + 1));
								MsgManager.startMsgTask(msgkey, msgTask);
								break;
							}

							case 1:
								Message msg2 = new Message();
								msg2.what = 8;
								handler.sendMessage(msg2);
								// This removes the task under the static msgkey set by payfinish,
								// not the local key declared in the status-3 branch.
								MsgManager.removeMsgTask(msgkey);
								break;
							case 0:
								messages = obj.getString("msg");
								Message msg3 = new Message();
								msg3.what = 9;
								handler.sendMessage(msg3);
								MsgManager.removeMsgTask(msgkey);
								break;
							default:
								break;
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		}).start();

	}

	public interface QuitListener {
		void isComeForum(boolean outGame);
	}

	/**
	 * Hands exit handling to UtilOthers together with the caller's listener and the mListener
	 * field.
	 */
	public static void finishGame(Activity context, QuitListener mQuitListener) {
		UtilOthers.finish_SDKExit(context, mQuitListener, mListener);

	}

	public static void showToask(String toast) {
		// Uses the activity saved by init, so init must run before this.
		Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
	}

	public static void roleInfo(String yue, String vip, String jibie,
			String gonghui, String roleName, String roleId, String serverName,
			String sid) {
		// Copies the reported role details into Conet for other code to read.
		Conet.yue = yue;
		Conet.vip = vip;
		Conet.jibie = jibie;
		Conet.gonghui = gonghui;
		Conet.roleName = roleName;
		Conet.roleId = roleId;
		Conet.serverName = serverName;
		Conet.sid_ = sid;
	}
}
