/*
 * Builds and shows the group-choice dialog for one suggested user. The group labels come from
 * GroupMapBuilder, and the "other" group is preselected and written to selectedGroup. Picking an
 * item, pressing OK and pressing cancel are handled by GroupChoiceListener, GroupConfirmListener
 * and NoOpCancelListener.
 */
package com.lanneren.photoshare;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.lanneren.model.MayKnowUser;

import java.util.Iterator;
import java.util.Map;

final class GroupSelectClickListener implements View.OnClickListener {
	final SelectFriendAdapter adapter;
	private final MayKnowUser friend;
	GroupSelectClickListener(SelectFriendAdapter adapter, MayKnowUser friend) {
		this.adapter = adapter;
		this.friend = friend;
	}
	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setTitle(R.string.selectgrouplabel);
        // -1 leaves no item checked when no label matches "other".
        int selId = -1;
        String allOthers = adapter.activity.getString(R.string.other);
        Map<OrderedLabel, String> groupMap = GroupMapBuilder.buildGroupMap(adapter.context);
        String[] groupNames = new String[groupMap.size()];
        Iterator<OrderedLabel> itr = groupMap.keySet().iterator();
        int gid = 0;
        while (itr.hasNext()) {
        	OrderedLabel label = itr.next();
        	groupNames[gid] = label.getLabel();
        	// If more than one label matches, the last match is preselected.
        	if (groupNames[gid].equals(allOthers)) {
        		selId = gid;
        	}
        	gid++;
        }
        // Setting selectedGroup here means OK sends the default group even when no item is tapped.
        // If "other" is the third label, selId is 2 and the key uses order 3.
        if (selId != -1) {
        	 adapter.selectedGroup = groupMap.get(new OrderedLabel(groupNames[selId], selId + 1));
        }
        builder.setSingleChoiceItems(groupNames, selId, new GroupChoiceListener(adapter, groupMap, groupNames));
        builder.setPositiveButton(R.string.oklabel, new GroupConfirmListener(adapter, friend));
        builder.setNegativeButton(R.string.cancellabel, new NoOpCancelListener(adapter));
        Dialog dialog = builder.create();
		dialog.show();	
	}

}
