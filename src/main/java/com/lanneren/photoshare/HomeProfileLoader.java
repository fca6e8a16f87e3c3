/*
 * Fetches the personal index for friendName and keeps it in currentInfo. Unlike
 * HomeUserInfoLoader, it neither fills pageCache nor writes to the database.
 */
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
     * On success, headPhotoUrl is set before headPhotoTask is posted. On any other code nothing is
     * posted.
     */
    @Override
    public final void run()
    {
        PersonalIndexRequest personalIndexRequest = new PersonalIndexRequest(page.getApplicationContext(), page.friendName);
        // userInfoResult is written even on failure, so later readers see the failing code.
        page.userInfoResult = personalIndexRequest.execute();
        if (page.userInfoResult == 0)
        {
            page.currentInfo = (UserProfile) personalIndexRequest.getResult();
            page.headPhotoUrl = page.currentInfo.getHeadPhoto();
            page.uiHandler.post(page.headPhotoTask);
        }
    }

    final HomePage page;
}
