/*
 * Robolectric tests that drive the feed, nearby-shares, share view and comment screens against the
 * running StubServers instance, using the login, share and waitFor helpers inherited from
 * FeedsTestSupport. The first test posts shares at set coordinates as two users, opens the friend
 * feed, taps a share's place and replays the started intent into NearShareActivity to check which
 * shares it lists and in what order. The second test plants an altered copy of a share in the
 * local database. It then opens the share the way a message would and holds the server back, so
 * that the stored copy must show first. After that it waits for the server copy, the photo, a
 * like, a comment and a delete in that order, since each step acts on the same open screen.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.model.FeedItem;
import com.lanneren.task.MediaCache;
import com.lanneren.task.ShareListRequest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/** Shares near a place, and one share opened from a message, with its image and tag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreensTest extends FeedsTestSupport {

	/**
	 * Maps an adapter position to a child index by subtracting the first visible position, because
	 * the list only has child views for laid-out rows; it returns null for a missing row or
	 * description view, so waitFor polls keep failing quietly instead of throwing.
	 */
	private static String desc(ListView list, int position) {
		android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
		TextView desc = row == null ? null : (TextView) row.findViewById(R.id.trends_description);
		return desc == null ? null : desc.getText().toString();
	}

	@Test
	public void placeOfAShareOpensTheSharesNearIt() throws Exception {
		login("bob");
		// The far share at 10,10 is far from the park shares, which differ from each other by only
		// 0.001 degree in each coordinate.
		share("far photo", 10.0, 10.0);
		share("bob park photo", 30.5, 114.3);
		login("alice");
		share("alice park photo", 30.501, 114.301);
		// The flag is static, so it is set before the activity is built, and it stays set for
		// later code in the same process.
		TabFriendFeeds.refreshOnEnter = true;
		TabFriendFeeds feeds = Robolectric.buildActivity(TabFriendFeeds.class).setup().get();
		ListView list = feeds.getListView();
		waitFor(() -> "alice park photo".equals(desc(list, 1)));

		// Clicks the place view of the same row that desc read, using the same position-to-child
		// subtraction.
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.trends_location).performClick();
		// Robolectric does not start activities itself, so the intent the click produced is taken
		// here and used to build NearShareActivity with its extras.
		Intent near = shadowOf(feeds).getNextStartedActivity();
		NearShareActivity place = Robolectric.buildActivity(NearShareActivity.class, near).setup().get();
		ListView nearList = place.getListView();
		// The row at position 2 must be laid out before either description is read; positions 1
		// and 2 are then expected to hold the two park shares, alice's first.
		waitFor(() -> nearList.getCount() == 4 && desc(nearList, 2) != null);
		assertEquals("alice park photo", desc(nearList, 1));
		assertEquals("bob park photo", desc(nearList, 2));
	}

	@Test
	public void shareFromAMessageShowsStoredThenServerCopyAndActs() throws Exception {
		login("alice");
		share("my photo", null, null, null, "sky");
		ShareListRequest mine = new ShareListRequest(null, ctx);
		mine.execute();
		// The test takes element 0 as the share just posted.
		FeedItem item = (FeedItem) ((List) mine.getResult()).get(0);
		// Removing the cached photo lets the later isCached assertion show that this screen
		// downloaded it again.
		MediaCache.deleteCachedFile(item.getPhotoUrl(), "photo");
		// The stored description differs from the server's "my photo", so the displayed text tells
		// which copy is on screen.
		item.setDesc("stored copy");
		new ShareDao(DatabaseHelper.obtainWritable(ctx)).insertShare(item);
		DatabaseHelper.instance.close();

		// as the messages list opens a share notice
		Intent open = new Intent(ctx, ViewSharePhoto.class).putExtra("shareId", item.getShareId()).putExtra("label", "TabMyMessage");
		ViewSharePhoto view;
		// a busy server: the stored copy shows first
		java.lang.reflect.Field store = StubServers.class.getDeclaredField("store");
		store.setAccessible(true);
		synchronized (store.get(server)) {
			view = Robolectric.buildActivity(ViewSharePhoto.class, open).setup().get();
			assertEquals("stored copy", ((TextView) view.findViewById(R.id.detail_description)).getText().toString());
			// The first child of detail_tagdesc is a tag row, and that row's first child holds the
			// tag text.
			LinearLayout tagLine = (LinearLayout) ((LinearLayout) view.findViewById(R.id.detail_tagdesc)).getChildAt(0);
			assertEquals("sky", ((TextView) tagLine.getChildAt(0)).getText().toString());
		}
		// The lambdas below need an effectively final reference, and view is assigned inside the
		// synchronized block.
		ViewSharePhoto shown = view;
		waitFor(() -> "my photo".equals(((TextView) shown.findViewById(R.id.detail_description)).getText().toString()));

		// the photo is downloaded from the server's address and kept in the media cache
		// (the placeholder before it is a bitmap too, of another size)
		waitFor(() -> ((ImageView) shown.findViewById(R.id.detail_photo)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.detail_photo)).getDrawable()).getBitmap().getWidth() == 8);
		// Together with the width-8 wait above, this ties the shown bitmap to a download that
		// filled the media cache.
		assertTrue(MediaCache.isCached(item.getPhotoUrl(), "photo"));

		view.findViewById(R.id.photoview_likeBtn).performClick();
		// Only one like was sent, so the like line is expected to show exactly this text.
		waitFor(() -> "1人觉得很赞".equals(((TextView) shown.findViewById(R.id.detail_likedesc)).getText().toString()));

		view.findViewById(R.id.photoview_commentBtn).performClick();
		Intent comment = shadowOf(view).getNextStartedActivity();
		assertEquals(AddComment.class.getName(), comment.getComponent().getClassName());
		// The comment screen receives the share's id under the extra name "share_id".
		assertEquals(item.getShareId(), comment.getStringExtra("share_id"));
		// the first comment shows the count under the photo
		AddComment add = Robolectric.buildActivity(AddComment.class, comment).setup().get();
		((EditText) add.findViewById(R.id.edit_comment)).setText("first");
		add.findViewById(R.id.btn_send_comment).performClick();
		// The send click is expected to end AddComment, and its result is read only after that.
		waitFor(add::isFinishing);
		// Robolectric does not route results between activities, so AddComment's result intent is
		// handed to the share screen by hand, as onActivityResult would receive it.
		shadowOf(view).receiveResult(comment, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		// After the first comment, the see-all-comments line takes a WRAP_CONTENT height.
		assertEquals(LayoutParams.WRAP_CONTENT, view.findViewById(R.id.detail_seeallcomm).getLayoutParams().height);

		view.findViewById(R.id.photoview_moreOptionBtn).performClick();
		// Reaches the delete item through the activity's morePopup field, which the more-options
		// click has just opened.
		view.morePopup.getContentView().findViewById(R.id.trendsitemdelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete is confirmed in the alert dialog, and the screen is expected to close once it
		// completes.
		waitFor(() -> shown.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The delete must also remove the share's row from the local database, not only from the
		// server.
		assertNull(new ShareDao(DatabaseHelper.obtainReadable(ctx)).findShare(item.getShareId()));
		DatabaseHelper.instance.close();
	}
}
