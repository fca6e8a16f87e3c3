package com.lanneren.photoshare.commen;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.model.FeedItem;
import com.lanneren.db.ShareDao;
import com.lanneren.task.LikeImageTask;

/**
 * Sends a like request for a share and posts the result to the UI thread.
 */
final class LikeRequestTask implements Runnable {

    /**
     * A new ShareDao is built on each call, so the database is obtained and closed within every
     * like.
     */
    CommentListAdapter parent;
    private final String shareId;
    private final int position;
    private final int count;

    LikeRequestTask(CommentListAdapter parent, String shareId, int position, int count) {
        this.parent = parent;
        this.shareId = shareId;
        this.position = position;
        this.count = count;
    }

    /**
     * Records the like in the local database and marks the item as liked.
     */
    private void saveLocally() {
        // Opens the writable database, adds one like for this share, then closes
        // DatabaseHelper.instance.
        ShareDao dao = new ShareDao(DatabaseHelper.obtainWritable(parent.context.getApplicationContext()));
        dao.incrementLikes(shareId);
        DatabaseHelper.instance.close();
        ((FeedItem) parent.items.get(position)).setLiked(true);
    }
    
    @Override
    public void run() {
        LikeImageTask like = new LikeImageTask(shareId, parent.context);
        int result = like.execute();
        // Result 0 counts the like locally and raises the count by one, e.g. 4 becomes 5. Result 8
        // marks the item liked but keeps the count.
        if (result == 0) {
            saveLocally();
            ((FeedItem) parent.items.get(position)).setLikeCount(count + 1); 
        } else if (result == 8){
            saveLocally();
        }
        
        // Every result is posted, including failures, so the disabled button is always dealt with
        // on the handler's thread.
        LikeUpdateTask task = new LikeUpdateTask(parent, parent.context, position, result);
        parent.handler.post(task);
    }

}
