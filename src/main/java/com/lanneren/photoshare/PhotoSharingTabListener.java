/*
 * Tab change hook whose only action is logging the selected index under the activity's tag, e.g.
 * index 2 logs "TabChange:2".
 */
package com.lanneren.photoshare;

import com.lanneren.util.Logger;

final class PhotoSharingTabListener  extends com.lanneren.tabbar.TabChangeListener {
	
	final PhotoSharing sharing; // Parent activity

	PhotoSharingTabListener(final PhotoSharing sharing) {
		this.sharing = sharing;
	}

	@Override
	protected void onTabSelected(final int tabIndex) {
		Logger
				.infoTagged(sharing.tag, new StringBuilder("TabChange:")
						.append(tabIndex).toString());
	}

}
