/*
 * Opens ViewPopular with the ids from HomePage.collectShareIds under "shareIDs". The tapped list
 * position goes under "PopularPosition" so the viewer knows where to start.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HomePopularItemClickListener implements AdapterView.OnItemClickListener
{
    final HomePage page;

    HomePopularItemClickListener(HomePage homePage)
    {
        page = homePage;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent(page, ViewPopular.class);
        intent.putExtra("shareIDs", HomePage.collectShareIds(page));
        intent.putExtra("PopularPosition", i);
        page.startActivity(intent);
    }
}
