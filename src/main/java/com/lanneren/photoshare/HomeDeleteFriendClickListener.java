/*
 * Delete-friend button handler on HomePage that hands off to the page and sends no delete request
 * by itself.
 */
package com.lanneren.photoshare;

import android.view.View;

final class HomeDeleteFriendClickListener implements View.OnClickListener
{
    final HomePage page;

    HomeDeleteFriendClickListener(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * A click shows the delete-friend dialog.
     */
    @Override
    public final void onClick(View view)
    {
        page.showDeleteFriendDialog();
    }
}
