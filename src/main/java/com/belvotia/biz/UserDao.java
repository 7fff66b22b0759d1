package com.belvotia.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvotia.bean.User;

/**
 * The accounts kept on the device: table user(name, password, state).
 */
public class UserDao {
	private DBHelper helper;

	public UserDao(Context context) {
		helper = new DBHelper(context);
	}

	/** Inserts the user, or replaces the one of the same name. */
	public void save(User user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// name is the primary key, so REPLACE drops the old row and one row stays per name.
			db.execSQL("INSERT OR REPLACE INTO user(name, password, state) VALUES(?, ?, ?)",
					new Object[] { user.getName(), user.getPassword(), user.getState() });
		} finally {
			// Each call opens and closes its own database handle.
			db.close();
		}
	}

	/** Sets the state of the user of that name; the number of rows changed. */
	public int updateState(String name, int state) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("state", state);
			// This returns 0 when no user of that name exists.
			return db.update("user", values, "name = ?", new String[] { name });
		} finally {
			db.close();
		}
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			// Raising this version runs onUpgrade, which leaves the table as it is.
			super(context, "ledi_user.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE user(name TEXT PRIMARY KEY, password TEXT, state INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
