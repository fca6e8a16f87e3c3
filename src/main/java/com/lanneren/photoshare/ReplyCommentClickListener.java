/*
 * Opens the reply screen from FriendShareActivity for one comment through the static
 * openReplyComment. It passes the commenter's account and name and the row position, fixed when
 * the listener is built.
 */
package com.lanneren.photoshare;

import android.view.View;

import com.lanneren.model.FeedItem;

/**
 * 回复评论监听器
 * 
 * @Filename ReplyCommentClickListener.java
 */
final class ReplyCommentClickListener implements View.OnClickListener {
	private final String account;
	private final String realName;
	private final int position;
	/**
	 * Its feeds entries are cast to FeedItem on click, so the list must hold only FeedItem
	 * objects.
	 */
	final FriendShareActivity activity;

	/**
	 * 构造ReplyCommentClickListener对象
	 * 
	 * @param activity
	 *            FriendShareActivity
	 * @param account
	 *            评论者账号
	 * @param realName
	 *            评论者姓名
	 * @param position
	 *            分享在列表中的位置
	 */
	ReplyCommentClickListener(FriendShareActivity activity, String account, String realName, int position) {
		this.activity = activity;
		this.account = account;
		this.realName = realName;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The share id is read from feeds at click time, so position must still point to the same
		// feed.
		FriendShareActivity
				.openReplyComment(activity, account, realName,
						((FeedItem) activity.feeds.get(position)).getShareId(), position);
	}

}
