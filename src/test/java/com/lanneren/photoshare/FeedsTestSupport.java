/*
 * Sets up each feed test with its own stub server and makes users and shares through the app's own
 * tasks, as the screens would. startServer points both the stored server list and the static
 * address pool at the new server and resets the static state that would carry over between tests.
 * Tests then call login to become a user, share to upload photos, and waitFor to let background
 * work reach the main looper. Unlike in AccountTestSupport, the server gets no data folder.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.model.UserProfile;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.prefs.SharedPrefs;
import com.lanneren.task.LoginTask;
import com.lanneren.task.PhotoShareTask;
import com.lanneren.task.RegisterTask;
import com.lanneren.task.ServerAddressPool;
import com.lanneren.task.ShareParams;
import com.lanneren.util.PasswordEncryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServers;

/** Starts the stub server for a feeds test and makes users and shares through the app's own tasks. */
public abstract class FeedsTestSupport {
	protected StubServers server;
	protected Context ctx;

	@Before
	public void startServer() {
		ctx = RuntimeEnvironment.getApplication();
		server = StubServers.start(null, 0, 0);
		SharedPrefs.init(ctx);
		SharedPrefs.setHttpServers(Collections.singletonList(server.baseUrl()));
		SharedPrefs.commit();
		ServerAddressPool.currentUrl = null;
		ServerAddressPool.setServerUrls(Collections.singletonList(server.baseUrl()));
		// Tabs opened by a test show only stored shares unless the test sets this to true.
		TabFriendFeeds.refreshOnEnter = false;
		// the store helper outlives a test; a new one opens this test's database
		DatabaseHelper.instance = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Registers the user (password "secret1") and logs in as that user, as the login screen does. */
	protected void login(String name) throws Exception {
		UserProfile user = new UserProfile();
		user.setUsername(name);
		user.setPassword("secret1");
		user.setFullName(name + " real");
		user.setMobile("");
		user.setEmail("");
		// The result is not checked, so login may be called again for a name registered earlier in
		// the test, as CommentsTest does for a.
		new RegisterTask(user, ctx).execute();
		// The same encrypted form of the password goes to the login task and into AppPrefs.
		String password = PasswordEncryptor.encrypt("secret1".getBytes("UTF-8"));
		assertEquals(0, new LoginTask(name, password, ctx).execute());
		AppPrefs.init(ctx);
		AppPrefs.setAccount(name);
		AppPrefs.setPassword(password);
		// Stores the account so later requests run as this user.
		AppPrefs.save();
	}

	protected void share(String desc, Double latitude, Double longitude) throws Exception {
		share(desc, latitude, longitude, null);
	}

	protected void share(String desc, Double latitude, Double longitude, String topic) throws Exception {
		share(desc, latitude, longitude, topic, null);
	}

	/** Uploads a public share of a small photo by the logged-in user; latitude null: no place. */
	protected void share(String desc, Double latitude, Double longitude, String topic, String tag) throws Exception {
		// An 8 by 8 image filled with one colour keeps the upload small, and the width and height
		// set below match it.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		File file = File.createTempFile("share", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ShareParams params = new ShareParams();
		params.setFilePath(file.getPath());
		params.setWidth(8);
		params.setHeight(8);
		params.setShareType("2");
		params.setDesc(desc);
		// Empty lists, not null, are passed when no tag or topic is given.
		params.setTags(tag == null ? new ArrayList() : Collections.singletonList(tag));
		params.setGroupIds(topic == null ? new ArrayList() : Collections.singletonList(topic));
		// Without a latitude no place is set, and the longitude is ignored.
		if (latitude != null) {
			params.setLocation("park");
			params.setLatitude(latitude);
			params.setLongitude(longitude);
		}
		assertEquals(0, new PhotoShareTask(params, ctx).execute());
	}

	/** Types the text into the app's one-line input dialog now showing and confirms it. */
	protected static void typeInDialog(String text) {
		// The latest shown dialog is taken to be the app's input dialog, so both ids below must
		// exist in it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(text);
		dialog.findViewById(R.id.dialog_okBtn).performClick();
	}

	/** Runs the main looper until the condition holds, while worker threads do their part. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 400 rounds of 20 ms, about 8 seconds, each running the main looper's pending
		// messages; the condition is tried before the first sleep.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
