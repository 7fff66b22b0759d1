package com.belvotia.biz;

import com.belvotia.pays.Post;
import com.belvotia.util.Conet;

import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.json.JSONObject;

/**
 * Asks the platform for the game's information and reads its reply:
 * {"result":0,"data":{...},"bl":{"bl":"1"}}.
 */
public class FatherBiz {

	/**
	 * The reply of Conet.gameInfoUrl to the query ("k=v&k=v", values URL-encoded): a GET of
	 * url?query, or a POST of the query as a form body when isPost; null on failure.
	 */
	public static String getString(String query, boolean isPost) {
		if (isPost) {
			PostMethod post = new PostMethod(Conet.gameInfoUrl);
			try {
				// The query must already be URL-encoded, as Util.SplitJointStr makes it. It is
				// sent as a UTF-8 form body.
				post.setRequestEntity(new StringRequestEntity(query,
						"application/x-www-form-urlencoded", "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				return null;
			}
			return Post.execute(post);
		}
		// GET sends the same query on the URL, so both ways carry identical keys.
		return Post.execute(new GetMethod(Conet.gameInfoUrl + "?" + query));
	}

	/** The "result" of the reply: 0 ok, 1 refused (also when absent or unreadable). */
	public static int getResult(String s) {
		try {
			// A missing "result" counts as 1, so only an explicit 0 is success.
			return new JSONObject(s).optInt("result", 1);
		} catch (Exception e) {
			return 1;
		}
	}

	/** The "data" object of the reply as a String, or null. */
	public static String getResultData(String s) {
		try {
			// The object is re-serialized to a String. A missing or non-object "data" gives null.
			return new JSONObject(s).getJSONObject("data").toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** The "bl" object of the reply as a String, or null. */
	public static String getResultBl(String s) {
		try {
			return new JSONObject(s).getJSONObject("bl").toString();
		} catch (Exception e) {
			return null;
		}
	}
}
