/*
 * Drives the comment screens against the stub server, with every test starting from one public
 * share by user a whose id shareByA reads back from the feed. Activities are built with
 * Robolectric, and their button clicks run the app's background tasks. waitFor from
 * FeedsTestSupport polls the main looper until each result lands. The results of AddComment and
 * ReplyComment are handed back to AllComments with receiveResult, as the system would on return.
 * Switching users with login lets a test act as a, b or c, which the private reply and likers
 * checks depend on.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;
import com.lanneren.task.AddImageCommentTask;
import com.lanneren.task.CommentListTask;
import com.lanneren.task.LikeImageTask;
import com.lanneren.task.MediaCache;
import com.lanneren.task.ShareListRequest;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments, replies, voice comments and likers of a public share made by user "a", against the server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends FeedsTestSupport {
	private String shareId;

	@Before
	public void shareByA() throws Exception {
		// The superclass's @Before has already run; the helper is cleared again so login and share
		// work on a new store.
		DatabaseHelper.instance = null;
		login("a");
		share("mine", null, null);
		ShareListRequest feed = new ShareListRequest(null, ctx);
		assertEquals(0, feed.execute());
		// The share just uploaded is the only one in the feed, so entry 0 is that share.
		shareId = ((FeedItem) ((List) feed.getResult()).get(0)).getShareId();
	}

	@After
	public void quiet() {
		// The audio source of ShadowAudioRecord is static, and clearing it keeps one test's fake
		// recording out of the next.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void textCommentFromAllComments() throws Exception {
		AllComments all = Robolectric.buildActivity(AllComments.class, new Intent().putExtra("shareId", shareId)).setup().get();
		all.findViewById(R.id.allcomm_addcommbtn).performClick();
		Intent open = shadowOf(all).getNextStartedActivity();
		AddComment add = Robolectric.buildActivity(AddComment.class, open).setup().get();
		add.findViewById(R.id.btn_send_comment).performClick();
		// An empty comment is refused with a toast and the screen stays open.
		assertEquals(add.getString(R.string.commentnotnull), ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.edit_comment)).setText("  nice photo ");
		add.findViewById(R.id.btn_send_comment).performClick();
		waitFor(add::isFinishing);
		Intent result = shadowOf(add).getResultIntent();
		assertEquals(0, result.getIntExtra("retCode", -1));
		assertEquals("a real", result.getStringExtra("commRealname"));

		// receiveResult feeds AddComment's result back as onActivityResult, which shows the
		// success toast and reloads the comments.
		shadowOf(all).receiveResult(open, Activity.RESULT_OK, result);
		assertEquals(all.getString(R.string.commentsuccess), ShadowToast.getTextOfLatestToast());
		waitFor(() -> all.adapter.getCount() == 1);
		assertEquals("nice photo", text(row(all, 0), R.id.commrow_content));
		assertEquals("a real", text(row(all, 0), R.id.commrow_name));
	}

	@Test
	public void voiceCommentByHoldingThenPlayToggle() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buf, int off, int n, boolean blocking) {
				// Each read waits 20 ms like a real microphone and fills the buffer with a sine
				// wave of amplitude 8000, so the recording holds sound rather than silence.
				SystemClock.sleep(20);
				for (int i = 0; i < n; i++) buf[off + i] = (short) (8000 * Math.sin(i / 3.0));
				return n;
			}
		});
		AddComment add = Robolectric.buildActivity(AddComment.class,
				new Intent().putExtra("share_id", shareId).putExtra("label", "Popular")).setup().get();
		add.findViewById(R.id.addcomm_viavoice).performClick();
		Button voice = add.findViewById(R.id.voice_comment);
		assertEquals(View.VISIBLE, voice.getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.addcomm_textgrp).getVisibility());
		// Pressing the button starts recording and changes its label; recording lasts until the
		// matching ACTION_UP.
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(add.getString(R.string.str_pressupvoice), voice.getText().toString());
		// Half a second of holding gives the fake source about 25 reads of 20 ms each.
		Thread.sleep(500);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// A short pause lets the recorder finish writing the clip before send reads it.
		Thread.sleep(200);
		add.findViewById(R.id.btn_send_comment).performClick();
		waitFor(add::isFinishing);
		Intent result = shadowOf(add).getResultIntent();
		assertEquals(0, result.getIntExtra("retCode", -1));
		String voiceId = result.getStringExtra("voiceId");
		// The server keeps the uploaded clip under its voice id, and a non-empty body shows that
		// it arrived.
		byte[] stored = new URL(server.baseUrl() + "/voice/" + voiceId).openStream().readAllBytes();
		assertTrue(stored.length > 0);
		// the own recording is kept in the cache under its voice id
		File cached = new File(MediaCache.getVoicePath(voiceId));
		assertArrayEquals(stored, Files.readAllBytes(cached.toPath()));

		// another screen without the cached clip: it is fetched from /voice/<id>, then taps play and stop
		cached.delete();
		AllComments all = Robolectric.buildActivity(AllComments.class, new Intent().putExtra("shareId", shareId)).setup().get();
		// The list counts as loaded only once the clip has been downloaded again to the same cache
		// path at full length.
		waitFor(() -> all.adapter.getCount() == 1 && cached.length() == stored.length);
		View row = row(all, 0);
		assertEquals(all.getString(R.string.str_voicecomm), text(row, R.id.commrow_content));
		View play = row.findViewById(R.id.commrow_voice_btn);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		// The first click starts playback and sets voiceState to 1; the second click stops it and
		// sets 2.
		assertEquals(1, all.voiceState);
		play.performClick();
		assertEquals(2, all.voiceState);
	}

	@Test
	public void privateReplyFromAllComments() throws Exception {
		login("b");
		Comment c = new Comment();
		c.setShareId(shareId);
		c.setContent("hello");
		// b's comment is sent through the task directly, so only the reply goes through the
		// screens.
		assertEquals(0, new AddImageCommentTask(c, ctx).execute());
		login("a");

		AllComments all = Robolectric.buildActivity(AllComments.class, new Intent().putExtra("shareId", shareId)).setup().get();
		waitFor(() -> all.adapter.getCount() == 1);
		// Clicking a comment's text opens ReplyComment addressed to that comment's author.
		row(all, 0).findViewById(R.id.commrow_content).performClick();
		Intent open = shadowOf(all).getNextStartedActivity();
		ReplyComment reply = Robolectric.buildActivity(ReplyComment.class, open).setup().get();
		String to = reply.getString(R.string.str_reply) + "  b real";
		assertEquals(to, text(reply.getWindow().getDecorView(), R.id.addcomm_replyto));
		// Checking this box makes the reply a whisper.
		reply.findViewById(R.id.check_whisperings).performClick();
		((EditText) reply.findViewById(R.id.edit_comment)).setText("thanks");
		reply.findViewById(R.id.btn_send_comment).performClick();
		waitFor(reply::isFinishing);
		Intent result = shadowOf(reply).getResultIntent();
		assertEquals(0, result.getIntExtra("retCode", -1));

		shadowOf(all).receiveResult(open, Activity.RESULT_OK, result);
		waitFor(() -> all.adapter.getCount() == 2);
		// The new reply is the first row, prefixed with the reply-to text and a colon.
		assertEquals(to + ":thanks", text(row(all, 0), R.id.commrow_content));
		// a whisper is not shown to a third user
		login("c");
		CommentListTask list = new CommentListTask(shareId, ctx);
		assertEquals(0, list.execute());
		// c sees only b's public comment, not a's whisper to b.
		assertEquals(1, list.getComments().size());
	}

	@Test
	public void likersList() throws Exception {
		// a likes first, then b, who stays signed in while the likers list is open.
		assertEquals(0, new LikeImageTask(shareId, ctx).execute());
		login("b");
		assertEquals(0, new LikeImageTask(shareId, ctx).execute());

		PeopleLikepic likers = Robolectric.buildActivity(PeopleLikepic.class, new Intent().putExtra("shareId", shareId)).setup().get();
		waitFor(() -> likers.listView.getAdapter() != null && likers.listView.getAdapter().getCount() == 2);
		ListAdapter adapter = likers.listView.getAdapter();
		View first = adapter.getView(0, null, likers.listView);
		assertEquals("a real(a)", text(first, R.id.frirow_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.frirow_add_btn).getVisibility());
		// The second row offers no add button while a's row does, with b signed in.
		assertEquals(View.GONE, adapter.getView(1, null, likers.listView).findViewById(R.id.frirow_add_btn).getVisibility());
	}

	private static View row(AllComments all, int i) {
		// Builds a fresh row from the adapter rather than reading list children, so it works
		// whether or not the row has been laid out.
		return all.adapter.getView(i, null, all.getListView());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
