/*
 * Opens ConcernedLable with the current user's topics as the String array extra "topics". It does
 * nothing before the user info is loaded or when there are no topics.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;

final class HomeConcernedLabelClickListener implements View.OnClickListener
{
    final HomePage page;

    HomeConcernedLabelClickListener(HomePage homePage)
    {
        page = homePage;
    }

    @Override
    public final void onClick(View view)
    {
        if (page.currentInfo != null && page.currentInfo.getTopics().size() > 0)
        {
            Intent intent = new Intent(page, ConcernedLable.class);
            String[] as = new String[page.currentInfo.getTopics().size()];
            page.currentInfo.getTopics().toArray(as);
            intent.putExtra("topics", as);
            page.startActivity(intent);
        }
    }
}
