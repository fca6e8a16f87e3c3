/*
 * Robolectric tests of the update check, which rely on AccountTestSupport for the server data
 * directory and waitFor. The installed version is 1.0. versionFile rewrites the JSON that the
 * server hands out, which switches the answer between a same-version toast and a new-version
 * dialog. About checks one file name and the feed's first load checks another.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Checking for an update from About (same version: toast, newer: dialog) and on the first feed load. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends AccountTestSupport {

	/** Makes the stub's version file of that name offer the version (until then it offers 1.0). */
	private void versionFile(String name, String version) throws Exception {
		// The file goes under the server's data directory at update/<name>, with parent folders
		// created when missing.
		File json = new File(data, "update/" + name);
		json.getParentFile().mkdirs();
		// The JSON gives versionName, url and feature; the dialog message later joins the current
		// version and feature as "当前版本 1.0\nfaster".
		Files.write(json.toPath(), ("{\"versionName\":\"" + version
				+ "\",\"url\":\"http://127.0.0.1/a.apk\",\"feature\":\"faster\"}").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void sameVersionThenNewer() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(about.getString(R.string.about_version, "1.0"),
				((TextView) about.findViewById(R.id.version)).getText().toString());
		// The licence text is expected with four leading spaces prepended.
		assertEquals("    " + about.getString(R.string.licence),
				((TextView) about.findViewById(R.id.about_tv)).getText().toString());
		about.findViewById(R.id.checkupdatebtn).performClick();
		// Before any version file is written, the check is expected to find nothing newer than
		// 1.0.
		waitFor(() -> about.getString(R.string.noneedupdatetext).equals(ShadowToast.getTextOfLatestToast()));

		// As a decimal, 1.10 equals 1.1, but part by part it is 1 then 10; the dialog is expected,
		// so the check must treat it as newer than 1.0.
		versionFile("client-android.json", "1.10");
		// Waits for the first check's thread to end, so the second click's outcome cannot be
		// confused with the first one's.
		waitFor(() -> !about.updateThread.isAlive());
		about.findViewById(R.id.checkupdatebtn).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本 1.0\nfaster", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void firstFeedLoadOffersNewerVersion() throws Exception {
		// The feed's check reads sampleapp-android.json, while About reads client-android.json.
		versionFile("sampleapp-android.json", "1.2");
		signedIn("max");
		TabFriendFeeds.refreshOnEnter = true;
		// No button is clicked here: building the main screen with the feed set to refresh is
		// expected to raise the dialog.
		Robolectric.buildActivity(PhotoSharing.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("当前版本 1.0\nfaster", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
