/*
 * Cancel handler for the friend-delete dialog of TabMyFriends; it holds the view that opened the
 * dialog so that view can be made usable again, and it sends no delete request.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;
import android.view.View;

final class FriendDeleteCancelListener implements DialogInterface.OnClickListener
{
	private final View view;
	final TabMyFriends friends;
	
	FriendDeleteCancelListener(TabMyFriends friends, View view)
	{
		this.friends = friends;
		this.view = view;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		// Restores the button's normal background and clickability, then closes the popup.
		this.view.setBackgroundResource(R.drawable.alertbtn);
		this.view.setClickable(true);
		this.friends.morePopup.dismiss();
	}
}
