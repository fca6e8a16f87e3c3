/*
 * Binds Message objects to messageitem rows in TabMyMessage's list, reusing recycled rows through
 * a MessageViewHolder kept in each view's tag. Type "1" rows are friend requests. Unless
 * processed, they show agree and refuse buttons tagged with sender id, message id and position,
 * which AgreeClickListener and RefuseClickListener read back. Other types hide the buttons and
 * show fixed text for "2" and "3", or the message content otherwise. Sender photos go through
 * GridImageLoader unless the URL is the default image.
 */
package com.lanneren.photoshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.lanneren.model.Message;
import com.lanneren.util.DateHelper;

final class MessageListAdapter extends BaseAdapter {
    final TabMyMessage activity;

    private Context context;

    /**
     * Holds the caller's list by reference; the constructor and setItems replace it without
     * copying.
     */
    private List items = new ArrayList();

    public MessageListAdapter(TabMyMessage parent, Context context,
            ListView listView, List items) {
        this.activity = parent;
        this.context = context;
        this.imageLoader = new GridImageLoader(listView);
        this.items = items;
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // Inflation and view lookup run only for new rows; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.messageitem, null);
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        Message message = (Message) this.items.get(position);
        String type = message.getType();
        String realName = message.getRealName();
        long sendTime = message.getSendTime();
        // The relative time is worked out for every row, but only type "4" rows show it.
        String timeText = DateHelper.formatRelative(this.activity, sendTime);
        // type "1" is a friend request that can be agreed to or refused
        if (type.equals("1")) {
            // Visibility is set on every bind because a recycled row may come from a processed or
            // non-request message whose buttons were hidden.
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.refuseButton.setVisibility(View.VISIBLE);
            holder.senderName.setText(realName);
            holder.messageText.setText(this.activity.getResources().getString(R.string.requestaddfriend));

            String senderId = message.getSenderId();
            if (message.isProcessed()) {
                holder.agreeButton.setVisibility(View.GONE);
                holder.refuseButton.setVisibility(View.GONE);
            } else {
                holder.agreeButton.setTag(R.id.sender_id_tag, senderId);
                holder.refuseButton.setTag(R.id.sender_id_tag, senderId);
                holder.agreeButton.setTag(R.id.msg_id_tag, message.getId());
                holder.refuseButton.setTag(R.id.msg_id_tag, message.getId());
                // The position tag is the index the click handlers use to find this message in
                // activity.messages.
                holder.agreeButton.setTag(R.id.position, Integer.valueOf(position));
                holder.refuseButton.setTag(R.id.position, Integer.valueOf(position));
            }
        } else {
            holder.agreeButton.setVisibility(View.GONE);
            holder.refuseButton.setVisibility(View.GONE);
            // Type "4" joins the real name, the publishin string and the relative time into one
            // line; String.valueOf turns a null name into "null".
            if (type.equals("4")) {
                holder.senderName.setText((new StringBuilder(String.valueOf(realName)))
                        .append(this.activity.getResources().getString(R.string.publishin))
                        .append(timeText).toString());
            } else {
                holder.senderName.setText(realName);
            }

            if (type.equals("2")) {
                holder.messageText.setText(R.string.agreeaddfriend);
            } else if (type.equals("3")) {
                holder.messageText.setText(R.string.refuseaddfriend);
            } else {
                // type is reused as a scratch variable from here on and no longer holds the
                // message type.
                type = message.getContent();
                holder.messageText.setText(type);
            }
        }

        type = message.getPhotoUrl();
        // URLs ending in default-s.jpg get the local frame image and skip the loader.
        if (!type.endsWith("default-s.jpg")) {
            holder.senderPhoto.setTag(type);
            this.imageLoader.loadCachedPhoto(type, "otherUserPhoto",
                    holder.senderPhoto);
        } else {
            holder.senderPhoto.setImageResource(R.drawable.photo_frame);
        }

        // New listeners are made on each bind; they read everything from the button tags, so one
        // class serves any row.
        holder.agreeButton.setOnClickListener(new AgreeClickListener(this));
        holder.refuseButton.setOnClickListener(new RefuseClickListener(this));
        this.imageLoader.releaseUserPhotosAround(position);
        return convertView;
    }

    public GridImageLoader imageLoader;
}
