package com.lanneren.photoshare;

import android.view.View;

import com.lanneren.model.FeedItem;

/**
 * 分享监听器
 * 
 * @Filename ReplyCommentClickListener.java
 */
final class ReplyCommentClickListener implements View.OnClickListener {
	private final String shareId;
	private final String shareText;
	private final int position;
	final FriendShareActivity activity;

	/**
	 * 构造ReplyCommentClickListener对象
	 * 
	 * @param a
	 *            FriendShareActivity
	 * @param id
	 *            分享ID
	 * @param content
	 *            分享内容数据
	 * @param p
	 *            分享按钮的位置
	 */
	ReplyCommentClickListener(FriendShareActivity a, String id, String content, int p) {
		activity = a;
		shareId = id;
		shareText = content;
		position = p;
	}

	@Override
	public void onClick(View v) {
		// The share id is read from feeds at click time, so position must still point to the same
		// feed.
		FriendShareActivity
				.openReplyComment(activity, shareId, shareText,
						((FeedItem) activity.feeds.get(position)).getShareId(), position);
	}

}
