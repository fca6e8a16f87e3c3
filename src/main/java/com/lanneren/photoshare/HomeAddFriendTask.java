package com.lanneren.photoshare;

import com.lanneren.task.AddFriendTask;

final class HomeAddFriendTask implements Runnable
{
    final HomePage page;

    HomeAddFriendTask(HomePage homePage, String pageType, String actionCode)
    {
        page = homePage;
        token = pageType;
        extra = actionCode;
    }

    /**
     * Sends the add-friend request with both strings, keeps its code in listOffset, then posts
     * sharedLoadTask.
     */
    @Override
    public final void run()
    {
        AddFriendTask addFriendTask = new AddFriendTask(token, extra, page);
        page.listOffset = addFriendTask.execute();
        page.uiHandler.post(page.sharedLoadTask);
    }

    private final String token;
    private final String extra;
}
