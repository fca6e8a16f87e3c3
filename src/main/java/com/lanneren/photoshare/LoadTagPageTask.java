package com.lanneren.photoshare;

import com.lanneren.model.PageResult;
import com.lanneren.net.sync.TopicIndexTask;

/**
 * Fetches the topic page, caches it under currentPage on success, then posts pageInfoTask.
 */
final class LoadTagPageTask implements Runnable {
   final TagPage page;
   private final String topicName;

   LoadTagPageTask(final TagPage page, final String topicName) {
      this.page = page;
      this.topicName = topicName;
   }

   @Override
   public final void run() {
      final TopicIndexTask task = new TopicIndexTask(page.getApplicationContext(), topicName);
      page.loadResult = task.execute();

      if (page.loadResult == 0) {
         page.pageInfo = (PageResult) task.getResult();

         // cache the page
         page.pageCache.put(page.currentPage, page.pageInfo);
      }

      // Posted on failure too, with the code left in loadResult.
      page.handler.post(page.pageInfoTask);
   }
}
