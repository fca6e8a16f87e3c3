/*
 * Lists the comments on one share and lets the user add comments or reply to them. loadComments
 * fills the list at once from the local database, then starts LoadCommentsTask on a background
 * thread. The add and reply screens are opened for a result. onActivityResult reads their retCode
 * either to reload and broadcast a feed refresh, or to drop a deleted share from the local store
 * and close.
 */
package com.lanneren.photoshare;

import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lanneren.audio.AudioEngine;
import com.lanneren.db.CommentDao;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;

import java.util.ArrayList;

public class AllComments extends ListActivity implements View.OnClickListener {

	CommentAdapter adapter;

    Handler handler = new Handler();

    ArrayList comments;

    ArrayList pendingComments;

    int loadResult;
    
    String shareId;
    
    /**
     * 1 while a voice comment plays and 2 when stopped; onDestroy uses it to stop playback.
     */
    int voiceState = 2;
    
    private ListView listView;
    
    private void loadComments() {
    	SQLiteDatabase db = DatabaseHelper.obtainReadable(this.getApplicationContext());
    	CommentDao commentDao = new CommentDao(db);
    	// Reads the cached comments synchronously on the calling thread, before the background
    	// task starts.
    	comments = commentDao.getComments(shareId);
    	new Thread(new LoadCommentsTask(this)).start();
    }

    /**
     * Passes shareId under "share_id"; the result returns through onActivityResult with request
     * code 0.
     */
    static void startReplyComment(AllComments comments, String usrname, String commRealname, String shareId) {
    	Intent intent = new Intent(comments, ReplyComment.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("share_id", shareId);
    	bundle.putString("usrname", usrname);
    	bundle.putString("commRealname", commRealname);
    	intent.putExtras(bundle);
    	comments.startActivityForResult(intent, 0);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen returns nothing, and the list stays as it is.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			int ret = bundle.getInt("retCode");
			switch (ret) {
				case 0:
					Toast.makeText(AllComments.this, R.string.commentsuccess, Toast.LENGTH_SHORT).show();
					loadComments();
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.setAction(TabFriendFeeds.refreshAction);
					intent.putExtra("refreshAdapter", true);
					sendBroadcast(intent);
					break;
				// retCode 9 shows the item-deleted toast, removes the share from the local
				// database, closes the helper and finishes this screen.
				case 9:
					Toast.makeText(AllComments.this, R.string.itemdeleted, Toast.LENGTH_SHORT).show();
					SQLiteDatabase db = DatabaseHelper.obtainWritable(this);
					ShareDao shareDao = new ShareDao(db);
					shareDao.deleteShare(shareId);
					DatabaseHelper.instance.close();
					finish();
					break;
				default:
					Toast.makeText(AllComments.this, R.string.commentfail, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}
    
	@Override
	public void onClick(View v) {
    	switch (v.getId()) {
    		case R.id.allcomm_addcommbtn:
    			Bundle bundle = new Bundle();
    			bundle.putString("share_id", shareId);
    			// The FriendsFeeds label makes AddComment read a position extra, which is not put
    			// here, so it reads 0.
    			bundle.putString("label", "FriendsFeeds");
    	        Intent intent = new Intent(this, AddComment.class);
    	        intent.putExtras(bundle);
    			startActivityForResult(intent, 0);
    			break;
    		default:
    			break;
    	}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.allcomments);
		
		// The incoming key is shareId, while the child screens are given share_id.
		shareId = getIntent().getStringExtra("shareId");
		
		loadComments();
		
		listView = getListView();
        adapter = new CommentAdapter(this, getApplicationContext(), listView);
        listView.setAdapter(adapter);
        
        Button addcommButton = (Button)findViewById(R.id.allcomm_addcommbtn);
		addcommButton.setOnClickListener(this);

	}

	Runnable runnable = new AllCommentsResultRunnable(this);

    @Override
    protected void onListItemClick(ListView l, View view, int position, long id) {
        super.onListItemClick(l, view, position, id);
    }

    
	@Override
	protected void onDestroy() {
		if (voiceState == 1) {
			AudioEngine.instance.stopPlayback();
			voiceState = 2;
		}
		super.onDestroy();
		// Frees the adapter's cached bitmaps when the screen goes away.
		adapter.photoLoader.releaseCachedBitmaps();
	}
}
