/*
 * Tests the friend screens: the grouped list with open and delete, search and recommendations,
 * people the user may know, and the followers list. Users are brought in by logging in as them
 * before others look them up, and links are made with befriend or direct tasks. Every step that
 * calls the server is followed by a wait on a list, a toast or a flag. Results are checked in the
 * local FriendDao table and in what the server returns.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.FriendDao;
import com.lanneren.model.Friend;
import com.lanneren.model.Message;
import com.lanneren.task.AcceptFriendTask;
import com.lanneren.task.AddFriendTask;
import com.lanneren.task.FriendListRequest;
import com.lanneren.task.MessageListRequest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My friends by group, finding and adding friends, people I may know, and my followers. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsTest extends FriendsTestSupport {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void friendsByGroupOpenAndDelete() throws Exception {
		login("bob");
		// alice asks bob under group "2", bob agrees, and the test ends logged in as alice.
		befriend("alice", "bob", "2");
		ActivityController<TabMyFriends> screen = Robolectric.buildActivity(TabMyFriends.class).setup();
		TabMyFriends tab = screen.get();
		waitFor(() -> tab.friendList.getChildCount() == 2);
		// The list mixes group headers and friend rows: child 0 is the header with the group's
		// count, child 1 is bob's row.
		assertEquals("同事(1)", ((TextView) tab.friendList.getChildAt(0)).getText().toString());
		View row = tab.friendList.getChildAt(1);
		assertEquals("bob real (bob)", text(row, R.id.fri_name));

		// A tap opens bob's home page, with his name in friendName.
		row.performClick();
		Intent home = shadowOf(tab).getNextStartedActivity();
		assertEquals("bob", home.getStringExtra("friendName"));

		// A long press fills moreView with actions for that friend, delete among them.
		row.performLongClick();
		assertEquals("查看bob的分享", ((TextView) tab.moreView.findViewById(R.id.frienditemview)).getText().toString());
		tab.moreView.findViewById(R.id.frienditemdelete).performClick();
		// Confirming the dialog sends the delete; the toast marks it done.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		assertFalse(new FriendDao(DatabaseHelper.obtainReadable(ctx)).hasFriendByName("bob"));
		FriendListRequest server = new FriendListRequest("0", ctx);
		assertEquals(0, server.execute());
		// The server keeps the link with status "D", while the local table no longer has bob.
		assertEquals("D", ((Friend) ((List) server.getResult()).get(0)).getStatus());
		// closes the screen's cursors, which the garbage collector would otherwise finalize in any order
		screen.destroy();
	}

	@Test
	public void searchAndAddFriendWithGroup() throws Exception {
		// All three log in first so searches and recommendations can find them; alice is left
		// logged in.
		login("carol");
		login("bob");
		login("alice");
		SearchFriendActivity hub = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
		hub.findViewById(R.id.searchfriend_grp).performClick();
		Intent search = shadowOf(hub).getNextStartedActivity();
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, search).setup().get();
		// Before any search the list shows two recommended users.
		waitFor(() -> add.friendList.getChildCount() == 2); // recommended users
		add.findViewById(R.id.srch_friend_btn).performClick();
		// An empty search field is refused at once with a toast and no request.
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.srch_cond_edit)).setText("bob");
		add.findViewById(R.id.srch_friend_btn).performClick();
		waitFor(() -> add.friendList.getChildCount() == 1);
		View row = add.friendList.getChildAt(0);
		assertEquals("bob real(bob)", text(row, R.id.frirow_name));
		row.findViewById(R.id.frirow_add_btn).performClick();
		chooseGroup(2); // 家人
		waitForToast("好友请求已发送");

		// once bob agrees, bob is in the group alice chose
		login("bob");
		// bob accepts with "0", yet alice's list shows the group she chose when asking.
		assertEquals(0, new AcceptFriendTask(idOf("alice"), "0", true, ctx).execute());
		login("alice");
		FriendListRequest friends = new FriendListRequest("0", ctx);
		assertEquals(0, friends.execute());
		assertEquals("家人", ((Friend) ((List) friends.getResult()).get(0)).getGroupName());
	}

	@Test
	public void peopleIMayKnowAddWithGroup() throws Exception {
		login("carol");
		login("alice");
		// bob and carol become friends, then alice and bob, so for alice carol is a friend of a
		// friend and the only one the list shows.
		befriend("bob", "carol", "1");
		befriend("alice", "bob", "1");
		MaybeKnowActivity mayKnow = Robolectric.buildActivity(MaybeKnowActivity.class).setup().get();
		ListView list = mayKnow.getListView();
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("carol", text(list.getChildAt(0), R.id.sfitem_username));
		list.getChildAt(0).findViewById(R.id.frirow_add_btn).performClick();
		chooseGroup(0); // 同学
		waitForToast("好友请求已发送");

		login("carol");
		MessageListRequest messages = new MessageListRequest("0", ctx);
		assertEquals(0, messages.execute());
		Message request = (Message) ((List) messages.getResult()).get(0);
		// carol receives alice's request as a type "1" message.
		assertEquals("1", request.getType());
		assertEquals("alice", request.getSenderName());
	}

	@Test
	public void followersPageByPage() throws Exception {
		login("alice");
		login("fan0");
		// idOf searches as the logged-in user, so fan0 is logged in to look alice up.
		String alice = idOf("alice");
		// 41 followers, fan0 to fan40, each send alice a request.
		for (int i = 0; i <= 40; i++) {
			login("fan" + i);
			assertEquals(0, new AddFriendTask(alice, "0", ctx).execute());
		}
		login("alice");
		Intent intent = new Intent(ctx, FunsActivity.class).putExtra("userId", alice);
		FunsActivity funs = Robolectric.buildActivity(FunsActivity.class, intent).setup().get();
		waitFor(() -> funs.funsAdapter != null && funs.hasMorePages);
		// The first page holds 40 followers, and hasMorePages shows that a 41st is waiting.
		assertEquals(40, funs.funsAdapter.getCount());

		// the "see more" row at the end loads the next page
		ListView list = funs.getListView();
		// Position 40 is the footer after the 40 rows; clicking it loads page 2 with the one
		// remaining follower, after which the footer hides.
		list.performItemClick(funs.footerView, 40, 40);
		waitFor(() -> funs.funsAdapter.getCount() == 1);
		assertEquals(2, funs.currentPage);
		assertEquals(View.GONE, funs.footerView.getVisibility());
	}
}
