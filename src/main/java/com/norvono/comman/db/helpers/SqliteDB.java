package com.norvono.comman.db.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvono.comman.utils.Tags;

/**
 * Gives DBService the app database. DBService is used at the same time from the
 * UI thread, loaders and services, so all instances share one connection, opened
 * once through DataBaseHelper (which creates the schema when the file is missing).
 */
public class SqliteDB {

	private static SQLiteDatabase sSharedDatabase;

	private final Context mContext;

	public SQLiteDatabase database;

	public SqliteDB(Context context) {
		mContext = context.getApplicationContext();
	}

	public void open() {
		database = getSharedDatabase(mContext);
	}

	/** The shared connection stays open for the other callers. */
	public void close() {
	}

	private static synchronized SQLiteDatabase getSharedDatabase(Context context) {
		String path = context.getDatabasePath(Tags.DB_NAME).getPath();
		// (re)open when not open yet, or when the app's database file is another one
		// (e.g. a fresh data directory)
		if (sSharedDatabase == null || !sSharedDatabase.isOpen()
				|| !path.equals(sSharedDatabase.getPath())) {
			sSharedDatabase = new DataBaseHelper(context, Tags.DB_NAME,
					context.getPackageName()).getWritableDatabase();
		}
		return sSharedDatabase;
	}
}
