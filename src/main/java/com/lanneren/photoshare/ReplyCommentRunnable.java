/*
 * Sends a voice comment reply and keeps the result in activity.resultCode. On code 0 it saves the
 * comment locally and bumps its share's comment count, then posts activity.updateTask.
 */
package com.lanneren.photoshare;

import android.database.sqlite.SQLiteDatabase;

import com.lanneren.db.CommentDao;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.VoiceCommentTask;

final class ReplyCommentRunnable implements Runnable {
	final ReplyComment activity; // Parent activity

	ReplyCommentRunnable(final ReplyComment activity) {
		this.activity = activity;
	}

	public void run() {
		VoiceCommentTask task = new VoiceCommentTask(activity.
				comment, activity);
		activity.resultCode = task.execute();

		if (activity.resultCode == 0) {
			AppPrefs.init(activity);
			// Account is set before insertComment so the stored row carries the logged-in user.
			activity.comment.setAccount(AppPrefs.getAccount());

			SQLiteDatabase instance = DatabaseHelper
					.obtainWritable(activity.getApplicationContext());
			new CommentDao(instance)
					.insertComment(activity.comment);
			new ShareDao(instance).incrementComments(activity.
					comment.getShareId());

			DatabaseHelper.instance.close();
		}

		// Posted for every result, not only success.
		activity.handler.post(activity.updateTask);
	}

}
