/*
 * Fetches messages newer than the refresh time kept in AppPrefs, stores each one in the local
 * message table and reloads the full list into activity.messages. On code 0 it also moves the
 * stored refresh time forward. The result reaches the UI through loadResult and listUpdateTask,
 * which is posted to activity.handler once the work is done.
 */
package com.lanneren.photoshare;

import java.util.ArrayList;
import java.util.Iterator;

import com.lanneren.model.Message;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.MessageDao;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.MessageListRequest;

final class LoadMessagesRunnable implements Runnable {
    final TabMyMessage activity;

    LoadMessagesRunnable(TabMyMessage activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppPrefs.init(this.activity.getApplicationContext());

        MessageDao messageDao = new MessageDao(DatabaseHelper
                .obtainWritable(this.activity));
        MessageListRequest messageListRequest = new MessageListRequest(
                (new Long(AppPrefs.getRefreshMessageTime())).toString(),
                this.activity);

        // loadResult is written before the post below, so the posted task reads this run's code.
        this.activity.loadResult = messageListRequest.execute();
        if (this.activity.loadResult == 0) {
            ArrayList<Message> messages = (ArrayList<Message>) messageListRequest
                    .getResult();

            Iterator<Message> iterator = messages.iterator();
            while (iterator.hasNext()) {
                messageDao.saveMessage((Message) iterator.next());
            }

            // The list comes from the database, not the response, so messages stored by earlier
            // runs stay in it.
            this.activity.messages = messageDao.loadMessages();
            if (messages.size() > 0) {
                // remember the newest message's time for the next request
                Message latestMessage = (Message) messages.get(0);
                AppPrefs.setRefreshMessageTime(latestMessage.getSendTime());
                AppPrefs.commit();
            }
        }

        // Closes the database and posts listUpdateTask on every path, failure codes included.
        DatabaseHelper.instance.close();
        this.activity.handler.post(this.activity.listUpdateTask);
    }
}
