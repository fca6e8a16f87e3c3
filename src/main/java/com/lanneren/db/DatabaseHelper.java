/*
 * Owns the app's SQLite database file and hands one shared helper to callers through the static
 * obtain methods, which lazily build it, raise a holder count and return a readable or writable
 * handle. close() works against that same count under the class lock, so the counter and the
 * instance field are the state all three share. onCreate builds the whole schema in one
 * transaction, including tables whose SQL comes from AppInfoDao and UserSharedDao. onUpgrade
 * either rebuilds only the usershared table or drops the tables and reruns onCreate.
 */
package com.lanneren.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanneren.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Number of obtain calls not yet matched by a close. Both obtain methods raise it under the
     * class lock, and close reads and lowers it under the same lock.
     */
    private static AtomicInteger openCount = new AtomicInteger(0);
    /**
     * Schema version given to SQLiteOpenHelper: a fresh database triggers onCreate, and one stored
     * with a lower version triggers onUpgrade with newVersion equal to this value.
     */
    private static int version = 45;

    /**
     * Created lazily by either obtain method and set back to null when close really closes, so the
     * next obtain builds a new helper.
     */
    public static DatabaseHelper instance = null;

    private DatabaseHelper(Context context) {
        super(context, "photoshare.db", null, version);
    }

    /**
     * Synchronized on the class, like obtainWritable and close, so two threads cannot each create
     * a helper. Every call adds one to openCount before opening, and close takes one back per
     * call.
     */
    public static synchronized SQLiteDatabase obtainReadable(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        openCount.incrementAndGet();
        return instance.getReadableDatabase();
    }

    /**
     * Same as obtainReadable but asks for a writable handle; both use the single instance and the
     * one counter.
     */
    public static synchronized SQLiteDatabase obtainWritable(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        openCount.incrementAndGet();
        return instance.getWritableDatabase();
    }

    // The shared helper is only really closed once no holder is left. It locks the class, as
    // the obtain calls do, so no obtain sees the instance half closed.
    @Override
    public final void close() {
        synchronized (DatabaseHelper.class) {
            if (instance != null) {
                // Example: after two obtain calls the count is 2; the first close takes it to 1
                // and the second to 0, and only a third close reaches super.close() and clears
                // instance.
                if (openCount.get() == 0) {
                    super.close();
                    instance = null;
                } else {
                    openCount.decrementAndGet();
                }
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // All CREATE statements run in one transaction. If any execSQL throws,
        // setTransactionSuccessful is never reached, endTransaction in the finally block rolls
        // back, and the exception is logged and rethrown, so a half-built schema is not committed.
        database.beginTransaction();
        try {
            StringBuffer shareBuffer = new StringBuffer();
            shareBuffer.append("CREATE TABLE share ( _id INTEGER PRIMARY KEY AUTOINCREMENT, shareId TEXT NOT NULL, photoUrl TEXT, localUrl TEXT, username TEXT, realname TEXT, platform TEXT, tag TEXT, desc TEXT, isLike NUMERIC, date LONG, userPhotoUrl TEXT, likeCount INT, commentCount INT, latitude TEXT, topic").append(" TEXT, level INT, longitude TEXT )");
            database.execSQL(shareBuffer.toString());


            StringBuffer friendsBuffer = new StringBuffer();
            friendsBuffer.append("CREATE TABLE friends (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT,").append(" friendid TEXT NOT NULL,").append(" friendname TEXT,").append(" realname TEXT,").append(" photourl TEXT,").append(" groupid TEXT,").append(" groupname TEXT,").append(" jointime LONG").append(" )");
            database.execSQL(friendsBuffer.toString());


            StringBuffer commentBuffer = new StringBuffer();
            commentBuffer.append("CREATE TABLE comment ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("shareId TEXT NOT NULL, ").append("comment TEXT, ").append("commentatorId TEXT NOT NULL, ").append("commentatorName TEXT, ").append("realname TEXT, ").append("voice TEXT, ").append("photoUrl TEXT , ").append("level INT, ").append("privateMessage LONG, ").append("commentTime LONG ").append(")");
            database.execSQL(commentBuffer.toString());


            StringBuffer messageBuffer = new StringBuffer();
            messageBuffer.append("CREATE TABLE message ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("msgtype TEXT NOT NULL, ").append("msgid TEXT NOT NULL, ").append("senderid TEXT, ").append("sendername TEXT, ").append("realname TEXT, ").append("photourl TEXT, ").append("content TEXT, ").append("shareid TEXT, ").append("time LONG  NOT NULL, ").append("localtime LONG  NOT NULL, ").append("isProcess BOOLEAN ").append(")");
            database.execSQL(messageBuffer.toString());


            StringBuffer userBuffer = new StringBuffer();
            // The user table is keyed by username and has no _id column, so inserting a second row
            // with the same username fails the primary key.
            userBuffer.append("CREATE TABLE user ( ").append("username TEXT PRIMARY KEY NOT NULL, ").append("password TEXT, ").append("realname TEXT, ").append("ico BLOB, ").append("mobile TEXT, ").append("email TEXT, ").append("photoUrl TEXT, ").append("userId TEXT, ").append("sharedCount TEXT,").append(" friendCount TEXT,").append(" followerCount TEXT,").append(" followTopicCount TEXT,").append(" myTopicCount TEXT,").append(" score TEXT,").append(" concerTopic").append(" TEXT, level TEXT )");
            System.out.println(userBuffer.toString());
            database.execSQL(userBuffer.toString());

            StringBuffer popularBuffer = new StringBuffer();
            popularBuffer.append("CREATE TABLE popular ( ").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("url TEXT NOT NULL,").append(" shareId TEXT NOT NULL ")
                    .append(")");
            database.execSQL(popularBuffer.toString());


            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append("CREATE TABLE tag (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT,").append(" tagname TEXT NOT NULL,").append("counter INTEGER , type TEXT ,isFollow INT,change BOOLEAN").append(")");
            database.execSQL(tagBuffer.toString());

            database.execSQL(AppInfoDao.getCreateTableSql());

            database.execSQL(UserSharedDao.createTableSql());


            database.setTransactionSuccessful();
        } catch (SQLException exception) {
            Logger.errorTagged("Error creating tables and debug data", exception.toString());
            throw exception;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.infoTagged("TaskDBAdapter", "Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // The helper is always opened with version 45, so any upgrade, whether from 44 or from 30,
        // takes this branch. Only usershared is dropped and rebuilt here, and rows in every other
        // table are kept, whatever the log line says.
        if (newVersion == 45) {
            database.execSQL("DROP TABLE IF EXISTS usershared;");
            try {
                database.execSQL(UserSharedDao.createTableSql());
            } catch (SQLException exception) {
                Logger.errorTagged("Error creating tables and debug data", exception.toString());
                throw exception;
            }
        } else {
            // Taken only when newVersion is not 45. It drops the listed tables, including fplus,
            // which onCreate does not recreate, then calls onCreate to build the schema again, so
            // their rows are lost.
            database.execSQL("DROP TABLE IF EXISTS share;");
            database.execSQL("DROP TABLE IF EXISTS friends;");
            database.execSQL("DROP TABLE IF EXISTS comment;");
            database.execSQL("DROP TABLE IF EXISTS message;");
            database.execSQL("DROP TABLE IF EXISTS user;");
            database.execSQL("DROP TABLE IF EXISTS popular;");
            database.execSQL("DROP TABLE IF EXISTS tag;");
            database.execSQL("DROP TABLE IF EXISTS fplus;");
            database.execSQL("DROP TABLE IF EXISTS usershared;");
            onCreate(database);
        }
    }
}
