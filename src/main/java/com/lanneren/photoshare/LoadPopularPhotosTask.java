/*
 * Background job that fills popular.popularPhotos from the network, or from the PopularDao cache
 * when the request fails. It then posts popularPhotosTask to the UI handler, and after a
 * successful fetch it rewrites the cache with the new list.
 */
package com.lanneren.photoshare;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.PopularDao;
import com.lanneren.task.PopularListRequest;
import com.lanneren.task.Task;

import java.util.List;

final class LoadPopularPhotosTask implements Runnable {
   final TabPopular popular;

   LoadPopularPhotosTask(final TabPopular popular) {
      this.popular = popular;
   }

   @Override
   public final void run() {
      final Task task = new PopularListRequest(popular);
      popular.photoLoadResult = task.execute();

      if (popular.photoLoadResult == 0) {
         popular.popularPhotos = (List) task.getResult();
      } else {
         final PopularDao popDao = new PopularDao(DatabaseHelper.obtainReadable(popular.getApplicationContext()));
         popular.popularPhotos = popDao.listPopular();     // load from cache
         DatabaseHelper.instance.close();
      }

      popular.uiHandler.post(popular.popularPhotosTask); // UI update task

      // update popular in db
      if (popular.photoLoadResult == 0) {
         // Runs after the post, so the database write does not delay the UI update; only fresh
         // network data replaces the cache.
         new PopularDao(DatabaseHelper.obtainWritable(popular.getApplicationContext())).replacePopular(popular.popularPhotos);
         DatabaseHelper.instance.close();
      }
   }
}
