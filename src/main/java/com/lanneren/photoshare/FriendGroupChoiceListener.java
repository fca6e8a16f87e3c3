/*
 * Single-choice handler for the group list shown by FriendAdapter: each pick looks up the group id
 * in a map keyed by OrderedLabel and stores it in adapter.selectedGroup, which
 * FriendGroupConfirmListener sends later.
 */
package com.lanneren.photoshare;

import android.content.DialogInterface;

import java.util.Map;

final class FriendGroupChoiceListener implements DialogInterface.OnClickListener {
	private final Map groups;
	private final String[] groupNames;
	final FriendAdapter adapter;

	FriendGroupChoiceListener(FriendAdapter adapter, Map groups, String[] groupNames) {
		this.adapter = adapter;
		this.groups = groups;
		this.groupNames = groupNames;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// which is the 0-based list index, and the order is which+1 to match the keys built when
		// the dialog opened. No match leaves selectedGroup null.
		OrderedLabel label=new OrderedLabel(groupNames[which], which+1);
		adapter.selectedGroup = (String)(groups.get(label));
	}
}
