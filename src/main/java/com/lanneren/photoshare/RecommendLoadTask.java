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
		// Lists are replaced only on code 0, so other codes keep the previous ones. nameList and
		// idList then refer to the same list.
		activity.resultCode = request.execute();
		if(activity.resultCode==0){
			activity.nameList = (ArrayList<MayKnowUser>)request.getResult();
			activity.idList = activity.nameList;
		}
		activity.uiHandler.post(activity.resultTask);
	}

}
