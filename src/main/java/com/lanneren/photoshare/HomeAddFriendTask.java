/*
 * Worker-thread body for HomePage's add-friend request. The page itself serves as the task's
 * Context, and requestResult is written before requestResultTask is posted to uiHandler, so the
 * posted step reads this request's code.
 */
package com.lanneren.photoshare;

import com.lanneren.task.AddFriendTask;

final class HomeAddFriendTask implements Runnable
{
    final HomePage page;

    HomeAddFriendTask(HomePage homePage, String friendId, String groupId)
    {
        page = homePage;
        this.friendId = friendId;
        this.groupId = groupId;
    }

    /**
     * Sends the add-friend request for friendId into groupId, keeps its code in requestResult, then
     * posts requestResultTask.
     */
    @Override
    public final void run()
    {
        AddFriendTask addFriendTask = new AddFriendTask(friendId, groupId, page);
        page.requestResult = addFriendTask.execute();
        page.uiHandler.post(page.requestResultTask);
    }

    private final String friendId;
    private final String groupId;
}
