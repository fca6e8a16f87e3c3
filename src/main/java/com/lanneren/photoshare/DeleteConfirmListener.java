/*
 * Starts the thread it was given whenever a dialog button routed here is clicked, whichever button
 * it is. A Thread can be started only once.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

/**
 * Starts the delete thread once the dialog is confirmed.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final TabMyFriends friends;
	private final Thread thread;

	DeleteConfirmListener(TabMyFriends friends, Thread thread)
	{
		this.friends = friends;
		this.thread = thread;
	}

	@Override
	public final void onClick(DialogInterface dialog, int buttonIndex)
	{
		this.thread.start();
	}
}
