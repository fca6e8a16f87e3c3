/*
 * Fetches the page after the current one using funsPage's cursor and stores it in pageCache under
 * the next index. It then posts loadMoreTask for every result so the UI can act on nextPageResult.
 */
package com.lanneren.photoshare;

import com.lanneren.model.UserProfile;
import com.lanneren.task.FollowersRequest;

final class FunsNextPageLoader implements Runnable
{
    final FunsActivity activity;

    FunsNextPageLoader(FunsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // requestParams is shared and reused, so these keys overwrite the values from the previous
        // request.
        activity.requestParams.put("webKey", activity.userId);
        activity.requestParams.put("cursor", activity.funsPage.getCursor());
        FollowersRequest followersRequest = new FollowersRequest(activity.getApplicationContext(), activity.requestParams);
        activity.nextPageResult = followersRequest.execute();

        // The page index advances only when the page arrived.
        if (activity.nextPageResult == 0)
        {
            activity.currentPage++;
            activity.funsPage = (UserProfile) followersRequest.getResult();
            activity.pageCache.put(activity.currentPage, activity.funsPage);
        }

        activity.handler.post(activity.loadMoreTask);
    }
}
