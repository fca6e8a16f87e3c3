package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageView;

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
        // The page index advances before the request and is not rolled back if the request fails.
        activity.currentPage++;
        activity.requestParams.put("webKey", activity.userId);
        // The cursor is read from the previous page, before funsPage is replaced below.
        activity.requestParams.put("cursor", activity.funsPage.getCursor());
        FollowersRequest followersRequest = new FollowersRequest(activity.getApplicationContext(), activity.requestParams);
        activity.pageLimit = followersRequest.execute();

        if (activity.pageLimit == 0)
        {
            activity.funsPage = (UserProfile) followersRequest.getResult();
            activity.pageCache.put(activity.currentPage, activity.funsPage);
        }

        activity.handler.post(activity.loadMoreTask);
        // After a failure this still reads the previous page. It uses the same rule as the first
        // page: more is shown only with hasMore and at least 40 followers.
        if (activity.funsPage.hasMore() == true)
        {
        	if(activity.funsPage.getFollowers().size()>=40)
            {
            activity.loading = true;
            ((ImageView) activity.footerView).setImageResource(R.drawable.seemorefeeds);
            }
            else
            {
                activity.loading = false;
                ((ImageView) activity.footerView).setImageResource(R.drawable.set_chunk_bg);
                ((ImageView) activity.footerView).setVisibility(View.GONE);
            }
        }
        else
        {
            activity.loading = false;
            ((ImageView) activity.footerView).setImageResource(R.drawable.set_chunk_bg);
            ((ImageView) activity.footerView).setVisibility(View.GONE);
        }
    }
}
