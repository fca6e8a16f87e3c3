/*
 * Checks the app's first screen by starting whatever activity the manifest marks as launcher,
 * drawing it into a 480 by 800 bitmap and asserting that it is the login screen with its user
 * field and login button. The stub server is started first so the stored server list points at a
 * live address. It is stopped in the finally block even when an assertion fails.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanneren.prefs.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServers;

/**
 * The program's start: opens the app from the manifest's launcher intent, as Android does, with the
 * server setting pointing at the replacement server of stubs/, saves target/screen.png and prints the
 * Activity on screen. A first start with no stored login shows the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherOpensLoginScreen() throws Exception {
		// A temporary directory serves as the server's data folder; this test does not read it
		// back.
		StubServers servers = StubServers.start(Files.createTempDirectory("stub").toFile(), 0, 0);
		try {
			Context context = RuntimeEnvironment.getApplication();
			SharedPrefs.init(context);
			SharedPrefs.setHttpServers(Collections.singletonList(servers.baseUrl()));
			SharedPrefs.commit();

			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// The class is loaded by the name in the launch intent, so the assertion below tests
			// what the manifest declares rather than a class chosen here.
			Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() drives the activity through create, start and resume, so its layout is
			// inflated before the views are looked up.
			Activity shown = Robolectric.buildActivity(type, launch).setup().get();

			View root = shown.getWindow().getDecorView();
			// Exact measure specs force the 480 by 800 size without a real display, and NATIVE
			// graphics mode makes draw produce real pixels.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(screen));
			// The relative path resolves against the working directory of the test run.
			File png = new File("target/screen.png");
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("On screen: " + shown.getClass().getName() + " (picture: " + png.getAbsolutePath() + ")");

			assertEquals(LoginActivity.class, shown.getClass());
			assertNotNull(shown.findViewById(R.id.login_user_edit));
			assertNotNull(shown.findViewById(R.id.go_login_btn));
		} finally {
			servers.stop();
		}
	}
}
