/*
 * Supplies the rows of the suggested-users list. Each row shows a display name, a user name and a
 * photo loaded through GridImageLoader. A row's add button opens the group dialog, whose confirm
 * sends a request on a background thread. SendRequestTask writes resultCode and posts
 * requestResultTask to handler, which shows the result.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lanneren.model.MayKnowUser;

import java.util.ArrayList;

public final class SelectFriendAdapter extends BaseAdapter {
	/**
	 * Written by GroupSelectClickListener and GroupChoiceListener, read when OK sends the request.
	 * There is one value per adapter, so the latest choice wins.
	 */
	protected String selectedGroup;
	/**
	 * Written on the request thread and read by SendRequestResultTask after the post.
	 */
	int resultCode;
	final MaybeKnowActivity activity;
	private ArrayList<MayKnowUser> friends = new ArrayList<MayKnowUser>();
	
	Context context;

	public GridImageLoader imageLoader;

	/**
	 * new Handler() binds to the Looper of the thread that creates the adapter, so
	 * requestResultTask runs there.
	 */
	Handler handler = new Handler();
	
	Runnable requestResultTask = new SendRequestResultTask(this);

	public SelectFriendAdapter(MaybeKnowActivity activity, Context context,
			ListView listView, ArrayList<MayKnowUser> friends) {
		super();
		this.activity = activity;
		this.context = context;
		// The caller's list is stored by reference, not copied.
		this.friends = friends;

		this.imageLoader = new GridImageLoader(listView);
	}

	public final void setFriends(ArrayList<MayKnowUser> friends) {
		this.friends = friends;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return (friends.size());
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position, not the user.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		FriendItemHolder holder;

		// A fresh row is inflated only when there is no view to reuse. Otherwise the holder kept
		// in its tag is reused.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.selectfrienditem, null);
			holder = new FriendItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			System.out.println("position "+position+" reuse view");
			holder = (FriendItemHolder) convertView.getTag();
		}

		MayKnowUser friend = friends.get(position);

		String friendName = friend.getFriendName();
		String realName = friend.getRealName();
		String userPhotoUrl = friend.getPhotoUrl();
		String friendId = friend.getId();
		String userId = friend.getUserName();

		// Tags the name view with the friend id.
		holder.nameView.setTag(friendId);

		// Shows friendName, falls back to realName, and clears the text when both are empty, so a
		// reused row shows no stale name.
		if (!TextUtils.isEmpty(friendName)) {

			holder.nameView.setText(friendName);
		} else {

			if (!TextUtils.isEmpty(realName)) {
				holder.nameView.setText(realName);
			} else {

				holder.nameView.setText(null);
			}
		}
		holder.userNameView.setText(userId);
		imageLoader.loadCachedPhoto(userPhotoUrl, "otherUserPhoto",
				holder.photoView);
		
		// Listeners are replaced on every bind, so a reused row acts on its current user.
		holder.addButton.setOnClickListener(new GroupSelectClickListener(this, friend));

		holder.photoView.setOnClickListener(new OpenHomePageClickListener(this, userId, realName, userPhotoUrl));
		
		// Called on every bind with the row being shown.
		imageLoader.releaseUserPhotosAround(position);
		
		return (convertView);
	}
}
