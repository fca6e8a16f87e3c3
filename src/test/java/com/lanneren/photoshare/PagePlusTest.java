package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneren.db.FezoMsgProviders;
import com.lanneren.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recommended apps: the list, an app's details, its address; other apps read the list. */
@RunWith(RobolectricTestRunner.class)
public class PagePlusTest extends FriendsTestSupport {

	@Test
	public void appListDetailAddressAndProvider() throws Exception {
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
		assertEquals(server.baseUrl() + "/download/notes.apk", open.getDataString());

		try (Cursor shared = ctx.getContentResolver().query(FezoMsgProviders.CONTENT_URI, null, null, null, null)) {
			assertEquals(1, shared.getCount());
			shared.moveToFirst();
			assertEquals("com.example.notes", shared.getString(shared.getColumnIndexOrThrow("packagename")));
		}
	}
}
