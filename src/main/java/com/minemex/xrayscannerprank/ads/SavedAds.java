/*
 * Stores the ads picked for display in saved_ads, each with its icon encoded as a PNG blob, and
 * decodes them back into SavedAdsBean objects in insertion order. Each row carries a type string.
 * Both delete-by-type methods remove only the rows of the type given, while deleteAllRecords
 * empties the table. Every call opens and closes its own connection.
 */
package com.minemex.xrayscannerprank.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** Keeps the ads chosen for showing, each icon as a PNG. */
public class SavedAds {

	public void Insert(Context context, SavedAdsBean ad) {
		ByteArrayOutputStream icon = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. The icon is encoded before the
		// database is opened.
		ad.getAppIcon().compress(Bitmap.CompressFormat.PNG, 100, icon);
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("appname", ad.getAppname());
		values.put("gurl", ad.getGoogleplayurl());
		values.put("slno", ad.getSlno());
		values.put("package", ad.getPackagename());
		values.put("type", ad.getType());
		values.put("icon", icon.toByteArray());
		values.put("dtype", ad.getDownloadType());
		db.insert(DatabaseHelper.SAVED_ADS_TABLE, null, values);
		db.close();
	}

	public ArrayList<SavedAdsBean> GetAllAds(Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = db.query(DatabaseHelper.SAVED_ADS_TABLE, new String[] { "appname", "gurl", "slno", "package", "type", "icon", "dtype" },
				null, null, null, null, "id");
		ArrayList<SavedAdsBean> ads = new ArrayList<SavedAdsBean>();
		while (cursor.moveToNext()) {
			// These bytes are the PNG written by Insert; bytes that cannot be decoded give a null
			// icon in the bean.
			byte[] icon = cursor.getBlob(5);
			ads.add(new SavedAdsBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), BitmapFactory.decodeByteArray(icon, 0, icon.length), cursor.getString(6)));
		}
		cursor.close();
		db.close();
		return ads;
	}

	/**
	 * Does the same as DeleteExitAdTable: the table is fixed, and only the type argument selects
	 * which rows go.
	 */
	public void DeleteStartAdTable(Context context, String type) {
		deleteType(context, type);
	}

	public void DeleteExitAdTable(Context context, String type) {
		deleteType(context, type);
	}

	private void deleteType(Context context, String type) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		db.delete(DatabaseHelper.SAVED_ADS_TABLE, "type = ?", new String[] { type });
		db.close();
	}

	public void deleteAllRecords(Context context) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		db.delete(DatabaseHelper.SAVED_ADS_TABLE, null, null);
		db.close();
	}
}
