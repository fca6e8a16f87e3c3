package com.lanneren.photoshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.model.Comment;
import com.lanneren.model.UserProfile;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.AddImageCommentTask;
import com.lanneren.task.CommentListTask;
import com.lanneren.task.HttpClientHolder;
import com.lanneren.task.LikeImageTask;
import com.lanneren.task.LoginTask;
import com.lanneren.task.MediaCache;
import com.lanneren.task.RegisterTask;
import com.lanneren.task.ServerAddressPool;
import com.lanneren.task.upload.FormFile;
import com.lanneren.task.upload.MultipartClient;
import com.lanneren.util.PasswordEncryptor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/**
 * Comments, replies, voice comments and likers of a share made by user "a", against the server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
	private StubServers server;
	private File serverDir;
	private Context ctx;
	private String shareId;

	@Before
	public void setUp() throws Exception {
		serverDir = Files.createTempDirectory("stub").toFile();
		server = StubServers.start(serverDir, 0, 0);
		ctx = RuntimeEnvironment.getApplication();
		ServerAddressPool.currentUrl = null;
		ServerAddressPool.setServerUrls(Collections.singletonList(server.baseUrl()));
		DatabaseHelper.instance = null;
		login("a");
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		Map<String, String> p = new HashMap<>();
		p.put("shareType", "2");
		String reply = MultipartClient.postMultipart("/task/task!share.action", p, new ArrayList(), new ArrayList(),
				new ArrayList(), new FormFile[] { new FormFile(photo.getPath(), "p.jpg", "photo", "jpeg") }, session());
		shareId = reply.substring(1, 25);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void textCommentFromAllComments() throws Exception {
		AllComments all = Robolectric.buildActivity(AllComments.class, new Intent().putExtra("shareId", shareId)).setup().get();
		all.findViewById(R.id.allcomm_addcommbtn).performClick();
		Intent open = shadowOf(all).getNextStartedActivity();
		AddComment add = Robolectric.buildActivity(AddComment.class, open).setup().get();
		add.findViewById(R.id.btn_send_comment).performClick();
		assertEquals(add.getString(R.string.commentnotnull), ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.edit_comment)).setText("  nice photo ");
		add.findViewById(R.id.btn_send_comment).performClick();
		waitFor(add::isFinishing);
		Intent result = shadowOf(add).getResultIntent();
		assertEquals(0, result.getIntExtra("retCode", -1));
		assertEquals("Real a", result.getStringExtra("commRealname"));

		shadowOf(all).receiveResult(open, Activity.RESULT_OK, result);
		assertEquals(all.getString(R.string.commentsuccess), ShadowToast.getTextOfLatestToast());
		waitFor(() -> all.adapter.getCount() == 1);
		assertEquals("nice photo", text(row(all, 0), R.id.commrow_content));
		assertEquals("Real a", text(row(all, 0), R.id.commrow_name));
	}

	@Test
	public void voiceCommentByHoldingThenPlayToggle() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buf, int off, int n, boolean blocking) {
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
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(add.getString(R.string.str_pressupvoice), voice.getText().toString());
		Thread.sleep(500);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Thread.sleep(200);
		add.findViewById(R.id.btn_send_comment).performClick();
		waitFor(add::isFinishing);
		Intent result = shadowOf(add).getResultIntent();
		assertEquals(0, result.getIntExtra("retCode", -1));
		String voiceId = result.getStringExtra("voiceId");
		byte[] stored = Files.readAllBytes(new File(serverDir, "voice/" + voiceId).toPath());
		assertTrue(stored.length > 0);
		// the own recording is kept in the cache under its voice id
		File cached = new File(MediaCache.getVoicePath(voiceId));
		assertArrayEquals(stored, Files.readAllBytes(cached.toPath()));

		// another screen without the cached clip: it is fetched from /voice/<id>, then taps play and stop
		cached.delete();
		AllComments all = Robolectric.buildActivity(AllComments.class, new Intent().putExtra("shareId", shareId)).setup().get();
		waitFor(() -> all.adapter.getCount() == 1 && cached.length() == stored.length);
		View row = row(all, 0);
		assertEquals(all.getString(R.string.str_voicecomm), text(row, R.id.commrow_content));
		View play = row.findViewById(R.id.commrow_voice_btn);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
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
		assertEquals(0, new AddImageCommentTask(c, ctx).execute());
		login("a");

		AllComments all = Robolectric.buildActivity(AllComments.class, new Intent().putExtra("shareId", shareId)).setup().get();
		waitFor(() -> all.adapter.getCount() == 1);
		row(all, 0).findViewById(R.id.commrow_content).performClick();
		Intent open = shadowOf(all).getNextStartedActivity();
		ReplyComment reply = Robolectric.buildActivity(ReplyComment.class, open).setup().get();
		String to = reply.getString(R.string.str_reply) + "  Real b";
		assertEquals(to, text(reply.getWindow().getDecorView(), R.id.addcomm_replyto));
		reply.findViewById(R.id.check_whisperings).performClick();
		((EditText) reply.findViewById(R.id.edit_comment)).setText("thanks");
		reply.findViewById(R.id.btn_send_comment).performClick();
		waitFor(reply::isFinishing);
		Intent result = shadowOf(reply).getResultIntent();
		assertEquals(0, result.getIntExtra("retCode", -1));

		shadowOf(all).receiveResult(open, Activity.RESULT_OK, result);
		waitFor(() -> all.adapter.getCount() == 2);
		assertEquals(to + ":thanks", text(row(all, 0), R.id.commrow_content));
		// a whisper is not shown to a third user
		login("c");
		CommentListTask list = new CommentListTask(shareId, ctx);
		assertEquals(0, list.execute());
		assertEquals(1, list.getComments().size());
	}

	@Test
	public void likersList() throws Exception {
		assertEquals(0, new LikeImageTask(shareId, ctx).execute());
		login("b");
		assertEquals(0, new LikeImageTask(shareId, ctx).execute());

		PeopleLikepic likers = Robolectric.buildActivity(PeopleLikepic.class, new Intent().putExtra("shareId", shareId)).setup().get();
		waitFor(() -> likers.listView.getAdapter() != null && likers.listView.getAdapter().getCount() == 2);
		ListAdapter adapter = likers.listView.getAdapter();
		View first = adapter.getView(0, null, likers.listView);
		assertEquals("Real a(a)", text(first, R.id.frirow_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.frirow_add_btn).getVisibility());
		assertEquals(View.GONE, adapter.getView(1, null, likers.listView).findViewById(R.id.frirow_add_btn).getVisibility());
	}

	/** Registers the user if new, logs in through the app's LoginTask and keeps the account as the app does. */
	private void login(String name) {
		String password = PasswordEncryptor.encrypt("secret1".getBytes());
		UserProfile u = new UserProfile();
		u.setUsername(name);
		u.setPassword("secret1");
		u.setFullName("Real " + name);
		u.setMobile("");
		u.setEmail("");
		new RegisterTask(u, ctx).execute();
		assertEquals(0, new LoginTask(name, password, ctx).execute());
		AppPrefs.init(ctx);
		AppPrefs.setAccount(name);
		AppPrefs.setPassword(password);
		AppPrefs.commit();
	}

	private static String session() {
		for (Cookie c : HttpClientHolder.getClient().getCookieStore().getCookies()) {
			if ("session_id".equals(c.getName())) return c.getValue();
		}
		return null;
	}

	private static View row(AllComments all, int i) {
		return all.adapter.getView(i, null, all.getListView());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}
}
