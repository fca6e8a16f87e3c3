/*
 * Keeps an ordered list of popular photos, each a url with a shareId, in the popular table.
 * replacePopular rewrites the whole table from a list, and listPopular reads it back in the same
 * order as FeedItem objects with only those two fields set.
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

public final class PopularDao {
    private SQLiteDatabase db;

    public PopularDao(SQLiteDatabase db) {
        this.db = db;
    }

    public final List listPopular() {
        List items = new ArrayList();
        // Sorting by _id returns the rows in the order replacePopular wrote them.
        Cursor cursor = this.db.rawQuery("SELECT * FROM popular ORDER BY  _id", null);
        int urlIndex = cursor.getColumnIndexOrThrow("url");
        int shareIdIndex = cursor.getColumnIndex("shareId");
        int count = cursor.getCount();
        if (count == 0 || !cursor.moveToFirst()) {
            cursor.close();
        }

        for (int position = 0; position < count; position++) {
            cursor.moveToPosition(position);
            FeedItem item = new FeedItem();
            item.setPhotoUrl(cursor.getString(urlIndex));
            item.setShareId(cursor.getString(shareIdIndex));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    public final void replacePopular(List list) {
        HashMap idsByUrl = new HashMap();
        Cursor cursor = this.db.rawQuery("SELECT * FROM popular", null);
        int idIndex = cursor.getColumnIndexOrThrow("_id");
        int urlIndex = cursor.getColumnIndexOrThrow("url");
        int count = cursor.getCount();
        if (count == 0 || !cursor.moveToFirst())
            cursor.close();

        for (int position = 0; position < count; position++) {
            cursor.moveToPosition(position);
            idsByUrl.put(cursor.getString(urlIndex), Integer.valueOf(cursor.getInt(idIndex)));
        }
        cursor.close();
        // All existing rows are removed before the new list is written, so an empty list leaves
        // the table empty.
        this.db.delete("popular", null, null);
        Logger.debug("Delete all popular record.");
        for (int index = 0; index < list.size(); index++) {
            FeedItem item = (FeedItem) list.get(index);
            ContentValues values = new ContentValues();
            // Ids are set from the list position, so a three-item list is stored as _id 1, 2 and 3
            // and comes back from listPopular in that same order.
            values.put("_id", Integer.valueOf(index + 1));
            values.put("url", item.getPhotoUrl());
            values.put("shareId", item.getShareId());
            this.db.insert("popular", null, values);
            idsByUrl.remove(item.getPhotoUrl());
        }
    }
}
