/*
 * Runs on the UI thread after the recommendation request. It closes the loading dialog, then fills
 * the list on success or shows a toast.
 */
package com.lanneren.photoshare;

import android.widget.Toast;

/**
 * Shows the outcome of RecommendLoadTask, whose request's result code is in resultCode.
 */
final class RecommendResultTask implements Runnable {
	
	final MaybeKnowActivity activity;
	RecommendResultTask(MaybeKnowActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		// The dialog may be null or already closed.
		if(activity.loadingDialog!=null && activity.loadingDialog.isShowing()){
			
			activity.loadingDialog.dismiss();
			
		}
		switch(activity.resultCode){
		case 0:
			// An empty result only shows a toast, and the list keeps its previous rows.
			if(activity.loadedUsers.isEmpty()){
				Toast.makeText(activity.getApplicationContext(), R.string.recommendnull,Toast.LENGTH_SHORT).show();
				break;
			}
			// The first successful load creates the adapter; later ones hand shownUsers to the
			// existing adapter.
			if(activity.listAdapter==null){
				activity.listAdapter = new SelectFriendAdapter(activity, activity,
						activity.getListView(), activity.shownUsers);
				activity.getListView().setAdapter(activity.listAdapter);
			}else{
				activity.listAdapter.setFriends(activity.shownUsers);
			}
			break;
		case 1:
			Toast.makeText(activity.getApplicationContext(), R.string.login_resp_toast2,Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity.getApplicationContext(), R.string.returncode_mean1,Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity.getApplicationContext(), R.string.returncode_mean3,Toast.LENGTH_SHORT).show();
			// Other codes show nothing.
			break;
		}
	}

}
