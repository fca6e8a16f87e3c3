package com.lanneren.photoshare;

import com.lanneren.model.UserProfile;
import com.lanneren.task.MorePhotosRequest;

final class HomeFeedPageLoader implements Runnable
{
    final HomePage page;

    HomeFeedPageLoader(HomePage homePage, String pageMap)
    {
        page = homePage;
        userId = pageMap;
    }

    /**
     * Loads photos after the current photo cursor. currentPage advances only on code 0, and
     * friendStatusTask is posted for every code.
     */
    @Override
    public final void run()
    {
        MorePhotosRequest morePhotosRequest = new MorePhotosRequest(page.getApplicationContext(), page.currentInfo.getUsername(), userId);
        page.sharedPerPage = morePhotosRequest.execute();
        if (page.sharedPerPage == 0)
        {
            page.ownerInfo = (UserProfile) morePhotosRequest.getResult();
            page.currentPage++;
            page.pageCache.put(page.currentPage, page.ownerInfo);
        }

        page.uiHandler.post(page.friendStatusTask);
    }

    private final String userId;
}
