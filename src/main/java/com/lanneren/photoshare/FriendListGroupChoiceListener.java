/*
 * Single-choice handler for FriendListAdapter's group dialog: each pick maps the chosen name to a
 * group id and stores it in selectedGroup, which AddFriendConfirmListener sends.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

import java.util.Map;

final class FriendListGroupChoiceListener implements DialogInterface.OnClickListener {
	final FriendListAdapter adapter; // Parent adapter

	private final Map groupMap;
	private final String[] groupNames;

	FriendListGroupChoiceListener(final FriendListAdapter adapter, final Map groupMap,
			final String[] groupNames) {
		this.adapter = adapter;
		this.groupMap = groupMap;
		this.groupNames = groupNames;
	}

	/**
	 * offset is the zero-based item index, while keys use a one-based order. Item 0 looks up
	 * OrderedLabel(name, 1).
	 */
	public void onClick(DialogInterface dialog, int offset) {
		// A name with no entry in the map sets selectedGroup to null, overwriting any earlier
		// pick.
		adapter.selectedGroup = (String) groupMap.get(new OrderedLabel(
				groupNames[offset], offset + 1));
	}

}
