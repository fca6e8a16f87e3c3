package com.lanneren.photoshare;

import android.view.View;

final class NearShareReplyClickListener implements View.OnClickListener {

	final NearShareActivity activity;
	private final String path;
	private final String name;
	private final int index;
	
	NearShareReplyClickListener(NearShareActivity activity, String path, String name, int index) {
		this.activity = activity;
		this.path = path;
		this.name = name;
		this.index = index;
	}
	
	@Override
	public final void onClick(View view) {
		// The URL is read at click time, so it reflects the list then, not when the row was bound.
		activity.startPagePlus(path, name, activity.items.get(index).getUrl(), index);			
	}

}
