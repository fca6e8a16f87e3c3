package com.lanneren.photoshare;

import java.util.ArrayList;

import com.lanneren.net.sync.TopicSearchTask;

/**
 * Searches topics by keyword and stores them in fetchedTopics on code 0. popularTagsTask is posted
 * for every code in tagLoadResult, which it reads.
 */
final class PopularLoadRunnable implements Runnable {
    final TabPopular activity;

    private final String keyword;

    PopularLoadRunnable(TabPopular activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        TopicSearchTask task = new TopicSearchTask(this.activity
                .getApplicationContext(), this.keyword);
        this.activity.tagLoadResult = task.execute();
        if (this.activity.tagLoadResult == 0) {
            this.activity.fetchedTopics = (ArrayList) task.getResult();
        }

        this.activity.uiHandler.post(this.activity.popularTagsTask);
    }
}
