package com.lanneren.photoshare;

import android.content.DialogInterface;

import java.util.Map;

/**
 * Records the id of the group picked in a single-choice dialog.
 */
final class SingleChoiceClickListener implements DialogInterface.OnClickListener {
    final TabMyMessage activity;

    private final Map groups;
    private final String[] labels;

    SingleChoiceClickListener(TabMyMessage activity, Map groups, String[] labels) {
        this.activity = activity;
        this.groups = groups;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The key pairs the item text with its 1-based position, e.g. which 0 gives order 1.
        // groups must be keyed the same way, or groupId becomes null.
        OrderedLabel label = new OrderedLabel(this.labels[which], which + 1);
        this.activity.groupId = (String) this.groups.get(label);
    }
}
