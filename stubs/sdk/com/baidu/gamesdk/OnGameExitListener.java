// Stand-in for the Baidu game SDK (a sign-in and billing service): told when the player confirms the exit.
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
