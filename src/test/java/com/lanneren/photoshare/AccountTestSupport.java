/*
 * Gives account tests a fresh stub server for each test and points the app at it, then offers
 * helpers that register users, store a signed-in account and poll the main looper. JUnit runs
 * startServer before each test method of a subclass and stopServer after it. The TemporaryFolder
 * rule supplies the data folder that startServer hands to the server. The app's server list,
 * address pool, update URLs and store helper are all static or on-disk state, so startServer
 * rewrites each of them every time; otherwise a test would reach an earlier test's stopped server
 * or database.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.model.UserProfile;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.prefs.SharedPrefs;
import com.lanneren.task.RegisterTask;
import com.lanneren.task.ServerAddressPool;
import com.lanneren.util.PasswordEncryptor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServers;

/** Starts the stub server on a new data folder, points the app at it and registers users. */
public abstract class AccountTestSupport {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected StubServers server;
	protected File data;
	protected Context ctx;

	@Before
	public void startServer() throws IOException {
		ctx = RuntimeEnvironment.getApplication();
		// The server writes its files under this folder, where FindPasswordTest looks for
		// mail/fay.txt; the rule deletes the folder after the test.
		data = tmp.newFolder();
		server = StubServers.start(data, 0, 0);
		SharedPrefs.init(ctx);
		SharedPrefs.setHttpServers(Collections.singletonList(server.baseUrl()));
		SharedPrefs.commit();
		// The update URLs are written straight into the preferences file and committed
		// synchronously, so any activity started later reads this server's address.
		ctx.getSharedPreferences("FezoPhotoSharePref", 0).edit()
				.putString(SharedPrefs.UPDATE_URL, server.baseUrl() + "/update/client-android.json")
				.putString(SharedPrefs.UPDATE_CHECK_URL, server.baseUrl() + "/update/sampleapp-android.json").commit();
		// currentUrl is static and would otherwise keep the previous test's server; once it is
		// cleared, the pool chooses from the list set on the next line.
		ServerAddressPool.currentUrl = null;
		ServerAddressPool.setServerUrls(Collections.singletonList(server.baseUrl()));
		// Cleared so the next use opens a new store helper instead of reusing one from an earlier
		// test.
		DatabaseHelper.instance = null;
		allowTabHost();
	}

	/**
	 * The tab host's LocalActivityManager launches through ActivityThread, whose SDK-sandbox check
	 * needs a system context Robolectric does not have: that check's flag is switched off.
	 */
	static void allowTabHost() {
		// Flags the fake does not set fall back to the instance it wraps, so only the sandbox flag
		// changes when the fake replaces the static field.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
				(FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Registers name with password "secret1"; an empty e-mail leaves the account unfinished. */
	protected void register(String name, String email) {
		UserProfile user = new UserProfile();
		user.setUsername(name);
		user.setPassword("secret1");
		user.setFullName(name + " real");
		user.setMobile("");
		user.setEmail(email);
		// A return of 0 from execute() is the success code these tests expect; any other value
		// fails the calling test at once.
		assertEquals(0, new RegisterTask(user, ctx).execute());
	}

	/** Registers name and stores it as this phone's signed-in account, as a login does. */
	protected void signedIn(String name) {
		register(name, name + "@mail.example");
		AppPrefs.init(ctx);
		AppPrefs.setAccount(name);
		// The stored password is the encrypted form, the same form FeedsTestSupport.login stores
		// after a real login.
		AppPrefs.setPassword(md5("secret1"));
		AppPrefs.setHasLogin(true);
		AppPrefs.commit();
	}

	protected static String md5(String password) {
		return PasswordEncryptor.encrypt(password.getBytes(StandardCharsets.UTF_8));
	}

	/** The class name of the next Activity the given one started, or null. */
	protected static String nextStarted(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so a second call gives the
		// activity started after that one.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Runs the main looper until the condition holds, while worker threads do their part. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is tested before each sleep, so a condition that is already true returns
		// at once; otherwise it gets up to 500 rounds of 20 ms, about 10 seconds, each followed by
		// running the main looper's pending messages.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Also reached when the rounds run out, so a condition that is still false fails the test
		// here.
		assertTrue(condition.getAsBoolean());
	}
}
