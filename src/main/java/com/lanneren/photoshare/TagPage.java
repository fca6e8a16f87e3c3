/*
 * Shows one tag's page: a header with name, head photo, photo and follower counts and a follow
 * button, above a paged photo grid. onCreate shows a loading dialog and starts LoadTagPageTask.
 * The tasks built with this activity fill pageInfo and pageCache, and showPageInfo then fills the
 * header and grid from them. pageCache maps a page number to its PageResult, so the back and next
 * buttons reuse loaded pages. Only an uncached next page starts LoadNextPageTask. Following runs
 * through sendFollow on a worker thread.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneren.model.FeedItem;
import com.lanneren.model.PageResult;
import com.lanneren.model.UserProfile;
import com.lanneren.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class TagPage extends Activity implements View.OnClickListener {
	
	/** pagination related properties **/
	protected int currentPage = 1;
	protected boolean loading = false;
	protected Handler handler = new Handler();
	protected int nextPageResult, loadResult, followResult;

	// runnables
	Runnable pageInfoTask = new PageRefreshTask(this);

	Runnable profileTask = new PageUpdateTask(this);

	// cache photo and metadata. 
	HashMap pageCache;

	ProgressDialog loadingDialog;

	private Button lastPageButton;
	private Button nextPageButton;
	/**
	 * Set by showPageInfo to "homePage/" followed by the page's user id.
	 */
	String pageKey = null;

	// profile data model related
	PageResult pageInfo, nextPageInfo;
	UserProfile profileData;
	UserPhotoAdapter photoAdapter;
	GridView photoGrid;
	ImageLoader photoLoader = new ImageLoader();
	GridImageLoader gridImageLoader = null;

	// UI elements
	String tagName;
	TextView userNameView;
	Button followButton;
	TextView sharedLabel, followerLabel;
	TextView sharedCountView, followerCountView;

	// click listeners used for following and unfollowing
	View.OnClickListener followClickListener = new FollowClickListener(this);
	View.OnClickListener unfollowClickListener = new UnfollowClickListener(this);

	// runnables
	Runnable followStateTask = new FollowStateTask(this);
	Runnable photoCountTask = new PhotoCountTask(this);


	AdapterView.OnItemClickListener photoItemClickListener = new TagPopularItemClickListener(this);

	/**
	 * pageCache must already hold currentPage, because its entry is read without a null check.
	 * Back is disabled only on page 1, and next follows that page's hasNextPage.
	 */
	final void updateNavButtons() {
		this.lastPageButton.setEnabled(this.currentPage != 1);
		this.nextPageButton.setEnabled(((PageResult)this.pageCache
				.get(this.currentPage)).hasNextPage());
	}

	// fills the header and the photo grid from the loaded page info
	static void showPageInfo(TagPage page) {
		page.updateNavButtons();
		String headPhotoUrl = page.pageInfo.getHeadPhotoUrl();
		int photoCount = page.pageInfo.getPhotoCount();
		int followerCount = page.pageInfo.getFollowerCount();
		ImageView headPhotoView = (ImageView) page.findViewById(R.id.homepg_headphoto);
		headPhotoView.setOnClickListener(page);
		page.photoLoader.loadUserPhoto(headPhotoUrl, "otherUserPhoto", headPhotoView);
		page.userNameView.setText(page.pageInfo.getName());
		page.sharedLabel.setText(page.getString(R.string.photolabel));
		page.sharedCountView.setText(new StringBuilder(String.valueOf(photoCount)).toString());
		page.followerLabel.setText(page.getString(R.string.str_follower));
		page.followerCountView.setText(new StringBuilder(String.valueOf(followerCount)).toString());
		String name = page.pageInfo.getName();
		// Loads further tag details for the page's name on a worker thread.
		new Thread(new TagDetailLoadTask(page, name)).start();
		page.pageKey = "homePage/" + page.pageInfo.getUserId();
		// On the viewer's own page, where the account equals the page's user name, the follow
		// button is hidden. Otherwise its text and listener match the current follow state.
		if (!AppPrefs.getAccount().equals(page.pageInfo.getUserName())) {
			if (page.pageInfo.isFollowed()) {
				page.followButton.setText(R.string.nofollowit);
				page.followButton.setOnClickListener(page.unfollowClickListener);
			} else {
				page.followButton.setText(R.string.followit);
				page.followButton.setOnClickListener(page.followClickListener);
			}
		} else {
			page.followButton.setVisibility(View.GONE);
		}
		// Each call builds a new grid image loader and adapter, filled with the current page's
		// items.
		page.photoGrid = (GridView) page.findViewById(R.id.homepg_sharedphoto);
		page.gridImageLoader = new GridImageLoader(page.photoGrid);
		page.photoAdapter = new UserPhotoAdapter(page, page.getApplicationContext());
		page.photoAdapter.setItems((ArrayList) ((PageResult) page.pageCache.get(page.currentPage)).getFeedItems());
		page.photoGrid.setAdapter(page.photoAdapter);
		page.photoGrid.setOnItemClickListener(page.photoItemClickListener);
	}

	// share ids of the photos on the current page
	static ArrayList collectShareIds(TagPage page) {
		ArrayList shareIds = new ArrayList();
		// Index i in the result matches grid position i on the current page.
		for (int i = 0; i < ((PageResult) page.pageCache.get(page.currentPage)).getFeedItems().size(); i++) {
			shareIds.add(i, ((FeedItem) ((PageResult) page.pageCache.get(Integer.valueOf(page.currentPage))).getFeedItems().get(i)).getShareId());
		}
		return shareIds;
	}

	protected final void sendFollow(boolean follow) {
		// Runs TagFollowTask with the given flag on a worker thread.
		Thread loadThread = new Thread(new TagFollowTask(this, follow));
		loadThread.start();
	}

	// click listener for the "shared" label
	private View.OnClickListener sharedClickListener = new SharedClickListener(
			this);

	private View.OnClickListener profileClickListener = new FollowerClickListener(
			this);

	private View.OnClickListener followerClickListener = new FollowerListClickListener(
			this);

	// click listener for the "follower" label
	private View.OnClickListener profileEventListener = new ProfileClickListener(
			this);

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homepg_lastpg:

			// Scrolls the grid to the top before the page's items are swapped in.
			photoGrid.setSelection(0);

			// No lower bound is checked here; updateNavButtons disables the back button on page 1.
			this.currentPage -= 1;

			this.photoAdapter
					.setItems((ArrayList) ((PageResult) this.pageCache
							.get(this.currentPage)).getFeedItems());

			updateNavButtons();
			break;
		case R.id.homepg_nextpg:
			photoGrid.setSelection(0);

			// next page already cached
			if (this.pageCache.get(this.currentPage + 1) != null) {
				this.currentPage += 1;

				this.photoAdapter
						.setItems((ArrayList) ((PageResult) this.pageCache
								.get(this.currentPage)).getFeedItems());

				updateNavButtons();
			} else {
				// load the next page after the last shown photo
				int size = ((PageResult) this.pageCache
						.get(this.currentPage))
						.getFeedItems().size();
				// The request is keyed by the id of the last item on the current page: with 20
				// items it uses item 19's getId(). An empty page starts no request.
				if (size > 0) {
					String lastSharedId = String
							.valueOf(((FeedItem) ((PageResult) this.pageCache
									.get(this.currentPage))
									.getFeedItems().get(
											-1
													+ ((PageResult) this.pageCache
															.get(this.currentPage))
															.getFeedItems()
															.size()))
									.getId());

					// A new dialog is shown only when none is already up.
					if (loadingDialog == null || loadingDialog.isShowing() == false) {
						loadingDialog = ProgressDialog.show(this, null,
								getString(R.string.str_loadingdata), true);
					}
					Thread loadThread = new Thread(
							new LoadNextPageTask(this, lastSharedId));
					loadThread.start();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taghome);
		pageCache = new HashMap();

		Bundle extra = getIntent().getExtras();
		// The starting intent must carry extras with "tagName", since the extras bundle is used
		// without a null check.
		this.tagName = extra.getString("tagName");
		AppPrefs.init(getApplicationContext());
	
		TextView tagNameView = (TextView) findViewById(R.id.homepg_title_text);
		tagNameView.setText(tagName);
		
		this.userNameView = ((TextView) findViewById(R.id.homepg_name));
		this.followButton = ((Button) findViewById(R.id.homepg_friendopt));
		this.sharedLabel = ((TextView) findViewById(R.id.homepg_shared));
		this.followerLabel = ((TextView) findViewById(R.id.homepg_follewer));
		this.sharedLabel.setOnClickListener(this.sharedClickListener);		
		this.followerLabel.setOnClickListener(this.profileEventListener);
		this.sharedCountView = ((TextView) findViewById(R.id.homepg_shared_number));
		this.followerCountView = ((TextView) findViewById(R.id.homepg_follewer_number));
		// Shown before LoadTagPageTask starts, so the screen is covered while the first page
		// loads.
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.str_loadingdata), true);

		new Thread(new LoadTagPageTask(this, tagName)).start();

		this.lastPageButton = ((Button) findViewById(R.id.homepg_lastpg));
		this.nextPageButton = ((Button) findViewById(R.id.homepg_nextpg));
		this.lastPageButton.setOnClickListener(this);
		this.nextPageButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.photoLoader.recycleBitmaps();
		
		// gridImageLoader stays null until showPageInfo runs, so an exit before the page loads
		// skips the release.
		if (gridImageLoader != null)
			gridImageLoader.releaseAll();
	}
}
