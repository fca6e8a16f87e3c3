package com.lanneren.photoshare;

import android.content.DialogInterface;

import java.util.Map;

/**
 * Records the group picked in a single-choice dialog.
 */
final class SingleChoiceClickListener implements DialogInterface.OnClickListener {
    final TabMyMessage activity;

    private final Map groupNames;
    private final String[] settingItems;

    SingleChoiceClickListener(TabMyMessage activity, Map groupNames, String[] settingItems) {
        this.activity = activity;
        this.groupNames = groupNames;
        this.settingItems = settingItems;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The key pairs the item text with its 1-based position, e.g. which 0 gives order 1.
        // groupNames must be keyed the same way, or groupName becomes null.
        OrderedLabel label = new OrderedLabel(this.settingItems[which], which + 1);
        this.activity.groupName = (String) this.groupNames.get(label);
    }
}
