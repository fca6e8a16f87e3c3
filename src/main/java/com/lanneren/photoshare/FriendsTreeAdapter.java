/*
 * Backs the expandable friends list from the local database. Each group row is a styled TextView
 * showing the group name and its child count. Each group's children come from a query of the
 * friends table by that group name. Child rows show the real name with the nickname and keep the
 * friend id and nickname as view tags. They load the photo through GridImageLoader and get fresh
 * click and long-click listeners on every bind.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendsTreeAdapter extends CursorTreeAdapter
{
	public GridImageLoader imageLoader;
	final TabMyFriends friends;

	public FriendsTreeAdapter(TabMyFriends friends, Cursor cursor, Context context)
	{
		super(cursor, context);
		this.friends = friends;
		this.imageLoader  = new GridImageLoader(this.friends.friendList);
	}

	@Override
	protected final void bindChildView(View v, Context context, Cursor cursor, boolean isLastChild)
	{
		String friendNickName = cursor.getString(cursor.getColumnIndex("friendname"));
		String accountNum = cursor.getString(cursor.getColumnIndex("friendid"));
		String friendRealName = cursor.getString(cursor.getColumnIndex("realname"));
		
		TextView name = (TextView) v.findViewById(R.id.fri_name);
		// Example: real name "Ann" and nickname "ann01" give "Ann (ann01)". String.valueOf turns a
		// null real name into "null".
		name.setText(new StringBuilder(String.valueOf(friendRealName)).append(" (").append(friendNickName)
				.append(")").toString());
	
		// These tags let listeners and other code read the friend id and nickname from the row
		// view.
		v.setTag(R.id.friend_id, accountNum);
		v.setTag(R.id.friend_name, friendNickName);

		ImageView photoButton = (ImageView) v.findViewById(R.id.fri_photo);
		
		String photoUrl = cursor.getString(cursor.getColumnIndex("photourl"));
		// The url tag is set on the photo view before loadCachedPhoto runs.
		photoButton.setTag(photoUrl);
		this.imageLoader.loadCachedPhoto(photoUrl, "otherUserPhoto", photoButton);
		
		// Listeners are replaced on every bind, so a reused row never keeps another friend's
		// listeners.
		v.setOnLongClickListener(new FriendItemLongClickListener(this, friendNickName, cursor, accountNum, friendRealName));
		v.setOnClickListener(new FriendsTreeHomePageClickListener(this, friendNickName, friendRealName, photoUrl));
	}

	@Override
	protected final void bindGroupView(View v, Context context, Cursor cursor, boolean isExpanded)
	{
		TextView name = (TextView) v;
		String groupName = cursor.getString(cursor.getColumnIndex("groupname"));
		// The count is for the group at the cursor's position; for example, a group "Family" with
		// 3 friends shows "Family(3)".
		int size = getChildrenCount(cursor.getPosition());
		name.setText(new StringBuilder(String.valueOf(groupName)).append("(").append(size).append(")").toString());
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition)
	{
		// Ids are child positions, so they are unique only within one group.
		return childPosition;
	}

	@Override
	public final int getChildrenCount(int groupPosition)
	{
		return super.getChildrenCount(groupPosition);
	}

	@Override
	protected final Cursor getChildrenCursor(Cursor groupCursor)
	{
		String groupName = groupCursor.getString(groupCursor.getColumnIndexOrThrow("groupname"));
		// Selects the four columns bindChildView reads, for rows whose groupname equals this
		// group's. The name is passed as a bound argument.
		Cursor cursor = this.friends.db.query("friends", new String[] { "friendname", "photourl", "friendid", "realname" }, "groupname= ?", new String[] { groupName }, null, null, null);
		// Hands the cursor to the activity, so the activity's lifecycle deactivates, requeries and
		// closes it.
		this.friends.startManagingCursor(cursor);
		return cursor;
	}

	@Override
	protected final View newChildView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent)
	{
		// Inflating with no parent means the layout's root layout params are not applied.
		return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.friendchilditem, null);
	}

	@Override
	protected final View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent)
	{
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setLayoutParams(params);
		textView.setBackgroundResource(R.drawable.groupbg);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// setPadding takes pixels, so the 48 left padding is in pixels.
		textView.setPadding(48, 0, 0, 0);
		textView.setTextColor(context.getResources().getColor(R.color.lightgrey));
		// setTextSize uses sp by default, so this is 16sp.
		textView.setTextSize(16.0F);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		return textView;
	}
}
