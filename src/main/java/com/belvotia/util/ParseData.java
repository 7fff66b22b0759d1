package com.belvotia.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Decodes the WeChat paylink of the platform: Base64 of a serialized String.
 */
public class ParseData {

	public static String deciphering(String s) throws IOException, ClassNotFoundException {
		// Base64.DEFAULT also accepts line breaks in the input.
		byte[] bytes = Base64.decode(s, Base64.DEFAULT);
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			// The object must be a String, or the cast throws ClassCastException.
			return (String) in.readObject();
		} finally {
			in.close();
		}
	}
}
