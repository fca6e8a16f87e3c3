package com.lanneren.photoshare;

import com.lanneren.model.UserProfile;
import com.lanneren.task.MorePhotosRequest;

final class HomeFeedPageLoader implements Runnable
{
    final HomePage page;

    HomeFeedPageLoader(HomePage homePage, String lastId)
    {
        page = homePage;
        this.lastId = lastId;
    }

    /**
     * Loads the photos after lastId, the id of the current page's last photo. currentPage
     * advances only on code 0, and photoPageTask is posted for every code.
     */
    @Override
    public final void run()
    {
        MorePhotosRequest morePhotosRequest = new MorePhotosRequest(page.getApplicationContext(), page.currentInfo.getUsername(), lastId);
        page.photoPageResult = morePhotosRequest.execute();
        if (page.photoPageResult == 0)
        {
            page.ownerInfo = (UserProfile) morePhotosRequest.getResult();
            page.currentPage++;
            page.pageCache.put(page.currentPage, page.ownerInfo);
        }

        page.uiHandler.post(page.photoPageTask);
    }

    private final String lastId;
}
