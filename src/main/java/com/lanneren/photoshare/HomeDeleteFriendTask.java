/*
 * Worker-thread body that removes the friend HomePage is showing, found by currentInfo's user id.
 * It writes deleteResult before the post, so the UI step posted to uiHandler reports this attempt.
 */
package com.lanneren.photoshare;

import com.lanneren.task.DeleteFriendTask;

final class HomeDeleteFriendTask implements Runnable
{
    final HomePage page;

    HomeDeleteFriendTask(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * Deletes the shown friend on the server. Only code 0 removes the friend locally, and
     * deleteResultTask is posted either way.
     */
    @Override
    public final void run()
    {
        DeleteFriendTask deleteFriendTask = new DeleteFriendTask(page.getApplicationContext(), page.currentInfo.getUserId());
        page.deleteResult = deleteFriendTask.execute();
        if (page.deleteResult == 0)
        {
            // remove the deleted user from the friends list
            page.removeFriend(page.currentInfo.getUserId());
        }

        page.uiHandler.post(page.deleteResultTask);
    }
}
