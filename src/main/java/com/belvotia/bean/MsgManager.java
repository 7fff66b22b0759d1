package com.belvotia.bean;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Runs MsgTasks after their delay on the main looper, one pending task per key.
 */
public class MsgManager {
	/**
	 * Tasks run on the main thread, whichever thread schedules them.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final HashMap<MsgKey, Runnable> tasks = new HashMap<MsgKey, Runnable>();

	/** Runs task after its delay, in place of a pending task of the same key. */
	public static void startMsgTask(final MsgKey key, final MsgTask task) {
		synchronized (tasks) {
			removeMsgTask(key);
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					synchronized (tasks) {
						// Only the task still registered removes the entry, so a replaced task
						// cannot drop its successor.
						if (tasks.get(key) == this) {
							tasks.remove(key);
						}
					}
					// The task runs outside the lock, so it may schedule a new task for the same
					// key.
					task.run();
				}
			};
			tasks.put(key, runnable);
			handler.postDelayed(runnable, task.getDelay());
		}
	}

	/** Cancels the pending task of key (none: nothing happens). */
	public static void removeMsgTask(MsgKey key) {
		if (key == null) {
			return;
		}
		synchronized (tasks) {
			Runnable runnable = tasks.remove(key);
			if (runnable != null) {
				handler.removeCallbacks(runnable);
			}
		}
	}
}
