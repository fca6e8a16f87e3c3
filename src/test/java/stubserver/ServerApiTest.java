package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;
import com.lanneren.model.Friend;
import com.lanneren.model.Friend2;
import com.lanneren.model.Message2;
import com.lanneren.model.PageResult;
import com.lanneren.model.UserProfile;
import com.lanneren.net.sync.TopicCreateTask;
import com.lanneren.net.sync.TopicFollowTask;
import com.lanneren.net.sync.TopicIndexTask;
import com.lanneren.net.sync.TopicPhotosTask;
import com.lanneren.net.sync.TopicSearchTask;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.*;
import com.lanneren.task.settings.PushSettings;
import com.lanneren.task.settings.PushSettingsTask;
import com.lanneren.task.settings.SavePersonalInfoTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each endpoint family of the replacement server, driven through the app's own task classes. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest extends ServerTestBase {

	@Test
	public void account() throws Exception {
		signUp("alice");
		UserProfile again = new UserProfile();
		again.setUsername("alice");
		again.setPassword("other1");
		assertEquals(5, new RegisterTask(again, ctx).execute());
		assertEquals(4, new LoginTask("alice", md5("wrong"), ctx).execute());

		// without a session the server answers 3 and the task logs in again with the stored account
		HttpClientHolder.getClient().getCookieStore().clear();
		AccountRequest account = new AccountRequest(ctx);
		assertEquals(0, account.execute());
		assertEquals("alice@mail.example", ((UserProfile) account.getResult()).getEmail());
		String avatar = ((UserProfile) account.getResult()).getPhotoUrl();

		UserProfile change = new UserProfile();
		change.setRealName("Alice A");
		change.setMobile("555");
		assertEquals(0, new SetAccountTask(ctx, change).execute());
		File picture = tmp.newFile("me.jpg");
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		assertEquals(0, new UploadAvatarTask(picture.getPath(), ctx).execute());
		account = new AccountRequest(ctx);
		assertEquals(0, account.execute());
		UserProfile me = (UserProfile) account.getResult();
		assertEquals("Alice A", me.getRealName());
		assertEquals("555", me.getMobile());
		assertNotEquals(avatar, me.getPhotoUrl());

		assertEquals(0, new SetPasswordTask(md5("alicepass"), md5("new-pass"), ctx).execute());
		assertEquals(4, new LoginTask("alice", md5("alicepass"), ctx).execute());
		assertEquals(0, new LoginTask("alice", md5("new-pass"), ctx).execute());
		// the sign-in of the outside login screen hands out the password the app keeps for later logins
		LoginTask2 outside = new LoginTask2("alice", "new-pass", ctx);
		assertEquals(0, outside.execute());
		assertEquals(0, new LoginTask("alice", outside.getMobile(), ctx).execute());

		PasswordResetUrlTask reset = new PasswordResetUrlTask(ctx, "nobody");
		assertEquals(0, reset.execute());
		assertEquals("NOTUSER", ((PushSettings) reset.getResult()).getLabel());
		reset = new PasswordResetUrlTask(ctx, "alice");
		assertEquals(0, reset.execute());
		assertEquals("SUCCESS", ((PushSettings) reset.getResult()).getLabel());

		ServerIpTask ip = new ServerIpTask(ctx);
		assertEquals(0, ip.execute());
		assertEquals(Collections.singletonList(servers.baseUrl()), ip.httpServers);
	}

	@Test
	public void feeds() throws Exception {
		signUp("bob");
		signUp("alice");
		share("lake", "2", list("sun"), list());
		// an upload on a session the server no longer knows is kept and completed with the stored account
		BasicClientCookie stale = new BasicClientCookie("session_id", "stale");
		stale.setDomain("127.0.0.1");
		stale.setPath("/");
		HttpClientHolder.getClient().getCookieStore().addCookie(stale);
		share("home", "1", list(), list());

		ShareListRequest own = new ShareListRequest(null, ctx);
		assertEquals(list("home", "lake"), descs(own));
		FeedItem home = (FeedItem) ((List) own.getResult()).get(0);
		assertEquals(list("lake"), descs(new ShareListRequest(String.valueOf(home.getTime()), ctx)));
		assertNotNull(new PhotoDownloader(home.getPhotoUrl(), "photo", false).fetchBitmap());

		// bob is not alice's friend: he sees only her public share
		logIn("bob");
		String aliceId = userId("alice");
		assertEquals(list(), descs(new ShareListRequest(null, ctx)));
		assertEquals(list("lake"), descs(new RecentlyRequest(null, 0, ctx)));
		assertEquals(list("lake"), descs(new NearbyShareListRequest(39.91, 116.4, null, ctx)));
		assertEquals(list(), descs(new NearbyShareListRequest(31.2, 121.5, null, ctx)));
		assertEquals(list("lake"), descs(new ShareListByFriendRequest(aliceId, null, ctx)));
		assertEquals(list("lake"), descs(new TagShareListTask("sun", null, ctx)));

		PopularListRequest popular = new PopularListRequest(ctx);
		assertEquals(0, popular.execute());
		String lakeId = ((FeedItem) ((List) popular.getResult()).get(0)).getShareId();
		ShareCommentTask detail = new ShareCommentTask(lakeId, ctx);
		assertEquals(0, detail.execute());
		assertEquals("lake", ((FeedItem) detail.getResult()).getDesc());

		PersonalIndexRequest page = new PersonalIndexRequest(ctx, "alice");
		assertEquals(0, page.execute());
		List photos = ((UserProfile) page.getResult()).getPhotos();
		assertEquals(1, photos.size());
		MorePhotosRequest more = new MorePhotosRequest(ctx, "alice", String.valueOf(((FeedItem) photos.get(0)).getTime()));
		assertEquals(0, more.execute());
		assertTrue(((UserProfile) more.getResult()).getPhotos().isEmpty());
	}

	@Test
	public void commentsAndLikes() throws Exception {
		signUp("bob");
		signUp("alice");
		share("lake", "2", list(), list());
		logIn("bob");
		RecentlyRequest latest = new RecentlyRequest(null, 0, ctx);
		descs(latest);
		String id = ((FeedItem) ((List) latest.getResult()).get(0)).getShareId();

		assertEquals(0, new LikeImageTask(id, ctx).execute());
		assertEquals(8, new LikeImageTask(id, ctx).execute());
		LikersRequest likers = new LikersRequest(ctx, id);
		assertEquals(0, likers.execute());
		assertEquals("bob", ((UserProfile) ((List) likers.getResult()).get(0)).getUsername());

		Comment text = new Comment();
		text.setShareId(id);
		text.setContent("nice");
		assertEquals(0, new AddImageCommentTask(text, ctx).execute());
		File clip = tmp.newFile();
		byte[] speex = { 30, 31, 32, 33 };
		Files.write(clip.toPath(), speex);
		Comment voice = new Comment();
		voice.setShareId(id);
		voice.setVoicePath(clip.getPath());
		assertEquals(0, new VoiceCommentTask(voice, ctx).execute());
		assertTrue(new VoiceDownloader(voice.getVoiceId()).download());
		assertArrayEquals(speex, Files.readAllBytes(new File(MediaCache.getVoicePath(voice.getVoiceId())).toPath()));

		CommentListTask comments = new CommentListTask(id, ctx);
		assertEquals(0, comments.execute());
		assertEquals(voice.getVoiceId(), ((Comment) comments.getComments().get(0)).getVoiceId());
		assertEquals("nice", ((Comment) comments.getComments().get(1)).getContent());
		ShareCommentTask detail = new ShareCommentTask(id, ctx);
		assertEquals(0, detail.execute());
		FeedItem shown = (FeedItem) detail.getResult();
		assertEquals(1, shown.getLikeCount());
		assertEquals(2, shown.getCommentCount());
		assertTrue(shown.isLiked());

		assertEquals(0, new ReportTask(id, "spam", ctx).execute());
		assertEquals(10, new ReportTask(id, "spam", ctx).execute());
		assertEquals(0, new TransmitShareTask(id, "look", ctx).execute());
		assertEquals(list("look"), descs(new ShareListRequest(null, ctx)));

		logIn("alice");
		MessageListRequest messages = new MessageListRequest("0", ctx);
		assertEquals(0, messages.execute());
		Message2 notice = (Message2) ((List) messages.getResult()).get(1);
		assertEquals("4", notice.getType());
		assertEquals("nice", notice.getContent());
		assertEquals(id, notice.getShareId());
		assertEquals(0, new DeleteShareTask(id, ctx).execute());
		assertEquals(9, new LikeImageTask(id, ctx).execute());
		assertEquals(9, new ShareCommentTask(id, ctx).execute());
	}

	@Test
	public void friendsAndMessages() throws Exception {
		signUp("carol");
		signUp("bob");
		signUp("alice");
		String aliceId = userId("alice"), bobId = userId("bob"), carolId = userId("carol");
		SearchFriendTask search = new SearchFriendTask("bo", ctx);
		assertEquals(0, search.execute());
		assertEquals(bobId, ((UserProfile) ((List) search.getResult()).get(0)).getFriendId());
		assertEquals(0, new AddFriendTask(bobId, "1", ctx).execute());
		logIn("carol");
		assertEquals(0, new AddFriendTask(bobId, null, ctx).execute());
		assertEquals(0, new AddFriendTask(aliceId, null, ctx).execute());

		logIn("bob");
		MessageListRequest requests = new MessageListRequest("0", ctx);
		assertEquals(0, requests.execute());
		assertEquals(2, ((List) requests.getResult()).size());
		Message2 first = (Message2) ((List) requests.getResult()).get(1);
		assertEquals("1", first.getType());
		assertEquals(aliceId, first.getSenderId());
		assertEquals(2, followers(bobId).size());
		assertEquals(0, new AcceptFriendTask(aliceId, "2", true, ctx).execute());
		assertEquals(0, new AcceptFriendTask(carolId, null, true, ctx).execute());
		FriendListRequest bobsFriends = new FriendListRequest("0", ctx);
		assertEquals(0, bobsFriends.execute());
		assertEquals("2", ((Friend) ((List) bobsFriends.getResult()).get(0)).getGroupId());

		logIn("alice");
		MessageListRequest answers = new MessageListRequest("0", ctx);
		assertEquals(0, answers.execute());
		assertEquals("2", ((Message2) ((List) answers.getResult()).get(0)).getType());
		assertEquals(0, new AcceptFriendTask(carolId, null, false, ctx).execute());
		assertEquals(list("bob"), names(followers(aliceId)));
		FriendListRequest friends = new FriendListRequest("0", ctx);
		assertEquals(0, friends.execute());
		Friend bob = (Friend) ((List) friends.getResult()).get(0);
		assertEquals(bobId, bob.getFriendId());
		assertEquals("1", bob.getGroupId());

		MayKnowUserRequest mayKnow = new MayKnowUserRequest(ctx);
		assertEquals(0, mayKnow.execute());
		assertEquals("carol", ((Friend2) ((List) mayKnow.getResult()).get(0)).getUserName());
		RecommendUserRequest recommended = new RecommendUserRequest(ctx, list());
		assertEquals(0, recommended.execute());
		assertEquals(list("carol"), names((List) recommended.getResult()));

		assertEquals(0, new DeleteFriendTask(ctx, bobId).execute());
		FriendListRequest changes = new FriendListRequest(String.valueOf(bob.getJoinTime()), ctx);
		assertEquals(0, changes.execute());
		assertEquals("D", ((Friend) ((List) changes.getResult()).get(0)).getStatus());
	}

	private List followers(String userId) {
		Map<String, String> params = new HashMap<>();
		params.put("webKey", userId);
		params.put("cursor", "1");
		params.put("quantity", "40");
		FollowersRequest request = new FollowersRequest(ctx, params);
		assertEquals(0, request.execute());
		return ((UserProfile) request.getResult()).getFollowers();
	}

	private static List<String> names(List users) {
		List<String> names = list();
		for (Object u : users) names.add(((UserProfile) u).getUsername());
		return names;
	}

	@Test
	public void tagsAndTopics() throws Exception {
		signUp("bob");
		signUp("alice");
		assertEquals(0, new TopicCreateTask(ctx, "Autumn").execute());
		share("lake", "2", list("sun", "sky"), list("Spring"));
		share("hill", "2", list("sun"), list("Spring"));

		TagListTask tags = new TagListTask(ctx);
		assertEquals(0, tags.execute());
		PageResult sun = (PageResult) ((List) tags.getResult()).get(0);
		assertEquals("sun", sun.getTagName());
		assertEquals(2, sun.getCounter());
		TopicSearchTask all = new TopicSearchTask(ctx, "");
		assertEquals(0, all.execute());
		assertEquals(2, all.topics.size());
		assertEquals("Spring", ((PageResult) all.topics.get(0)).getName());
		TopicSearchTask autumn = new TopicSearchTask(ctx, "aut");
		assertEquals(0, autumn.execute());
		assertEquals("Autumn", ((PageResult) autumn.topics.get(0)).getName());

		logIn("bob");
		assertEquals(list(), descs(new RelevantTopicTask(null, ctx)));
		assertEquals(0, new TopicFollowTask(ctx, "Spring", true).execute());
		TopicIndexTask index = new TopicIndexTask(ctx, "Spring");
		assertEquals(0, index.execute());
		PageResult spring = (PageResult) index.getResult();
		assertTrue(spring.isFollowed());
		assertEquals(1, spring.getFollowerCount());
		assertEquals(2, spring.getPhotoCount());
		assertEquals("alice", spring.getName());
		long hill = spring.getPhotos().get(0).getTime();
		TopicPhotosTask older = new TopicPhotosTask(ctx, "Spring", String.valueOf(hill));
		assertEquals(0, older.execute());
		assertEquals(1, ((PageResult) older.getResult()).getPhotos().size());
		assertEquals(list("hill", "lake"), descs(new RelevantTopicTask(null, ctx)));
		PersonalIndexRequest page = new PersonalIndexRequest(ctx, "bob");
		assertEquals(0, page.execute());
		assertEquals(1, ((UserProfile) page.getResult()).getAttentionTopicCount());

		assertEquals(0, new TopicFollowTask(ctx, "Spring", false).execute());
		assertEquals(list(), descs(new RelevantTopicTask(null, ctx)));
	}

	@Test
	public void settings() throws Exception {
		signUp("bob");
		signUp("alice");
		String aliceId = userId("alice");
		PushSettings push = new PushSettings();
		push.setPushAllowed(false);
		push.setBeginTime(18000000L);
		push.setEndTime(72000000L);
		push.setDuration(43200000L);
		assertEquals(0, new PushSettingsTask(ctx, push).execute());
		assertEquals(0, new SavePersonalInfoTask(ctx, true).execute());
		HttpRequester.post("/task/weibo!auth.action", list(new BasicNameValuePair("weiboName", "sina"),
				new BasicNameValuePair("token", "t"), new BasicNameValuePair("tokenSecret", "s")), ctx);

		assertEquals(0, new SettingInfoRequest(ctx).execute());
		assertFalse(AppPrefs.isPushEnabled());
		assertEquals(18000000L, AppPrefs.getBeginTime());
		assertEquals(72000000L, AppPrefs.getEndTime());
		assertEquals(43200000L, AppPrefs.getDuration());
		assertTrue(AppPrefs.isAutoAddFriend());
		assertTrue(AppPrefs.isSinaAuthed());
		assertFalse(AppPrefs.isTencentAuthed());

		// alice accepts friends automatically: bob's request makes them friends at once
		logIn("bob");
		assertEquals(0, new AddFriendTask(aliceId, "1", ctx).execute());
		FriendListRequest friends = new FriendListRequest("0", ctx);
		assertEquals(0, friends.execute());
		assertEquals(aliceId, ((Friend) ((List) friends.getResult()).get(0)).getFriendId());
	}
}
