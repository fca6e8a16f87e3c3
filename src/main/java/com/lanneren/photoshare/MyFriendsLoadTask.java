/*
 * Syncs the friend list off the UI thread. It reads the latest join time from the local database
 * and sends it as the request's time flag. It saves any friends returned and marks the feed tab to
 * refresh on entry. It then posts expandTask whatever the result.
 */
package com.lanneren.photoshare;

import java.util.ArrayList;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.FriendDao;
import com.lanneren.task.FriendListRequest;

final class MyFriendsLoadTask implements Runnable
{
	final TabMyFriends friends;

	MyFriendsLoadTask(TabMyFriends friends)
	{
		this.friends = friends;
	}
	
	@Override
	public final void run()
	{
		FriendDao friendDao = new FriendDao(DatabaseHelper.obtainReadable(this.friends));
		Long timeFlag = friendDao.getLatestJoinTime();
		DatabaseHelper.instance.close();
		// getLatestJoinTime must return a non-null Long for toString to work.
		FriendListRequest request = new FriendListRequest(timeFlag.toString(), this.friends);
		this.friends.loadResult = request.execute();
		if (this.friends.loadResult == 0)
		{
			ArrayList friendList = (ArrayList) request.getResult();
			if (friendList.size() > 0)
			{
				TabMyFriends.saveFriends(this.friends, friendList);
				// This is set only when friends were saved. FeedsFetchTask reads it and clears it
				// after a successful fetch.
				TabFriendFeeds.refreshOnEnter = true;
			}
		}
		
		this.friends.uiHandler.post(this.friends.expandTask);
	}
}
