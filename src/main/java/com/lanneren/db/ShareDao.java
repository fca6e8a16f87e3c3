/*
 * Maps FeedItem objects to rows of the share table and back, and keeps each share's comments in
 * step through CommentDao. Reads go through readShares, which turns a SELECT * cursor into
 * FeedItems, optionally fetches recent comments per row, and closes the cursor. Writes insert a
 * full row, patch only the fields a FeedItem marks as set, or raise the like and comment counters
 * by reading the current value first. The bulk deletes remove comment rows before share rows
 * because their comment filter is a subquery on share.
 */
package com.lanneren.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.FeedItem;
import com.lanneren.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShareDao {
    /**
     * Caller-owned handle, also passed to every CommentDao this class creates.
     */
    private SQLiteDatabase db;
    public ShareDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Default read path, used by listShares, listUserShares and getShare; it loads comments for
     * each row.
     */
    private ArrayList readShares(Cursor cursor) {
        return readShares(cursor, true);
    }

    /**
     * Expects a cursor carrying every column named below, so callers select *;
     * getColumnIndexOrThrow fails otherwise. The cursor is closed on both the empty and the full
     * path.
     */
    private ArrayList readShares(Cursor cursor, boolean withComments) {
        ArrayList items = new ArrayList();
        int count = cursor.getCount();
        if (count == 0 || !cursor.moveToFirst()) {
            Logger.debug("No items found for share!");
            cursor.close();
            return items;
        }
        int usernameIndex = cursor.getColumnIndexOrThrow("username");
        int realNameIndex = cursor.getColumnIndexOrThrow("realname");
        int descIndex = cursor.getColumnIndexOrThrow("desc");
        int localUrlIndex = cursor.getColumnIndexOrThrow("localUrl");
        int photoUrlIndex = cursor.getColumnIndexOrThrow("photoUrl");
        int dateIndex = cursor.getColumnIndexOrThrow("date");
        int userPhotoUrlIndex = cursor.getColumnIndexOrThrow("userPhotoUrl");
        int likeCountIndex = cursor.getColumnIndexOrThrow("likeCount");
        int commentCountIndex = cursor.getColumnIndexOrThrow("commentCount");
        int shareIdIndex = cursor.getColumnIndexOrThrow("shareId");
        int isLikeIndex = cursor.getColumnIndexOrThrow("isLike");
        int platformIndex = cursor.getColumnIndexOrThrow("platform");
        int tagIndex = cursor.getColumnIndexOrThrow("tag");
        int latitudeIndex = cursor.getColumnIndexOrThrow("latitude");
        int longitudeIndex = cursor.getColumnIndexOrThrow("longitude");
        int topicIndex = cursor.getColumnIndexOrThrow("topic");
        int levelIndex = cursor.getColumnIndexOrThrow("level");

        for (int position = 0; position < count; position++) {
            cursor.moveToPosition(position);
            FeedItem item = new FeedItem();
            item.setUsername(cursor.getString(usernameIndex));
            item.setRealName(cursor.getString(realNameIndex));
            item.setDesc(cursor.getString(descIndex));
            item.setLocalUrl(cursor.getString(localUrlIndex));
            item.setLatitude(cursor.getString(latitudeIndex));
            item.setLongitude(cursor.getString(longitudeIndex));
            item.setPhotoUrl(cursor.getString(photoUrlIndex));
            item.setDate(cursor.getLong(dateIndex));
            item.setUserPhotoUrl(cursor.getString(userPhotoUrlIndex));
            item.setLikeCount(cursor.getInt(likeCountIndex));
            item.setCommentCount(cursor.getInt(commentCountIndex));
            // isLike is stored from a Boolean; any nonzero value reads as liked.
            boolean liked = false;
            if (cursor.getInt(isLikeIndex) != 0)
                liked = true;
            item.setLiked(liked);
            String shareId = cursor.getString(shareIdIndex);
            item.setPlatform(cursor.getString(platformIndex));
            item.setShareId(shareId);
            item.setTag(cursor.getString(tagIndex));
            item.setTopic(cursor.getString(topicIndex));
            item.setLevel(cursor.getInt(levelIndex));
            // Each row costs one extra CommentDao call for its shareId; findShare turns this off.
            if (withComments) {
                CommentDao commentDao = new CommentDao(this.db);
                List comments = commentDao.getRecentComments(shareId);
                item.setComments(comments);
            }
            items.add(item);
        }
        cursor.close();
        return items;
    }

    public final long insertShare(FeedItem item) {
        ContentValues values = new ContentValues();
        values.put("username", item.getUsername());
        values.put("realname", item.getRealName());
        values.put("desc", item.getDesc());
        values.put("localUrl", item.getLocalUrl());
        values.put("photoUrl", item.getPhotoUrl());
        values.put("date", Long.valueOf(item.getDate()));
        values.put("userPhotoUrl", item.getUserPhotoUrl());
        values.put("likeCount", Integer.valueOf(item.getLikeCount()));
        values.put("commentCount", Integer.valueOf(item.getCommentCount()));
        values.put("shareId", item.getShareId());
        values.put("isLike", Boolean.valueOf(item.isLiked()));
        values.put("tag", item.getTag());
        values.put("platform", item.getPlatform());
        values.put("latitude", item.getLatitude());
        values.put("longitude", item.getLongitude());
        values.put("topic", item.getTopic());
        values.put("level", Integer.valueOf(item.getLevel()));
        // Comments are saved whether or not the share row was inserted. The return value reflects
        // only the share insert: the row id or -1.
        long insert = db.insert("share", null, values);
        CommentDao commentDao = new CommentDao(db);
        List comments = item.getComments();
        commentDao.saveComments(comments);
        if (insert > 0L) {
            Logger.debug("Insert a new share record. share_id: " + item.getShareId());
        } else {
            Logger.error("Error while insert a new share record. share_id: " + item.getShareId());
            insert = -1L;
        }
        return insert;
    }

    public final FeedItem findShare(String photoId) {
        String query = "SELECT * FROM share WHERE shareId = ?";
        Cursor cursor = this.db.rawQuery(query, new String[]{String.valueOf(photoId)});
        // Same lookup as getShare but without comments. shareId is not unique in the schema, so
        // with duplicate rows only the first one the cursor returns is used; null means no match.
        ArrayList items = readShares(cursor, false);
        FeedItem item = null;
        if (items.size() != 0)
            item = (FeedItem) items.get(0);
        return item;
    }

    /**
     * Pages the feed 16 at a time, newest first. When before is 0 the page starts at the newest
     * share; otherwise only shares dated strictly below before are returned. Passing the last
     * item's date therefore fetches the next page, and any other share with that exact date is
     * skipped.
     */
    public final ArrayList listShares(long before) {
        String query;
        if (before == 0L)
            query = "SELECT * FROM share ORDER BY date DESC LIMIT 0,16";
        else
            query = "SELECT * FROM share WHERE date<" + before + " ORDER BY date DESC LIMIT 0,16";
        Cursor cursor = this.db.rawQuery(query, null);
        return readShares(cursor);
    }

    /**
     * Same paging for one user, with the page size taken from limit. username is bound as an
     * argument, while before and limit are written into the SQL text.
     */
    public final ArrayList listUserShares(String username, long before, int limit) {
        String query;
        if (before == 0L)
            query = "SELECT * FROM share WHERE username = ? ORDER BY date DESC LIMIT " + limit;
        else
            query = "SELECT * FROM share WHERE date <" + before + " AND username = ? ORDER BY date DESC LIMIT " + limit;
        Cursor cursor = this.db.rawQuery(query, new String[]{String.valueOf(username)});
        return readShares(cursor);
    }

    /**
     * Returns a map from shareId to the liked flag for shares dated from from through to, both
     * ends included. When to is 0 there is no upper bound, and a null username covers all users;
     * for example from=100, to=0, username=null selects every share with date >= 100. Rows are
     * read oldest first, so a repeated shareId keeps the flag of its newest row.
     */
    public final HashMap findShareIds(String username, long from, long to) {
        HashMap likes = new HashMap();
        String query;
        if (to == 0L) {
            if (username == null)
                query = "SELECT shareId,isLike FROM share WHERE date>=" + from + "  ORDER BY date";
            else
                query = "SELECT shareId,isLike FROM share WHERE username = ? AND date>=" + from + "  ORDER BY date";
        } else if (username == null)
            query = "SELECT shareId,isLike FROM share WHERE date>=" + from + " AND date<=" + to + "  ORDER BY date";
        else
            query = "SELECT shareId,isLike FROM share WHERE username = ? AND date>=" + from + " AND date<=" + to + "  ORDER BY date";
        Cursor cursor = db.rawQuery(query, username == null ? null : new String[]{username});
        int shareIdIndex = cursor.getColumnIndexOrThrow("shareId");
        int isLikeIndex = cursor.getColumnIndexOrThrow("isLike");
        for (int position = 0; position < cursor.getCount(); position++) {
            cursor.moveToPosition(position);
            String shareId = cursor.getString(shareIdIndex);
            boolean like = cursor.getInt(isLikeIndex) != 0;
            likes.put(shareId, Boolean.valueOf(like));
        }
        cursor.close();
        return likes;
    }

    public final void deleteOldShares() {
        db.beginTransaction();
        // LIMIT 300,100 skips the 300 newest shares and takes the next 100, so one call removes
        // the shares ranked 301 to 400 by date. With 450 shares, 100 are removed and 350 remain.
        String sql = "DELETE FROM comment WHERE shareId IN ( SELECT shareId FROM share ORDER BY date DESC LIMIT 300 ,100 ) ";
        db.execSQL(sql);
        // Comments are deleted first because their subquery reads share; deleting the shares first
        // would make the comment delete select a different window. Both deletes commit together.
        sql = "DELETE FROM share WHERE shareId IN ( SELECT shareId FROM share ORDER BY date DESC LIMIT 300 ,100 ) ";
        db.execSQL(sql);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final int deleteAllShares() {
        // Only share rows are removed; their comment rows stay.
        int deleted = db.delete("share", null, null);
        Logger.debug("Delete all share record.");
        return deleted;
    }

    /**
     * Patches the row with this shareId using only the fields the item marks as set. Null strings,
     * -1 for date, likeCount and commentCount, and a null or empty platform leave the stored value
     * unchanged, while isLike is always written. Tag, topic and level are never changed here. The
     * item's comments are then saved through CommentDao, and the number of updated rows is
     * returned.
     */
    public final int updateShare(FeedItem item) {
        String username = item.getUsername();
        String realname = item.getRealName();
        String desc = item.getDesc();
        String localUrl = item.getLocalUrl();
        String photoUrl = item.getPhotoUrl();
        String platform = item.getPlatform();
        long date = item.getDate();
        String UserPhotoUrl = item.getUserPhotoUrl();
        int likeCount = item.getLikeCount();
        int commentCount = item.getCommentCount();
        String photoId = item.getShareId();
        boolean isLike = item.isLiked();
        String latitude = item.getLatitude();
        String longitude = item.getLongitude();
        ContentValues values = new ContentValues();
        if (username != null)
            values.put("username", username);
        if (realname != null)
            values.put("realname", realname);
        if (desc != null)
            values.put("desc", desc);
        if (localUrl != null)
            values.put("localUrl", localUrl);
        if (latitude != null)
            values.put("latitude", latitude);
        if (longitude != null)
            values.put("longitude", longitude);
        if (photoUrl != null)
            values.put("photoUrl", photoUrl);
        // -1 is the unset marker, so a date or count of 0 is still written.
        if (date != -1L)
            values.put("date", Long.valueOf(date));
        if (UserPhotoUrl != null)
            values.put("userPhotoUrl", UserPhotoUrl);
        if (likeCount != -1)
            values.put("likeCount", Integer.valueOf(likeCount));
        if (commentCount != -1)
            values.put("commentCount", Integer.valueOf(commentCount));
        if (platform != null && !"".equals(platform))
            values.put("platform", platform);
        values.put("isLike", Boolean.valueOf(isLike));
        int updated = db.update("share", values, "shareId = ?", new String[]{String.valueOf(photoId)});
        if (updated <= 0)
            Logger.error("Error while update a share record. photoid: " + photoId);
        List comments = item.getComments();
        new CommentDao(db).saveComments(comments);
        return updated;
    }

    public final FeedItem getShare(String shareId) {
        String query = "SELECT * FROM share WHERE shareId = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(shareId)});
        // Unlike findShare, this also loads the share's recent comments.
        ArrayList items = readShares(cursor);
        FeedItem item = null;
        if (items.size() != 0)
            item = (FeedItem) items.get(0);
        return item;
    }

    /**
     * Reads the current likeCount, adds one and writes it back with isLike set true; for example 4
     * becomes 5. Returns the rows updated, or 0 when no share has this id. Every matching row gets
     * the value computed from the first one.
     */
    public final int incrementLikes(String shareId) {
        int updated = 0;
        String query = "SELECT * FROM share WHERE shareId = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(shareId)});
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            int likeCountIndex = cursor.getColumnIndexOrThrow("likeCount");
            int likeCount = cursor.getInt(likeCountIndex) + 1;
            ContentValues values = new ContentValues();
            values.put("isLike", Boolean.valueOf(true));
            values.put("likeCount", Integer.valueOf(likeCount));
            updated = db.update("share", values, "shareId = ?", new String[]{String.valueOf(shareId)});
            if (updated <= 0)
                Logger.error("Error while update a share record. photoid: " + shareId);
            cursor.close();
            return updated;
        }
        Logger.debug("No items found for share!");
        cursor.close();
        return updated;
    }

    /**
     * Same read-then-write as incrementLikes, applied to commentCount, and isLike is left as it
     * is.
     */
    public final int incrementComments(String shareId) {
        int updated = 0;
        String query = "SELECT * FROM share WHERE shareId = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(shareId)});
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
            int commentCountIndex = cursor.getColumnIndexOrThrow("commentCount");
            int commentCount = cursor.getInt(commentCountIndex) + 1;
            ContentValues values = new ContentValues();
            values.put("commentCount", Integer.valueOf(commentCount));
            updated = db.update("share", values, "shareId = ?", new String[]{String.valueOf(shareId)});
            if (updated <= 0)
                Logger.error("Error while update a share record. shareid: " + shareId);
            cursor.close();
            return updated;

        }
        Logger.debug("No items found for share!");
        cursor.close();
        return updated;
    }

    public final int deleteShare(String shareId) {
        // Removes share rows only; their comments stay in the comment table.
        int deleted = db.delete("share", "shareId = ?", new String[]{String.valueOf(shareId)});
        if (deleted > 0)
            Logger.debug("Deleted share record. share_id: " + shareId);
        else
            Logger.debug("error when delete share record. share_id: " + shareId);
        return deleted;
    }

    public final void deleteSharesByUser(String username) {
        // Deletes the user's comments before the shares, since the comment subquery finds them
        // through share rows. The second subquery selects the same rows as a plain username
        // filter.
        String sql = "DELETE FROM comment WHERE shareId IN ( SELECT shareId FROM share WHERE username = ?) ";
        db.execSQL(sql, new Object[]{String.valueOf(username)});
        sql = "DELETE FROM share WHERE shareId IN ( SELECT shareId FROM share WHERE username = ?) ";
        db.execSQL(sql, new Object[]{String.valueOf(username)});
    }
}
