/*
 * Lists group headers and friends in one ListView for choosing who sees a share, reading all data
 * from the SelectGroupAndFriend activity. There, itemsByPosition gives each row's object,
 * getGroupHeaderPositions marks header rows, and checkStates holds each row's checkbox state by
 * position. Header rows get a coloured background and no photo. Friend rows show realName(account)
 * and an avatar taken from the shared SharedImageLoader, or queued for loading with
 * PhotoLoadCallback when it is not cached. Each row's CheckBox is remembered by position in
 * checkBoxes, which getItem returns.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanneren.model.Friend;

import java.util.HashMap;

final class SelectAdapter extends BaseAdapter {
	private SharedImageLoader imageCache;
	private Context context;
	/**
	 * Maps a position to the last CheckBox shown there; because views are recycled, one CheckBox
	 * can sit under several positions.
	 */
	private HashMap checkBoxes = new HashMap();
	final SelectGroupAndFriend activity;

	public SelectAdapter(SelectGroupAndFriend activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		imageCache = SharedImageLoader.instance;
		// States are filled only when none exist, so states carried over from earlier are kept;
		// e.g. 5 items give keys 0 to 4, all false.
		if(activity.checkStates.isEmpty()) {
			for(int i = 0; i < activity.itemsByPosition.size(); i++) {
				activity.checkStates.put(i, false); // initializing the states of all checkboxes to false
			}
		}
	}
	
	/**
	 * getView indexes itemsByPosition and checkStates with every position below this count, so
	 * both need an entry for each group name and friend.
	 */
	public final int getCount() {	return (activity.groupNames.size() + activity.friends.size()); }
	
	public final Object getItem(int position) {
		return checkBoxes.get(position);
	}
	
	public final long getItemId(int position) {return position;}
	// the item type is used for differenting view type of the listitem
	public final int getItemViewType(int position) {
		// differentiate group-header item with the regular item
		return activity.getGroupHeaderPositions().contains(position) ? 1 : 0;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		SelectViewHolder viewHolder;
		int itemType = getItemViewType(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Both row kinds share one layout, so a recycled view of either kind is fully reset
			// below.
			rowView = inflater.inflate(R.layout.selectitem, parent, false);
			viewHolder = new SelectViewHolder(rowView);
			rowView.setTag(viewHolder);
		} else {
			rowView = convertView;
			viewHolder = (SelectViewHolder) rowView.getTag();
		}
		// this is a group header item
		if(itemType == 1) {
			rowView.setBackgroundColor(context.getResources().getColor(R.color.lightblue));
			
			String groupName = activity.itemsByPosition.get(position).toString();
			viewHolder.name.setText(groupName);
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.photo.setVisibility(View.GONE);
		}
		else {
			// Background and photo visibility are reset because the recycled view may have been a
			// header.
			rowView.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.photo.setVisibility(View.VISIBLE);
			
			Friend friend = (Friend)activity.itemsByPosition.get(position);
			final String account=friend.getAccount();
			final String realName=friend.getRealName();
						
			viewHolder.name.setText(new StringBuilder(String.valueOf(realName)).append("(").append(account).append(")").toString());
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.deepgrey));
			
			String userPhotoUrl = friend.getPhotoUrl();
			
			// URLs ending in default-s.jpg skip the loader and use the local frame image.
			if(!userPhotoUrl.endsWith("default-s.jpg")) {
				// PhotoLoadCallback later looks up this tag to find this ImageView.
				viewHolder.photo.setTag(userPhotoUrl);
				
				ImageLoadRequest task = new ImageLoadRequest();
				task.setName("userPhoto");
				task.setUrl(userPhotoUrl);
				task.setListener(new PhotoLoadCallback(this));
				task.markLoaded();
				
				// A cache hit is shown at once; on a miss the placeholder is shown and the task is
				// queued, and the callback fills the view later.
				Bitmap bitmap = imageCache.load(task);
				if(bitmap == null) {
					// 设定默认的userphoto，并将新图的获取加入任务队列
					viewHolder.photo.setImageResource(R.drawable.photo_frame);
					imageCache.enqueue(task);
				}
				else {
					viewHolder.photo.setImageBitmap(bitmap);
				}
			}
			else {
				viewHolder.photo.setImageResource(R.drawable.photo_frame);
			}
		}
		// Unboxing throws if checkStates has no entry for this position.
		viewHolder.checkBox.setChecked((Boolean)activity.checkStates.get(position));
		// put all the displayed check boxes into this map
		checkBoxes.put(position, viewHolder.checkBox);
		return rowView;
	}
	
}
