/*
 * Caches the photo ImageView of an inflated row, so rebinding skips findViewById.
 */
package com.lanneren.photoshare;

import android.view.View;
import android.widget.ImageView;

final class PhotoRowHolder {
   ImageView photoImage;

   public PhotoRowHolder(final View row) {
      this.photoImage = (ImageView) row.findViewById(R.id.photo_three_img);
   }
}
