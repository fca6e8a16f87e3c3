/*
 * Loads one share for the photo screen. It fetches the share from the server and uses the locally
 * stored copy when the fetch fails, then posts refreshRunnable to the screen's handler.
 */
package com.lanneren.photoshare;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.model.FeedItem;
import com.lanneren.task.ShareCommentTask;

final class LoadPhotoInfoTask implements Runnable {
  private final String photoId;
  private final ShareDao dao;

  LoadPhotoInfoTask(ViewSharePhoto photo, String photoId, ShareDao dao) {
    this.photo = photo;
    this.photoId = photoId;
    this.dao = dao;
  }
  final ViewSharePhoto photo;

  @Override
  public final void run() {
    final ShareCommentTask task = new ShareCommentTask(this.photoId, this.photo);
    task.setWebKey(this.photoId);

    this.photo.loadResult = task.execute();
    if (this.photo.loadResult == 0) {
      // On success the server copy replaces shareItem but keeps the local state of the stored
      // copy; a share that is not stored yet is inserted instead.
      this.photo.shareItem = (FeedItem) task.getResult();
      FeedItem feedItem = this.dao.findShare(this.photoId);
      if (feedItem != null) {
        this.photo.shareItem.setLocalState(feedItem.getLocalState());
        this.dao.updateShare(this.photo.shareItem);
      } else {
        this.dao.insertShare(photo.shareItem);
      }
    } else {
      // On any non-zero code the screen shows whatever the database holds for this id.
      this.photo.shareItem = this.dao.getShare(this.photoId);
    }

    // The shared database helper is closed in both branches before the refresh is posted.
    DatabaseHelper.instance.close();
    this.photo.handler.post(this.photo.refreshRunnable);
  }
}
