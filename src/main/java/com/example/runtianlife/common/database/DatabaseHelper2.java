package com.example.runtianlife.common.database;

import android.content.Context;

import com.example.runtianlife.common.Mapplication;

import java.io.IOException;

/**
 * The region database "area" of the assets, copied once to SDPATH/runtian/database/area
 * (DatabaseHelper's steps).
 */
public class DatabaseHelper2 extends DatabaseHelper {

	public DatabaseHelper2(Context context) {
		super(context, Mapplication.SDPATH + "runtian/database/", "area", null, 1);
	}

	/** Copies the database unless a readable one is already there. */
	public void createDataBase() throws IOException {
		if (!checkDataBase()) {
			copyDataBase();
		}
	}
}
