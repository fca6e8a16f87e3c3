/*
 * Worker-thread loader for the users who liked a share: it requests likers for
 * PeopleLikepic.shareId, writes the code into resultCode and, on success, the list into users,
 * which the posted resultTask then reads.
 */
package com.lanneren.photoshare;

import com.lanneren.task.LikersRequest;

import java.util.ArrayList;

final class LikersLoadRunnable implements Runnable {
	final PeopleLikepic likepic; // Parent activity

	LikersLoadRunnable(final PeopleLikepic likepic) {
		this.likepic = likepic;
	}

	/**
	 * Runs off the UI thread. users is replaced only on result 0; otherwise the old list stays.
	 * The UI step is posted either way.
	 */
	public void run() {
		LikersRequest request = new LikersRequest(likepic
				.getApplicationContext(), likepic.shareId);
		likepic.resultCode=request.execute();
		if (likepic.resultCode == 0) {
			likepic.users = (ArrayList) request.getResult();
		} 
		likepic.handler.post(likepic.resultTask);
	}
}
