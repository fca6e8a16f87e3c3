/*
 * Sends a comment through AddImageCommentTask and stores its result code on the AddComment
 * activity. When the code is 0 and the activity's label is "FriendsFeeds", it fills in the
 * account, saves the comment locally and bumps the share's comment count. On every outcome it ends
 * by posting the activity's postTask to the activity's handler.
 */
package com.lanneren.photoshare;

import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.Comment;
import com.lanneren.db.CommentDao;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.AddImageCommentTask;

final class AddCommentRunnable implements Runnable {
	private final Comment feed;
	final AddComment activity;

	AddCommentRunnable(AddComment comment, Comment feed) {
		this.activity = comment;
		this.feed = feed;
	}

	public final void run() {
		//添加评论
		AddImageCommentTask task = new AddImageCommentTask(feed, activity);
		// The result code is stored on the activity rather than returned; 0 is the only value that
		// leads to the local save below.
		activity.requestCode = task.execute();
		if (activity.requestCode == 0 && activity.label.equals("FriendsFeeds")) {
			
			// 补充完整评论信息，以方便保存至数据库
			feed.setAccount(AppPrefs.getAccount());
			
			// The comment insert and the share counter update use one writable handle, which is
			// closed once both are done.
			SQLiteDatabase db = DatabaseHelper.obtainWritable(activity.getApplicationContext());
			CommentDao commentDao = new CommentDao(db);
			commentDao.insertComment(feed);
			new ShareDao(db).incrementComments(feed.getShareId());
			// Closes through the static DatabaseHelper.instance field.
			DatabaseHelper.instance.close();
		}
		// Posted on every path, including failed requests and labels other than "FriendsFeeds".
		activity.handler.post(activity.postTask);
	}
}
