/*
 * A menu screen with two tappable rows: one opens AddFriendActivity and the other opens
 * MaybeKnowActivity. onCreate wires both rows to the same onClick, which picks the target screen
 * by the tapped view's id.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class SearchFriendActivity extends Activity implements View.OnClickListener {
    /**
     * 两个模式：1. 注册用户可搜索； 2. 推荐用户
     */
    private LinearLayout searchFriendGroup;
    private LinearLayout maybeKnowGroup;

    @Override
    public void onClick(View v) {
	Intent intent;
	// Only the two rows register this listener, so the default branch does nothing for any other
	// id.
	switch (v.getId()) {
	case R.id.searchfriend_grp:
	    intent = new Intent(SearchFriendActivity.this, AddFriendActivity.class);
	    startActivity(intent);
	    break;
	case R.id.maybeknow_grp:
	    intent = new Intent(SearchFriendActivity.this, MaybeKnowActivity.class);
	    startActivity(intent);
	    break;
	default:
	    break;
	}
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	this.setContentView(R.layout.searchfriend);
	searchFriendGroup = (LinearLayout) findViewById(R.id.searchfriend_grp);
	searchFriendGroup.setOnClickListener(this);

	maybeKnowGroup = (LinearLayout) findViewById(R.id.maybeknow_grp);
	maybeKnowGroup.setOnClickListener(this);
    }
}
