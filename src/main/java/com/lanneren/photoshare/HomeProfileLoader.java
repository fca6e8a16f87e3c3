package com.lanneren.photoshare;

import com.lanneren.model.UserProfile;
import com.lanneren.task.PersonalIndexRequest;

final class HomeProfileLoader implements Runnable
{

    HomeProfileLoader(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * On success, pendingName is set before refreshTask is posted. On any other code nothing is
     * posted.
     */
    @Override
    public final void run()
    {
        PersonalIndexRequest personalIndexRequest = new PersonalIndexRequest(page.getApplicationContext(), page.friendName);
        page.pageTotal = personalIndexRequest.execute();
        if (page.pageTotal == 0)
        {
            page.currentInfo = (UserProfile) personalIndexRequest.getResult();
            page.pendingName = page.currentInfo.getHeadPhoto();
            page.uiHandler.post(page.refreshTask);
        }
    }

    final HomePage page;
}
