/*
 * Supplies list rows for the comments held by an AllComments screen, one row per entry in its
 * comments list. Each row's views are found once by CommentViewHolder and kept in the row's tag,
 * so recycled rows skip those lookups. Binding a row loads the commenter's photo and sets the name
 * and the relative date. Voice comments get a fixed label and a visible voice button. Three new
 * listeners are attached, and they reach the screen back through this adapter.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lanneren.model.Comment;
import com.lanneren.util.DateHelper;

/**
 * Binds owner.comments to comment rows; photos load through a GridImageLoader tied to the list.
 */
final class CommentAdapter extends BaseAdapter {
	Context context;
	GridImageLoader photoLoader;

	/**
	 * The photo loader is created here from the given list view, so each adapter gets its own
	 * loader; owner is what the listeners use to reach the screen.
	 */
	public CommentAdapter(AllComments comments, Context context, ListView listView) {
		this.owner = comments;
		this.context = context;
		this.photoLoader = new GridImageLoader(listView);
	}

	final AllComments owner;

	@Override
	public int getCount() {
		// The owner's list is read on every call, so the row count follows whatever that list
		// holds when the list view asks.
		return owner.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id does not follow a comment if the list changes.
		return position;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

		CommentViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row is inflated without a parent, so layout params on the root of the row XML
			// are not applied.
			convertView = inflater.inflate(R.layout.allcommrow, null);
			holder = new CommentViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		final Comment comment = (Comment) this.owner.comments.get(position);

		String userPhotoUrl = comment.getUserPhotoUrl();
		this.photoLoader.loadCachedPhoto(userPhotoUrl, "otherUserPhoto", holder.photo);

		final String friendName = comment.getFriendName();
		final String realName = comment.getRealName();
		String content = comment.getContent();
		final String date = DateHelper.formatRelative(this.owner.getApplicationContext(), comment.getDate());
		final String audioUrl = comment.getAudioUrl();
        
        holder.name.setText(realName);
        holder.date.setText(date);
        
        // Any non-empty audio URL marks a voice comment. Its text is replaced by the str_voicecomm
        // string and the button is shown. Otherwise the button is GONE, so it takes no space in
        // the row.
        if (!TextUtils.isEmpty(audioUrl)) {
        	content = this.owner.getResources().getString(R.string.str_voicecomm);
            holder.voiceButton.setVisibility(View.VISIBLE);
        } else {
            holder.voiceButton.setVisibility(View.GONE);
        }
        
        holder.content.setText(content);
        
        // New listeners are made on every bind because a recycled row must act on the comment now
        // at this position, not the one it showed before.
        holder.content.setOnClickListener(new CommentReplyClickListener(this, friendName, realName));
		holder.voiceButton.setOnClickListener(new CommentVoiceClickListener(this, audioUrl));
        holder.photo.setOnClickListener(new CommentUserClickListener(this, friendName, realName, userPhotoUrl));
        
        return convertView;
	}
}
