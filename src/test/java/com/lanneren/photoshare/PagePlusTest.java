/*
 * Checks the recommended-apps screen against the test server. The list address is put into the
 * app's preferences before the activity starts; the list is shown, a tap opens the details, and
 * the download button opens the app's address. The fetched list is also kept in a content provider
 * that other apps query, whose rows are checked after the screens. The second test rewrites the
 * server's JSON file between two openings to see a changed title update the one stored row.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneren.db.FezoMsgProviders;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.prefs.SharedPrefs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Recommended apps: the list, an app's details, its address; other apps read the list. */
@RunWith(RobolectricTestRunner.class)
public class PagePlusTest extends FriendsTestSupport {

	@Test
	public void appListDetailAddressAndProvider() throws Exception {
		// The address is written straight into the app's preference file before the screen reads
		// it.
		ctx.getSharedPreferences("FezoPhotoSharePref", 0).edit()
				.putString(SharedPrefs.DOWNLOADS_URL, server.baseUrl() + "/downloads.json").commit();
		PagePlusActivity apps = Robolectric.buildActivity(PagePlusActivity.class).setup().get();
		ListView list = apps.getListView();
		// this app's own entry is left out
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("Notes", ((TextView) list.getChildAt(0).findViewById(R.id.apptitle_txt)).getText().toString());

		shadowOf(list).performItemClick(0);
		Intent detailIntent = shadowOf(apps).getNextStartedActivity();
		DetailPlusActivity detail = Robolectric.buildActivity(DetailPlusActivity.class, detailIntent).setup().get();
		assertEquals("Notes详情", ((TextView) detail.findViewById(R.id.plus_title_text)).getText().toString());
		assertEquals("Notes on the go", ((TextView) detail.findViewById(R.id.appdesc_txt)).getText().toString());
		detail.findViewById(R.id.plusdownload).performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The download button starts a VIEW intent on the server's address for the package.
		assertEquals(server.baseUrl() + "/download/notes.apk", open.getDataString());

		// The provider holds one row, for the shown app, keyed by its package name.
		try (Cursor shared = ctx.getContentResolver().query(FezoMsgProviders.CONTENT_URI, null, null, null, null)) {
			assertEquals(1, shared.getCount());
			shared.moveToFirst();
			assertEquals("com.example.notes", shared.getString(shared.getColumnIndexOrThrow("packagename")));
		}
	}

	@Test
	public void renamedAppUpdatesItsStoredRow() throws Exception {
		// Reaches the server's data folder through its private store field so the JSON file can be
		// rewritten in place.
		File data = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "dataDir");
		for (String title : new String[] { "Notes", "Notes Pro" }) {
			// the list is fetched again once the day's check time is cleared
			ctx.getSharedPreferences("FezoPhotoSharePref", 0).edit().remove(AppPrefs.PRO_CHECK_TIME)
					.putString(SharedPrefs.DOWNLOADS_URL, server.baseUrl() + "/downloads.json").commit();
			// Both versions share the package com.example.notes and differ only in title.
			Files.write(new File(data, "downloads.json").toPath(), ("[{\"title\":\"" + title + "\",\"url\":\"u\","
					+ "\"desc\":\"\",\"logo\":\"/photo/n.jpg\",\"pkg\":\"com.example.notes\",\"about\":\"\"}]").getBytes("UTF-8"));
			ListView list = Robolectric.buildActivity(PagePlusActivity.class).setup().get().getListView();
			// Waits for the new title, not just for one row, so the second screen shows the
			// refetched list.
			waitFor(() -> list.getChildCount() == 1 && title.equals(((TextView) list.getChildAt(0)
					.findViewById(R.id.apptitle_txt)).getText().toString()));
		}
		try (Cursor shared = ctx.getContentResolver().query(FezoMsgProviders.CONTENT_URI, null, null, null, null)) {
			// Still one row: the same package updates its row rather than adding another.
			assertEquals(1, shared.getCount());
			shared.moveToFirst();
			assertEquals("Notes Pro", shared.getString(shared.getColumnIndexOrThrow("appname")));
		}
	}
}
