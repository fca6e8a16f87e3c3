/*
 * Runs one scenario end to end with the AccountTestSupport helpers register, md5, waitFor and
 * server. Push settings are pointed at the test server's push port, kim signs in and PushService
 * is created; jon then signs in and sends kim a friend request. The test waits for the
 * notification, then checks its ticker text, the stored message, the package set on the
 * "com.fezo.push.Show" broadcast, and that the notification's intent opens PhotoSharing on
 * TabMyMessage.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.MessageDao;
import com.lanneren.model.UserProfile;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.prefs.SharedPrefs;
import com.lanneren.push.PushService;
import com.lanneren.task.AddFriendTask;
import com.lanneren.task.LoginTask;
import com.lanneren.task.PersonalIndexRequest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** A friend request pushed to the signed-in user is saved, notified, and the notification opens the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AccountTestSupport {

	@Test
	public void pushedMessageIsSavedAndNotified() throws Exception {
		register("jon", "jon@mail.example");
		register("kim", "kim@mail.example");
		AppPrefs.init(ctx);
		AppPrefs.setAccount("kim");
		// The password is stored in md5 form, the same form LoginTask is given below.
		AppPrefs.setPassword(md5("secret1"));
		AppPrefs.commit();
		// The only push server is the local host; the port follows on the next line.
		SharedPrefs.setPushServers(Collections.singletonList("127.0.0.1"));
		SharedPrefs.commit();
		// The port goes straight into the preference file under the SharedPrefs.PUSH_PORT key,
		// after SharedPrefs.commit, and is taken from the running server.
		ctx.getSharedPreferences("FezoPhotoSharePref", 0).edit().putInt(SharedPrefs.PUSH_PORT, server.pushPort()).commit();
		// kim signs in before the service is created, so the service is set up for kim.
		assertEquals(0, new LoginTask("kim", md5("secret1"), ctx).execute());
		PersonalIndexRequest kim = new PersonalIndexRequest(ctx, "kim");
		assertEquals(0, kim.execute());
		String kimId = ((UserProfile) kim.getResult()).getUserId();

		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Signing in as jon before AddFriendTask makes the request come from jon, which the ticker
		// text "jon" plus requestaddfriend confirms.
		assertEquals(0, new LoginTask("jon", md5("secret1"), ctx).execute());
		// 6500 ms leaves 1.5 s after the 5 s wait for the connection to be made.
		Thread.sleep(6500); // the connector waits 5 s before it connects
		assertEquals(0, new AddFriendTask(kimId, "1", ctx).execute());
		waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("jon" + ctx.getString(R.string.requestaddfriend), shown.tickerText.toString());
		assertEquals(1, new MessageDao(DatabaseHelper.obtainReadable(ctx)).loadMessages().size());
		// the message went to this app's receiver only
		assertEquals(ctx.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
				.stream().filter(sent -> "com.fezo.push.Show".equals(sent.getAction())).findFirst().get().getPackage());

		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		// The saved intent of the notification's PendingIntent is used to build PhotoSharing, as a
		// tap would.
		PhotoSharing main = Robolectric.buildActivity(PhotoSharing.class, tap).setup().get();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabMyMessage);
		service.destroy();
	}
}
