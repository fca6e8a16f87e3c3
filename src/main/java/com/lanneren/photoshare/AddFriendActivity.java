/*
 * Searches for users to add as friends. onCreate shows a loading dialog and starts
 * AddFriendLoadTask on a background thread. The search button runs LoadFriendsRunnable with the
 * typed condition on another thread, and the done button broadcasts TabFriendFeeds.refreshAction
 * so the friend feed can reload before this screen closes.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class AddFriendActivity extends Activity implements View.OnClickListener {

	FriendAdapter adapter;

	ListView friendList;

	ArrayList friends = new ArrayList();
	
	protected int requestCode;
	protected int resultCode;
	protected Handler handler = new Handler();
	
	ArrayList shownFriends = new ArrayList();
	
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchaddfriend);

		friendList = (ListView) findViewById(R.id.srch_friend_list);
		progressDialog = ProgressDialog.show(this, null, getString(R.string.str_loadingdata),
				true);
		// The load task receives this new local list, not the friends field.
		ArrayList friends = new ArrayList();
		new Thread(new AddFriendLoadTask(this, friends)).start();
		ImageButton find = (ImageButton)findViewById(R.id.srch_friend_btn);
		find.setOnClickListener(this);
		findViewById(R.id.srch_cancel_btn).setOnClickListener(this);
		findViewById(R.id.srch_doneadd_btn).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.srch_friend_btn: {
			EditText textView = (EditText) findViewById(R.id.srch_cond_edit);
			String cond = textView.getText().toString();
			// Only an empty field is refused; a condition made of spaces is still searched.
			if(TextUtils.isEmpty(cond)) {
				Toast.makeText(getApplicationContext(),
						R.string.alert_inputcond, Toast.LENGTH_SHORT).show();
				return;
			}
			// Each tap starts a new thread, so repeated taps can run several searches at once.
			new Thread(new LoadFriendsRunnable(this, cond)).start();
			break;
		}
		case R.id.srch_cancel_btn:
			// Cancel closes without the refresh broadcast that the done button sends.
			finish();
			break;
		case R.id.srch_doneadd_btn:
			Intent intent = new Intent();
			intent.setAction(TabFriendFeeds.refreshAction);
			sendBroadcast(intent);
			finish();
			break;
		}
	}
	
	Runnable runnable = new AddFriendResultRunnable(this);
}
