package com.belvotia.pays;

/**
 * The result string of Alipay: "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		if (start != -1) {
			start += key.length();
			// The first "}" after the key ends the value. Without one, resultStatus stays null.
			int end = rawResult.indexOf("}", start);
			if (end != -1) {
				resultStatus = rawResult.substring(start, end);
			}
		}
	}

	/** The value inside the braces after "resultStatus=", or null. */
	public String getResultStatus() {
		return resultStatus;
	}
}
