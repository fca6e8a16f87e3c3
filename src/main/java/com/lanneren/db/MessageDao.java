/*
 * Stores incoming messages in the message table and reads them back as Message objects.
 * saveMessage skips a message whose msgid is already stored, and markProcessed sets the processed
 * flag later. loadMessages prunes rows by their local save time before returning the rest newest
 * first. Every read goes through readMessages, which consumes and closes the cursor it is given.
 */
package com.lanneren.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.Message;
import com.lanneren.util.Logger;

import java.util.ArrayList;
import java.util.Date;

public final class MessageDao {
    /**
     * Handle supplied by the caller; this class neither opens nor closes it.
     */
    private SQLiteDatabase db;

    public MessageDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Turns every row of the cursor into a Message and closes the cursor on both the empty and the
     * full path, so callers must not touch the cursor afterwards. localtime is not read back; it
     * serves only for pruning.
     */
    private static ArrayList readMessages(Cursor cursor) {
        ArrayList messages = new ArrayList();
        int count = cursor.getCount();
        if (count == 0 || !cursor.moveToFirst()) {
            Logger.debug("No items found for message!");
            cursor.close();
            return messages;
        }
        int msgIdIndex = cursor.getColumnIndexOrThrow("msgid");
        int senderIdIndex = cursor.getColumnIndexOrThrow("senderid");
        int senderNameIndex = cursor.getColumnIndexOrThrow("sendername");
        int timeIndex = cursor.getColumnIndexOrThrow("time");
        int msgTypeIndex = cursor.getColumnIndexOrThrow("msgtype");
        int photoUrlIndex = cursor.getColumnIndexOrThrow("photourl");
        int contentIndex = cursor.getColumnIndexOrThrow("content");
        int shareIdIndex = cursor.getColumnIndexOrThrow("shareid");
        int processIndex = cursor.getColumnIndexOrThrow("isProcess");
        int realNameIndex = cursor.getColumnIndexOrThrow("realname");
        for (int position = 0; position < count; position++) {
            cursor.moveToPosition(position);
            Message message = new Message();
            message.setContent(cursor.getString(contentIndex));
            message.setMsgId(cursor.getString(msgIdIndex));
            message.setMsgType(cursor.getString(msgTypeIndex));
            message.setPhotoUrl(cursor.getString(photoUrlIndex));
            message.setSenderName(cursor.getString(senderNameIndex));
            message.setSenderId(cursor.getString(senderIdIndex));
            message.setShareId(cursor.getString(shareIdIndex));
            message.setTime(cursor.getLong(timeIndex));
            // isProcess holds the Boolean written by saveMessage or markProcessed; any nonzero
            // value reads as processed.
            message.setProcessed(cursor.getInt(processIndex) != 0);
            message.setRealName(cursor.getString(realNameIndex));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    /**
     * Returns the new row id on insert, -1 when the insert fails, and 0 when a row with the same
     * msgid already exists, so a message delivered twice is stored once. A null msgid is looked up
     * as the text null by String.valueOf and finds nothing. The insert then fails the NOT NULL
     * msgid column, giving -1.
     */
    public final long saveMessage(Message message) {
        String query = "SELECT * FROM message WHERE msgid = ?";
        Cursor cursor = this.db.rawQuery(query, new String[]{String.valueOf(message.getMsgId())});
        ArrayList existing = readMessages(cursor);
        Message existingMessage = null;
        if (existing.size() != 0)
            existingMessage = (Message) existing.get(0);
        long result;
        if (existingMessage == null) {
            String msgId = message.getMsgId();
            String senderId = message.getSenderId();
            String senderName = message.getSenderName();
            String realName = message.getRealName();
            long time = message.getTime();
            String msgType = message.getMsgType();
            String photoUrl = message.getPhotoUrl();
            String content = message.getContent();
            String shareId = message.getShareId();
            ContentValues values = new ContentValues();
            values.put("msgtype", msgType);
            values.put("senderid", senderId);
            values.put("sendername", senderName);
            values.put("realname", realName);
            values.put("msgid", msgId);
            values.put("time", Long.valueOf(time));
            values.put("photourl", photoUrl);
            values.put("content", content);
            values.put("shareid", shareId);
            // localtime records when the device saved the row, apart from the message's own time,
            // and it is what loadMessages prunes by.
            values.put("localtime", Long.valueOf(new Date().getTime()));
            // New rows always start unprocessed; only markProcessed sets the flag.
            values.put("isProcess", Boolean.valueOf(false));
            result = this.db.insert("message", null, values);
            if (result > 0L) {
                Logger.debug("Insert a new msg record. senderid: " + senderId + " serndename: " + senderName);
            } else {
                Logger.error("Error while insert a new msg record. senderid: " + senderId + " serndename: " + senderName);
                result = -1L;
            }
        } else {
            result = 0L;
        }
        return result;
    }

    /**
     * Sets the flag on every row with this msgid and returns how many rows changed. A result of 0
     * means no such message, and it is logged as an error.
     */
    public final long markProcessed(String msgId) {
        ContentValues values = new ContentValues();
        values.put("isProcess", Boolean.valueOf(true));
        int updated = this.db.update("message", values, "msgid = ?", new String[]{String.valueOf(msgId)});
        if (updated > 0) {
            Logger.debug("update a msg record. msgid: " + msgId);
        } else {
            Logger.error("Error while insert a  msg record. msgid: " + msgId);
        }
        return updated;
    }

    public final ArrayList loadMessages() {
        // Messages stored locally more than five days ago are dropped
        long cutoff = new Date().getTime() - 432000000L;
        this.db.delete("message", "localtime < " + cutoff, null);
        Logger.debug("Delete msg record.");
        // The remaining rows come back ordered by the message's own time, newest first.
        return readMessages(this.db.rawQuery("SELECT * FROM message ORDER BY time DESC ", null));
    }

    public final int deleteAllMessages() {
        int deleted = this.db.delete("message", null, null);
        Logger.debug("Delete all msg record.");
        return deleted;
    }
}
