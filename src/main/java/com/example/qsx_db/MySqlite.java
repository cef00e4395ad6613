/*
 * Keeps a history of name strings in one SQLite table and lets callers add to it, read it back or
 * wipe it. The constructor fixes the database file and version, and onCreate builds the table the
 * first time the database is opened. add inserts one row, list returns every row as a map, and
 * delete empties the table.
 */
package com.example.qsx_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySqlite extends SQLiteOpenHelper {
	
	
	String tab_name="SearchHostory";
	String name="Name";

	public MySqlite(Context context) {
		super(context, "SuDu.db", null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is an integer primary key, so SQLite assigns it when add leaves it out, and the name
		// column rejects null.
		String sql="create table "+tab_name+"(_id integer primary key,"+name+" varchar(20) not null)";
		db.execSQL(sql);
		Log.e("eee","ssss");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public long add(String names ) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(name, names);
		// insert returns the new row id, or -1 when the row could not be inserted.
		long i=db.insert(tab_name, null, values);
		db.close();
		return i;

	}
	
	public List<Map<String, String>> list() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(tab_name, null, null, null, null, null, null);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		while (cursor.moveToNext()) {
			map = new HashMap<String, String>();
			// The value is read from the table's column but stored under the lowercase key "name",
			// which is the key callers read.
			map.put("name", cursor.getString(cursor.getColumnIndex(name)));
		
			list.add(map);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	public void delete() {
		SQLiteDatabase db = this.getWritableDatabase();
		// There is no where clause, so every row goes while the table itself stays.
		String sql = "delete from " + tab_name;
		db.execSQL(sql);
	
	}
}
