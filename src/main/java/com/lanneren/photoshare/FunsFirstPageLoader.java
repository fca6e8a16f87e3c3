/*
 * Fetches the first page of followers and caches it in pageCache under currentPage, which stays
 * unchanged. It then hands control back through the handler.
 */
package com.lanneren.photoshare;

import com.lanneren.model.UserProfile;
import com.lanneren.task.FollowersRequest;

final class FunsFirstPageLoader implements Runnable
{
    final FunsActivity activity;

    FunsFirstPageLoader(FunsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        FollowersRequest followersRequest = new FollowersRequest(activity.getApplicationContext(), activity.requestParams);
        activity.firstPageResult = followersRequest.execute();

        if (activity.firstPageResult == 0)
        {
            activity.funsPage = (UserProfile) followersRequest.getResult();
            activity.pageCache.put(activity.currentPage, activity.funsPage);
        }

        // Posted for every result code, failures included, so the UI thread can act on
        // firstPageResult.
        activity.handler.post(activity.refreshTask);

    }
}
