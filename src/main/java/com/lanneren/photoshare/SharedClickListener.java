/*
 * Click listener bound to a TagPage whose onClick takes no action.
 */
package com.lanneren.photoshare;

import android.view.View;

final class SharedClickListener implements View.OnClickListener {
   final TagPage page;

   SharedClickListener(final TagPage page) {
      this.page = page;
   }

   @Override
   public final void onClick(final View v) {
   }
}
