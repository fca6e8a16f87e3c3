/*
 * Shared helpers for tests that need users linked as friends. Each test gets a fresh shared
 * database helper, and other users' ids are found through the same search task the app runs. A
 * friendship is built from one request and one acceptance, made under the two accounts in turn.
 * The dialog and toast helpers drive what the app shows for these steps.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.model.UserProfile;
import com.lanneren.task.AcceptFriendTask;
import com.lanneren.task.AddFriendTask;
import com.lanneren.task.SearchFriendTask;

import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Users, friendships and dialogs for the friends, messages, profile and settings tests. */
public abstract class FriendsTestSupport extends FeedsTestSupport {

	@Before
	public void freshDatabase() {
		// each test has a new app folder: the shared helper must open the new database
		DatabaseHelper.instance = null;
	}

	/** The id of another user, looked up by the logged-in user as a search does. */
	protected String idOf(String name) {
		SearchFriendTask search = new SearchFriendTask(name, ctx);
		assertEquals(0, search.execute());
		// Takes the first search hit, so the name must match the intended user first; an empty
		// result throws IndexOutOfBoundsException.
		return ((UserProfile) ((List) search.getResult()).get(0)).getUserId();
	}

	/** from asks to, who agrees; from files to under groupId. Ends logged in as from. */
	protected void befriend(String from, String to, String groupId) throws Exception {
		login(from);
		assertEquals(0, new AddFriendTask(idOf(to), groupId, ctx).execute());
		login(to);
		assertEquals(0, new AcceptFriendTask(idOf(from), "0", true, ctx).execute());
		login(from);
	}

	/** Picks the item in the group dialog now showing and confirms it. */
	protected static void chooseGroup(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		// The item click only marks the choice; the positive button is what sends it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
