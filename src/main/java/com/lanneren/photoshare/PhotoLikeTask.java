package com.lanneren.photoshare;

import com.lanneren.task.LikeImageTask;

/**
 * Sends a like for photoId and hands the result code to photo.likeResult, then posts
 * photo.postRunnable to the handler.
 */
final class PhotoLikeTask implements Runnable {
  private final String photoId;

  PhotoLikeTask(ViewSharePhoto photo, String photoId) {
    this.photo = photo;
    this.photoId = photoId;
  }

  final ViewSharePhoto photo;

  @Override
  public final void run() {
    final LikeImageTask task = new LikeImageTask(this.photoId, this.photo);
    // Stored before the post below, so the posted runnable reads this call's code.
    this.photo.likeResult = task.execute();
    if (this.photo.likeResult == 0) {
      this.photo.saveLike();
      // Only code 0 adds one to the local like count; code 8 calls saveLike but leaves the
      // count unchanged.
      this.photo.shareItem.setLikeCount(this.photo.shareItem.getLikeCount() + 1);
    } else if (this.photo.likeResult == 8) {
      this.photo.saveLike();
    }

    this.photo.handler.post(this.photo.postRunnable);
  }
}
