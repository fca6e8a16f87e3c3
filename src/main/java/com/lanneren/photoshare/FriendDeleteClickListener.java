/*
 * Handles a tap on a friend's delete button. It shows the pressed image, disables the button, and
 * hands an unstarted delete thread to confirmDelete.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

/**
 * delete friend
 */
public final class FriendDeleteClickListener implements View.OnClickListener
{
	Cursor cursor;
	String friendId;
	final TabMyFriends friends;
	Context context;

	public FriendDeleteClickListener(TabMyFriends friends, Context context, Cursor cursor, String friendId)
	{
		this.friends = friends;
		this.context = context;
		this.friendId = friendId;
		this.cursor = cursor;
	}

	@Override
	public final void onClick(View view)
	{
		view.setBackgroundResource(R.drawable.alertpressedbtn);
		// Disabling the button blocks repeat taps until FriendDeleteResultRunnable re-enables it.
		view.setClickable(false);
		
		Thread deleteThread = new Thread(new FriendDeleteTask(this, view));
		TabMyFriends.confirmDelete(this.friends, deleteThread, view);
	}
}
