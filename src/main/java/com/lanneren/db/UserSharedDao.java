/*
 * Caches share records in the usershared table, one row per sharedid with its time, owner name and
 * photo URL. createTableSql supplies the schema for whatever creates the database.
 * loadSharesByUser reads a user's newest shares back as UserShare objects, and saveShare inserts a
 * share or refreshes an existing one.
 */
package com.lanneren.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.UserShare;
import com.lanneren.util.Logger;

import java.util.ArrayList;

/**
 * @desc:存储数据库的一些记录
 */
public final class UserSharedDao {

    private SQLiteDatabase db;

    public UserSharedDao(SQLiteDatabase db) {
        this.db = db;
    }
    
    /**
     * Needs no database and returns "CREATE TABLE usershared ( sharedid TEXT PRIMARY KEY NOT NULL,
     * datetime LONG, username TEXT, photourl TEXT )", which it also prints to standard output.
     */
    public static String createTableSql(){
		StringBuffer createTable = new StringBuffer();
		createTable
				.append("CREATE TABLE ");
		createTable.append("usershared");
		createTable.append(" ( ");
		createTable.append("sharedid");
		createTable.append(" TEXT PRIMARY KEY NOT NULL, ");
		createTable.append("datetime");
		createTable.append(" LONG, ");
		createTable.append("username");
		createTable.append(" TEXT, ");
		createTable.append("photourl");
		createTable.append(" TEXT");
		createTable.append(" )");
		System.out.println(createTable.toString());
		return createTable.toString();
	}
    
    public ArrayList loadSharesByUser(String username) {
		String sql = "SELECT * FROM usershared";
		
		sql+=" WHERE username=?";
		// Sorts newest first and caps the result at 36 rows, so a user's older shares are not
		// returned.
		sql+=" ORDER BY datetime DESC LIMIT 36";
		ArrayList shares = new ArrayList();
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(username)});

		int count = c.getCount();

		if (count == 0 || !c.moveToFirst()) {
			Logger.debug("No items found for usershared!");
			c.close();
			return shares;
		}
		int idx_sharedid = c.getColumnIndexOrThrow("sharedid");
		int idx_photourl = c.getColumnIndexOrThrow("photourl");
		// Unlike the two lookups above, these use getColumnIndex, which returns -1 instead of
		// throwing when the column is absent.
		int idx_datetime = c.getColumnIndex("datetime");
		int idx_username = c.getColumnIndex("username");
		
		for (int i = 0; i < count; i++) {
			c.moveToPosition(i);

			UserShare userShare = new UserShare();
			userShare.setSharedId(c.getString(idx_sharedid));
			userShare.setPhotoUrl(c.getString(idx_photourl));
			userShare.setDatetime(c.getLong(idx_datetime));
			userShare.setUsername(c.getString(idx_username));
			
			shares.add(userShare);
		}

		c.close();
		return shares;

	}

	/**
	 * Works as an upsert keyed on sharedid; the cursor only tests whether a row exists and is
	 * closed after either branch.
	 */
	public void saveShare(UserShare shareItem) {
		Cursor c = db.query("usershared", null, "sharedid=?", new String[]{shareItem.getSharedId()}, null, null, null);
		if(!c.moveToFirst()){
			ContentValues cv = new ContentValues();
	        cv.put("sharedid", shareItem.getSharedId());
	        cv.put("photourl",  shareItem.getPhotoUrl());
	        cv.put("datetime", shareItem.getDatetime());
	        cv.put("username", shareItem.getUsername());
			try {
				db.insert("usershared", null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// An existing row gets a new photourl and datetime only, and its username stays as
			// first saved.
			String sharedId = shareItem.getSharedId();
			String photoUrl = shareItem.getPhotoUrl();
			long datetime = shareItem.getDatetime();
			
			ContentValues cv = new ContentValues();
	        cv.put("photourl", photoUrl);
	        cv.put("datetime", datetime);
	        
	        int ref = db.update("usershared", cv,
	        		"sharedid = ?", new String[]{sharedId});
	        
			if (ref > 0) {
				Logger.debug("Update userShare record. sharedId: "
						+ sharedId);
			} else {
				Logger.error("Error while update a userShare record. sharedId: "
						+ sharedId);
			}
		}
		c.close();
	}

	public int deleteAll() {
		int ref = db.delete("usershared", null, null);
		Logger.debug("Delete all usershared record.");
		return ref;
	}
}
