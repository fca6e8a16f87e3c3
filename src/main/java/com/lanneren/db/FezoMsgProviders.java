/*
 * Exposes the fplus table to other components through a single content URI. insert, update and
 * delete each obtain a writable database from DatabaseHelper, make the change, notify observers of
 * the URI and close the helper's shared instance. query returns a cursor registered for
 * notifications on the requested URI, so those changes reach it. The context captured in onCreate
 * serves both database access and the content resolver.
 */
package com.lanneren.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class FezoMsgProviders extends ContentProvider {

    /**
     * The only URI the provider acts on. It is compared with equals, so a URI with an appended row
     * id does not match.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.fzmessenger.providers/fplus");
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private Context context;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Any other URI, including one carrying a row id, is rejected before the database is
        // touched.
        if (!uri.equals(CONTENT_URI)) {
            throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI ").append(uri).toString());
        }
        int delete = DatabaseHelper.obtainWritable(context).delete("fplus", selection, selectionArgs);
        context.getContentResolver().notifyChange(uri, null);
        DatabaseHelper.instance.close();
        return delete;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri newUri = null;
        // For any other URI nothing is written and null is returned.
        if (uri.equals(CONTENT_URI)) {
            Uri resultUri = CONTENT_URI;
            long rowId = DatabaseHelper.obtainWritable(context).insert("fplus", null,  initialValues);
            // insert returns -1 on failure, so only a positive id is turned into a row URI; id 7
            // gives the content URI followed by /7.
            if (rowId > 0L) {
                newUri = ContentUris.withAppendedId(resultUri, rowId);
                context.getContentResolver().notifyChange(newUri, null);
                DatabaseHelper.instance.close();
            } else {
                throw new SQLException((new StringBuilder()).append("Failed to insert row into ").append(uri).toString());
            }
        }

        return newUri;
    }

    @Override
    public boolean onCreate() {
        context = getContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        if (uri.equals(CONTENT_URI)) {
            builder.setTables("fplus");
        }
        // Without a sort order, rows come back in ascending _id order.
        if (TextUtils.isEmpty(sortOrder))
            sortOrder = "_id ASC";
        Cursor cursor = builder.query(DatabaseHelper.obtainReadable(context), projection,  selection,  selectionArgs,  null, null, sortOrder);
        // Lets the cursor receive the notifyChange calls that insert, update and delete make on
        // the same URI.
        cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    	if (!uri.equals(CONTENT_URI)) {
    		throw new IllegalArgumentException((new StringBuilder()).append("Unknown URI ").append(uri).toString());
    	}
        // Returns the number of rows changed.
        int modified = DatabaseHelper.obtainWritable(context).update("fplus", values, selection, selectionArgs);
        context.getContentResolver().notifyChange(uri, null);
        DatabaseHelper.instance.close();
        return modified;
    }
}
