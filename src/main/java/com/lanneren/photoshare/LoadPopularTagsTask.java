/*
 * Worker-thread refresh of TabPopular's popular tags. The code and the list go into tagLoadResult
 * and fetchedTags, and popularTagsTask is posted for the UI before the database work starts. On
 * success, cached files for the names that getUnmatchedTagNames returns are deleted, type-zero
 * tags are removed, and the fetched list is saved.
 */
package com.lanneren.photoshare;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.TagDao;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.MediaCache;
import com.lanneren.task.TagListTask;

import java.util.List;

/**
 * Fetches popular tags. Only result code zero stores the list, stamps the refresh time and
 * rewrites the stored tags.
 */
final class LoadPopularTagsTask implements Runnable {
   final TabPopular popular;

   LoadPopularTagsTask(final TabPopular popular) {
      this.popular = popular;
   }

   @Override
   public final void run() {
      final TagListTask task = new TagListTask(popular.getApplicationContext());
      popular.tagLoadResult = task.execute();

      // The database is opened even when the fetch fails.
      final TagDao tagDao = new TagDao(DatabaseHelper.obtainWritable(popular.getApplicationContext()));

      // take the popular tag list from the result
      if (popular.tagLoadResult == 0) {
         popular.fetchedTags = (List) task.getResult();
         AppPrefs.updateRefreshTagTime();
         AppPrefs.commit();
      }

      popular.uiHandler.post(popular.popularTagsTask);

      // update tags in db
      if (popular.tagLoadResult == 0) {
         // Unmatched names are taken before the delete below, while the stored rows are still
         // present.
         final List unmatchedList = tagDao.getUnmatchedTagNames(popular.fetchedTags);
         MediaCache.deleteTagFiles(unmatchedList);

         tagDao.deleteTagsOfTypeZero();
         tagDao.saveTags(popular.fetchedTags);
      }

      // The helper is closed on every path, failed fetches included.
      DatabaseHelper.instance.close();
   }
}
