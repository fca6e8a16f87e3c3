/*
 * View click listener whose handler is empty, so the clicks it receives change nothing.
 */
package com.lanneren.photoshare;

import android.view.View;

final class HomeEmptyClickListener implements View.OnClickListener
{
    final HomePage page;

    HomeEmptyClickListener(HomePage homePage)
    {
        page = homePage;
    }

    @Override
    public final void onClick(View view)
    {
    }
}
