package com.lanneren.photoshare;

import android.view.View;

final class FeedItemClickListener implements View.OnClickListener {

	final NearShareActivity activity;
	private final String path;
	private final String name;
	private final int index;
	
	FeedItemClickListener(NearShareActivity activity, String path, String name, int index) {
		this.activity = activity;
		this.path = path;
		this.name = name;
		this.index = index;
	}
	
	@Override
	public final void onClick(View view) {
		// The share id is read at click time, so it reflects the list then, not when the row was bound.
		activity.openReplyComment(path, name, activity.items.get(index).getShareId(), index);			
	}

}
