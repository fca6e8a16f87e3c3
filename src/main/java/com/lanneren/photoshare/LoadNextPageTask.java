package com.lanneren.photoshare;

import com.lanneren.model.PageResult;
import com.lanneren.net.sync.TopicPhotosTask;

/**
 * Fetches the next photo page. The result code goes into nextPageResult, which PhotoCountTask switches
 * on.
 */
final class LoadNextPageTask implements Runnable {
   final TagPage page;
   private final String tagId;

   LoadNextPageTask(final TagPage page, final String tagId) {
      this.page = page;
      this.tagId = tagId;
   }

   @Override
   public final void run() {
      final TopicPhotosTask task = new TopicPhotosTask(page.getApplicationContext(), page.tagName, tagId);
      page.nextPageResult = task.execute();

      if (page.nextPageResult == 0) {
         page.nextPageInfo = (PageResult) task.getResult();
         // Incremented before caching, so the new page is stored under its own number; page 1's
         // successor lands at key 2.
         page.currentPage++;

         // cache the page
         page.pageCache.put(page.currentPage, page.nextPageInfo);
      }

      page.handler.post(page.photoCountTask);
   }
}
