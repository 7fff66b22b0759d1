/*
 * Static, process-wide state that the SDK's classes read and write directly: the platform endpoint
 * URLs, game and channel ids, device ids, the logged-in user's session, the current role and the
 * payment settings. There is no reset, so a value set by one flow, such as userName, uid and
 * session_id written by the login handler, stays until it is overwritten. Fields that are not
 * initialised here hold null or 0 until some code assigns them.
 */
package com.belvotia.util;

import com.belvotia.bean.GameInfor;
import com.belvotia.floatwindow.util.Rebate;

import java.util.ArrayList;

/**
 * The platform's addresses and the state that the SDK's classes share.
 */
public class Conet {
	/* 平台接口 */
	public static String gameInfoUrl = "https://api.platform.example/sdk-api_gameinfo";
	public static String uirInit = "https://api.platform.example/sdk-api_deviceinit";
	/**
	 * LoginFragment posts the form of username, password, game_id, channel_id and imei to this
	 * URL.
	 */
	public static String loginUrl = "https://www.platform.example/user-api_login";
	public static String _url = "https://api.platform.example/payment/cardlist";
	public static String platformCardUrl = "https://api.platform.example/payment/bindlist";
	public static String YeeUrlBindStr = "https://api.platform.example/payment/yeebindlist";
	public static String status_ = "https://api.platform.example/payment/status";
	public static String AlipayUrlStr = "https://api.platform.example/payment/alipay";
	public static String WXPayUrlTest2 = "https://api.platform.example/payment/wxpay";
	public static String YeeUrlStr = "https://api.platform.example/payment/yeepay";
	public static String platform_payUrlStr = "https://api.platform.example/payment/wallet";
	public static String getrealnameUrl = "https://www.platform.example/user-api_realname";
	public static String getrealnameSure = "https://www.platform.example/user-api_getrealname";

	/* 游戏 */
	public static int gid;
	public static String gid1;
	public static String gName;
	/**
	 * Sent as channel_id in the login request.
	 */
	public static String qid;
	public static String packageName;
	public static String mainActivity;
	/**
	 * UtilOthers.finish_SDKExit compares this with "baidu". The "" default keeps that equals call
	 * from failing before the field is set.
	 */
	public static String sdkTypes = "";
	public static int verify;
	public static String strBl = "";
	public static GameInfor gameInfor;
	public static OperateGame operateGame;

	/* 设备 */
	public static String imei;
	/**
	 * MD5 of imei plus the package name, set by UtilOthers.InitImei and sent as imei on login. It
	 * is null until InitImei has run.
	 */
	public static String imei2;
	public static String ip;
	public static String ip_imei;

	/* 用户 */
	public static String userName;
	/**
	 * Set from the login reply by LoginFragment's handler, then passed to loginReback together
	 * with session_id.
	 */
	public static String uid;
	public static String session_id;
	public static String uid_;
	public static String session_;
	public static String payBl = "";
	public static String phone = "";
	public static String phonenumber = "";
	public static String realName_;
	public static String realName2_;
	public static int isFirstIndex;

	/* 角色 */
	public static String yue;
	public static String vip;
	public static String jibie;
	public static String gonghui;
	public static String roleName;
	public static String roleId;
	public static String serverName;
	public static String sid_;

	/* 支付 */
	public static int money;
	public static int mMoney;
	public static int mReDiscount = 10;
	public static boolean is_discount;
	public static int sid;
	public static String server_name;
	public static String extra;
	public static String mStatus;
	/**
	 * Rebate tiers of the kind that HttpUtil.parseList builds. Rebate.getRebate returns -1 for an
	 * amount outside a tier's min..max range.
	 */
	public static ArrayList<Rebate> mRebateList;
	public static String platAvailableMoney;
	public static String coupon;
	public static String WallMoney = "0";
	public static String WXH5_url;
	public static int taskIndex;
}
