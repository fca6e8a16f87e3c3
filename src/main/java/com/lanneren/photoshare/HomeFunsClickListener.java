/*
 * Opens FunsActivity for the current user and passes the user id as the extra "userId". It does
 * this only on the own page and when followerCount is above zero.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

/**
 * 粉丝数量的点击监听事件
 * 
 */
final class HomeFunsClickListener implements View.OnClickListener
{
    final HomePage page;

    HomeFunsClickListener(HomePage homePage)
    {
        page = homePage;
    }

    @Override
    public final void onClick(View view)
    {
        if (page.isOwnPage && page.followerCount > 0)
        {
            Intent intent = new Intent(page, FunsActivity.class);
            intent.putExtra("userId", page.currentInfo.getUserId());
            page.startActivity(intent);
        }
    }
}
