/*
 * Sends a friend request with AddFriendTask on the calling thread, stores the result code in the
 * adapter, and posts requestResultTask to show it.
 */
package com.lanneren.photoshare;

import com.lanneren.task.AddFriendTask;

final class SendRequestTask implements Runnable {
	
	final SelectFriendAdapter adapter;
	private final String category;
	private final String keyword;
	/**
	 * GroupConfirmListener passes the user's id as keyword and selectedGroup as category.
	 */
	SendRequestTask(SelectFriendAdapter adapter, String keyword, String category) {
		this.adapter = adapter;
		this.keyword = keyword;
		this.category = category;
	}
	@Override
	public void run() {
		AddFriendTask friendTask = new AddFriendTask(keyword,category,adapter.context);
		adapter.resultCode = friendTask.execute();
		
		adapter.handler.post(adapter.requestResultTask);
	}
}
