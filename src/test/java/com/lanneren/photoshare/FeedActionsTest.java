/*
 * Exercises the actions on a feed row through the real list views. Rows are read as laid-out
 * children of the ListView, whose position 0 is a header, and the more-options popup is taken from
 * the adapter's private field after its button is clicked. The first test works on bob's shares
 * from a friend's share screen and from the feed tab, checking toasts and dialogs through the
 * support classes' helpers. The second test has the owner delete a share and checks that it leaves
 * both the list and the local store.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.model.FeedItem;
import com.lanneren.photoshare.commen.CommentListAdapter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A friend's shares, and like, forward (with the feed tab's reload), report, save, map and delete on a feed row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedActionsTest extends FriendsTestSupport {

	private static View row(ListView list, int position) {
		// Only laid-out rows are children, offset by the first visible position; a row not yet
		// drawn gives null, which is why the waits below also check row != null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The row's more-options popup, opened with its button. */
	private static View moreOptions(ListView list, int position) throws Exception {
		row(list, position).findViewById(R.id.moreOptionButton).performClick();
		// The popup exists only after the click, and the wrapped adapter keeps it in this private
		// field, so it is read by reflection.
		java.lang.reflect.Field view = CommentListAdapter.class.getDeclaredField("moreOptionView");
		view.setAccessible(true);
		// Header and footer rows make the list's adapter a HeaderViewListAdapter, so the
		// CommentListAdapter is unwrapped first.
		return (View) view.get(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
	}

	@Test
	public void friendsSharesWithLikeForwardReportSaveAndMap() throws Exception {
		login("bob");
		share("older photo", null, null);
		share("park photo", 30.5, 114.3);
		befriend("alice", "bob", "1");
		Intent open = new Intent(ctx, FriendShareActivity.class).putExtra("friend_id", "bob")
				.putExtra("friend_name", "bob").putExtra("realname", "Bob");
		FriendShareActivity friend = Robolectric.buildActivity(FriendShareActivity.class, open).setup().get();
		ListView list = friend.getListView();
		// The list has 4 rows: header, bob's two shares and footer; the newest share, park photo,
		// is at position 1.
		waitFor(() -> list.getCount() == 4 && row(list, 1) != null);
		assertEquals("park photo", ((TextView) row(list, 1).findViewById(R.id.trends_description)).getText().toString());
		assertEquals("Bob", ((TextView) friend.findViewById(R.id.trends_title_text)).getText().toString());

		// like: the count shows under the photo
		row(list, 1).findViewById(R.id.likeButton).performClick();
		waitFor(() -> "1人觉得很赞".equals(((TextView) row(list, 1).findViewById(R.id.trends_likedesc)).getText().toString()));

		// forward with a text from the feed tab: the tab reloads and shows the repost first
		TabFriendFeeds.refreshOnEnter = true;
		TabFriendFeeds feeds = Robolectric.buildActivity(TabFriendFeeds.class).setup().get();
		ListView feedList = feeds.getListView();
		waitFor(() -> feeds.feedItems.size() == 2 && row(feedList, 1) != null);
		moreOptions(feedList, 1).findViewById(R.id.trendsitemForward).performClick();
		typeInDialog("look at this");
		waitForToast("转发成功");
		// The repost adds a third item and is the newest, so index 0 carries the forward's text.
		waitFor(() -> feeds.feedItems.size() == 3);
		assertEquals("look at this", ((FeedItem) feeds.feedItems.get(0)).getDesc());

		// report, once
		moreOptions(list, 1).findViewById(R.id.trendsitemreport).performClick();
		typeInDialog("spam");
		waitForToast("举报成功");

		// save the photo once it has loaded
		waitFor(() -> ((ImageView) row(list, 1).findViewById(R.id.trends_photo)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		moreOptions(list, 1).findViewById(R.id.trendsitemsave).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// the map button opens the place in a map
		row(list, 1).findViewById(R.id.trends_go_map_btn).performClick();
		Intent map = shadowOf(friend).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The latitude and longitude given to share() end the map query.
		assertTrue(map.getDataString(), map.getDataString().endsWith("q=30.5,114.3"));
	}

	@Test
	public void ownerDeletesOwnShareFromTheFeed() throws Exception {
		login("alice");
		share("mine", null, null);
		TabFriendFeeds.refreshOnEnter = true;
		TabFriendFeeds feeds = Robolectric.buildActivity(TabFriendFeeds.class).setup().get();
		ListView list = feeds.getListView();
		waitFor(() -> feeds.feedItems.size() == 1 && row(list, 1) != null);
		String shareId = ((FeedItem) feeds.feedItems.get(0)).getShareId();

		View popup = moreOptions(list, 1);
		// the owner is offered delete only
		assertEquals(View.GONE, popup.findViewById(R.id.trendsitemForward).getVisibility());
		popup.findViewById(R.id.trendsitemdelete).performClick();
		// Delete asks for confirmation, and only the positive button sends it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> feeds.feedItems.isEmpty());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(new ShareDao(DatabaseHelper.obtainReadable(ctx)).findShare(shareId));
		// Closes the helper this test opened before the next test clears the field.
		DatabaseHelper.instance.close();
	}
}
