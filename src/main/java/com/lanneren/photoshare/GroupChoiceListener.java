/*
 * Stores the group picked in the single-choice dialog into the adapter's selectedGroup.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

import java.util.Map;

final class GroupChoiceListener implements DialogInterface.OnClickListener {
	final SelectFriendAdapter adapter;
	private final Map<OrderedLabel, String> groupMap;
	private final String[] groupNames;
	GroupChoiceListener(SelectFriendAdapter adapter, Map<OrderedLabel, String> groupMap, String[] groupNames) {
		this.adapter = adapter;
		this.groupMap = groupMap;
		this.groupNames = groupNames;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The key pairs the label with which+1, as GroupSelectClickListener does for its default;
		// the third item (which 2) is looked up with order 3.
		adapter.selectedGroup = groupMap.get(new OrderedLabel(groupNames[which], which+1));
	}

}
