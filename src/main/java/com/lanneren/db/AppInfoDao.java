/*
 * Stores app records in the fplus table, matched by package name. getCreateTableSql supplies the
 * table schema. saveAppInfo obtains a database from DatabaseHelper, looks up the package, and then
 * either inserts a new row or updates the stored one. Afterwards it closes the helper's shared
 * instance. deleteAllApps works on whatever database the field holds.
 */
package com.lanneren.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.AppInfo;
import com.lanneren.util.Logger;

public class AppInfoDao {
	private String TAG = AppInfoDao.class.getName();
	private Context context;
	/**
	 * Set by the SQLiteDatabase constructor, and replaced on each saveAppInfo call by the database
	 * that call obtains.
	 */
	private SQLiteDatabase database;

	public AppInfoDao(Context context) {
		this.context = context;

	}

	public AppInfoDao(SQLiteDatabase db) {
		database = db;
	}

	/**
	 * Builds the DDL for the fplus table. _id is the only key, so the schema itself allows two
	 * rows with the same package name; saveAppInfo's lookup is what picks insert or update. The
	 * column names here must match the keys that saveAppInfo and the content provider write.
	 */
	public static String getCreateTableSql() {
		return new StringBuffer()
				.append("CREATE TABLE fplus ( ")
				.append("_id INTEGER PRIMARY KEY NOT NULL, ")
				.append("appname TEXT, ")
				.append("logourl TEXT, ")
				.append("appurl TEXT, ")
				.append("packagename TEXT, ")
				.append("desc TEXT, ")
				.append("version TEXT, ")
				.append("size LONG, ")
				.append("about TEXT")
				.append(" )")
				.toString();
	}

	// inserts the app, or updates the row when its package is already stored
	public final void saveAppInfo(AppInfo appInfo) {
		appInfo.getPackageName();
		
		database = DatabaseHelper.obtainReadable(context);
		Cursor cursor = database.query("fplus", null, "packagename = ?",
				new String[] { String.valueOf(appInfo.getPackageName()) }, null, null, null, null);
		// A package with no stored row (count 0) takes the insert path; otherwise every row
		// matching the package name is updated with the same values.
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			ContentValues insertValues = new ContentValues();
			insertValues.put("appname", appInfo.getAppName());
			insertValues.put("logourl", appInfo.getLogoUrl());
			insertValues.put("appurl", appInfo.getAppUrl());
			insertValues.put("packagename", appInfo.getPackageName());
			insertValues.put("about", appInfo.getAbout());
			// Without a version the column is left out, so an insert leaves it NULL and an update
			// keeps the stored version.
			if (appInfo.getVersion() != null) {
				insertValues.put("version", appInfo.getVersion());
			}
			insertValues.put("size", Integer.valueOf(appInfo.getSize()));
			insertValues.put("desc", appInfo.getDesc());
			database.insert("fplus", null, insertValues);
		} else {
			ContentValues updateValues = new ContentValues();
			updateValues.put("appname", appInfo.getAppName());
			updateValues.put("logourl", appInfo.getLogoUrl());
			updateValues.put("appurl", appInfo.getAppUrl());
			updateValues.put("packagename", appInfo.getPackageName());
			updateValues.put("about", appInfo.getAbout());
			if (appInfo.getVersion() != null) {
				updateValues.put("version", appInfo.getVersion());
			}
			updateValues.put("size", Integer.valueOf(appInfo.getSize()));
			updateValues.put("desc", appInfo.getDesc());
			database.update("fplus", updateValues, "packagename = ?",
					new String[] { String.valueOf(appInfo.getPackageName()) });
		}
		// The lookup cursor is released only after the write, and then the helper's shared
		// instance is closed, so each save obtains its own database.
		cursor.close();
		DatabaseHelper.instance.close();
	}
	
	
	 public final int deleteAllApps()
	    {
	        // Deletes every fplus row and returns the number of rows removed.
	        int i = database.delete("fplus", null, null);
	        Logger.debug("Delete all fplus");
	        return i;
	    }
	 
	 
}
