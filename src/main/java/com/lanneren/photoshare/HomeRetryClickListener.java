package com.lanneren.photoshare;

import android.view.View;

final class HomeRetryClickListener implements View.OnClickListener
{
    final HomePage page;

    HomeRetryClickListener(HomePage homePage)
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
