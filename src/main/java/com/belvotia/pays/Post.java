package com.belvotia.pays;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Form POSTs to the platform.
 */
public class Post {

	/**
	 * Posts the pairs as a UTF-8 form to url; the reply body when the status is 200, else null.
	 */
	public static String getData(String url, NameValuePair[] pairs) {
		PostMethod method = null;
		try {
			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams().setConnectionTimeout(10000);
			client.getHttpConnectionManager().getParams().setSoTimeout(10000);
			method = new PostMethod(url);
			method.getParams().setContentCharset("UTF-8");
			method.setRequestBody(pairs);
			if (client.executeMethod(method) == HttpStatus.SC_OK) {
				return readBody(method.getResponseBodyAsStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
		}
		return null;
	}

	/** The stream as a UTF-8 String ("" for no body). */
	public static String readBody(InputStream in) throws java.io.IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}
}
