/*
 * Opens ViewPopular from the tag page's popular list, passing the whole id list and the index of
 * the tap.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens ViewPopular with every share id on the page, plus the tapped position.
 */
final class TagPopularItemClickListener implements AdapterView.OnItemClickListener {
   final TagPage page;

   TagPopularItemClickListener(final TagPage page) {
      this.page = page;
   }

   @Override
   public final void onItemClick(final AdapterView parent, View v, int position, long id) {
      final Intent intent = new Intent(page, ViewPopular.class);
      intent.putExtra("shareIDs", TagPage.collectShareIds(page));
      // The adapter position indexes the collectShareIds list only while that list follows the
      // adapter's order.
      intent.putExtra("PopularPosition", position);
      page.startActivity(intent);
   }
}
