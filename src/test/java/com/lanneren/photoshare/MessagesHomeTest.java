/*
 * Covers friend-request messages and the home page from both sides. Requests are made with tasks
 * under each sender's login, then the receiver's message tab is driven by taps. The server's view
 * is checked afterwards through list requests run as each user. The home page is opened for the
 * signed-in user and for another user, checking the title, count, paging and the friend button.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneren.model.Friend;
import com.lanneren.model.Message;
import com.lanneren.task.AddFriendTask;
import com.lanneren.task.FriendListRequest;
import com.lanneren.task.MessageListRequest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Friend requests in my messages, agreed and refused; my home page and a stranger's. */
@RunWith(RobolectricTestRunner.class)
public class MessagesHomeTest extends FriendsTestSupport {

	/**
	 * Switches to the user and fetches page "0" of their messages; the first entry is taken as the
	 * newest, and a user with no messages makes get(0) throw.
	 */
	private String lastMessageType(String user) throws Exception {
		login(user);
		MessageListRequest request = new MessageListRequest("0", ctx);
		assertEquals(0, request.execute());
		return ((Message) ((List) request.getResult()).get(0)).getType();
	}

	@Test
	public void agreeAndRefuseFriendRequests() throws Exception {
		// alice logs in first so that each sender's search can find her.
		login("alice");
		for (String sender : new String[] { "bob", "carol" }) {
			login(sender);
			assertEquals(0, new AddFriendTask(idOf("alice"), "1", ctx).execute());
		}
		login("alice");
		TabMyMessage tab = Robolectric.buildActivity(TabMyMessage.class).setup().get();
		tab.findViewById(R.id.refresh_message_btn).performClick();
		ListView list = (ListView) tab.findViewById(R.id.messagelist);
		waitFor(() -> list.getChildCount() == 2);
		// Rows come newest first, so bob's earlier request is row 1 and carol's is row 0.
		View bob = list.getChildAt(1);
		assertEquals("bob real", ((TextView) bob.findViewById(R.id.message_sender_name)).getText().toString());
		assertEquals("请求加您为好友", ((TextView) bob.findViewById(R.id.message_sender_msg)).getText().toString());

		bob.findViewById(R.id.message_agreebtn).performClick();
		chooseGroup(3); // 朋友
		// Agreeing finishes later; the message's processed flag is the signal to go on.
		waitFor(() -> ((Message) tab.messages.get(1)).isProcessed());
		list.getChildAt(0).findViewById(R.id.message_refusebtn).performClick(); // carol's
		waitFor(() -> ((Message) tab.messages.get(0)).isProcessed());
		// A processed row hides its agree button.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.message_agreebtn).getVisibility());

		FriendListRequest friends = new FriendListRequest("0", ctx);
		assertEquals(0, friends.execute());
		assertEquals("朋友", ((Friend) ((List) friends.getResult()).get(0)).getGroupName());
		// The senders get replies as the server reports them: type "2" after the agree and "3"
		// after the refusal.
		assertEquals("2", lastMessageType("bob"));
		assertEquals("3", lastMessageType("carol"));
	}

	@Test
	public void ownAndStrangersHomePage() throws Exception {
		// bob logs in once so his account exists when his page is opened later.
		login("bob");
		login("alice");
		// 37 shares fill one home grid page of 36 and leave 1 for the next page.
		for (int i = 0; i < 37; i++) {
			share("photo " + i, null, null);
		}
		HomePage own = Robolectric.buildActivity(HomePage.class,
				new Intent().putExtra("friendName", "alice")).setup().get();
		waitFor(() -> own.sharedAdapter != null);
		assertEquals("我的主页", ((TextView) own.findViewById(R.id.homepg_title_text)).getText().toString());
		assertEquals("37", own.sharedCountView.getText().toString());
		// On one's own page the friend button is hidden.
		assertEquals(View.GONE, own.findViewById(R.id.homepg_friendopt).getVisibility());
		assertEquals(36, own.sharedAdapter.getCount());
		own.findViewById(R.id.homepg_nextpg).performClick();
		waitFor(() -> own.sharedAdapter.getCount() == 1);
		own.gridView.performItemClick(null, 0, 0);
		Intent photo = shadowOf(own).getNextStartedActivity();
		assertEquals(ViewPopular.class.getName(), photo.getComponent().getClassName());
		// The viewer gets the share ids of the grid's current page, here the single one.
		assertEquals(1, photo.getStringArrayListExtra("shareIDs").size());
		own.findViewById(R.id.homepg_headphoto).performClick();
		assertEquals(PersonSetting.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());

		HomePage other = Robolectric.buildActivity(HomePage.class,
				new Intent().putExtra("friendName", "bob").putExtra("realName", "bob real")).setup().get();
		waitFor(() -> other.sharedAdapter != null);
		Button request = (Button) other.findViewById(R.id.homepg_friendopt);
		assertEquals("加为好友", request.getText().toString());
		request.performClick();
		chooseGroup(4); // 其他
		waitForToast("好友请求已发送");
		// bob's newest message is the request, of type "1".
		assertEquals("1", lastMessageType("bob"));
	}
}
