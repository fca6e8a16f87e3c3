/*
 * Worker-thread body for sending a voice comment held by an AddComment activity: VoiceCommentTask
 * sends it, and its code goes into requestCode, which the posted postTask then reads on the UI
 * thread. When the send succeeds from the FriendsFeeds screen, the comment is also written to the
 * local database and the comment count of its share is raised.
 */
package com.lanneren.photoshare;

import android.database.sqlite.SQLiteDatabase;

import com.lanneren.db.CommentDao;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.VoiceCommentTask;

final class AddVoiceCommentRunnable implements Runnable
{
	final AddComment comment;

	AddVoiceCommentRunnable(AddComment comment)
	{
		this.comment = comment;
	}

	@Override
	public final void run()
	{
		VoiceCommentTask commentTask = new VoiceCommentTask(this.comment.comment, this.comment);
		
		this.comment.requestCode = commentTask.execute();
		// Local records are updated only on success, and only for comments coming from
		// FriendsFeeds.
		if (this.comment.requestCode == 0)
		{
			if (this.comment.label.equals("FriendsFeeds"))
			{
				// The account is set on the comment before the DAO call and the share's comment
				// count increment.
				AppPrefs.init(this.comment);
				this.comment.comment.setAccount(AppPrefs.getAccount());
			
				SQLiteDatabase database = DatabaseHelper.obtainWritable(this.comment.getApplicationContext());
				CommentDao commentDao = new CommentDao(database);
				commentDao.insertComment(this.comment.comment);
				new ShareDao(database).incrementComments(this.comment.comment.getShareId());
				// Closed through the helper's shared instance, not through the database object
				// opened above.
				DatabaseHelper.instance.close();
			}	
		}

		// The post task is posted for every result so the UI can report it.
		this.comment.handler.post(this.comment.postTask);
	}
}
