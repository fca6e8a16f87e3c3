/*
 * Shows one user's profile page: header counts, a friend add/delete button and a paged grid of
 * shared photos. onCreate reads the "friendName", "realName" and "homePageFlage" extras, treats
 * the page as the user's own when friendName matches the stored account, shows a progress dialog
 * and loads the profile on a background thread. Profile pages are kept in pageCache under page
 * numbers starting at 1, and currentPage selects the one on screen. showUserInfo,
 * updatePageButtons, collectShareIds and the paging branches of onClick all read
 * pageCache.get(currentPage), so that entry must exist before any of them runs. Friend requests,
 * friend deletion, next-page loads and profile reloads each start a helper Runnable on a new
 * Thread, and the helpers get this activity and its package-visible fields.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.FriendDao;
import com.lanneren.db.UserDao;
import com.lanneren.db.UserSharedDao;
import com.lanneren.model.FeedItem;
import com.lanneren.model.UserProfile;
import com.lanneren.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HomePage extends Activity implements View.OnClickListener {
	/**
	 * Makes the header photo clickable through this activity's onClick, which only acts on it on
	 * the user's own page. The URL is then handed to imageLoader under the "otherUserPhoto" key.
	 */
	final void loadHeadPhoto(String url) {
		final ImageView img = (ImageView) findViewById(R.id.homepg_headphoto);
		img.setOnClickListener(this);
		this.imageLoader.loadUserPhoto(url, "otherUserPhoto", img);
	}

	// Fills the header with the current profile and shows the current page of shared photos.
	static void showUserInfo(HomePage page) {
		// Runs first and reads pageCache.get(currentPage), so the cache entry for the current page
		// must already exist when this method is called.
		page.updatePageButtons();
		String photoUrl = page.currentInfo.getPhotoUrl();
		int sharedCount = page.currentInfo.getSharedCount();
		int friendCount = page.currentInfo.getFriendCount();
		// Only the follower count is kept in a field. The other counts stay local to this call.
		page.followerCount = page.currentInfo.getFollowerCount();
		page.loadHeadPhoto(photoUrl);
		page.sharedLabel.setText(page.getString(R.string.sharelabel));
		page.sharedCountView.setText(String.valueOf(sharedCount));
		page.friendLabel.setText(page.getString(R.string.str_friend));
		page.friendCountView.setText(String.valueOf(friendCount));
		page.followerLabel.setText(page.getString(R.string.str_follower));
		page.followerCountView.setText(String.valueOf(page.followerCount));
		page.labelLabel.setText(page.getString(R.string.str_concerned_lable));
		page.labelCountView.setText(String.valueOf(page.currentInfo.getLabelCount()));
		// The score is appended to the label text and shown in friendStatusView. onCreate hides
		// that view on other users' pages, and this line makes it visible on every page.
		String scoreText = page.getString(R.string.str_score) + page.currentInfo.getScore();
		page.friendStatusView.setText(scoreText);
		page.friendStatusView.setVisibility(View.VISIBLE);
		// The grid view, its image loader and the adapter are all rebuilt on each call. The
		// previous loader is released here, and onDestroy releases the loader set here.
		page.gridView = (GridView) page.findViewById(R.id.homepg_sharedphoto);
		if (page.gridImageLoader != null)
			page.gridImageLoader.releaseAll();
		page.gridImageLoader = new GridImageLoader(page.gridView);
		page.sharedAdapter = new PhotoAdapter(page, page.getApplicationContext());
		// The cast requires the current page's feed list to be an ArrayList.
		page.sharedAdapter.setItems((ArrayList<FeedItem>) page.pageCache.get(page.currentPage).getFeedItems());
		page.gridView.setAdapter(page.sharedAdapter);
		page.gridView.setOnItemClickListener(page.gridItemClickListener);
		// A verified level above zero puts the badge drawable to the right of the name. The else
		// branch clears all drawables so a badge from an earlier profile doesn't stay after a
		// reload.
		if (page.currentInfo.getVerifiedLevel() > 0) {
			page.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vlog, 0);
		} else {
			page.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	final void updatePageButtons() {
		// Previous is disabled only on page 1. Next follows hasMorePages of the cached profile for
		// the current page.
		this.lastPageButton.setEnabled(this.currentPage != 1);
		UserProfile info = this.pageCache.get(this.currentPage);
		this.nextPageButton.setEnabled(info.hasMorePages());
	}

	// Collects the share ids of the items on the current page.
	static ArrayList collectShareIds(HomePage page) {
		ArrayList list = new ArrayList();
		// Each share id is added at the same index as its feed item, so the result keeps page
		// order. An empty page gives an empty list.
		for (int index = 0; index < page.pageCache.get(page.currentPage).getFeedItems().size(); index++) {
			list.add(index, ((FeedItem) page.pageCache.get(Integer.valueOf(page.currentPage)).getFeedItems()
					.get(index)).getShareId());
		}
		return list;
	}

	protected final void showGroupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.selectgrouplabel);
		// Keys are OrderedLabel objects, and their labels become the dialog items in the key set's
		// iteration order. The values are read back as String group values.
		Map groupMap = GroupMapBuilder.buildGroupMap(this);
		String[] items = new String[groupMap.size()];
		Iterator i = groupMap.keySet().iterator();
		{
			// -1 means no item is preselected. If several labels equal the R.string.other text,
			// the last one wins.
			int selectIndex = -1;
			for (int j = 0; i.hasNext(); j++) {
				items[j] = ((OrderedLabel) i.next()).getLabel();
				if (items[j].equals(getString(R.string.other))) {
					selectIndex = j;
				}
			}
			if (selectIndex != -1) {
				// The group for the preselected item is looked up with a new key of that label and
				// its position plus one, so "other" at position 2 is looked up as
				// OrderedLabel(label, 3). It matches only if the map's key for that label carries
				// that number. selectedGroup is set before the dialog opens, so it already holds a
				// value when OK is pressed without a new choice.
				selectedGroup = (String) groupMap.get(new OrderedLabel(items[selectIndex], selectIndex + 1));
			}
			// The listener gets the map and the item array so it can turn a chosen position back
			// into a group.
			builder.setSingleChoiceItems(items, selectIndex, new HomeOptionSelectListener(this, groupMap, items));
			builder.setPositiveButton(R.string.oklabel, new HomeConfirmClickListener(this));
			builder.setNegativeButton(R.string.cancellabel, new HomeEmptyDialogListener(this));
			builder.create().show();
		}
	}

	protected final void removeFriend(String friendId) {
		// Deletes the friend row by id through a writable connection, then closes the shared
		// helper instance.
		SQLiteDatabase db = DatabaseHelper.obtainWritable(this);
		new FriendDao(db).deleteFriend(friendId);
		DatabaseHelper.instance.close();
	}

	protected final void sendFriendRequest(String friendId, String groupId) {
		// The request runs off the UI thread with the friend id and the chosen group id.
		new Thread(new HomeAddFriendTask(this, friendId, groupId)).start();
	}

	protected final void showDeleteFriendDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.deletelabel);
		builder.setMessage(R.string.deletefriendalert);
		// OK goes to HomeDeleteConfirmListener. Cancel goes to HomeCancelDialogListener.
		builder.setPositiveButton(R.string.oklabel, new HomeDeleteConfirmListener(this));
		builder.setNegativeButton(R.string.cancellabel, new HomeCancelDialogListener(this));
		builder.create().show();
	}

	protected final void deleteFriend() {
		new Thread(new HomeDeleteFriendTask(this)).start();
	}

	/**
	 * The profile is reloaded in the background only when PersonSetting, opened with
	 * requestCodeEdit, returns RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCodeEdit can serve as a case label because it is a final field with a constant
		// initializer, which makes it a compile-time constant.
		switch (requestCode) {
		default:
			break;
		case requestCodeEdit:
			if (resultCode != RESULT_OK)
				break;
			new Thread(new HomeProfileLoader(this)).start();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		// On another user's page, tapping the photo does nothing.
		case R.id.homepg_headphoto:
			if (this.isOwnPage) {
				startActivityForResult(new Intent(this, PersonSetting.class), requestCodeEdit);
			}
			break;
		case R.id.homepg_lastpg:
			// Scrolls the grid back to the top before its items are swapped.
			this.gridView.setSelection(0);
			// The Previous button is disabled on page 1, so this decrement only runs from page 2
			// or later.
			this.currentPage -= 1;
			this.sharedAdapter.setItems((ArrayList<FeedItem>) this.pageCache.get(this.currentPage).getFeedItems());
			updatePageButtons();
			break;
		case R.id.homepg_nextpg:
			this.gridView.setSelection(0);
			// If the next page is already cached, the view switches to it at once with no network
			// call.
			if (this.pageCache.get(this.currentPage + 1) != null) {
				this.currentPage += 1;
				this.sharedAdapter.setItems((ArrayList<FeedItem>) this.pageCache.get(this.currentPage).getFeedItems());
				updatePageButtons();
			} else {
				// A missing next page is fetched after the id of the last item on the current
				// page. With 20 items, the id at index 19 is passed to HomeFeedPageLoader.
				// currentPage is not changed in this branch, and an empty page starts no load.
				int size = this.pageCache.get(this.currentPage).getFeedItems().size();
				if (size > 0) {
					String lastId = String.valueOf(
							((FeedItem) this.pageCache.get(this.currentPage).getFeedItems().get(size - 1)).getId());
					// A new progress dialog is shown only if none is currently showing, so
					// repeated taps don't stack dialogs.
					if ((this.loadingDialog == null) || (!(this.loadingDialog.isShowing()))) {
						this.loadingDialog = ProgressDialog.show(this, null,
								getString(R.string.str_loadingdata), true);
					}
					new Thread(new HomeFeedPageLoader(this, lastId)).start();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homepage);
		// pageCache has to exist before the loader thread and the paging code read it.
		pageCache = new HashMap<Integer, UserProfile>();
		userDao = new UserDao((DatabaseHelper.obtainReadable(getApplicationContext())));
		photoDao = new UserSharedDao((DatabaseHelper.obtainReadable(getApplicationContext())));
		Bundle bundle = getIntent().getExtras();
		// The extras bundle and its "friendName" entry must be present, because friendName is
		// dereferenced below.
		friendName = bundle.getString("friendName");
		String realName = bundle.getString("realName");
		homePageFlag = bundle.getString("homePageFlage");

		AppPrefs.init(getApplicationContext());
		// The match against the stored account ignores case.
		if (friendName.equalsIgnoreCase(AppPrefs.getAccount())) {
			this.isOwnPage = true;
		}

		TextView userNameView = (TextView) findViewById(R.id.homepg_isfriend);
		Button friendOptButton = (Button) findViewById(R.id.homepg_friendopt);

		AppPrefs.init(getApplicationContext());

		// friendStatusView is the homepg_isfriend view. It is hidden on other users' pages until
		// showUserInfo shows the score in it.
		this.friendStatusView = userNameView;
		if (isOwnPage) {
			friendOptButton.setVisibility(Button.GONE);
		} else {
			userNameView.setVisibility(TextView.GONE);
			SQLiteDatabase readableDatabase = DatabaseHelper.obtainReadable(getApplicationContext());
			FriendDao friendDao = new FriendDao(readableDatabase);
			// The local friend table decides whether the button deletes the friend or sends a
			// request. The helper is closed in both branches.
			if (friendDao.hasFriendByName(friendName)) {
				DatabaseHelper.instance.close();
				friendOptButton.setText(R.string.deletefriend);
				friendOptButton.setOnClickListener(deleteFriendListener);
			} else {
				DatabaseHelper.instance.close();
				friendOptButton.setText(R.string.friendrequest);
				friendOptButton.setOnClickListener(requestFriendListener);
			}
		}
		TextView titleView = (TextView) findViewById(R.id.homepg_title_text);
		if (isOwnPage) {
			titleView.setText(R.string.str_myhomepg);
		} else {
			titleView.setText(realName);
		}

		nameView = (TextView) findViewById(R.id.homepg_name);
		nameView.setText(realName);
		pageKey = "homePage/" + friendName;

		followerLayout = (LinearLayout) findViewById(R.id.layout_follewer);
		friendLayout = (LinearLayout) findViewById(R.id.layout_friend);
		labelLayout = (LinearLayout) findViewById(R.id.layout_lable);
		sharedLayout = (LinearLayout) findViewById(R.id.layout_shared);
		sharedLabel = (TextView) findViewById(R.id.homepg_shared);
		friendLabel = (TextView) findViewById(R.id.homepg_friend);
		followerLabel = (TextView) findViewById(R.id.homepg_follewer);
		labelLabel = (TextView) findViewById(R.id.homepg_lable);
		sharedCountView = (TextView) findViewById(R.id.homepg_shared_number);
		friendCountView = (TextView) findViewById(R.id.homepg_friend_number);
		followerCountView = (TextView) findViewById(R.id.homepg_follewer_number);
		labelCountView = (TextView) findViewById(R.id.homepg_lable_number);
		sharedLayout.setOnClickListener(sharedClickListener);
		friendLayout.setOnClickListener(friendClickListener);
		followerLayout.setOnClickListener(followerClickListener);
		labelLayout.setOnClickListener(labelClickListener);
		// The locally stored profile is read first. currentInfo falls back to it whenever nothing
		// has set currentInfo yet.
		this.friendInfo = userDao.findUserByName(friendName);
		// The dialog is shown before the loader thread starts. The thread runs while the rest of
		// onCreate continues.
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.str_loadingdata), true);
		new Thread(new HomeUserInfoLoader(this, friendName)).start();

		if (currentInfo == null) {
			currentInfo = friendInfo;
		}

		lastPageButton = ((Button) findViewById(R.id.homepg_lastpg));
		nextPageButton = ((Button) findViewById(R.id.homepg_nextpg));
		lastPageButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the header image bitmaps and the grid loader that showUserInfo set up last.
		this.imageLoader.recycleBitmaps();
		if (this.gridImageLoader != null)
			this.gridImageLoader.releaseAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true when Back is handled here, so the event counts as consumed.
		boolean result = true;
		// With a non-blank homePageFlag, Back closes the page at once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.homePageFlag != null)
				&& (this.homePageFlag.trim().length() > 0)) {
			finish();
			MemoryGuard.checkMemory();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first Back only shows a toast. firstBackPress is never set back to true in this
			// class, so every later Back finishes the page.
			if (this.firstBackPress) {
				this.firstBackPress = false;
				Toast.makeText(this, R.string.exittoast, Toast.LENGTH_SHORT).show();
			} else {
				finish();
				// Sets the static TabFriendFeeds.refreshOnEnter flag to true before the page
				// closes.
				TabFriendFeeds.refreshOnEnter = true;
				MemoryGuard.checkMemory();
			}
		} else {
			// Keys other than Back get the default Activity handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Loads and recycles the header photo. The grid uses gridImageLoader instead.
	 */
	private ImageLoader imageLoader = new ImageLoader();
	private Button lastPageButton;
	private Button nextPageButton;
	private String homePageFlag;
	/**
	 * Keys are 1-based page numbers, and each value holds that page's feed items and paging flag.
	 */
	HashMap<Integer, UserProfile> pageCache;
	UserProfile ownerInfo;
	TextView nameView;
	GridImageLoader gridImageLoader;
	/**
	 * 1-based index into pageCache.
	 */
	protected int currentPage = 1;
	protected int userInfoResult;
	protected boolean isOwnPage;
	protected Handler uiHandler = new Handler();
	PhotoAdapter sharedAdapter;
	UserDao userDao;
	UserProfile friendInfo;
	UserProfile currentInfo;
	String pageKey;
	String friendName;
	String headPhotoUrl;
	protected int photoPageResult;
	protected int deleteResult;
	protected int requestResult;
	protected String selectedGroup;
	TextView friendStatusView;
	int followerCount;
	GridView gridView;
	ProgressDialog loadingDialog;
	private LinearLayout sharedLayout;
	private LinearLayout friendLayout;
	private LinearLayout followerLayout;
	private LinearLayout labelLayout;
	TextView sharedLabel;
	TextView friendLabel;
	TextView followerLabel;
	TextView labelLabel;
	TextView sharedCountView;
	TextView friendCountView;
	TextView followerCountView;
	TextView labelCountView;
	private final int requestCodeEdit = 1;
	UserSharedDao photoDao;
	/**
	 * These Runnables and listeners are built when the instance is constructed, and each holds a
	 * reference to this activity.
	 */
	Runnable userInfoTask = new HomeStateHandler(this);
	Runnable headPhotoTask = new HomeHeadPhotoLoader(this);
	Runnable photoPageTask = new HomeFeedPageUpdater(this);
	AdapterView.OnItemClickListener gridItemClickListener = new HomePopularItemClickListener(this);
	private View.OnClickListener sharedClickListener = new HomeEmptyClickListener(this);
	private View.OnClickListener friendClickListener = new HomeFriendsClickListener(this);
	private View.OnClickListener labelClickListener = new HomeConcernedLabelClickListener(this);
	private View.OnClickListener followerClickListener = new HomeFunsClickListener(this);
	private View.OnClickListener requestFriendListener = new HomeAddFriendClickListener(this);
	private View.OnClickListener deleteFriendListener = new HomeDeleteFriendClickListener(this);
	Runnable requestResultTask = new HomeRequestStatusToast(this);
	Runnable deleteResultTask = new HomeDeleteStatusHandler(this);
	/**
	 * Starts true so that the first Back without a homePageFlag only warns.
	 */
	boolean firstBackPress = true;
}
