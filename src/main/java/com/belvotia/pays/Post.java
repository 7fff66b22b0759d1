package com.belvotia.pays;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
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
		PostMethod method = new PostMethod(url);
		// HttpClient form-encodes the pairs, and execute sets the charset to UTF-8.
		method.setRequestBody(pairs);
		return execute(method);
	}

	/** Runs the request (UTF-8, 10 s timeouts); the reply body when the status is 200, else null. */
	public static String execute(HttpMethodBase method) {
		try {
			HttpClient client = new HttpClient();
			// There are 10 s to connect and 10 s between reads. A timeout throws, and the result
			// is null.
			client.getHttpConnectionManager().getParams().setConnectionTimeout(10000);
			client.getHttpConnectionManager().getParams().setSoTimeout(10000);
			method.getParams().setContentCharset("UTF-8");
			// Any status other than 200 gives null, including other 2xx codes.
			if (client.executeMethod(method) == HttpStatus.SC_OK) {
				InputStream in = method.getResponseBodyAsStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				// A null body stream gives an empty string, not null.
				while (in != null && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return new String(out.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection is released on every path, including non-200 replies and exceptions.
			method.releaseConnection();
		}
		return null;
	}
}
