package com.lanneren.photoshare;

import com.lanneren.net.sync.TopicSearchTask;

import java.util.ArrayList;

final class LoadTagsRunnable implements Runnable {
    final ChooseTag tagActivity;
    private final String tagName;
    
    LoadTagsRunnable(ChooseTag tagActivity,String tagName) {
	this.tagActivity = tagActivity;
	    this.tagName = tagName;
    }
    @Override
    public final void run() {
		TopicSearchTask searchTagTask
			= new TopicSearchTask(tagActivity.getApplicationContext(),tagName);
		tagActivity.resultCode = searchTagTask.execute();
	// The tag list is replaced only when the search returns 0, otherwise the previous list stays.
	// searchResultTask is posted either way.
	if (tagActivity.resultCode == 0)
	    tagActivity.tags= (ArrayList)searchTagTask.getResult();
	tagActivity.handler.post(tagActivity.searchResultTask);
    }
}
