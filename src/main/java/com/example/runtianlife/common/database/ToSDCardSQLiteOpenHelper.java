package com.example.runtianlife.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the helpers of databases kept as a file on the SD card: dbName in the folder dirPath,
 * at the given version.
 */
public abstract class ToSDCardSQLiteOpenHelper {
	protected final Context context;
	protected final String dirPath;
	protected final String dbName;
	protected final SQLiteDatabase.CursorFactory factory;
	protected final int version;

	public ToSDCardSQLiteOpenHelper(Context context, String dirPath, String dbName,
			SQLiteDatabase.CursorFactory factory, int version) {
		this.context = context;
		this.dirPath = dirPath;
		this.dbName = dbName;
		this.factory = factory;
		this.version = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
