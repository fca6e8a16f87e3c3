/*
 * Drives the popular tab and the screens it opens through Robolectric, using the FeedsTestSupport
 * helpers login, share, waitFor, typeInDialog and the server field. Each test first creates shares
 * under one account with share, switches to another with login, then builds an activity, clicks
 * its views and polls with waitFor until the background requests fill the adapters. Results are
 * checked on screen and again through the app's own request tasks or DAO, so a pass means the
 * server or database really holds the change. rowText and text read a rendered row or a TextView
 * back as a plain string.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.PopularDao;
import com.lanneren.model.FeedItem;
import com.lanneren.model.PageResult;
import com.lanneren.net.sync.TopicIndexTask;
import com.lanneren.task.PopularListRequest;
import com.lanneren.task.ShareCommentTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The popular tab, a share's detail, a topic's page, the shares of a tag, followed topics and ChooseTag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopularTest extends FeedsTestSupport {

	/**
	 * Asks the adapter for a fresh row view instead of reading a child of the list, so it works
	 * before the list has laid out its children; the row layout must contain tagrow_name or this
	 * throws.
	 */
	private static String rowText(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tagrow_name)).getText().toString();
	}

	/**
	 * Throws a NullPointerException when the id is not in the activity and a ClassCastException
	 * when the view is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void popularGridTagsAndTopics() throws Exception {
		login("bob");
		// The later assertions show where the extra arguments go: "sky" from this fifth argument
		// appears in the tag tab, and "cats" from the fourth argument of the next call appears in
		// the topic tab.
		share("sky photo", null, null, null, "sky");
		share("cat photo", null, null, "cats");
		// The tab is opened under a second account, so everything it lists comes from the server
		// and not from the viewer's own shares.
		login("alice");
		TabPopular popular = Robolectric.buildActivity(TabPopular.class).setup().get();

		// the grid shows the server's popular photos and keeps them in the popular table
		waitFor(() -> popular.photoGrid.getCount() == 2);
		// Each poll opens a readable database, reads the popular table and closes
		// DatabaseHelper.instance again, so no connection stays open between attempts.
		waitFor(() -> {
			List cached = new PopularDao(DatabaseHelper.obtainReadable(ctx)).listPopular();
			DatabaseHelper.instance.close();
			return cached.size() == 2;
		});
		// A null view is enough here; position 1 is the second of the two photos, and the detail
		// intent must carry every id plus that position so ViewPopular can page through the whole
		// grid.
		popular.photoGrid.performItemClick(null, 1, 1);
		Intent detail = shadowOf(popular).getNextStartedActivity();
		assertEquals(ViewPopular.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getStringArrayListExtra("shareIDs").size());
		assertEquals(1, detail.getIntExtra("PopularPosition", -1));

		// the tag tab lists the tags with their counts; a tag opens its shares
		popular.findViewById(R.id.tag_btn).performClick();
		waitFor(() -> popular.tagListView.getCount() == 1);
		assertEquals("sky(1)", rowText(popular.tagListView, 0));
		// The rendered row is passed as the clicked view; position 0 is the only tag in the list.
		popular.tagListView.performItemClick(popular.tagListView.getAdapter().getView(0, null, popular.tagListView), 0, 0);
		assertEquals("sky", shadowOf(popular).getNextStartedActivity().getStringExtra("tagName"));

		// the topic tab lists the topics; "add" creates one on the server
		popular.findViewById(R.id.topic_btn).performClick();
		waitFor(() -> popular.topicListView.getCount() == 1);
		assertEquals("cats(1)", rowText(popular.topicListView, 0));
		// After typeInDialog the count only reaches 2 once the server has created "dogs" and the
		// list has been reloaded.
		popular.findViewById(R.id.addnewtag_btn).performClick();
		typeInDialog("dogs");
		waitFor(() -> popular.topicListView.getCount() == 2);

		// the search box finds topics by a part of their name
		((EditText) popular.findViewById(R.id.srch_tag_edit)).setText("do");
		popular.findViewById(R.id.srch_tag_btn).performClick();
		waitFor(() -> popular.topicListView.getCount() == 1);
		assertEquals("dogs", rowText(popular.topicListView, 0));

		// a search the server does not answer says so and keeps the list
		server.stop();
		popular.findViewById(R.id.srch_tag_btn).performClick();
		waitFor(() -> popular.getString(R.string.login_resp_toast2).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, popular.topicListView.getCount());
	}

	/**
	 * Always opens at position 0, so the first id is shown first and the title reads "1/n".
	 */
	private ViewPopular openDetail(ArrayList<String> shareIds) {
		Intent open = new Intent(ctx, ViewPopular.class).putStringArrayListExtra("shareIDs", shareIds)
				.putExtra("PopularPosition", 0);
		return Robolectric.buildActivity(ViewPopular.class, open).setup().get();
	}

	/**
	 * Sends down, move and up at y = 300 over 40 ms. For fling(detail, 400, 20) the move lands at
	 * (400 + 20) / 2 = 210 and the whole gesture travels 380 px to the left.
	 */
	private static void fling(Activity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void detailShowsShareLikesOpensMapAndFlingsToTheNext() throws Exception {
		login("bob");
		share("second photo", null, null);
		share("park photo", 30.5, 114.3);
		login("alice");
		// The popular list is fetched directly with the app's task; execute returns 0 on success,
		// and getResult holds FeedItem objects.
		PopularListRequest popularList = new PopularListRequest(ctx);
		assertEquals(0, popularList.execute());
		ArrayList<String> ids = new ArrayList<>();
		for (Object item : (List) popularList.getResult()) ids.add(((FeedItem) item).getShareId());

		ViewPopular detail = openDetail(ids);
		// "park photo" was shared last yet shows first, so the popular list puts the newer share
		// at index 0 and the title reads "1/2".
		waitFor(() -> "park photo".equals(text(detail, R.id.detail_description)));
		assertEquals("1/2", text(detail, R.id.photoview_title_text));

		// like: the count shows under the photo and the server keeps it
		detail.findViewById(R.id.photoview_likeBtn).performClick();
		waitFor(() -> "1人觉得很赞".equals(text(detail, R.id.detail_likedesc)));
		// Reading the share back from the server with ShareCommentTask proves the like was stored
		// there and not just drawn on screen.
		ShareCommentTask stored = new ShareCommentTask(ids.get(0), ctx);
		stored.setWebKey(ids.get(0));
		assertEquals(0, stored.execute());
		assertEquals(1, ((FeedItem) stored.getResult()).getLikeCount());

		// the map button opens the place in a map
		detail.findViewById(R.id.detail_go_map_btn).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The coordinates are the ones passed to share for "park photo", so the map intent is
		// built from the share's own latitude and longitude.
		assertTrue(map.getDataString(), map.getDataString().endsWith("q=30.5,114.3"));

		// a fling to the left shows the next share
		fling(detail, 400, 20);
		// The leftward fling moves to index 1, which is the older "second photo", and the title
		// becomes "2/2".
		waitFor(() -> "second photo".equals(text(detail, R.id.detail_description)));
		assertEquals("2/2", text(detail, R.id.photoview_title_text));
	}

	@Test
	public void moreOptionsWaitForTheShare() throws Exception {
		login("alice");
		// The id matches no share, so the detail never loads; pressing the more-options button
		// before a share is loaded must leave moreOptionPopup hidden.
		ViewPopular detail = openDetail(new ArrayList<>(Arrays.asList("no-such-share")));
		detail.findViewById(R.id.photoview_moreOptionBtn).performClick();
		assertFalse(detail.moreOptionPopup.isShowing());
	}

	@Test
	public void ownerDeletesOwnShareFromDetail() throws Exception {
		login("alice");
		share("mine", null, null);
		PopularListRequest popularList = new PopularListRequest(ctx);
		assertEquals(0, popularList.execute());
		String id = ((FeedItem) ((List) popularList.getResult()).get(0)).getShareId();
		ViewPopular detail = openDetail(new ArrayList<>(Arrays.asList(id)));
		waitFor(() -> "mine".equals(text(detail, R.id.detail_description)));

		detail.findViewById(R.id.photoview_moreOptionBtn).performClick();
		// The delete view is looked up once and reused for both clicks; between them
		// waitFor(delete::isClickable) shows that cancelling the confirm dialog makes it clickable
		// again.
		View delete = detail.moreOptionPopup.getContentView().findViewById(R.id.trendsitemdelete);
		// the owner is offered delete only; cancel gives the button back
		assertEquals(View.GONE, detail.moreOptionPopup.getContentView().findViewById(R.id.trendsitemreport).getVisibility());
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(delete::isClickable);
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		ShareCommentTask gone = new ShareCommentTask(id, ctx);
		gone.setWebKey(id);
		// Reading the deleted id back now yields 9 instead of the 0 a found share gives.
		assertEquals(9, gone.execute());
	}

	@Test
	public void topicPageFollowsPagesAndListsCreatorsTopics() throws Exception {
		login("bob");
		// 37 shares are one more than the 36 the first grid page shows, so the second page holds
		// exactly one photo.
		for (int i = 0; i < 37; i++) {
			share("cat " + i, null, null, "cats");
		}
		login("alice");
		TagPage page = Robolectric.buildActivity(TagPage.class, new Intent(ctx, TagPage.class).putExtra("tagName", "cats"))
				.setup().get();
		// photoGrid is checked for null because the page only has a grid once its data has
		// arrived.
		waitFor(() -> page.photoGrid != null && page.photoGrid.getCount() == 36);
		assertEquals("bob", text(page, R.id.homepg_name));
		assertEquals("37", text(page, R.id.homepg_shared_number));
		assertEquals("0", text(page, R.id.homepg_follewer_number));

		// next page: the 37th photo; back to the first page
		page.findViewById(R.id.homepg_nextpg).performClick();
		waitFor(() -> page.photoGrid.getCount() == 1);
		page.findViewById(R.id.homepg_lastpg).performClick();
		// Checked without waitFor, so going back to the first page fills the grid at once.
		assertEquals(36, page.photoGrid.getCount());

		// follow, then unfollow
		page.followButton.performClick();
		waitFor(() -> "1".equals(text(page, R.id.homepg_follewer_number)));
		assertEquals("取消关注", page.followButton.getText().toString());
		// TopicIndexTask reads the topic from the server, proving the follow was stored there.
		TopicIndexTask topic = new TopicIndexTask(ctx, "cats");
		topic.execute();
		assertTrue(((PageResult) topic.getResult()).isFollowed());
		page.followButton.performClick();
		waitFor(() -> "0".equals(text(page, R.id.homepg_follewer_number)));
		assertEquals("关注", page.followButton.getText().toString());

		// the follower label lists the creator's topics; a row opens that topic's page
		waitFor(() -> page.profileData != null);
		page.findViewById(R.id.homepg_follewer).performClick();
		Intent topics = shadowOf(page).getNextStartedActivity();
		// The started intent is handed to a newly built ConcernedLable, since Robolectric does not
		// start the next activity by itself.
		ConcernedLable followed = Robolectric.buildActivity(ConcernedLable.class, topics).setup().get();
		ListView list = (ListView) followed.findViewById(R.id.popularTag);
		assertEquals("cats", rowText(list, 0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(followed).getNextStartedActivity();
		assertEquals(TagPage.class.getName(), open.getComponent().getClassName());
		assertEquals("cats", open.getStringExtra("tagName"));
	}

	@Test
	public void tagSharesRefreshAndLoadMore() throws Exception {
		login("bob");
		// 21 shares are one more than the first page of 20, so one "load more" adds exactly one
		// row.
		for (int i = 0; i < 21; i++) {
			share("sky " + i, null, null, null, "sky");
		}
		login("alice");
		TagShareActivity tag = Robolectric.buildActivity(TagShareActivity.class,
				new Intent(ctx, TagShareActivity.class).putExtra("tagName", "sky")).setup().get();
		ListView list = tag.getListView();
		// header + the first page of 20 + footer
		waitFor(() -> list.getCount() == 22);
		assertEquals("sky", text(tag, R.id.trends_title_text));
		// The footer sits at position 21, after the header at 0 and rows 1 to 20; clicking it
		// loads the next page and the count goes from 22 to 23.
		list.performItemClick(tag.footerView, 21, 21);
		waitFor(() -> list.getCount() == 23);
		// Index 20 of tag.shares is "sky 0", the first share made, so the list runs from newest to
		// oldest.
		assertEquals("sky 0", ((FeedItem) tag.shares.get(20)).getDesc());

		// a pull down from the top reloads the first page
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The finger moves from y = 10 to 200 and then 400 over 200 ms; afterwards the count falls
		// back to 22, showing the reload replaces both pages with the first page only.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 400, 0));
		waitFor(() -> list.getCount() == 22);
	}

	@Test
	public void chooseTagSearchesAndAddsTopics() throws Exception {
		login("bob");
		share("cat photo", null, null, "cats");
		login("alice");
		// Type 2 opens the chooser with empty selection lists, so nothing starts out ticked.
		Intent open = new Intent(ctx, ChooseTag.class).putExtra("type", 2)
				.putIntegerArrayListExtra("selectedPositons", new ArrayList<Integer>())
				.putStringArrayListExtra("tagNames", new ArrayList<String>());
		ChooseTag choose = Robolectric.buildActivity(ChooseTag.class, open).setup().get();

		((EditText) choose.findViewById(R.id.srch_tag_edit)).setText("ca");
		choose.findViewById(R.id.srch_tag_btn).performClick();
		waitFor(() -> choose.listView.getCount() == 1);
		assertEquals("cats", rowText(choose.listView, 0));

		// a new topic is created on the server, then the list shows every topic
		choose.findViewById(R.id.addnewtag_btn).performClick();
		typeInDialog("dogs");
		waitFor(() -> choose.listView.getCount() == 2);

		// pick one and confirm
		int dogs = "dogs".equals(rowText(choose.listView, 0)) ? 0 : 1;
		choose.listView.performItemClick(choose.listView.getAdapter().getView(dogs, null, choose.listView), dogs, dogs);
		choose.findViewById(R.id.seltag_okbtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		// The result carries only the picked name under "selectedTags", as a list.
		assertEquals(Arrays.asList("dogs"), shadowOf(choose).getResultIntent().getStringArrayListExtra("selectedTags"));
	}
}
