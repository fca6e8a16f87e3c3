package com.lanneren.photoshare;

import com.lanneren.model.PageResult;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.TagDao;
import com.lanneren.net.sync.TopicCreateTask;
import com.lanneren.net.sync.TopicSearchTask;

import java.util.List;

/**
 * Creates a topic on the server. On code 0 it adds it to fetchedTags and to the local tags as
 * followed, type "2", count 0.
 */
final class PopularTagSaveRunnable implements Runnable {
    final TabPopular activity;

    private final String tagName;

    PopularTagSaveRunnable(TabPopular activity, String tagName) {
        this.activity = activity;
        this.tagName = tagName;
    }

    @Override
    public final void run() {
        TopicCreateTask task = new TopicCreateTask(this.activity
                .getApplicationContext(), this.tagName);
        this.activity.tagSaveResult = task.execute();
        if (this.activity.tagSaveResult == 0) {
            PageResult tag = new PageResult();
            tag.setName(this.tagName);
            this.activity.fetchedTags.add(tag);

            TagDao tagDao = new TagDao((DatabaseHelper
                    .obtainReadable(this.activity.getApplicationContext())));
            // The same object is already in fetchedTags, so these fields show there too.
            tag.setCount(0);
            tag.setFollowed(true);
            tag.setType("2");
            tagDao.saveTag(tag);
            DatabaseHelper.instance.close();
        }

        // All topics are fetched here, off the UI thread, for every result code. The result is read
        // only on code 0; other codes leave fetchedTopics as it was. popularTopicsTask shows it.
        TopicSearchTask search = new TopicSearchTask(this.activity
                .getApplicationContext(), null);
        this.activity.tagLoadResult = search.execute();
        if (this.activity.tagLoadResult == 0) {
            this.activity.fetchedTopics = (List) search.getResult();
        }
        this.activity.uiHandler.post(this.activity.popularTopicsTask);
    }
}
