/*
 * Opens TabMyFriends only when isOwnPage is true. On any other page the click does nothing.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class HomeFriendsClickListener implements View.OnClickListener
{
    final HomePage page;

    HomeFriendsClickListener(HomePage homePage)
    {
        page = homePage;
    }

    @Override
    public final void onClick(View view)
    {
        if (page.isOwnPage)
        {
            Intent intent = new Intent(page, TabMyFriends.class);
            page.startActivity(intent);
        }
    }
}
