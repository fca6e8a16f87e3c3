/*
 * Tests the friends' feed tab, a PullToRefreshListView with a header row at position 0 and a
 * footer row at the end. Shares are made on the stub server through FeedsTestSupport. The tab
 * first shows what the local store holds, then replaces it with the server's page on a pull, on
 * opening when refreshOnEnter is set, or on the nearby, topic and latest buttons. Row texts are
 * read from laid-out children, so checks that need a row wait until it is drawn.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.location.LocationHelper;
import com.lanneren.net.sync.TopicFollowTask;
import com.lanneren.db.ShareDao;
import com.lanneren.model.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The friends' feed tab: stored shares, the server's page, pull to refresh and the next page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendFeedsTest extends FeedsTestSupport {

	@Test
	public void storedSharesThenServerPageOnPull() throws Exception {
		login("alice");
		share("first photo", null, null, null);
		FeedItem stored = new FeedItem();
		stored.setShareId("storedshare");
		stored.setUsername("alice");
		stored.setDesc("stored photo");
		stored.setPhotoUrl(server.baseUrl() + "/photo/000000000000000000000001_p.jpg");
		stored.setUserPhotoUrl(server.baseUrl() + "/photo/000000000000000000000000_default-s.jpg");
		stored.setDatetime(System.currentTimeMillis());
		// This share exists only in the local store, since its id is not on the server, so its row
		// can only come from the store.
		new ShareDao(DatabaseHelper.obtainWritable(ctx)).insertShare(stored);
		// Closing the helper makes the tab open the store afresh and read the inserted row.
		DatabaseHelper.instance.close();

		// reopened tab: the stored share shows at once, below the header row
		TabFriendFeeds feeds = Robolectric.buildActivity(TabFriendFeeds.class).setup().get();
		ListView list = feeds.getListView();
		// The list has 3 rows: header, stored share and footer; the server's share is not loaded
		// yet because refreshOnEnter is false.
		assertEquals(3, list.getCount());
		assertEquals("stored photo", text(list, 1, R.id.trends_description));

		// a pull down from the top loads the server's page, which replaces the stored share in the
		// list and in the store
		pull(list);
		waitFor(() -> "first photo".equals(text(list, 1, R.id.trends_description)));
		assertEquals(3, list.getCount());
		// The pull replaced the store's contents with the server's page, so the stored share is
		// gone.
		assertNull(new ShareDao(DatabaseHelper.obtainReadable(ctx)).findShare("storedshare"));
		DatabaseHelper.instance.close();
	}

	@Test
	public void openingLoadsTheFirstPageAndTheFooterTheNext() throws Exception {
		login("alice");
		for (int i = 0; i < 21; i++) {
			share("photo " + i, null, null, null);
		}
		TabFriendFeeds.refreshOnEnter = true;
		TabFriendFeeds feeds = Robolectric.buildActivity(TabFriendFeeds.class).setup().get();
		ListView list = feeds.getListView();
		// header + the server's first page of 20 + footer
		waitFor(() -> list.getCount() == 22);
		// The footer sits at position 21, after the header and 20 shares, and clicking it loads
		// the next page.
		list.performItemClick(feeds.footerView, 21, 21);
		waitFor(() -> list.getCount() == 23);
		// Shares come newest first, so index 20, the 21st item, is the oldest share, photo 0.
		assertEquals("photo 0", ((FeedItem) feeds.feedItems.get(20)).getDesc());
	}

	@Test
	public void nearbyTopicAndLatestButtonsShowTheirFeeds() throws Exception {
		login("bob");
		share("park photo", 30.5, 114.3, "cats");
		share("plain photo", null, null, null);
		login("alice");
		// alice follows the cats topic so the topic button finds bob's park photo.
		new TopicFollowTask(ctx, "cats", true).execute();
		// the location helper is one per process: a new one listens to this test's location manager
		java.lang.reflect.Field instance = LocationHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field makes the next use create a LocationHelper that listens to
		// this test's location manager.
		instance.set(null, null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);

		TabFriendFeeds feeds = Robolectric.buildActivity(TabFriendFeeds.class).setup().get();
		ListView list = feeds.getListView();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// The simulated position is 0.01 degrees from the park photo's place, close enough for the
		// nearby feed.
		here.setLatitude(30.51);
		here.setLongitude(114.31);
		shadowOf(ctx.getSystemService(LocationManager.class)).simulateLocation(here);
		waitFor(() -> feeds.locator.getBestLocation() != null);

		feeds.findViewById(R.id.nearby_trends_btn).performClick();
		// Only park photo has a place, so the nearby page is header + 1 + footer = 3 rows.
		waitFor(() -> ((PullToRefreshListView) list).refreshState != 4 && list.getCount() == 3
				&& "park photo".equals(((FeedItem) feeds.feedItems.get(0)).getDesc()));
		feeds.findViewById(R.id.topic_trends_btn).performClick();
		// the nearby page has the same rows: wait for the topic load itself to end
		waitFor(() -> ((PullToRefreshListView) list).refreshState != 4 && list.getCount() == 3
				&& "park photo".equals(((FeedItem) feeds.feedItems.get(0)).getDesc()));
		feeds.findViewById(R.id.latest_trends_btn).performClick();
		// The latest feed shows both shares, giving 4 rows with the newest, plain photo, at
		// position 1.
		waitFor(() -> list.getCount() == 4);
		assertEquals("plain photo", text(list, 1, R.id.trends_description));
	}

	private static String text(ListView list, int position, int id) {
		android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// A row not yet laid out gives null instead of throwing, so waitFor keeps polling.
		TextView text = row == null ? null : (TextView) row.findViewById(id);
		return text == null ? null : text.getText().toString();
	}

	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to 400 within 200 ms, starting at the top of the list, is read by the
		// list as a pull down.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 400, 0));
	}
}
