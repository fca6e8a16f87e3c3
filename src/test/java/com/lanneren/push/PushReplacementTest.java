package com.lanneren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanneren.prefs.SharedPrefs;
import com.lanneren.task.AddFriendTask;
import com.lanneren.task.LoginTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubserver.ServerTestBase;

/**
 * The push service signs in to the replacement push server with the stored account, and a friend
 * request made on the HTTP server reaches it as a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReplacementTest extends ServerTestBase {

	@Test
	public void friendRequestIsPushed() throws Exception {
		signUp("bob");
		signUp("alice");
		String aliceId = userId("alice");
		SharedPrefs.init(ctx);
		SharedPrefs.setPushServers(list("127.0.0.1"));
		SharedPrefs.commit();
		ctx.getSharedPreferences("FezoPhotoSharePref", 0).edit().putInt(SharedPrefs.PUSH_PORT, servers.pushPort()).commit();

		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		PushConnector connector = service.get().connector;
		// after its first 5 s wait the connector signs in, starts the reader and waits for a reconnect signal
		for (int i = 0; i < 150 && connector.getState() != Thread.State.WAITING; i++) Thread.sleep(100);
		assertEquals(Thread.State.WAITING, connector.getState());

		assertEquals(0, new LoginTask("bob", md5("bobpass"), ctx).execute());
		assertEquals(0, new AddFriendTask(aliceId, "1", ctx).execute());
		Application app = (Application) ctx;
		Intent pushed = null;
		for (int i = 0; i < 50 && pushed == null; i++) {
			Thread.sleep(100);
			for (Intent intent : shadowOf(app).getBroadcastIntents()) {
				if ("com.fezo.push.Show".equals(intent.getAction())) pushed = intent;
			}
		}
		assertTrue(pushed != null);
		assertEquals("alice", pushed.getStringExtra("username"));
		JSONObject message = new JSONObject(pushed.getStringExtra("data")).getJSONObject("content");
		assertEquals("1", message.getString("message_type"));
		assertEquals("bob", message.getString("sender"));
		service.destroy();
	}
}
