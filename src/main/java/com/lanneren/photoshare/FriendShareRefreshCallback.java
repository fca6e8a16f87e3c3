/*
 * Completion callback that reloads the friend feeds by calling FriendShareActivity.loadFeeds each
 * time onComplete runs.
 */
package com.lanneren.photoshare;

/**
 * 刷新数据
 * 
 * @FileName FriendShareRefreshCallback.java
 */
final class FriendShareRefreshCallback implements OnCompleteCallback {
	final FriendShareActivity activity;

	/**
	 * 构造FriendShareRefreshCallback对象
	 * 
	 * @param a
	 *            FriendShareActivity对象
	 */
	FriendShareRefreshCallback(FriendShareActivity a) {
		activity = a;
	}

	@Override
	public void onComplete() {
		// 数据加载
		activity.loadFeeds();
	}

}
