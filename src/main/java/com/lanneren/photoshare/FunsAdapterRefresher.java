package com.lanneren.photoshare;

import android.widget.Toast;

import java.util.ArrayList;

import com.lanneren.model.UserProfile;

final class FunsAdapterRefresher implements Runnable
{
    final FunsActivity activity;

    FunsAdapterRefresher(FunsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Acts on the next-page code in nextPageResult. Unlike the first-page refresher, codes 2 and 3
     * toast without closing the activity.
     */
    @Override
    public void run()
    {
        // The footer is set here, on the UI thread, by the same rule as the first page.
        FunsListRefresher.showFooter(activity);
        switch (activity.nextPageResult)
        {
        case 0:
            if (activity.funsPage != null)
            {
                // funsAdapter must already exist; this path never creates it.
                activity.funsAdapter.setFriends((ArrayList) ((UserProfile) activity.pageCache.get(activity.currentPage)).getFollowers());
            }
            break;
        case 1:
            Toast.makeText(activity.getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(activity.getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            Toast.makeText(activity.getApplicationContext(), R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }

    }
}
