/*
 * Hosts one child activity at a time above a bottom row of radio buttons, one per tab. Subclasses
 * call addTab for each tab, then rebuildTabs to create the buttons. Checking a button runs
 * onCheckedChanged, which starts that tab's activity through the LocalActivityManager and puts its
 * window into the content layout. A changeTabAction broadcast switches tab from elsewhere and may
 * carry extras for tab 0.
 */
package com.lanneren.tabbar;

import android.text.TextUtils;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lanneren.photoshare.R;
import com.lanneren.photoshare.TabFriendFeeds;

import java.util.ArrayList;
import java.util.List;

public class ScrollableTabActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {
	public static String changeTabAction = "com.lanneren.changeTab";
	// the signature permission (AndroidManifest.xml) a change-tab sender needs: other apps cannot send it
	public static String changeTabPermission = "com.lanneren.photoshare.permission.CHANGE_TAB";
	public static String tabIndexExtra;

	private LocalActivityManager localActivityManager;
	private LinearLayout contentLayout;
	private LinearLayout.LayoutParams contentParams;
	private HorizontalScrollView bottomBar;
	private RadioGroup.LayoutParams buttonParams;
	private RadioGroup bottomMenu;

	/**
	 * Parallel lists: entry i of each belongs to tab i, in addTab order.
	 */
	private List intents;
	private List tabTags;
	private List tabIcons;
	private IntentFilter changeTabFilter;
	private ChangeTabBroadcastReceiver changeTabReceiver;
	// Extras of a received change-tab broadcast, handed to the first tab when it is next checked
	protected Bundle pendingExtras = null;
		private void showTab(String tag, Intent intent) {
		// The previous tab's view is removed so exactly one child window fills the content area.
		contentLayout.removeAllViews();
		Window activityWindow = localActivityManager.startActivity(tag, intent);
		View tabView = activityWindow.getDecorView();
		tabView.requestFocus();
		contentLayout.addView(tabView, contentParams);
	}

	public final void selectTab(int tabIndex) {
		// If the index is not already checked, check fires onCheckedChanged, which shows the tab
		// as well; the call below then shows it with the stored intent.
		bottomMenu.check(tabIndex);
		Intent tabIntent = (Intent) intents.get(tabIndex);		
		showTab(tabTags.get(tabIndex).toString(), tabIntent);
	}

	public final void rebuildTabs(Configuration config) {
		
		bottomMenu.removeAllViews();
		// at most 5 buttons share the width in portrait, 8 in landscape
		int maxTabs = 5;
		int size = 0;
			if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				maxTabs = 8;
				size = this.getWindowManager().getDefaultDisplay().getWidth();
			}else {
				size = this.getWindowManager().getDefaultDisplay().getWidth();
			}

		int btnWidth = 0;
		// Example: 3 tabs on a 720-pixel-wide display give 240 each; 10 tabs in portrait give 720
		// / 5 = 144, so the row is wider than the display. At least one tab must exist, since the
		// width is divided by intents.size().
		if(intents.size() <= maxTabs) {
			btnWidth = size / intents.size();
		}else {
			btnWidth = size / maxTabs;
		} 

		buttonParams = new RadioGroup.LayoutParams(btnWidth, RadioGroup.LayoutParams.WRAP_CONTENT);

		for(int i = 0; i < intents.size(); ++i) {			
			TabbarButton b = new TabbarButton(this);
			int[] icos = (int[]) tabIcons.get(i);
			b.setStateDrawables(icos[0], icos[1]);
			// The id equals the list index, which onCheckedChanged receives as checkId to look up
			// the intent and tag.
			b.setId(i);
			b.setGravity(Gravity.CENTER);

			bottomMenu.addView(b, i, buttonParams);
		}
	}

	private TabChangeListener tabListener;

	public final void setTabListener(TabChangeListener listener) {
		this.tabListener = listener;
	}

	protected final void addTab(String tag, int normalIcon, int checkedIcon, Intent intent) {
		// Stored checked first, normal second, the order rebuildTabs passes them to
		// setStateDrawables.
		int[] t = new int[] { checkedIcon, normalIcon };
		tabIcons.add(t);
		intents.add(intent);
		tabTags.add(tag);
	}

	public void onCheckedChanged(RadioGroup radiogroup, int checkId) {
		// An exception from the listener is caught and dropped, so the tab still changes.
		try {
			if(tabListener != null) {
				tabListener.onTabSelected(checkId);
			}
		}catch(Exception e) {
		}
		Intent intent;
		// Only tab 0 uses the pending extras, with a fresh TabFriendFeeds intent; clearing them
		// makes later selections use the stored intent again.
		if(checkId==0 && pendingExtras != null)
		{
			intent = new Intent(this, TabFriendFeeds.class);
			intent.putExtras(pendingExtras);
			pendingExtras = null;
		}
		else
		{
			intent = (Intent) intents.get(checkId);
		}
		showTab(tabTags.get(checkId).toString(), intent);
		
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.localActivityManager = this.getLocalActivityManager();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.customslidingtabhost);
		this.contentLayout = (LinearLayout) this.findViewById(R.id.contentViewLayout);
		this.bottomBar = (HorizontalScrollView) this.findViewById(R.id.bottomBar);
		this.bottomMenu = (RadioGroup) this.findViewById(R.id.bottomMenu);
		this.contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.bottomMenu.setOnCheckedChangeListener(this);
		this.intents = new ArrayList();
		this.tabTags = new ArrayList();
		this.tabIcons = new ArrayList();
		// rebuildTabs replaces these params with a width computed from the display.
		this.buttonParams = new RadioGroup.LayoutParams(64, RadioGroup.LayoutParams.WRAP_CONTENT);		
		changeTabFilter = new IntentFilter(changeTabAction);
		changeTabReceiver = new ChangeTabBroadcastReceiver(this);
		// Paired with unregisterReceiver in onDestroy, so the receiver is registered from create
		// to destroy.
		registerReceiver(changeTabReceiver, changeTabFilter, changeTabPermission, null);
	}

	public void onDestroy() {
		unregisterReceiver(changeTabReceiver);
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	 

  public static class ChangeTabBroadcastReceiver extends BroadcastReceiver
  {
      final ScrollableTabActivity activity;
    
      public ChangeTabBroadcastReceiver(ScrollableTabActivity tabHost)
      {
          activity = tabHost;
      }

      public void onReceive(Context context, Intent intent)
      {
          Bundle extras = intent.getExtras();
          // The target index is read under tabIndexExtra; extras with a non-empty filepath are
          // kept for tab 0 before switching.
          int index = extras.getInt(ScrollableTabActivity.tabIndexExtra);
          if(!TextUtils.isEmpty(extras.getString("filepath")))
          {
              activity.pendingExtras = extras;
          }
          activity.selectTab(index);
      }
  }
}
