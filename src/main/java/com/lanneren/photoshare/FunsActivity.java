/*
 * Pages through a user's followers, 40 per request, keeping each fetched page in pageCache keyed
 * by page number. Because of that cache, the previous and next buttons and footer clicks can show
 * a page without fetching it again. onCreate fills requestParams with webKey, cursor and quantity
 * and loads the first page on a new thread. loadMore fetches the next page only when the cache
 * lacks it and the current page is not empty.
 */
package com.lanneren.photoshare;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.lanneren.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的粉丝
 *
 */
public class FunsActivity extends ListActivity implements View.OnClickListener {
	/**
	 * Page number (an autoboxed Integer key) to the UserProfile holding that page's friends.
	 */
	HashMap	pageCache;
	protected int currentPage = 1;
	protected int firstPageResult;
	View footerView;
	FriendAdapter funsAdapter;
	ListView listView;
	boolean hasMorePages = false;
	
	protected Handler handler = new Handler();
	protected int nextPageResult;

	UserProfile funsPage;
	final Map requestParams = new HashMap();
	String userId = null;

	Runnable loadMoreTask = new FunsAdapterRefresher(this);
	Runnable refreshTask = new FunsListRefresher(this);

	private void loadMore() {
		new Thread(new FunsNextPageLoader(
				this)).start();
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		// Steps back one page and shows its cached friends.
		case R.id.homepg_lastpg:
			listView.setSelection(0);
			
			currentPage--;
			funsAdapter.setFriends((ArrayList) ((UserProfile) pageCache.get(currentPage)).getFriends());
			
			break;
		case R.id.homepg_nextpg:
			listView.setSelection(0);
			
			if (pageCache.get(currentPage + 1) != null) {
				currentPage++;
			
				funsAdapter.setFriends((ArrayList) ((UserProfile) pageCache
						.get(currentPage)).getFriends());
			} else {	
				// An empty current page is taken as the end, so no further fetch is made.
				if(((UserProfile) pageCache.get(currentPage)).getFriends().size()>0){
					
					loadMore();
				}
			}			
			break;
		}

	}
	


	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.myfuns);

		Bundle bundle1 = getIntent().getExtras();
		userId = bundle1.getString("userId");
		pageCache = new HashMap();

		footerView = getLayoutInflater().inflate(R.layout.trendsfooterview,
				null);
	

		listView = getListView();
		listView.addFooterView(footerView);
		
		requestParams.put("webKey", userId);
		// The cursor is the page number as text, starting at "1".
		requestParams.put("cursor", new StringBuilder(String
				.valueOf(currentPage)).toString());
		requestParams.put("quantity", "40");
		
		new Thread(new FunsFirstPageLoader(this)).start();
	}

	protected void onDestroy() {
		super.onDestroy();
		
		if (funsAdapter != null && funsAdapter.imageLoader != null) {

			funsAdapter.imageLoader.releaseCachedBitmaps();
		}
	}

	/**
	 * Behaves the same as the next-page button.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		// The footer acts only while hasMorePages is true.
		if (v == footerView && hasMorePages) {

			listView.setSelection(0);

			if (pageCache.get(currentPage + 1) != null) {
				currentPage++;

				funsAdapter.setFriends((ArrayList) ((UserProfile) pageCache.get(currentPage)).getFriends());
			} else {
				if (((UserProfile) pageCache.get(currentPage)).getFriends()
						.size() > 0) {

					loadMore();
				}
			}
		}
		
	}

}
