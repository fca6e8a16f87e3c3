/*
 * Keeps the friends table in step with friend lists passed in by callers. saveFriends applies a
 * batch inside one transaction. For each friend it looks up the stored row by friendid, then
 * deletes, updates or inserts depending on whether the row exists and whether the status is "D".
 * Deleting a friend also removes that user's shares through ShareDao on the same database, so both
 * changes belong to the batch's transaction. getLatestJoinTime and hasFriendByName only read.
 */
package com.lanneren.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.Friend;
import com.lanneren.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class FriendDao {
    private SQLiteDatabase database;

    public FriendDao(SQLiteDatabase db){
        this.database = db;
    }

    /**
     * Returns the largest jointime stored, or 0 when the table is empty; the query sorts
     * descending and keeps one row.
     */
    public final long getLatestJoinTime(){
        String sql = "SELECT * FROM friends ORDER BY jointime DESC LIMIT 0,1";
        Cursor cursor = this.database.rawQuery(sql,null);

        long res = 0;
        if(cursor.getCount()!=0 && cursor.moveToFirst()){
            res = cursor.getLong(cursor.getColumnIndexOrThrow("jointime"));
            cursor.close();
        }
        else{
            Logger.debug("No items found for friends!");
            cursor.close();
            res = 0;
        }
        return res;
    }

    public final void saveFriends(ArrayList friendList){
        this.database.beginTransaction();
        Iterator iterator = friendList.iterator();
        Cursor cursor = null;
        try {
            // Each pass handles one friend. The loop ends only through the return at the end of
            // the list or through an exception.
            while (true)
            {

                if (!iterator.hasNext()){
                    // Marking success here lets endTransaction in the finally block commit. On an
                    // exception the transaction ends unmarked, and SQLite rolls back every change
                    // of the batch.
                    this.database.setTransactionSuccessful();
                    return;
                }
                Friend friend = (Friend) iterator.next();
                String friendId = friend.getFriendId();
                String sql = "SELECT * FROM friends WHERE friendid = ?";
            
                // The cursor is reassigned for each friend and closed at the end of each pass, so
                // at most one is open at a time.
                cursor = this.database.rawQuery(sql, new String[] { String.valueOf(friendId) });
                long res;
                if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                	// status "D" removes a known friend
                	if ("D".equals(friend.getStatus())) {
                		deleteFriend(friendId);
                		cursor.close();
                		continue;
                	}
                	String friendName = friend.getFriendName();
                	String realname = friend.getRealname();
                	String groupName = friend.getGroupName();
                	String photoUrl = friend.getPhotoUrl();
                	String groupId = friend.getGroupId();
                	long joinTime = friend.getJoinTime();
                	ContentValues updateValues = new ContentValues();
                	// Null strings and a zero joinTime are left out, so a partial record
                	// overwrites only the fields it carries. For example, a friend with only a new
                	// name and joinTime 0 changes just friendname.
                	if (friendName != null) {
                		updateValues.put("friendname", friendName);
                	}
                	if (realname != null) {
                		updateValues.put("realname", realname);
                	}
                	if (groupName != null) {
                		updateValues.put("groupname", groupName);
                	}
                	if (photoUrl != null) {
                		updateValues.put("photourl", photoUrl);
                	}
                	if (groupId != null) {
                		updateValues.put("groupid", groupId);
                	}
                	if (joinTime != 0L) {
                		updateValues.put("jointime", Long.valueOf(joinTime));
                	}
                	res = this.database.update("friends", updateValues,
                			"friendid = ?", new String[] { String.valueOf(friendId) });
                } else if (!"D".equals(friend.getStatus())) {
                	String newFriendId = friend.getFriendId();
                	String friendName = friend.getFriendName();
                	String realname = friend.getRealname();
                	String groupName = friend.getGroupName();
                	String photoUrl = friend.getPhotoUrl();
                	String groupId = friend.getGroupId();
                	long joinTime = friend.getJoinTime();
                	ContentValues insertValues = new ContentValues();
                	// A new row takes every field as given, including nulls and a zero joinTime.
                	insertValues.put("friendid", newFriendId);
                	insertValues.put("friendname", friendName);
                	insertValues.put("realname", realname);
                	insertValues.put("groupname", groupName);
                	insertValues.put("photourl", photoUrl);
                	insertValues.put("groupid", groupId);
                	insertValues.put("jointime", Long.valueOf(joinTime));
                	res = this.database.insert("friends", null, insertValues);
                	if (res > 0L) {
                		String insertMessage = "Insert a new friends record. friendId: "
                				+ newFriendId
                				+ " friendName: "
                				+ friendName + "groupName: "
                				+ groupName;
                		Logger.debug(insertMessage);
                	} else {
                		String errorMessage = "Error while insert a new friends record. friendId: "
                				+ newFriendId
                				+ " friendName: "
                				+ friendName + "groupName: "
                				+ groupName;
                		Logger.error(errorMessage);
                		// insert returns -1 on failure; res is set to -1 explicitly so the check
                		// below logs an error.
                		res = -1;
                	}
                } else {
                	// A res of 0 also reaches the error log below.
                	res = 0;
                }

                // After an insert or update, any positive res (a new row id or an updated row
                // count) counts as success.
                if (res > 0) {
                	String str = "Update friend record. friendId: "
                			+ friendId;
                	Logger.debug(str);
                } else {
                	String str = "Error while update a friend record. friendId: "
                			+ friendId;
                	Logger.error(str);
                }
                cursor.close();
            }
        } finally {
            // an update or delete that throws still ends the transaction and frees the cursor
            if (cursor != null) {
                cursor.close();
            }
            this.database.endTransaction();
        }
    }

/**
 * Removes the user's shares first, then the friend row. Returns the number of friend rows deleted,
 * or 0 when friendid is unknown.
 */
public int deleteFriend(String friendid)
{
    (new ShareDao(database)).deleteSharesByUser(friendid);
    int i = database.delete("friends", "friendid = ?", new String[] { String.valueOf(friendid) });
    if(i > 0)
        Logger.debug((new StringBuilder("Deleted friend record. friendID: ")).append(friendid).toString());
    else
        Logger.debug((new StringBuilder("error when delete friend record. friendID: ")).append(friendid).toString());
    return i;
}

public int deleteAllFriends()
{
    // Clears the whole friends table without touching shares, and returns the number of rows
    // removed.
    int i = database.delete("friends", null, null);
    Logger.debug("Delete all friends record.");
    return i;
}

public boolean hasFriendByName(String friendName)
{
    // Matches friendname exactly and returns true when at least one row has it.
    String sql = "SELECT * FROM friends WHERE friendname = ?";
    Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(friendName) });
    boolean flag;
    if(cursor.getCount() != 0 && cursor.moveToFirst())
    {
        flag = true;
        cursor.close();
    } else
    {
        Logger.debug("No items found for friends!");
        flag = false;
        cursor.close();
    }
    return flag;
}

}
