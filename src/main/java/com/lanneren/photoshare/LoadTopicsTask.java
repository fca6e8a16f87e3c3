/*
 * Worker-thread refresh of TabPopular's topics: TopicSearchTask runs with a null second argument,
 * its code goes into tagLoadResult and, on success, its list goes into fetchedTopics and the topic
 * refresh time is stamped. The UI step is posted before the topics are saved, and the database
 * helper is closed at the end whatever the result.
 */
package com.lanneren.photoshare;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.TagDao;
import com.lanneren.net.sync.TopicSearchTask;
import com.lanneren.prefs.AppPrefs;

import java.util.List;

/**
 * Topic search loader. It shares tagLoadResult and popularTagsTask with LoadPopularTagsTask, so
 * both report through the same UI callback.
 */
final class LoadTopicsTask implements Runnable {
   final TabPopular popular;

   LoadTopicsTask(final TabPopular popular) {
      this.popular = popular;
   }

   @Override
   public final void run() {
      final TopicSearchTask task = new TopicSearchTask(popular.getApplicationContext(), null);
      popular.tagLoadResult = task.execute();

      final TagDao tagDao = new TagDao(DatabaseHelper.obtainWritable(popular.getApplicationContext()));

      // take the list from the result
      if (popular.tagLoadResult == 0) {
         popular.fetchedTopics = (List) task.getResult();
         AppPrefs.updateRefreshTopicTime();
         AppPrefs.commit();
      }

      popular.uiHandler.post(popular.popularTagsTask);

      // update list in db
      if (popular.tagLoadResult == 0) {
         // Saved only on result code zero. Unlike the tag loader, stored tags are not deleted
         // first.
         tagDao.saveTags(popular.fetchedTopics);
      }

      DatabaseHelper.instance.close();
   }
}
