/*
 * Add-friend button handler on HomePage that hands everything to the page and keeps no state
 * besides that reference.
 */
package com.lanneren.photoshare;

import android.view.View;

final class HomeAddFriendClickListener implements View.OnClickListener
{
    final HomePage page;

    HomeAddFriendClickListener(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * A click opens the group selection dialog.
     */
    @Override
    public final void onClick(View view)
    {
        page.showGroupDialog();
    }
}
