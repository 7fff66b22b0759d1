package com.belvotia.util;

import java.security.MessageDigest;
import java.util.Random;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class MD5 {

	/** The MD5 of the UTF-8 bytes of s. */
	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned, and %02x keeps the leading zero, so 0x0a gives
				// "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Java always provides MD5 and UTF-8, so this is not expected to happen.
			throw new RuntimeException(e);
		}
	}

	/** A fresh key: the MD5 of the time in ms and a random number. */
	public static String Stringmd5() {
		return getMD5(System.currentTimeMillis() + "" + new Random().nextInt());
	}
}
