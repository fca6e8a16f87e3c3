package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.model.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The friends' feed tab: stored shares, the server's page, pull to refresh and the next page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendFeedsTest extends FeedsTestSupport {

	@Test
	public void storedSharesThenServerPageOnPull() throws Exception {
		login("alice");
		share("first photo", null, null);
		FeedItem stored = new FeedItem();
		stored.setShareId("storedshare");
		stored.setUsername("alice");
		stored.setDesc("stored photo");
		stored.setPhotoUrl(server.baseUrl() + "/photo/000000000000000000000001_p.jpg");
		stored.setUserPhotoUrl(server.baseUrl() + "/photo/000000000000000000000000_default-s.jpg");
		stored.setDatetime(System.currentTimeMillis());
		new ShareDao(DatabaseHelper.obtainWritable(ctx)).insertShare(stored);
		DatabaseHelper.instance.close();

		// reopened tab: the stored share shows at once, below the header row
		TabFriendFeeds feeds = Robolectric.buildActivity(TabFriendFeeds.class).setup().get();
		ListView list = feeds.getListView();
		assertEquals(3, list.getCount());
		assertEquals("stored photo", text(list, 1, R.id.trends_description));

		// a pull down from the top loads the server's page, which replaces the stored share in the
		// list and in the store
		pull(list);
		waitFor(() -> "first photo".equals(text(list, 1, R.id.trends_description)));
		assertEquals(3, list.getCount());
		assertNull(new ShareDao(DatabaseHelper.obtainReadable(ctx)).findShare("storedshare"));
		DatabaseHelper.instance.close();
	}

	private static String text(ListView list, int position, int id) {
		android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
	}

	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 400, 0));
	}
}
