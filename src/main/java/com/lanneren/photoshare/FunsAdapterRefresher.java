package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageView;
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
     * Acts on the next-page code in pageLimit. Unlike the first-page refresher, codes 2 and 3
     * toast without closing the activity.
     */
    @Override
    public void run()
    {
        // The footer is set here, on the UI thread. After a failure this still reads the previous
        // page. It uses the same rule as the first page: more is shown only with hasMore and at
        // least 40 followers.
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
        switch (activity.pageLimit)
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
