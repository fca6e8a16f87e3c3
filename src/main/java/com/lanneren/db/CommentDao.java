/*
 * Reads and writes the comment table through the SQLiteDatabase given to the constructor.
 * insertComment skips any comment whose commentatorId already has a row, and saveComments runs a
 * batch of such inserts in one transaction. Queries by share go through cursorToComments, which
 * maps each row to a Comment and closes the cursor, so callers receive plain lists.
 */
package com.lanneren.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.Comment;
import com.lanneren.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CommentDao {
	private SQLiteDatabase database;

	public CommentDao(SQLiteDatabase db) {
		this.database = db;
	}

	public int deleteAllComments() {
		int i = this.database.delete("comment", null, null);
		Logger.debug("Delete all comment record.");
		return i;
	}

	/**
	 * Builds one Comment per row and closes the cursor on both paths, including when it is empty;
	 * an empty result gives an empty list, never null. Column indexes are looked up once, and a
	 * missing column throws IllegalArgumentException before any row is read. commentatorId and
	 * level are not read back, so returned comments carry only the eight mapped fields.
	 */
	private static ArrayList cursorToComments(Cursor cursor) {
		ArrayList res = new ArrayList();
		int count = cursor.getCount();
		if (count != 0 && cursor.moveToFirst()) {
			int shareIdIndex = cursor.getColumnIndexOrThrow("shareId");
			int commentIndex = cursor.getColumnIndexOrThrow("comment");
			int commentatorNameIndex = cursor.getColumnIndexOrThrow("commentatorName");
			int commentTimeIndex = cursor.getColumnIndexOrThrow("commentTime");
			int photoUrlIndex = cursor.getColumnIndexOrThrow("photoUrl");
			int realnameIndex = cursor.getColumnIndexOrThrow("realname");
			int voiceIndex = cursor.getColumnIndexOrThrow("voice");
			int privateMessageIndex = cursor.getColumnIndexOrThrow("privateMessage");
			// Positions 0 to count-1 are visited in the query's row order, so the list keeps the
			// caller's ORDER BY.
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				Comment comment = new Comment();
				comment.setShareId(cursor.getString(shareIdIndex));
				comment.setComment(cursor.getString(commentIndex));
				comment.setCommentatorName(cursor.getString(commentatorNameIndex));
				comment.setRealname(cursor.getString(realnameIndex));
				comment.setCommentTime(cursor.getLong(commentTimeIndex));
				comment.setPhotoUrl(cursor.getString(photoUrlIndex));
				comment.setVoice(cursor.getString(voiceIndex));
				comment.setPrivateMessage(cursor.getString(privateMessageIndex));
				res.add(comment);
			}
		}
		cursor.close();
		return res;
	}

	public long insertComment(Comment comment) {
		
		// The duplicate check uses commentatorId alone: once a commentator has a stored row, later
		// comments from that commentator are not inserted, even on another share.
		String sql = "SELECT * FROM comment WHERE commentatorId = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(comment.getCommentatorId()) });
		// Returns 0 when a row already exists; otherwise it returns the insert's result, which is
		// the new row id or -1 on failure.
		long res = 0;
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put("shareId",comment.getShareId());
			values.put("comment", comment.getComment());
			values.put("commentatorId", comment.getCommentatorId());
			values.put("commentatorName", comment.getCommentatorName());
			values.put("realname", comment.getRealname());
			values.put("commentTime", comment.getCommentTime());
			values.put("photoUrl", comment.getPhotoUrl());
			values.put("voice", comment.getVoice());
			values.put("level", comment.getLevel());
			values.put("privateMessage", comment.getPrivateMessage());
			res = database.insert("comment", null, values);
		}
		cursor.close();
		return res;
	}

	public ArrayList getComments(String shareId) {
		// Oldest first, since commentTime sorts ascending.
		String sql = "SELECT * FROM comment WHERE shareId = ? ORDER BY commentTime";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(shareId) });
		return cursorToComments(cursor);
	}

	// the five newest comments of a share
	public ArrayList getRecentComments(String shareId) {
		// LIMIT 0,5 skips no rows and keeps at most five. With seven stored comments, only the
		// five with the largest commentTime come back, newest first.
		String sql = "SELECT * FROM comment WHERE shareId = ? ORDER BY commentTime DESC LIMIT 0,5";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(shareId) });
		return cursorToComments(cursor);
	}

	public int deleteByShareId(String shareId) {
		// Returns the number of comment rows removed for the share, or 0 when none matched.
		int i = database.delete("comment", "shareId = ?", new String[] { String.valueOf(shareId) });
		Logger.debug((new StringBuilder("Deleted ")).append(i).append(" comment record. shareid: ").append(shareId)
				.toString());

		return i;
	}

	public void saveComments(List comments) {
		// The transaction is marked successful and ended only once the iterator runs out; an empty
		// list commits an empty transaction.
		database.beginTransaction();
		Iterator iterator = comments.iterator();
		do {
			if (!iterator.hasNext()) {
				database.setTransactionSuccessful();
				database.endTransaction();
				return;
			}
			insertComment((Comment) iterator.next());
		} while (true);
	}

}
