/*
 * Records the config id of the ad list in the config table, where the row with the highest id
 * counts as current. RetreiveConfig reads that row and returns null on an empty table. Count
 * reports the number of rows. insertConfig appends without removing older rows, and deleteConfig
 * empties the table.
 */
package com.minemex.xrayscannerprank.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/** Keeps the config_id of the ad list last stored. */
public class SaveConfigId {

	public int Count(Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		// queryNumEntries returns a long; the cast to int assumes fewer than 2^31 rows.
		int count = (int) DatabaseUtils.queryNumEntries(db, DatabaseHelper.CONFIG_TABLE);
		db.close();
		return count;
	}

	public String RetreiveConfig(Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.query(DatabaseHelper.CONFIG_TABLE, new String[] { "config_id" }, null, null, null, null, "id DESC", "1");
		// An empty table gives null rather than an exception.
		String configId = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return configId;
	}

	public void insertConfig(String configId, Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("config_id", configId);
		db.insert(DatabaseHelper.CONFIG_TABLE, null, values);
		db.close();
	}

	public void deleteConfig(Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		db.delete(DatabaseHelper.CONFIG_TABLE, null, null);
		db.close();
	}
}
