package com.belvotia.biz;

import com.belvotia.bean.GameInfor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the game's information out of the platform's reply.
 */
public class GameInforBiz {

	/** The GameInfor of the reply's "data" object. */
	public GameInfor getGameInformation(String reply) throws JSONException {
		// This throws when "data" is absent. Its missing fields fall back to "" or 0.
		JSONObject data = new JSONObject(reply).getJSONObject("data");
		GameInfor infor = new GameInfor();
		infor.setAppId_xiaomi(data.optString("appid"));
		infor.setAppKey_xiaomi(data.optString("appkey"));
		infor.setNoticeStatus(data.optInt("notice_status"));
		infor.setExchange(data.optInt("exchange"));
		infor.setCurrency(data.optString("currency"));
		return infor;
	}
}
