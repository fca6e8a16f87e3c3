/*
 * Applies a like request's result code to the matching list row on the UI thread. LikeRequestTask
 * posts this task through the adapter's handler after the request and any local save. Codes 0 and
 * 8 leave the button disabled with the pressed drawable. Codes 1 and 2 restore the button and show
 * a toast, and 9 also removes the item from the adapter. Any other code changes nothing, so the
 * button keeps the pending look that LikeClickListener set.
 */
package com.lanneren.photoshare.commen;

import android.app.ListActivity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.model.FeedItem;
import com.lanneren.photoshare.R;

/**
 * Updates the like button and like description of a list item on the UI thread,
 * according to the result code of the like request.
 */
final class LikeUpdateTask implements Runnable {

    CommentListAdapter parent;
    private Context context;
    private int position;
    private int resultCode;
    
    public LikeUpdateTask(CommentListAdapter parent, Context context, int position, int resultCode) {
        this.parent = parent;
        this.context = context;
        this.position = position;
        this.resultCode = resultCode;
    }

    /**
     * Requires the context to be a ListActivity. It casts the adapter entry at position + 1, not
     * at position, to the row View.
     */
    private static View findListItem(Context context, int position) {
        ListActivity current = (ListActivity) context;
        ListAdapter adapter = current.getListView().getAdapter();
        return (View) adapter.getItem(position + 1);
    }

   

    @Override
    public void run() {
        View list = findListItem(context, position);
        Button button = (Button)list.findViewById(R.id.likeButton);
        switch (resultCode) {
        case 0:
            // For this code LikeRequestTask has already stored count + 1 in the item, so this
            // reads the updated total. For example, a count of 4 before the tap reads as 5 here.
            int count = ((FeedItem) parent.items.get(position)).getLikeCount();
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtnpressed, 0, 0, 0);
            ImageView likeicon = (ImageView) findListItem(context, position).findViewById(R.id.trends_likeicon);
            TextView desc = (TextView) findListItem(context, position).findViewById(R.id.trends_likedesc);
            // A count of exactly 1 means no likes existed before this one. In that case the icon
            // and description get new layout params through wrapHeight, and the icon gets the like
            // image, before the text is set.
            if (count == 1) {
                likeicon.setLayoutParams(CommentListAdapter.wrapHeight(CommentListAdapter.getRelativeLayoutParams(likeicon)));
                desc.setLayoutParams(CommentListAdapter.wrapHeight(CommentListAdapter.getRelativeLayoutParams(desc)));
                likeicon.setImageResource(R.drawable.likebtn);
            }
            desc.setText(context.getString(R.string.likecountdesc, count));
            break;
        case 1:
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtn, 0, 0, 0);
            button.setEnabled(true);
            Toast.makeText(context, R.string.login_resp_toast2, Toast.LENGTH_SHORT).show();
            break;
        case 2:
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtn, 0, 0, 0);
            button.setEnabled(true);
            Toast.makeText(context, R.string.returncode_mean1, Toast.LENGTH_SHORT).show();
            break;
        case 8:
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtnpressed, 0, 0, 0);
            break;
        case 9:
            Toast.makeText(context, R.string.itemdeleted, Toast.LENGTH_SHORT).show(); 
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtn, 0, 0, 0);
            button.setEnabled(true);
            // notifyDataSetChanged makes the list rebind its rows after the item is removed.
            parent.items.remove(position);
            parent.notifyDataSetChanged();
        }
    }
}
