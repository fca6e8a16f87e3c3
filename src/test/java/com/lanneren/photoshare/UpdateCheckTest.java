package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.lanneren.prefs.SharedPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Checking for an update from About: the same version gives a toast, a newer one the dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends AccountTestSupport {

	@Test
	public void sameVersionThenNewer() throws Exception {
		ctx.getSharedPreferences("FezoPhotoSharePref", 0).edit()
				.putString(SharedPrefs.UPDATE_URL, server.baseUrl() + "/update/client-android.json").commit();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(about.getString(R.string.about_version, "1.0"),
				((TextView) about.findViewById(R.id.version)).getText().toString());
		about.findViewById(R.id.checkupdatebtn).performClick();
		waitFor(() -> about.getString(R.string.noneedupdatetext).equals(ShadowToast.getTextOfLatestToast()));

		File json = new File(data, "update/client-android.json");
		json.getParentFile().mkdirs();
		Files.write(json.toPath(), "{\"versionName\":\"1.10\",\"url\":\"http://127.0.0.1/a.apk\",\"feature\":\"faster\"}"
				.getBytes(StandardCharsets.UTF_8));
		waitFor(() -> !about.updateThread.isAlive());
		about.findViewById(R.id.checkupdatebtn).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本 1.0\nfaster", shadowOf(dialog).getMessage().toString());
	}
}
