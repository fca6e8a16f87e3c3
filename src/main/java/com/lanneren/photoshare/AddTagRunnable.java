/*
 * Creates a topic named tagName on the server, then reloads the topic list into the ChooseTag
 * activity. When creation returns code 0, the new topic is first appended to tags and saved
 * locally as a selected tag with count 0 and type "2". Both steps write the shared resultCode
 * field that the posted task reads.
 */
package com.lanneren.photoshare;

import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.PageResult;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.TagDao;
import com.lanneren.net.sync.TopicCreateTask;
import com.lanneren.net.sync.TopicSearchTask;

import java.util.List;

/**
 * Runs off the UI thread. Whether or not creation succeeded, it then fetches all topics and shows
 * them by posting addTagResultTask to the activity handler.
 */
final class AddTagRunnable implements Runnable {
    final ChooseTag tagActivity;
    private final String tagName;
    
    AddTagRunnable(ChooseTag tagActivity,String tagName) {
	this.tagActivity = tagActivity;
	    this.tagName = tagName;
    }
    @Override
    public final void run() {
		TopicCreateTask newTagTask =
			new TopicCreateTask(tagActivity.getApplicationContext(),tagName);
		tagActivity.resultCode = newTagTask.execute();
		if (tagActivity.resultCode == 0) {
		    PageResult newTagItem = new PageResult();
		    newTagItem.setName(tagName);
		    tagActivity.tags.add(newTagItem);
		    SQLiteDatabase readableDatabase = DatabaseHelper.obtainReadable(tagActivity.getApplicationContext());
		    TagDao tagDao = new TagDao(readableDatabase);
		    newTagItem.setCount(0);
		    newTagItem.setSelected(true);
		    newTagItem.setType("2");
		    tagDao.saveTag(newTagItem);
		    DatabaseHelper.instance.close();
		}
		TopicSearchTask topicSearchTask = new TopicSearchTask(
			tagActivity.getApplicationContext(), null);
		// Overwrites the creation code, so addTagResultTask sees only the search result code.
		tagActivity.resultCode = topicSearchTask.execute();
		// Only code 0 replaces the whole list, which drops the item appended above unless the
		// search returns it; otherwise the list keeps that item.
		if (tagActivity.resultCode == 0)
		    tagActivity.tags = (List) topicSearchTask.getResult();
		tagActivity.handler.post(tagActivity.addTagResultTask);
    }
}
