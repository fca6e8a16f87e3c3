/*
 * Handles messages on the NearShareActivity's thread. what 2 puts in a fresh feed list, what 1
 * splices in another page, and what 11 finishes a delete. The outcome is read from the activity's
 * errorCode and hasMore fields, not from the message. Only the feed list arrives in msg.obj.
 */
package com.lanneren.photoshare;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanneren.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

final class NearShareHandler extends Handler {
	final NearShareActivity activity;
	NearShareHandler(NearShareActivity activity) {
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		
		switch(msg.what){
		// From LoadNearSharesTask. The whole item list is replaced and row 1 is selected.
		case 2:
			// Codes other than 0 and 1 change nothing but still end the pull-to-refresh below.
			switch (activity.errorCode) {
            case 0:
        		
                // The footer is made visible only in the else branch. When there are no more
                // feeds, its image changes but its visibility is left as it was.
                if (activity.hasMore == false) {
                    ((ImageView) activity.footerView).setImageResource(R.drawable.nomorefeeds);
                } else {
                    activity.footerView.setVisibility(View.VISIBLE);
                    ((ImageView) activity.footerView).setImageResource(R.drawable.seemorefeeds);
                }
                // The list from the message becomes activity.items itself, so later pages are
                // added to this same list.
                activity.items = (List<FeedItem>) msg.obj;
                activity.adapter.setItems((ArrayList) activity.items);
                activity.setSelection(1);
            	break;
            case 1:
        		Toast.makeText(activity, R.string.login_resp_toast2,
                        Toast.LENGTH_SHORT).show();
        		break;
            default:
            	break;
            }
			((PullToRefreshListView) activity.getListView()).onRefreshComplete();
			break;
		// From LoadMoreNearSharesTask. The footer is reset before loadingMore is cleared, then set
		// again on success.
		case 1:
			((ImageView) activity.footerView).setImageResource(R.drawable.seemorefeeds);
			activity.finishLoadingMore();
            switch (activity.errorCode) {
            case 0:
            	if (activity.hasMore == false) {
                    ((ImageView) activity.footerView).setImageResource(R.drawable.nomorefeeds);
                } else {
                    activity.footerView.setVisibility(View.VISIBLE);
                    ((ImageView) activity.footerView).setImageResource(R.drawable.seemorefeeds);
                }
                
                // Extra items are inserted at index position-1. A position of 21 puts them before
                // index 20. position must be between 1 and size+1, or addAll throws
                // IndexOutOfBoundsException.
                List<FeedItem> moreItems = (List<FeedItem>) msg.obj;
                // The key "postion" must match the spelling used in LoadMoreNearSharesTask.
                int position = msg.getData().getInt("postion");
                activity.items.addAll(position - 1, moreItems);
                // The adapter gets the same list again, now with the new items in it.
                activity.adapter.setItems((ArrayList) activity.items);
            	break;
            case 1:
            	Toast.makeText(activity, R.string.login_resp_toast2,
                        Toast.LENGTH_SHORT).show();
            	break;
            default:
            	break;
            }
			break;
        // From DeleteTask: obj is the button view, arg1 the result code and arg2 the position.
        case 11:
        	View button = (View) msg.obj;
            // Restores the button's background and makes it clickable again now that the delete
            // has returned.
            button.setBackgroundResource(R.drawable.alertbtn);
            button.setClickable(true);
            int resultCode = msg.arg1;
            int position = msg.arg2;
            activity.showResult(resultCode, position);
        	break;
		}
	}

}
