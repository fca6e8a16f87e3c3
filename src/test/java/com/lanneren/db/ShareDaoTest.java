/*
 * Checks ShareDao against a new DatabaseHelper database under Robolectric. It saves one share with
 * two comments by the same user, reads it back with its comments, then checks that deleteAllShares
 * leaves the list empty.
 */
package com.lanneren.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed cache: a share saved with its comments reads back with them, and the login wipe empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDaoTest {

	@Test
	public void shareWithCommentsRoundTripsAndClears() {
		// Clearing the static helper makes obtainWritable build a new one for this application.
		DatabaseHelper.instance = null;
		SQLiteDatabase db = DatabaseHelper.obtainWritable(RuntimeEnvironment.getApplication());
		ShareDao shares = new ShareDao(db);

		FeedItem item = new FeedItem();
		item.setShareId("s1");
		item.setUsername("ann");
		item.setDate(1000L);
		for (int i = 1; i <= 2; i++) {
			// two comments by the same user: each is its own row
			Comment comment = new Comment();
			comment.setCommentId("c" + i);
			comment.setShareId("s1");
			comment.setUserName("bob");
			comment.setComment("nice " + i);
			comment.setCommentTime(i);
			item.getComments().add(comment);
		}
		shares.insertShare(item);

		ArrayList listed = shares.listShares(0L);
		assertEquals(1, listed.size());
		FeedItem read = (FeedItem) listed.get(0);
		assertEquals("s1", read.getShareId());
		assertEquals(2, read.getComments().size());
		// The comment with the later commentTime, "nice 2", is read back first.
		assertEquals("nice 2", ((Comment) read.getComments().get(0)).getComment());

		shares.deleteAllShares();
		assertEquals(0, shares.listShares(0L).size());
		// Closes the helper opened above.
		DatabaseHelper.instance.close();
	}
}
