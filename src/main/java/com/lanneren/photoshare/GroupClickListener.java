/*
 * Opens a single-choice dialog for filing a friend into a group when a row's add button is tapped.
 * The group labels come from the keys of GroupMapBuilder's map. The map and the label array go to
 * FriendGroupChoiceListener, and the friend goes to FriendGroupConfirmListener. The adapter's
 * selectedGroup is pre-filled with the id of the "other" group when that label exists.
 */
package com.lanneren.photoshare;

import android.app.AlertDialog;
import android.view.View;

import com.lanneren.model.UserProfile;

import java.util.Iterator;
import java.util.Map;

final class GroupClickListener implements View.OnClickListener {
	private final UserProfile friend;
	final FriendAdapter adapter;

	GroupClickListener(FriendAdapter adapter, UserProfile friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	public final void onClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setTitle(R.string.selectgrouplabel);

		// 获取分组信息，并存入dataMap已供后续取组id用
		Map dataMap = GroupMapBuilder.buildGroupMap(adapter.context);
		
		// Labels are copied in the map's key iteration order, so the dialog's item order and the
		// indexes used below follow that order.
		String[] groups = new String[dataMap.size()];
		int defaultSelected = -1;
		int groupIndex = 0;
		Iterator groupIterator = dataMap.keySet().iterator();
		while (groupIterator.hasNext()) {
			OrderedLabel label = (OrderedLabel) groupIterator.next();
			groups[groupIndex] = label.getLabel();
			// If several labels match the "other" string, the last one wins.
			if (groups[groupIndex].equals(adapter.context.getResources().getString(R.string.other))) {
				defaultSelected = groupIndex;
			}
			groupIndex++;
		}
		
		if (defaultSelected != -1) {
			// The lookup key pairs the label with index + 1 (index 3 gives 4), so it finds an id
			// only if the map's key for that label carries that same number.
			OrderedLabel label=new OrderedLabel(groups[defaultSelected], defaultSelected+1);
			adapter.selectedGroup = (String) (dataMap.get(label));
		}

		// A defaultSelected of -1 shows the list with no item checked.
		builder.setSingleChoiceItems(groups, defaultSelected, new FriendGroupChoiceListener(adapter, dataMap, groups));
		builder.setPositiveButton(R.string.oklabel, new FriendGroupConfirmListener(adapter, friend));
		builder.setNegativeButton(R.string.cancellabel, new GroupCancelListener(adapter));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
