package com.lanneren.photoshare;

import java.util.ArrayList;

import com.lanneren.task.SearchFriendTask;

final class LoadFriendsRunnable implements Runnable{
	final AddFriendActivity activity;
    private final String userName;

    LoadFriendsRunnable(AddFriendActivity activity, String userName) {
    	this.activity = activity;
        this.userName = userName;
    }

    @Override
    public final void run() {
        SearchFriendTask task = new SearchFriendTask(userName, activity.getApplicationContext());
        activity.requestCode = task.execute();
        // The friend list is replaced only on code 0. activity.runnable is posted either way, so
        // it must check requestCode.
        if (activity.requestCode == 0) activity.shownFriends = (ArrayList)task.getResult();
        activity.handler.post(activity.runnable);
    }
}
