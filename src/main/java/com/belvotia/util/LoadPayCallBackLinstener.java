package com.belvotia.util;

/**
 * Tells the game that the login dialog or the recharge screen was closed.
 */
public interface LoadPayCallBackLinstener {
	/**
	 * isloadBack is called when the login dialog closes, and isPayBack when the recharge screen
	 * closes.
	 */
	void isloadBack(boolean isload);

	void isPayBack(boolean istrue);
}
