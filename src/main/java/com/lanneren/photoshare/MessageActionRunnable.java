/*
 * Sends a friend-request answer for one message and records success. A non-null groupId is sent
 * with true, a null one with false. On code 0 the message at position is flagged processed both in
 * memory and in the database. reloadTask is posted for every code.
 */
package com.lanneren.photoshare;

import com.lanneren.model.Message;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.MessageDao;
import com.lanneren.task.AcceptFriendTask;

final class MessageActionRunnable implements Runnable {
    final TabMyMessage activity;
    private final String groupId;
    private final String senderId;
    private final String messageId;

    private final int position;

    MessageActionRunnable(TabMyMessage activity, String groupId, String senderId, int position, String messageId) {
        this.activity = activity;
        this.groupId = groupId;
        this.senderId = senderId;
        this.position = position;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        AcceptFriendTask task;
        // A null groupId (as RefuseClickListener passes) runs the task with agreed false and no group id.
        if (this.groupId != null) {
            task = new AcceptFriendTask(this.senderId, this.groupId, true, this.activity);
        } else {
            task = new AcceptFriendTask(this.senderId, null, false, this.activity);
        }

        this.activity.actionResult = task.execute();
        // position must still index the same message in activity.messages, because the memory flag
        // is set by index while the database row is found by messageId.
        if (this.activity.actionResult == 0) {
            ((Message) this.activity.messages.get(this.position)).setProcessed(true);

            MessageDao messageDao = new MessageDao(DatabaseHelper
                    .obtainWritable(this.activity));
            messageDao.markProcessed(this.messageId);
            DatabaseHelper.instance.close();
        }

        // actionResult is already set when this is posted, so the posted task can read it.
        this.activity.handler.post(this.activity.reloadTask);
    }
}
