/*
 * Turns firstPageResult into a follower list update or a toast. On success the FriendAdapter is
 * created once and reused afterwards. The followers are read from pageCache at currentPage rather
 * than from funsPage. showFooter is also called by the next-page refresher. It decides from
 * funsPage whether the footer stays usable and records that choice in hasMorePages.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import com.lanneren.model.UserProfile;

/**
 * 首次加载完成后刷新界面UI的任务
 * 
 */
final class FunsListRefresher implements Runnable
{
    final FunsActivity activity;

    FunsListRefresher(FunsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Acts on the result code in firstPageResult: 0 shows the first page, 1 only toasts, and 2 and 3
     * toast and close the activity. Other codes do nothing.
     */
    @Override
    public void run()
    {
        switch (activity.firstPageResult)
        {
        case 0:
            // 判断返回的粉丝列表是否为空
            if (activity.funsPage.getFollowers().isEmpty())
            {
                // An empty first page keeps whatever adapter already exists, and the footer below
                // is still set.
                Toast.makeText(activity.getApplicationContext(), R.string.funsnull, Toast.LENGTH_SHORT).show();
            }
            else
            {
                if (activity.funsAdapter == null)
                {
                    // Built only on the first successful refresh, and later refreshes swap the
                    // list in through setFriends.
                    activity.funsAdapter = new FriendAdapter(activity, activity.listView, (ArrayList) ((UserProfile) activity.pageCache.get(activity.currentPage)).getFollowers());
                    activity.listView.setAdapter(activity.funsAdapter);
                }
                else
                {
                    activity.funsAdapter.setFriends((ArrayList) ((UserProfile) activity.pageCache.get(activity.currentPage)).getFollowers());
                }

            }

            // 判断是否显示分页
            showFooter(activity);

            break;
        case 1:
            Toast.makeText(activity.getApplicationContext(), R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(activity.getApplicationContext(), R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            activity.finish();
            break;
        case 3:
            Toast.makeText(activity.getApplicationContext(), R.string.returncode_mean3, Toast.LENGTH_SHORT).show();
            activity.finish();
            break;
        default:
            break;
        }
    }

    /**
     * Shows the footer for more followers, or hides it. After a failed next page this still reads
     * the previous page.
     */
    static void showFooter(FunsActivity activity)
    {
        if (activity.funsPage.hasMore() == true)
        {
            // A page must also hold at least 40 followers. For example, hasMore true with 25
            // followers still hides the footer.
            if(activity.funsPage.getFollowers().size()>=40)
            {
            activity.hasMorePages = true;
            ((ImageView) activity.footerView).setImageResource(R.drawable.seemorefeeds);
            }
            else
            {
                activity.hasMorePages = false;
                ((ImageView) activity.footerView).setImageResource(R.drawable.set_chunk_bg);
                // Nothing in this method makes the footer visible again, so a later full page only
                // changes its image.
                activity.footerView.setVisibility(View.GONE);
            }
        }
        else
        {
            activity.hasMorePages = false;
            ((ImageView) activity.footerView).setImageResource(R.drawable.set_chunk_bg);
            activity.footerView.setVisibility(View.GONE);
        }
    }
}
