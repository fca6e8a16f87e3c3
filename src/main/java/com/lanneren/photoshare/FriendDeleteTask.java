/*
 * Deletes a friend off the UI thread once the confirm dialog starts it. It calls DeleteFriendTask
 * for the friend id, removes the local record on success, then posts FriendDeleteResultRunnable
 * with the listener's context and cursor.
 */
package com.lanneren.photoshare;

import android.view.View;

import com.lanneren.task.DeleteFriendTask;

final class FriendDeleteTask implements Runnable
{
	private final View view;
	final FriendDeleteClickListener listener;

	FriendDeleteTask(FriendDeleteClickListener listener, View view)
	{
		this.listener = listener;
		this.view = view;
	}

	@Override
	public final void run()
	{
		DeleteFriendTask deleteTask = new DeleteFriendTask(this.listener.friends.getApplicationContext(),
				this.listener.friendId);
		// The result goes into deleteResult for the result runnable. The local row is removed only
		// on code 0.
		this.listener.friends.deleteResult = deleteTask.execute();
		
		if (this.listener.friends.deleteResult == 0)
		{
			TabMyFriends.deleteFriend(this.listener.friends, this.listener.friendId);
		}
		
		FriendDeleteResultRunnable resultRunnable = new FriendDeleteResultRunnable(this.listener.friends,
				this.listener.context, this.view, this.listener.cursor);
		// Posting comes last, so deleteResult and the local removal are done before the UI reads
		// them.
		this.listener.friends.uiHandler.post(resultRunnable);
	}
}
