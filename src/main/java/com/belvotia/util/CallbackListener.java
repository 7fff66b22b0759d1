package com.belvotia.util;

/**
 * The game's callbacks for init and login.
 */
public interface CallbackListener {
	/**
	 * LoginFragment passes the platform's name as username, token and tokenSecret.
	 */
	void loginReback(String ssoid, String uid, String username, String token, String tokenSecret);

	void loginBackKey(boolean islogin);

	boolean init(boolean Init);
}
