package stubserver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanneren.model.FeedItem;
import com.lanneren.model.UserProfile;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.LoginTask;
import com.lanneren.task.PersonalIndexRequest;
import com.lanneren.task.PhotoShareTask;
import com.lanneren.task.RegisterTask;
import com.lanneren.task.ServerAddressPool;
import com.lanneren.task.ShareParams;
import com.lanneren.task.Task;
import com.lanneren.util.PasswordEncryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the replacement servers of stubs/server on free ports, points the app's server pool at
 * them, and signs users up and in through the app's own task classes.
 */
public abstract class ServerTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected StubServers servers;
	protected Context ctx;

	@Before
	public void startServers() throws IOException {
		servers = StubServers.start(tmp.newFolder(), 0, 0);
		ctx = RuntimeEnvironment.getApplication();
		ServerAddressPool.currentUrl = null;
		ServerAddressPool.setServerUrls(Collections.singletonList(servers.baseUrl()));
	}

	@After
	public void stopServers() {
		servers.stop();
	}

	/** The form the app sends passwords in (login, password change, push). */
	protected static String md5(String password) {
		return PasswordEncryptor.encrypt(password.getBytes(StandardCharsets.UTF_8));
	}

	/** Registers name (password name + "pass", an e-mail address), then logs in as name. */
	protected void signUp(String name) {
		UserProfile p = new UserProfile();
		p.setUsername(name);
		p.setPassword(name + "pass");
		p.setFullName("Mr " + name);
		p.setMobile("");
		p.setEmail(name + "@mail.example");
		assertEquals(0, new RegisterTask(p, ctx).execute());
		logIn(name);
	}

	/** Logs in and stores the account as the login screen does, so a "3" reply logs in again. */
	protected void logIn(String name) {
		AppPrefs.init(ctx);
		AppPrefs.setAccount(name);
		AppPrefs.setPassword(md5(name + "pass"));
		AppPrefs.commit();
		assertEquals(0, new LoginTask(name, md5(name + "pass"), ctx).execute());
	}

	protected String userId(String name) {
		PersonalIndexRequest page = new PersonalIndexRequest(ctx, name);
		assertEquals(0, page.execute());
		return ((UserProfile) page.getResult()).getUserId();
	}

	/** Shares a small JPEG taken at (39.9, 116.4) with the given type ("1" friends, "2" everyone). */
	protected void share(String desc, String type, List tags, List topics) throws IOException {
		File photo = tmp.newFile();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ShareParams p = new ShareParams();
		p.setFilePath(photo.getPath());
		p.setShareType(type);
		p.setDesc(desc);
		p.setLocation("Lakeside");
		p.setLatitude(39.9);
		p.setLongitude(116.4);
		p.setTags(tags);
		p.setGroupIds(topics);
		p.setWidth(8);
		p.setHeight(8);
		assertEquals(0, new PhotoShareTask(p, ctx).execute());
	}

	/** Runs a task that must give 0 and returns the descriptions of the shares it got, in order. */
	protected static List<String> descs(Task feed) {
		assertEquals(0, feed.execute());
		List<String> descs = new ArrayList<>();
		for (Object item : (List) feed.getResult()) descs.add(((FeedItem) item).getDesc());
		return descs;
	}

	@SafeVarargs
	protected static <T> List<T> list(T... items) {
		return new ArrayList<>(Arrays.asList(items));
	}
}
