/*
 * Opens a message's target on tap, reading the message from activity.messages by row position, so
 * that list must match the adapter's rows. Type "4" opens ViewSharePhoto with the share id and a
 * label naming the caller. Any other type opens HomePage with the sender's names and homePageFlage
 * set to "1".
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanneren.model.Message;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final TabMyMessage activity;

    MessageItemClickListener(TabMyMessage activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent;
        // type "4" is a share notification, others open the sender's home page
        if ("4".equals(((Message) this.activity.messages.get(position)).getType())) {
            intent = new Intent(this.activity, ViewSharePhoto.class);
            intent.putExtra("shareId", ((Message) this.activity.messages.get(position))
                    .getShareId());
            intent.putExtra("label", "TabMyMessage");
        } else {
            intent = new Intent(this.activity, HomePage.class);
            intent.putExtra("friendName", ((Message) this.activity.messages
                    .get(position)).getSenderName());
            intent.putExtra("realName", ((Message) this.activity.messages
                    .get(position)).getRealName());
            Bundle extras = new Bundle();
            extras.putString("homePageFlage", "1");
            intent.putExtras(extras);
        }

        this.activity.startActivity(intent);
    }
}
