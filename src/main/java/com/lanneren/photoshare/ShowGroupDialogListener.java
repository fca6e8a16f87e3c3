/*
 * Add-friend click handler that shows a single-choice dialog of friend groups. Labels follow the
 * key order of GroupMapBuilder's map. The "other" group is preselected and its value put in
 * adapter.selectedGroup before showing, so it holds a value even if the choice never changes.
 * Choice, OK and Cancel each go to their own listener.
 */
package com.lanneren.photoshare;

import android.app.AlertDialog;
import android.view.View;

import com.lanneren.model.UserProfile;

import java.util.Iterator;
import java.util.Map;

final class ShowGroupDialogListener implements View.OnClickListener {
	final FriendListAdapter adapter; // Parent adapter

	private final UserProfile friend;

	ShowGroupDialogListener(final FriendListAdapter adapter,
			final UserProfile friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	public void onClick(View v) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(adapter.context);
		dlg.setTitle(R.string.selectgrouplabel);
		Map groupMap = GroupMapBuilder.buildGroupMap(adapter.context);
		String[] groupNames = new String[groupMap.size()];
		Iterator it = groupMap.keySet().iterator();
		int index = 0;
		// Stays -1 if no label matches, leaving nothing checked and selectedGroup unchanged.
		int offset = -1;

		while (it.hasNext()) {
			OrderedLabel groupId = (OrderedLabel) it.next();
			groupNames[index] = groupId.getLabel();
			if (groupNames[index].equals(adapter.owner.getString(R.string.other))) {
				offset = index;
			}
			index += 1;
		}
		if (offset != -1) {
			// Key rebuilt from the label and its one-based index, e.g. "other" at index 3 uses 4.
			adapter.selectedGroup = (String) groupMap.get(new OrderedLabel(groupNames[offset], offset+1));
		}

		dlg.setSingleChoiceItems(groupNames, offset, new FriendListGroupChoiceListener(adapter, groupMap, groupNames));
		dlg.setPositiveButton(R.string.oklabel, new AddFriendConfirmListener(adapter, friend));
		dlg.setNegativeButton(R.string.cancellabel, new AddFriendCancelListener(adapter));
		dlg.create().show();
	}

}
