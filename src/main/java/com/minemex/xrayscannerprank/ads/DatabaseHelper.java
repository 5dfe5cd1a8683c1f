/*
 * Defines the ads.db schema at version 1, with one table each for the config id, the full ad list
 * and the chosen ads with their icons.
 */
package com.minemex.xrayscannerprank.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	static final String CONFIG_TABLE = "config";
	static final String ADS_TABLE = "ads";
	static final String SAVED_ADS_TABLE = "saved_ads";

	public DatabaseHelper(Context context) {
		super(context, "ads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table gets an autoincrement id, which the readers sort on to recover insertion
		// order.
		db.execSQL("CREATE TABLE " + CONFIG_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, config_id TEXT)");
		db.execSQL("CREATE TABLE " + ADS_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, slno TEXT, appname TEXT,"
				+ " gurl TEXT, imageurl TEXT, package TEXT, adtype TEXT, dtype TEXT)");
		db.execSQL("CREATE TABLE " + SAVED_ADS_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, appname TEXT, gurl TEXT,"
				+ " slno TEXT, package TEXT, type TEXT, icon BLOB, dtype TEXT)");
	}

	/**
	 * While the version passed above stays 1, this is never called and existing tables keep their
	 * schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
