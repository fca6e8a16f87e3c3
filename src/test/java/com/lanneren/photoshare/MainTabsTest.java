/*
 * Opens the tab screen as a signed-in user at a chosen tab index and checks how it answers taps,
 * menu items, broadcasts and the Back key. The selected tab is read from the LocalActivityManager,
 * which holds the activity behind it. Sign-out is checked end to end: the screen finishes, the
 * login screen starts, the push service is stopped and the stored login is cleared.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.lanneren.photoshare.setting.SettingActivity;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.push.PushService;
import com.lanneren.tabbar.ScrollableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The tab screen: opening at a tab, switching tabs, signing out from the menu, Back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AccountTestSupport {

	/**
	 * The index extra picks the opening tab; as the tests assert, 4 opens the messages tab and 0
	 * the friend feeds.
	 */
	private PhotoSharing open(String name, int index) {
		signedIn(name);
		return Robolectric.buildActivity(PhotoSharing.class, new Intent(ctx, PhotoSharing.class).putExtra("index", index))
				.setup().get();
	}

	@Test
	public void switchTabsThenSignOut() throws Exception {
		PhotoSharing main = open("ivy", 4);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabMyMessage);
		// Tab buttons carry their index as view id, so id 3 selects the home page tab.
		main.findViewById(3).performClick();
		HomePage home = (HomePage) main.getLocalActivityManager().getCurrentActivity();
		assertEquals("ivy", home.friendName);
		// currentInfo is filled asynchronously, so the test waits for it before using the menu.
		waitFor(() -> home.currentInfo != null);

		// the menu reaches the screens nothing else opens
		int[] items = { PhotoSharing.MENU_SETTING, PhotoSharing.MENU_EDITINFO, PhotoSharing.MENU_PAGEPLUS, PhotoSharing.MENU_ABOUT };
		Class<?>[] screens = { SettingActivity.class, EditUserInfo.class, PagePlusActivity.class, AboutActivity.class };
		// The two arrays pair by index: each menu item must start exactly its screen, checked one
		// at a time.
		for (int i = 0; i < items.length; i++) {
			shadowOf(main).clickMenuItem(items[i]);
			assertEquals(screens[i].getName(), nextStarted(main));
		}
		shadowOf(main).clickMenuItem(PhotoSharing.MENU_LOGOUT);
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(main));
		assertEquals(PushService.class.getName(),
				shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertFalse(AppPrefs.hasLogin());
	}

	@Test
	public void onlyTheAppChangesTabs() throws Exception {
		PhotoSharing main = open("kim", 4);
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(ctx.getPackageManager()).installPackage(other);
		// another app's change-tab broadcast is not let in; the app's own still switches the tab
		ctx.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(ScrollableTabActivity.changeTabAction));
		// Broadcasts are delivered through the main looper, so it is idled before the selected tab
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabMyMessage);
		// With tabIndexExtra 1 the app's own broadcast selects the popular tab.
		main.sendBroadcast(new Intent(ScrollableTabActivity.changeTabAction).putExtra(ScrollableTabActivity.tabIndexExtra, 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabPopular);
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		PhotoSharing main = open("hal", 0);
		TabFriendFeeds feeds = (TabFriendFeeds) main.getLocalActivityManager().getCurrentActivity();
		// The first Back only shows the exit toast and leaves the tab running; only a second Back
		// finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.exittoast), ShadowToast.getTextOfLatestToast());
		assertFalse(feeds.isFinishing());
		// the tab finishes; on a device Activity.finish hands that on to the tab host
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(feeds.isFinishing());
	}
}
