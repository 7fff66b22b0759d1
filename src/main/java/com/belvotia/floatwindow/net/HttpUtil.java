package com.belvotia.floatwindow.net;

import com.belvotia.floatwindow.util.Rebate;
import com.belvotia.pays.Post;

import java.util.ArrayList;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the float window and the pay flow to the platform.
 */
public class HttpUtil {

	/** Same as Post.getData. */
	public static String getData(String url, NameValuePair[] pairs) {
		return Post.getData(url, pairs);
	}

	/** The rebates of [{"min":..,"max":..,"rebate":..}]. */
	public static ArrayList<Rebate> parseList(JSONArray array) throws JSONException {
		ArrayList<Rebate> list = new ArrayList<Rebate>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			// A missing or non-integer min, max or rebate throws, and no list is returned.
			list.add(new Rebate(obj.getInt("min"), obj.getInt("max"), obj.getInt("rebate")));
		}
		return list;
	}
}
