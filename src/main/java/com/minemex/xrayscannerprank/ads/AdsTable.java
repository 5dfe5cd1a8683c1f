/*
 * Stores and reads the server's full ad list in the ads table of ads.db. Each method opens its own
 * DatabaseHelper connection and closes it before returning, so calls need no setup or order.
 * GetAllAds returns rows in insertion order because it sorts on the autoincrement id.
 */
package com.minemex.xrayscannerprank.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/** Keeps every ad of the list that the server sent. */
public class AdsTable {

	/**
	 * Appends a row without checking for an existing slno, so inserting the same list twice
	 * doubles it.
	 */
	public void Insert(Context context, AdBean ad) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("slno", ad.getSlno());
		values.put("appname", ad.getAppname());
		values.put("gurl", ad.getGurl());
		values.put("imageurl", ad.getImageUrl());
		values.put("package", ad.getPackagename());
		values.put("adtype", ad.getAdtype());
		values.put("dtype", ad.getDownloadType());
		db.insert(DatabaseHelper.ADS_TABLE, null, values);
		db.close();
	}

	public ArrayList<AdBean> GetAllAds(Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.query(DatabaseHelper.ADS_TABLE, new String[] { "slno", "appname", "gurl", "imageurl", "package", "adtype", "dtype" },
				null, null, null, null, "id");
		ArrayList<AdBean> ads = new ArrayList<AdBean>();
		while (cursor.moveToNext()) {
			// Column indexes follow the projection order above, which matches the AdBean
			// constructor's parameter order.
			ads.add(new AdBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor.getString(6)));
		}
		cursor.close();
		db.close();
		return ads;
	}

	public void deleteAllRecords(Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		db.delete(DatabaseHelper.ADS_TABLE, null, null);
		db.close();
	}
}
