/*
 * Runs the add-comment request for a reply off the UI thread and, on success, copies the reply
 * into the local database so that the cached comment rows and the share's comment count match the
 * server. The outcome goes back to the activity through its resultCode field. The activity's
 * handler then runs updateTask, which can read that code.
 */
package com.lanneren.photoshare;

import android.database.sqlite.SQLiteDatabase;

import com.lanneren.db.CommentDao;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.model.Comment;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.AddImageCommentTask;

final class ReplyTextRunnable implements Runnable {
	/**
	 * Shared with the activity: this runnable writes resultCode and posts updateTask through
	 * handler.
	 */
	final ReplyComment activity; // Parent activity

	private final Comment request;

	ReplyTextRunnable(final ReplyComment activity, final Comment request) {
		this.activity = activity;
		this.request = request;
	}

	/**
	 * Worker thread. Only result 0 is saved locally: account first, then the comment row, then the
	 * share's comment count. updateTask is posted either way.
	 */
	public void run() {
		AddImageCommentTask task = new AddImageCommentTask(request,
				activity);
		// Written on the worker thread. updateTask reads it later on the handler's thread, after
		// the post below.
		activity.resultCode = task.execute();

		if (activity.resultCode == 0) {
			AppPrefs.init(activity.getApplicationContext());
			request.setAccount(AppPrefs.getAccount());

			SQLiteDatabase instance = DatabaseHelper
					.obtainWritable(activity);
			new CommentDao(instance).insertComment(request);

			new ShareDao(instance).incrementComments(request.getShareId());
			// Closes through the static DatabaseHelper.instance rather than the local handle.
			DatabaseHelper.instance.close();
		}
		activity.handler.post(activity.updateTask);
	}
}
