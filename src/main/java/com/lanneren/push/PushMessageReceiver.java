/*
 * Handles the broadcasts IoWorker sends, but only when they are for the account currently stored.
 * It parses the frame's "content" object into a Message, saves it through MessageDao and posts a
 * notification whose text depends on the message type. Tapping the notification opens PhotoSharing
 * with an "index" extra of 4. Broadcasts for any other username are dropped.
 */
package com.lanneren.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.lanneren.model.Message;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.MessageDao;
import com.lanneren.task.MessageListRequest;
import com.lanneren.photoshare.PhotoSharing;
import com.lanneren.photoshare.R;
import com.lanneren.prefs.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String username = bundle.getString("username");
		// AppPrefs must be initialised before getAccount is read. The comparison drops frames that
		// were pushed for a different account than the one now stored.
		AppPrefs.init(context);
		if (AppPrefs.getAccount().equals(username)) {
			String data = bundle.getString("data");
			Context _context = context.getApplicationContext();
			System.out.println("receive push message ");
			try {
				JSONObject object = new JSONObject(data);
				JSONObject message = object.getJSONObject("content");
				Message msg = MessageListRequest.parseMessage(message);
				SQLiteDatabase db = DatabaseHelper.obtainWritable(_context);
				MessageDao md = new MessageDao(db);
				md.saveMessage(msg);
				// The database is closed again as soon as the single message is saved.
				DatabaseHelper.instance.close();
				String desc = "收到1条系统消息";
				// Type "4" shows the sender followed by the first 15 characters of the content,
				// plus "..." when the content is longer. For example, a 20-character text shows 15
				// characters and "...". Types "1", "2" and "3" append a string resource to the
				// sender, and any other type keeps the default text.
				if (msg.getType().equals("4")) {
					desc = msg.getSender() + "说:";
					if (msg.getContent().length() > 15) {
						desc += msg.getContent().substring(0, 15) + "...";
					} else {
						desc += msg.getContent();
					}
				} else if (msg.getType().equals("2")) {
					desc = msg.getSender() + _context.getResources().getString(R.string.agreeaddfriend);
				} else if (msg.getType().equals("3")) {
					desc = msg.getSender() + _context.getResources().getString(R.string.refuseaddfriend);
				} else if (msg.getType().equals("1")) {
					desc = msg.getSender()	+ _context.getResources().getString(R.string.requestaddfriend);
				}
				NotificationManager nm = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
				long when = System.currentTimeMillis();
				Notification notification = new Notification(R.drawable.icon, desc, when);
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
				Intent openIntent = new Intent(_context, PhotoSharing.class);
				openIntent.putExtra("index", 4);
				// Notification id 1 is fixed, so each new message replaces the previous
				// notification instead of adding another one.
				PendingIntent contentIntent = PendingIntent.getActivity(_context,0, openIntent, 0);
				notification.setLatestEventInfo(_context, 
						_context.getString(R.string.app_name), desc,contentIntent);
				try {
					nm.notify(1, notification);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				// A JSON error skips both saving and notifying.
				e.printStackTrace();
			}
		}

	}

}
