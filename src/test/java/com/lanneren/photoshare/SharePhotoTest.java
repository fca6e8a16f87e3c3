/*
 * Runs SetPhotoInfo, the tag chooser, the friend chooser and the upload against a StubServers
 * instance that each test starts in its own temp folder, registering "sharer" and storing that
 * account in AppPrefs. share() presses Share and builds PhotoSharing from the started intent; its
 * current tab is TabFriendFeeds, which uploads. The upload is asynchronous, so await idles the
 * main looper until a condition holds. The server's shares are read through reflection on its
 * store, so uploads are checked by what arrived and not only by the screen.
 */
package com.lanneren.photoshare;

import static com.lanneren.photoshare.PickAndEditPhotoTest.jpeg;
import static com.lanneren.photoshare.PickAndEditPhotoTest.storageRoot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.FriendDao;
import com.lanneren.location.LocationHelper;
import com.lanneren.model.Friend;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.prefs.SharedPrefs;
import com.lanneren.task.HttpClientHolder;
import com.lanneren.task.HttpRequester;
import com.lanneren.task.PhotoShareTask;
import com.lanneren.task.ServerAddressPool;
import com.lanneren.task.ShareParams;
import com.lanneren.util.PasswordEncryptor;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/**
 * SetPhotoInfo's Share button, the tag chooser, the chosen-friends screen, the upload from the feed
 * tab of the main screen against the replacement server, its retry and cancel, an upload on a lost
 * session, and a photo sent from another app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePhotoTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private File data;
	private StubServers server;
	private File photo;

	/**
	 * currentUrl is reset to null before the new list is set, so requests go to this server and
	 * not to a URL kept from an earlier one; the account is then registered through HttpRequester.
	 */
	private void startServer() throws Exception {
		server = StubServers.start(data, 0, 0);
		ServerAddressPool.currentUrl = null;
		ServerAddressPool.setServerUrls(Collections.singletonList(server.baseUrl()));
		HttpRequester.post("/regist/regist!saveForOuter.action", Arrays.asList(
				new BasicNameValuePair("loginName", "sharer"), new BasicNameValuePair("password", "secret1"),
				new BasicNameValuePair("fullName", "Sharer"), new BasicNameValuePair("mobile", "13800000000")), context);
	}

	@Before
	public void setUp() throws Exception {
		// A new folder per test means the store starts with no shares.
		data = Files.createTempDirectory("stub").toFile();
		startServer();
		AppPrefs.init(context);
		AppPrefs.setAccount("sharer");
		AppPrefs.setPassword(PasswordEncryptor.encrypt("secret1".getBytes("UTF-8")));
		AppPrefs.hideLead();
		AppPrefs.hideShareLead();
		AppPrefs.commit();
		// A 480 × 480 photo in photoCacheDir, which photoInfo passes as "filePath".
		photo = jpeg(new File(TabPhotoShare.photoCacheDir, "IMG_9.jpg"), 480, 480, 0xFF3366CC);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Looks only at fields declared on the owner's own class, so a missing name or an inherited
	 * field throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The server's shares, newest last. */
	private List<?> shares() throws Exception {
		// Walks server.store.shares; the order is the one the server stored them in.
		return (List<?>) field(field(server, "store"), "shares");
	}

	private SetPhotoInfo photoInfo(Intent intent) {
		return Robolectric.buildActivity(SetPhotoInfo.class, intent).setup().get();
	}

	private SetPhotoInfo photoInfo() {
		return photoInfo(new Intent(context, SetPhotoInfo.class).putExtra("filePath", photo.getPath()));
	}

	/** Share pressed: the main screen opens on its feed tab, which gets these extras and uploads. */
	private TabFriendFeeds share(SetPhotoInfo info) {
		// The started intent must name PhotoSharing; allowTabHost is called before PhotoSharing is
		// built from that intent, and the tab it shows is cast to TabFriendFeeds.
		info.findViewById(R.id.setinfo_share_btn).performClick();
		Intent main = shadowOf(info).getNextStartedActivity();
		assertEquals(PhotoSharing.class.getName(), main.getComponent().getClassName());
		AccountTestSupport.allowTabHost();
		PhotoSharing host = Robolectric.buildActivity(PhotoSharing.class, main).setup().get();
		return (TabFriendFeeds) host.getLocalActivityManager().getCurrentActivity();
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	private static void await(String what, Check check) throws Exception {
		// 200 rounds of 100 ms give the 20 s limit; idling after each sleep runs the main-thread
		// callbacks that background tasks post, and the final assert reports what was being waited
		// for.
		for (int i = 0; i < 200 && !check.ok(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, check.ok());
	}

	/**
	 * ok may throw, so lambdas can call the reflective shares() directly.
	 */
	interface Check {
		boolean ok() throws Exception;
	}

	@Test
	public void shareWithChosenFriendsIsUploaded() throws Exception {
		// Two friends in the same group are saved locally, so the friend chooser shows one group
		// header over both.
		Friend a = new Friend(), b = new Friend();
		a.setFriendId("f1");
		b.setFriendId("f2");
		for (Friend f : Arrays.asList(a, b)) {
			f.setFriendName(f.getFriendId() + "name");
			f.setRealName("Friend " + f.getFriendId());
			f.setGroupName("classmates");
			f.setGroupId("1");
			f.setPhotoUrl("http://127.0.0.1/000_default-s.jpg");
		}
		new FriendDao(DatabaseHelper.obtainWritable(context)).saveFriends(new ArrayList<Friend>(Arrays.asList(a, b)));
		DatabaseHelper.instance.close();

		// an earlier share puts the tag "sky" on the server; the tag chooser lists it
		upload(Collections.singletonList("sky"));

		SetPhotoInfo info = photoInfo();
		((EditText) info.findViewById(R.id.setinfo_desc)).setText("sunset");
		info.findViewById(R.id.setinfo_taggroup).performClick();
		ShadowActivity.IntentForResult tags = shadowOf(info).getNextStartedActivityForResult();
		ChooseTag choose = Robolectric.buildActivity(ChooseTag.class, tags.intent).setup().get();
		// Only "sky" exists on the server, so the chooser lists one row.
		assertEquals(1, choose.listView.getCount());
		choose.listView.performItemClick(choose.adapter.getView(0, null, choose.listView), 0, 0);
		choose.findViewById(R.id.seltag_okbtn).performClick();
		// The chooser's result code and intent are passed to SetPhotoInfo by hand, since the two
		// activities are not linked under Robolectric.
		shadowOf(info).receiveResult(tags.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		info.findViewById(R.id.setinfo_specifyshare).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		SelectGroupAndFriend select = Robolectric.buildActivity(SelectGroupAndFriend.class, pick.intent)
				.setup().get();
		ListView list = select.getListView();
		// ticking the group header ticks both of its friends
		list.performItemClick(list.getChildAt(0), 0, 0);
		select.findViewById(R.id.selectfriendokbtn).performClick();
		shadowOf(info).receiveResult(pick.intent, shadowOf(select).getResultCode(),
				shadowOf(select).getResultIntent());

		TabFriendFeeds feeds = share(info);
		// Two shares: the one from upload above, and this one at index 1.
		await("uploaded", () -> shares().size() == 2);
		Object stored = shares().get(1);
		assertEquals("sunset", field(stored, "desc"));
		assertEquals(Arrays.asList("sky"), field(stored, "tags"));
		// With friends chosen, the stored share type is "3" and both friend ids go with it.
		assertEquals("3", field(stored, "shareType"));
		assertEquals(Arrays.asList("f1", "f2"), field(stored, "friendIds"));
		// The stored file matches the original photo byte for byte.
		assertArrayEquals(Files.readAllBytes(photo.toPath()),
				Files.readAllBytes(new File(data, "photo/" + field(stored, "photo")).toPath()));
		await("banner gone", () -> feeds.findViewById(R.id.sharinggroup).getVisibility() == View.GONE);
		assertEquals(context.getString(R.string.sharesuccesstext), ShadowToast.getTextOfLatestToast());
	}

	/** A share whose upload failed because the server went away. */
	private TabFriendFeeds failedShare() throws Exception {
		// The server is stopped after SetPhotoInfo is built but before Share is pressed, so only
		// the upload fails.
		SetPhotoInfo info = photoInfo();
		server.stop();
		TabFriendFeeds feeds = share(info);
		await("retry offered", () -> feeds.findViewById(R.id.retrybtngroup).getVisibility() == View.VISIBLE);
		return feeds;
	}

	@Test
	public void failedUploadIsRetried() throws Exception {
		TabFriendFeeds feeds = failedShare();
		// A new server with a new URL and an empty store is started; the retry must reach it, so
		// its share count goes from 0 to 1.
		startServer();
		feeds.findViewById(R.id.retrysharebtn).performClick();
		await("uploaded on retry", () -> shares().size() == 1);
		await("banner gone", () -> feeds.findViewById(R.id.sharinggroup).getVisibility() == View.GONE);
	}

	@Test
	public void failedUploadIsCancelled() throws Exception {
		TabFriendFeeds feeds = failedShare();
		feeds.findViewById(R.id.cancelsharebtn).performClick();
		assertEquals(View.GONE, feeds.findViewById(R.id.sharinggroup).getVisibility());
		// Cancelling drops the pending task as well as hiding the banner.
		assertEquals(null, feeds.shareTask);
	}

	@Test
	public void uploadOnASessionTheServerLostIsCompletedWithTheStoredAccount() throws Exception {
		// The client's cookies are replaced by a session id that the new server never issued.
		BasicClientCookie stale = new BasicClientCookie("session_id", "stale");
		stale.setDomain("127.0.0.1");
		stale.setPath("/");
		HttpClientHolder.getClient().getCookieStore().clear();
		HttpClientHolder.getClient().getCookieStore().addCookie(stale);
		// The upload still succeeds and the share arrives.
		upload(new ArrayList());
		assertEquals(1, shares().size());
	}

	/** A public share of a small photo, uploaded by the app's share task. */
	private void upload(List tags) throws Exception {
		// An 8 × 8 photo with share type "2" and no groups; execute must return 0.
		ShareParams params = new ShareParams();
		params.setFilePath(jpeg(new File(TabPhotoShare.photoCacheDir, "IMG_8.jpg"), 8, 8, 0xFF88AA33).getPath());
		params.setShareType("2");
		params.setTags(tags);
		params.setGroupIds(new ArrayList());
		assertEquals(0, new PhotoShareTask(params, context).execute());
	}

	@Test
	public void shareOfAPhotoFileNoLongerThereFailsAsARequestError() throws Exception {
		ShareParams params = new ShareParams();
		// The file is never created, so the task returns 1 and nothing reaches the server.
		params.setFilePath(new File(TabPhotoShare.photoCacheDir, "gone.jpg").getPath());
		params.setShareType("2");
		params.setTags(new ArrayList());
		params.setGroupIds(new ArrayList());
		assertEquals(1, new PhotoShareTask(params, context).execute());
		assertEquals(0, shares().size());
	}

	@Test
	public void photoSentFromAnotherAppIsSharedAsASmallCopy() throws Exception {
		// The bytes are read before sharing so the helper can check the sent file is left
		// unchanged.
		File sent = jpeg(new File(storageRoot(), "Pictures/beach.jpg"), 1000, 800, 0xFFEEAA22);
		byte[] before = Files.readAllBytes(sent.toPath());
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sent));
		List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(send, 0);
		// The app's manifest has to offer SetPhotoInfo first for an ACTION_SEND of "image/jpeg".
		assertEquals(SetPhotoInfo.class.getName(), targets.get(0).activityInfo.name);

		SetPhotoInfo info = photoInfo(send.setClass(context, SetPhotoInfo.class));
		info.findViewById(R.id.setinfo_share_btn).performClick();
		// The extra here is "filepath", not the "filePath" that photoInfo() passes in.
		String copy = shadowOf(info).getNextStartedActivity().getStringExtra("filepath");
		// The copy keeps the file's name and goes into photoCacheDir.
		assertEquals(TabPhotoShare.photoCacheDir + "beach.jpg", copy);
		PickAndEditPhotoTest.assertSquareCopy(copy, sent, before);
	}

	/** A gallery whose image row has no file path. */
	public static class NoPathMedia extends PickAndEditPhotoTest.Media {
		/**
		 * Returns one row whose columns are all null, whatever columns are asked for, so a path
		 * read from it is null.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[projection.length]);
			return cursor;
		}
	}

	@Test
	public void photoSentWithoutAFilePathIsRefused() throws Exception {
		// Registered under the "gallery" authority that the uri below uses.
		Robolectric.buildContentProvider(NoPathMedia.class).create("gallery");
		SetPhotoInfo info = photoInfo(new Intent(context, SetPhotoInfo.class)
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://gallery/images/7")));
		// The activity finishes during setup and shows the refusal toast.
		assertTrue(info.isFinishing());
		assertEquals("该图片不存在，无法共享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weiboSyncAndEditedPlaceGoWithTheShare() throws Exception {
		SharedPrefs.init(context);
		// The geocoder URL is pointed at the test server, with two %s slots for the coordinates.
		context.getSharedPreferences("FezoPhotoSharePref", 0).edit()
				.putString(SharedPrefs.GEOCODER_URL, server.baseUrl() + "/maps/geo?q=%s,%s").commit();
		// the location helper is one per process: a new one listens to this test's location manager
		Field instance = LocationHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes the next use create a helper bound to this test's
		// location manager.
		instance.set(null, null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		SetPhotoInfo info = photoInfo();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.5);
		here.setLongitude(114.3);
		shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(here);
		await("place found", () -> info.findViewById(R.id.setinfo_loceditbtn).getVisibility() == View.VISIBLE);
		// The place text shows each coordinate with four decimals until a name is set.
		assertEquals("30.5000 114.3000", info.locationText.getText().toString());
		info.findViewById(R.id.setinfo_loceditbtn).performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((LinearLayout) shadowOf(edit).getView()).getChildAt(0)).setText(" harbour ");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		info.findViewById(R.id.setshareto_sina).performClick();
		ShadowActivity.IntentForResult weibo = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(toSinaWeiboAccount.class.getName(), weibo.intent.getComponent().getClassName());
		assertEquals("sina", weibo.intent.getStringExtra("weiboName"));
		// The result carries true under "stutas", which marks the account as authorised and sets
		// AppPrefs.isSinaAuthed.
		shadowOf(info).receiveResult(weibo.intent, Activity.RESULT_OK, new Intent().putExtra("stutas", true));
		assertEquals("已授权", ((android.widget.TextView) info.findViewById(R.id.setshareto_sinaset)).getText().toString());
		assertTrue(AppPrefs.isSinaAuthed());
		info.findViewById(R.id.setinfo_sysset).performClick();

		share(info);
		await("uploaded", () -> shares().size() == 1);
		Object stored = shares().get(0);
		// The stored share has the edited name and the latitude as the text "30.5".
		assertEquals("harbour", field(stored, "location"));
		assertEquals("30.5", field(stored, "latitude"));
		assertEquals("all", field(stored, "weiboName"));
	}
}
