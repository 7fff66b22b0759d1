/*
 * Declares fields only: a context, a handler, a thread count, a file size, two strings, and a
 * state that starts at INIT, one of three constants.
 */
package com.belvotia.floatwindow.db$download;

import android.content.Context;
import android.os.Handler;

public class Downloader {

	private Context mContext;
	private Handler mHandler;

	private int threadcount;

	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;
	private int state = INIT;

	private int fileSize;
	private String urlstr;
	private String localfile;

}
