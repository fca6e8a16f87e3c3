package com.lanneren.photoshare;

import android.widget.Toast;

final class MyFriendsRefreshRunnable implements Runnable
{
	final TabMyFriends friends;
	
	MyFriendsRefreshRunnable(TabMyFriends friends)
	{
		this.friends = friends;
	}
	
	@Override
	public final void run()
	{
		// loadResult holds the friend list result: 0 requeries and expands the first group, 1
		// shows a toast.
		switch (this.friends.loadResult)
		{
			case 0:
				this.friends.cursor.requery();
				this.friends.friendList.expandGroup(0);
				break;
			case 1:
				Toast.makeText(this.friends, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
