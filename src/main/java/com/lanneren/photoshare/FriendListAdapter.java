package com.lanneren.photoshare;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.FriendDao;
import com.lanneren.model.UserProfile;
import com.lanneren.prefs.AppPrefs;

import java.util.ArrayList;

/**
 * Adapter over a raw list of UserProfile rows. Each row shows a name, a photo, three counts and an
 * add button.
 */
public final class FriendListAdapter extends BaseAdapter{

	private ArrayList friends = new ArrayList();

	protected String selectedGroup;

	Handler handler = new Handler();

	final PeopleLikepic owner; 

	Context context;
	
	int loadResult;

	/**
	 * The adapter's handler belongs to the thread that built the adapter. Posting this runnable
	 * there lets the add-friend result toast run on that thread.
	 */
	Runnable requestResultRunnable = new FriendRequestRunnable(this);

	public FriendListAdapter(final PeopleLikepic owner,final Context context,
			ArrayList friends) {

		this.owner=owner;
		this.context = context;
		this.friends = friends;
	}

	/**
	 * Only replaces the list reference; no observers are notified here.
	 */
	public void setFriends(ArrayList friends) {
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return this.friends.size();
	}

	/**
	 * Returns the position itself, not the profile, so callers must index friends directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		FriendRowHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.friendrow, null);
			// Creates a ViewHolder and store references to the children
			// views

			holder = new FriendRowHolder(this, convertView);

			convertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (FriendRowHolder) convertView.getTag();
		}

		UserProfile userProfile = (UserProfile) friends.get(position);
		String friendName = userProfile.getFriendName();
		String realName = userProfile.getRealName();

		// Bind the data efficiently with the holder.
		StringBuilder name = new StringBuilder(String.valueOf(realName)).append("(").append(
				friendName).append(")");
		holder.nameView.setText(name.toString());

		owner.loader.loadCachedPhoto(userProfile.getPhotoUrl(),
					"otherUserPhoto", holder.photoView);
		
		//Set button info
		SQLiteDatabase instance = DatabaseHelper.obtainReadable(owner.getApplicationContext());
		// Prefs are set up before getAccount is read. The button hides for someone already in the
		// friend table or for the signed-in account itself.
		AppPrefs.init(owner.getApplicationContext());
		FriendDao friendDao=new FriendDao(instance);
	    if (friendDao.hasFriendByName(friendName)||AppPrefs.getAccount().equals(friendName)) {
			holder.addButton.setVisibility(View.GONE);
		} else {
			holder.addButton.setVisibility(View.VISIBLE);
			// A fresh listener on every bind ties the button to this row's profile, since views
			// are recycled.
			holder.addButton.setOnClickListener(new ShowGroupDialogListener(this, userProfile));
		}
	    
		// Rebound on every call for the same reason: a recycled view must open the current row's
		// user.
		holder.photoView.setOnClickListener(new OpenHomePageListener(this, friendName, realName, userProfile));
		// The labels read as the resource text followed by the count, e.g. a share count of 12
		// gives "<sharelabel>(12)".
		StringBuilder shareLabel = new StringBuilder(context.getResources().getString(R.string.sharelabel)).append("(").append(
				userProfile.getShareCount()).append(")");
		holder.sharedView.setText(shareLabel.toString());
		
		StringBuilder friendLabel = new StringBuilder(context.getResources().getString(R.string.str_friend)).append("(").append(
				userProfile.getFriendCount()).append(")");
		holder.friendView.setText(friendLabel.toString());
		
		StringBuilder followerLabel = new StringBuilder(context.getResources().getString(R.string.str_follower)).append("(").append(
				userProfile.getFollowerCount()).append(")");
		holder.followerView.setText(followerLabel.toString());
		// Return the View you just created
		return convertView;
	}
}
