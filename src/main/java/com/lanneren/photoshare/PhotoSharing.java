/*
 * Builds the five tabs with their activity intents, attaches PhotoSharingTabListener, lays them
 * out for the current configuration, and opens the tab given by the "index" extra. Launch extras
 * with a non-empty "filepath" are kept in pendingExtras before that tab is selected. The options
 * menu opens settings, profile editing, the app list and about, or logs out.
 */
package com.lanneren.photoshare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.lanneren.photoshare.setting.SettingActivity;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.push.PushService;
import com.lanneren.tabbar.ScrollableTabActivity;

/**
 * Main page: the five tabs, opened at the "index" extra. Extras with a "filepath" are handed to the
 * feed tab, which uploads that share.
 */
public class PhotoSharing extends ScrollableTabActivity {
	String tag = "PhotoSharing";

	/**
	 * Menu item ids; onOptionsItemSelected switches on them, so each must stay distinct.
	 */
	static final int MENU_SETTING = 1;
	static final int MENU_ABOUT = 2;
	static final int MENU_EDITINFO = 3;
	static final int MENU_PAGEPLUS = 4;
	static final int MENU_LOGOUT = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppPrefs.init(getApplicationContext());
		Intent homeIntent = new Intent(this, HomePage.class);
		// The home tab opens the signed-in user's own page, named by the stored account.
		homeIntent.putExtra("friendName", AppPrefs.getAccount());

		addTab("feeds", R.drawable.tab_feeds, R.drawable.tab_feeds_sel, new Intent(this, TabFriendFeeds.class));
		addTab("popular", R.drawable.tab_popular, R.drawable.tab_popular_sel, new Intent(this, TabPopular.class));
		addTab("share", R.drawable.tab_share, R.drawable.tab_share_sel, new Intent(this, TabPhotoShare.class));
		addTab("home", R.drawable.tab_home, R.drawable.tab_home_sel, homeIntent);
		addTab("message", R.drawable.tab_message, R.drawable.tab_message_sel, new Intent(this, TabMyMessage.class));
		setTabListener(new PhotoSharingTabListener(this));
		rebuildTabs(getResources().getConfiguration());

		Bundle extras = getIntent().getExtras();
		if (extras != null && !TextUtils.isEmpty(extras.getString("filepath"))) {
			// Set before selectTab, so the extras are in place when the tab opens.
			pendingExtras = extras;
		}
		// A missing extra gives 0, the feeds tab, which was added first.
		selectTab(getIntent().getIntExtra("index", 0));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SETTING, 0, R.string.menu_setting);
		menu.add(0, MENU_EDITINFO, 0, R.string.menu_editinfo);
		menu.add(0, MENU_PAGEPLUS, 0, R.string.menu_pageplus);
		menu.add(0, MENU_ABOUT, 0, R.string.menu_about);
		menu.add(0, MENU_LOGOUT, 0, R.string.menu_logout);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SETTING:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case MENU_EDITINFO:
			startActivity(new Intent(this, EditUserInfo.class));
			break;
		case MENU_PAGEPLUS:
			startActivity(new Intent(this, PagePlusActivity.class));
			break;
		case MENU_ABOUT:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case MENU_LOGOUT:
			// Stops push and forgets the login before the login screen opens.
			stopService(new Intent(this, PushService.class));
			LoginActivity.clearLocalData(this);
			LoginActivity.resetLoginPrefs(this);
			startActivity(new Intent(this, LoginActivity.class));
			// finish removes this screen, so going back from login does not return to the tabs.
			finish();
			break;
		}
		// Every item, known or not, is reported as handled.
		return true;
	}
}
