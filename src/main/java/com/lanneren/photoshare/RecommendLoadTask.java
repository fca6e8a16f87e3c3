package com.lanneren.photoshare;

import com.lanneren.model.MayKnowUser;
import com.lanneren.task.MayKnowUserRequest;

import java.util.ArrayList;

final class RecommendLoadTask implements Runnable {
	
	final MaybeKnowActivity activity;
	RecommendLoadTask(MaybeKnowActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		MayKnowUserRequest request = new MayKnowUserRequest(activity.getApplicationContext());
		// Lists are replaced only on code 0, so other codes keep the previous ones. loadedUsers and
		// shownUsers then refer to the same list.
		activity.resultCode = request.execute();
		if(activity.resultCode==0){
			activity.loadedUsers = (ArrayList<MayKnowUser>)request.getResult();
			activity.shownUsers = activity.loadedUsers;
		}
		activity.uiHandler.post(activity.resultTask);
	}

}
