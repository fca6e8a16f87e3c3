/*
 * Backs a ListView of friend profiles. Each row shows the real name and account, the avatar and
 * the shared, friend and follower counts. The add button is wired to a group-picking dialog and
 * the avatar to the friend's home page. Rows are recycled through a FriendViewHolder kept as the
 * view tag. The adapter also holds state its row listeners share: the context, the group id chosen
 * in the dialog (selectedGroup), a result code, and a Handler with ToastResultRunnable that
 * reports that code.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lanneren.model.UserProfile;

import java.util.ArrayList;

/**
 * 好友列表项适配器
 *
 */
public final class FriendAdapter extends BaseAdapter {
	/**
	 * A raw list whose elements getView casts to UserProfile; an element of any other type fails
	 * at that cast.
	 */
	private ArrayList friends = new ArrayList();
	Context context;
	
	public GridImageLoader imageLoader;
	/**
	 * Read by resultRunnable when it runs, to pick which toast, if any, to show.
	 */
	int resultCode;
	protected String selectedGroup;
	/**
	 * Bound to the looper of the thread that builds the adapter, so posted runnables run on that
	 * thread.
	 */
	Handler handler = new Handler();
	Runnable resultRunnable = new ToastResultRunnable(this);

	public FriendAdapter(Context context, ListView listView, ArrayList friends) {
		super();
		this.context = context;
		this.friends = friends;
		// The loader keeps the ListView; getView asks it to load each avatar and then passes it
		// the row position.
		imageLoader = new GridImageLoader(listView);
	}
	
	/**
	 * 设置适配器所管理的数据源
	 * @param friends 好友列表数据集合
	 */
	public final void setFriends(ArrayList friends) {
		// Replaces the list reference; notifyDataSetChanged makes the ListView call getCount and
		// getView again.
		this.friends = friends;
		this.notifyDataSetChanged();
	}
	
	public final int getCount() {return friends.size();}
	/**
	 * Hands back the position itself, not the profile.
	 */
	public final Object getItem(int position) {return position;}
	public final long getItemId(int position) {return position;}
	
	public final View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        FriendViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a row is inflated and its holder
        // stored as the tag; reuse then skips findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.friendrow, null);
            viewHolder = new FriendViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
        	System.out.println("position "+position +" reuse view");
        	rowView = convertView;
            viewHolder = (FriendViewHolder) rowView.getTag();
        }
		UserProfile user = (UserProfile)friends.get(position);
		
		final String account = user.getName();
		final String realName = user.getRealName();
		
		// The label reads realName(account), e.g. "Real(acct)"; a null real name prints as "null"
		// through String.valueOf.
		viewHolder.name.setText(new StringBuilder(String.valueOf(realName)).append("(").append(account).append(")").toString());
		
		imageLoader.loadCachedPhoto(user.getPhotoUrl(), "otherUserPhoto", viewHolder.photo);
		// Fresh listeners are bound on every call because a recycled row would otherwise keep the
		// previous friend's listeners.
		viewHolder.addButton.setOnClickListener(new GroupClickListener(this, user));
		viewHolder.photo.setOnClickListener(new HomePageClickListener(this, account, realName, user));
		viewHolder.sharedCount.setText(new StringBuilder(context.getResources().getString(R.string.sharelabel))
		.append("(").append(user.getSharedCount()).append(")").toString());
		viewHolder.friendCount.setText(new StringBuilder(context.getResources().getString(R.string.str_friend))
		.append("(").append(user.getFriendCount()).append(")").toString());
		viewHolder.followerCount.setText(new StringBuilder(context.getResources().getString(R.string.str_follower))
		.append("(").append(user.getFollowerCount()).append(")").toString());
		imageLoader.releaseUserPhotosAround(position);
		return rowView;
	}
}
