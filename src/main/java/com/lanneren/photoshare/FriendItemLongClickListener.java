/*
 * Long-press handler for a FriendsTreeAdapter row that shows the friends screen's shared "more"
 * popup for one friend. It creates the popup if needed, puts the friend's name into the view
 * button's label and shows the popup centred. It then rebinds both buttons to this friend: view
 * goes to FriendShareClickListener and delete to FriendDeleteClickListener with the row's cursor.
 * Every row shares one popup, so the listeners are reset on each long press; otherwise a tap would
 * act on a friend pressed earlier.
 */
package com.lanneren.photoshare;

import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

final class FriendItemLongClickListener implements View.OnLongClickListener {
    final FriendsTreeAdapter outer;

    private final String friendId;
    private final String realName;
    private final String friendName;

    private final Cursor cursor;

    FriendItemLongClickListener(FriendsTreeAdapter adapter, String friendName,
            Cursor cursor, String friendId, String realName) {
        this.outer = adapter;
        this.friendName = friendName;
        this.cursor = cursor;
        this.friendId = friendId;
        this.realName = realName;
    }

    @Override
    public final boolean onLongClick(View selectedItem) {
        // The popup is built lazily on the first long press, so moreView must not be read before
        // this check.
        if (outer.friends.morePopup == null) {
            outer.friends.initMorePopup();
        }

        Button viewBtn = (Button) outer.friends.moreView
                .findViewById(R.id.frienditemview);
        Button delBtn = (Button) outer.friends.moreView
                .findViewById(R.id.frienditemdelete);
        viewBtn.setText(outer.friends.getString(R.string.viewsharesoffriend,
                this.friendName));

        outer.friends.morePopup.showAtLocation(outer.friends.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        viewBtn.setOnClickListener(new FriendShareClickListener(this,
                this.friendId, this.friendName, this.realName));
        delBtn.setOnClickListener(new FriendDeleteClickListener(
                outer.friends, outer.friends, this.cursor, this.friendId));
        return true;
    }
}
