/*
 * Loads ViewPopular's current share and records the task's code in loadResult; on code 0 it sets
 * currentShare and caches it under currentShareId. reloadTask is posted for every code, so it must
 * check loadResult itself.
 */
package com.lanneren.photoshare;

import com.lanneren.model.FeedItem;
import com.lanneren.task.ShareCommentTask;

final class LoadShareRunnable implements Runnable{
	final ViewPopular popular;
	
	LoadShareRunnable(ViewPopular popular){
		this.popular = popular;
	}


    @Override
    public final void run() {
        ShareCommentTask task = new ShareCommentTask(popular.currentShareId, popular.getApplicationContext());
        task.setWebKey(popular.currentShareId);
        popular.loadResult = task.execute();
        if (popular.loadResult == 0) {
            popular.currentShare = (FeedItem)task.getResult();
            popular.shareCache.put(popular.currentShareId, popular.currentShare);
        }
        popular.handler.post(popular.reloadTask);
    }
}
