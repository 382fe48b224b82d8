/*
 * Opens the app's SQLite database and, when the file is first created, builds its tables by
 * running the statements of the schema.sql asset. checkAndModify goes through SqliteDB's shared,
 * synchronized open, so onCreate runs inside that first getWritableDatabase call.
 */
package com.norvono.comman.db.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Creates the app database from assets/schema.sql when the file does not exist yet.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	private static final String SCHEMA_ASSET = "schema.sql";

	private final Context mContext;

	public DataBaseHelper(Context context, String dbName, String packageName) {
		super(context.getApplicationContext(), dbName, null, DB_VERSION);
		mContext = context.getApplicationContext();
	}

	/**
	 * Makes sure the database exists (creating it when missing) and opens the
	 * connection that DBService shares.
	 */
	public void checkAndModify() {
		new SqliteDB(mContext).open();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The text is split on every semicolon, so no statement in schema.sql may hold one inside
		// it; blank pieces, like the tail after the last semicolon, are skipped.
		for (String statement : readSchema().split(";")) {
			if (statement.trim().length() > 0) {
				db.execSQL(statement);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private String readSchema() {
		try {
			InputStream in = mContext.getAssets().open(SCHEMA_ASSET);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				// Decoding once, after the whole read, keeps UTF-8 characters that straddle two
				// 4096-byte chunks intact.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read assets/" + SCHEMA_ASSET, e);
		}
	}
}
