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
				commentRequest, activity);
		activity.pendingState = task.execute();

		// Only a 0 result is stored. The account is set before saving, and the share's comment
		// count rises with the saved row.
		if (activity.pendingState == 0) {
			AppPrefs.init(activity);
			activity.commentRequest.setAccount(AppPrefs.getAccount());

			SQLiteDatabase instance = DatabaseHelper
					.obtainWritable(activity.getApplicationContext());
			new CommentDao(instance)
					.saveComments(activity.commentRequest);
			new ShareDao(instance).incrementComments(activity.
					commentRequest.getShareId());

			DatabaseHelper.instance.close();
		}

		// Posted on every result, so the UI step runs after failures too.
		activity.handler.post(activity.updateTask);
	}

}
