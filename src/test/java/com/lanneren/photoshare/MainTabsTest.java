package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.push.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tab screen: opening at a tab, switching tabs, signing out from the menu, Back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AccountTestSupport {

	private PhotoSharing open(String name, int index) {
		register(name, name + "@mail.example");
		AppPrefs.init(ctx);
		AppPrefs.setAccount(name);
		AppPrefs.setPassword(md5("secret1"));
		AppPrefs.setHasLogin(true);
		AppPrefs.commit();
		return Robolectric.buildActivity(PhotoSharing.class, new Intent(ctx, PhotoSharing.class).putExtra("index", index))
				.setup().get();
	}

	@Test
	public void switchTabsThenSignOut() throws Exception {
		PhotoSharing main = open("ivy", 4);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabMyMessage);
		main.findViewById(3).performClick();
		HomePage home = (HomePage) main.getLocalActivityManager().getCurrentActivity();
		assertEquals("ivy", home.friendName);

		shadowOf(main).clickMenuItem(PhotoSharing.MENU_LOGOUT);
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(main));
		assertEquals(PushService.class.getName(),
				shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertFalse(AppPrefs.hasLogin());
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		PhotoSharing main = open("hal", 0);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabFriendFeeds);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.exittoast), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
