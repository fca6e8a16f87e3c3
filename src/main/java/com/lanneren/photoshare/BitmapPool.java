/*
 * Holds bitmaps and frees them all at once.
 */
package com.lanneren.photoshare;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class BitmapPool {
   private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
   private int cursor = 0;
   private int maxSize = 3;

   public BitmapPool() {
   }

   /**
    * Walks from the end so each remove(i) leaves lower indices valid, recycles each bitmap before
    * dropping it, and resets cursor.
    */
   public final void recycleAll() {
      if (bitmaps.size() != 0) {
         for (int i = bitmaps.size() - 1; i >= 0; --i) {
            bitmaps.get(i).recycle();
            bitmaps.remove(i);
         }
         cursor = 0;
      }
   }
}
