/*
 * Shows one shared photo with its author, time, source, location, description, tags, comments,
 * likes and topic. onCreate reads the share named by the "shareId" extra from the local database,
 * binds it with bindDetail if it is found, and starts LoadPhotoInfoTask on a new thread.
 * bindDetail hides optional rows by collapsing their height to one pixel through setHeightMode,
 * except the map button and topic, which use GONE. The comment, like and more-options buttons all
 * go through onClick. The comment and reply screens return with request code 1 to
 * onActivityResult, which appends the new comment in place and broadcasts a feed refresh.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.model.Comment;
import com.lanneren.model.FeedItem;
import com.lanneren.audio.AudioEngine;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.ShareDao;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.MediaCache;
import com.lanneren.tabbar.CommentTextView;
import com.lanneren.util.DateHelper;

import java.util.ArrayList;

/**
 * 好友分享图片查看页面
 */
public class ViewSharePhoto extends Activity implements OnClickListener {
    
	/**
	 * Main photo bitmap. bindDetail sets it only when the cache or loader returns the photo at
	 * once, not when the load is queued.
	 */
	protected Bitmap photoBitmap;
    protected int likeResult;
	protected int loadResult;
    protected int deleteResult;
    /**
     * Avatar bitmap, set on the same terms as photoBitmap and left unset for avatar URLs
     * containing "default".
     */
    protected Bitmap userPhotoBitmap;
	/**
	 * Created in onCreate, and again in onClick if it is null.
	 */
	PopupWindow morePopup;
	/**
	 * Taken from the "shareId" intent extra. It keys the database lookup and the like task, and it
	 * is passed to the comment and reply screens.
	 */
	String shareId;
	/**
	 * Assigned only when the database holds the share; bindDetail, the more-options case of
	 * onClick and onActivityResult all dereference it.
	 */
	FeedItem shareItem;
	ImageView detailPhoto;
	
	private View morePopupView;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on that thread.
	 */
	protected Handler handler=new Handler();
	/**
	 * Display width in pixels, read in onCreate and used only to derive maxLineChars.
	 */
	private float screenWidth=0;
	
	private LinearLayout topicLayout;
	/**
	 * Concatenated names of the tags on the row being built in bindDetail. Only its length
	 * matters, and it is replaced by an empty buffer each time a row is added.
	 */
	private StringBuffer lineBuffer=new StringBuffer();
	
	/**
	 * addedVoicePlayState or voicePlayState equal to 1 makes onDestroy stop audio playback. 2 is the
	 * starting value and the one restored after stopping.
	 */
	int addedVoicePlayState = 2;
    int voicePlayState = 2;
    Runnable refreshRunnable = new ShareResultRunnable(this);
    /**
     * Shared loader instance used for both the avatar and the main photo in bindDetail.
     */
    private SharedImageLoader imageLoader=SharedImageLoader.instance;
  
    // 更多选项菜单 回调监听器
	private OnClickListener reportClickListener = new SharePhotoReportClickListener(this);
	private OnClickListener saveClickListener = new SharePhotoSaveClickListener(this);
	private OnClickListener cancelClickListener = new DismissIfShowingListener(this);
	
    Runnable postRunnable=new LikeStateUpdater(this);
    
    private DisplayMetrics displayMetrics;
    private Display display;
    private float density;
    /**
     * Estimated number of characters that fit on one tag row, computed in onCreate from the screen
     * width.
     */
    private int maxLineChars;
    
    /**
     * 取得视图的布局参数
     */
    static RelativeLayout.LayoutParams getRelativeParams(View view) {
    	// The cast holds only for views whose parent is a RelativeLayout; any other parent makes
    	// it throw ClassCastException.
    	return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }
    
    /**
     * 设置为显示状态
     */
    static RelativeLayout.LayoutParams wrapHeight(RelativeLayout.LayoutParams layoutParams) {
    	// Changes and returns the same params object. The caller must still pass it to
    	// setLayoutParams for the change to take effect, as onActivityResult does.
    	return setHeightMode(layoutParams, true);
    }
    
    /**
     * 处理视图显示状态
     */
    private static RelativeLayout.LayoutParams setHeightMode(RelativeLayout.LayoutParams layoutParams, boolean showView){
    	// Hiding sets the height to one pixel, not zero or GONE, so the view keeps a one-pixel
    	// slot in the layout; the params are changed in place.
    	if(showView)  //显示
    		layoutParams.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
	    else  //隐藏
		    layoutParams.height=1;
    	return layoutParams;
    }
    
    /**
     * 显示一组评论
     */
    private void showComments(LinearLayout commentsGroup, ArrayList<Comment> comments) {
	    // Clears earlier rows so that binding again does not stack comments.
	    commentsGroup.removeAllViews();
	    int commentCount = comments.size();
	    int maxDisplayCount = 5;
	    if (commentCount > maxDisplayCount)
		    commentCount = maxDisplayCount;
	    // At most five comments are shown, taken from the start of the list and added in reverse
	    // index order. With eight comments the loop adds indices 4, 3, 2, 1, 0, so index 0 ends up
	    // at the bottom.
	    for (; commentCount > 0; commentCount--) {
		    Comment comment = comments.get(commentCount - 1);
		    CommentTextView commentTextView = new CommentTextView(ViewSharePhoto.this);
		    String userName = comment.getUserName();
		    String commentText = comment.getContent();
		    String realName=comment.getRealName();
		    String audioUrl = comment.getVoiceId();
		    commentTextView.setLeftText(realName);
		    commentTextView.setRightText(commentText);
		    // The layout variant depends on whether the comment carries a voice id; the voice
		    // button listener is attached in both cases, even when the id is empty.
		    if(TextUtils.isEmpty(audioUrl)){
		    	commentTextView.refreshLayout(false);
		    } else{
		    	commentTextView.refreshLayout(true);
		    }
		    // Tapping the comment text starts a reply addressed to that comment's author.
		    commentTextView.findViewById(R.id.ctvll).setOnClickListener(new SharePhotoReplyClickListener(this, userName, realName));
		    View voiceBtn=commentTextView.findViewById(R.id.voice_btn);
		    voiceBtn.setOnClickListener(new SharePhotoAudioClickListener(this, audioUrl));
		    commentsGroup.addView(commentTextView, 
			     new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		    }
    }
    
    /**
     * 打开回复评论页面
     */
    static void startReply(ViewSharePhoto activity, String userName, String realName, String shareId) {
    	// Request code 1 is the same one AddComment uses, so a reply's result is handled by the
    	// same branch of onActivityResult.
    	Intent intent = new Intent(activity, ReplyComment.class);
    	Bundle bundle = new Bundle();
    	bundle.putString("share_id", shareId);
    	bundle.putString("usrname", userName);
    	bundle.putString("commRealname", realName);
    	intent.putExtras(bundle);
    	activity.startActivityForResult(intent, 1);
    }

    /**
     * 字符宽度是否适合
     */
    private boolean fitsInLine(StringBuffer lineBuffer, String tagName) {
	    // A tag fits only if its length is strictly less than the characters left. With
	    // maxLineChars 32 and 25 used, 7 remain, so "holiday" (7) is rejected and "trip" (4) is
	    // accepted.
	    int lineLeftCount = maxLineChars - lineBuffer.length();
	    if (lineLeftCount > tagName.length()) {
		   return true;
	    } else {
		    return false;
	    }
    }
    
    /**
     * 初始化更多选项菜单
     */
    private void initMorePopup() {
	    LayoutInflater inflater = 
		    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // The popup view is inflated without a parent and shown filling the whole window; each
	    // call replaces both morePopupView and morePopup.
	    morePopupView = inflater.inflate(R.layout.itemmoreoption, null);
	    morePopup = new PopupWindow(morePopupView, LayoutParams.FILL_PARENT,
	    	LayoutParams.FILL_PARENT);
    }
    
    /**
     * 填充界面显示元素内容：个人头像、亲友姓名、分享时间、分享的图片、位置、日志、分享评论、赞、话题等
     */
    final void bindDetail() {
    	// 好友头像
	    ImageView detailFriendPhoto = (ImageView) findViewById(R.id.detail_friend_photo);
	    // 好友姓名
	    TextView detailFriendName = (TextView) findViewById(R.id.detail_friend_name);
	    // 位置
	    TextView detailLocation = (TextView) findViewById(R.id.detail_location);
	    // 属于位置上分享的地图按钮
	    ImageView mapButton = (ImageView) findViewById(R.id.detail_go_map_btn);
	   
	    TextView detailDescription = (TextView) findViewById(R.id.detail_description);
	    TextView detailDate = (TextView) findViewById(R.id.detail_date);
	    detailPhoto = (ImageView) findViewById(R.id.detail_photo);
	    
	    ImageView likeIcon = findLikeIcon();
	    TextView likeDesc = findLikeDesc();
	    Button likeBtn=(Button)findViewById(R.id.photoview_likeBtn);
	    
	    ImageView chatIcon = (ImageView) findViewById(R.id.detail_chaticon);
	    TextView detailWay=(TextView)findViewById(R.id.detail_way);
	    ImageView tagIcon = (ImageView) findViewById(R.id.detail_tagicon);
	    LinearLayout tagdesc=(LinearLayout)findViewById(R.id.detail_tagdesc);
	    TextView detailSeemoreComm = (TextView) findViewById(R.id.detail_seeallcomm);
	    topicLayout=(LinearLayout) findViewById(R.id.topic_layout);
	    TextView topicDesc=(TextView)findViewById(R.id.topic_title);
	    
	    long dateMillis = shareItem.getShareTime();
	    String location = shareItem.getLocation();
	    String description = shareItem.getDescription();
	    String userPhotoUrl = shareItem.getUserPhotoUrl();
	    String photoUrl = shareItem.getPhotoUrl();
		int commentCount = shareItem.getCommentCount();
		boolean liked = shareItem.isLiked();
		int likecount=shareItem.getLikeCount();
		String way=shareItem.getWay();
		String tagNames=shareItem.getTags();
		String topicName=shareItem.getTopic();
		
		RelativeLayout.LayoutParams displayParams=null;
		// The source line reads "from" plus way when way is non-empty; otherwise its text is
		// cleared and its height collapsed.
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) detailWay.getLayoutParams();
		if(!TextUtils.isEmpty(way)){
			detailWay.setText(getString(R.string.str_from)+" "+way);
			displayParams=setHeightMode(layoutParams,true);
		} else{
			detailWay.setText(null);
			displayParams=setHeightMode(layoutParams,false);
		}
		detailWay.setLayoutParams(displayParams);
		
		//vlog
		if(shareItem.getVlog()>0){
			detailFriendName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vlog, 0);
		}else{
			detailFriendName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		//tag
		RelativeLayout.LayoutParams iconParams=(RelativeLayout.LayoutParams)tagIcon.getLayoutParams();
		RelativeLayout.LayoutParams descParams=(RelativeLayout.LayoutParams)tagdesc.getLayoutParams();
		RelativeLayout.LayoutParams likeiconParams=(RelativeLayout.LayoutParams)likeIcon.getLayoutParams();
		RelativeLayout.LayoutParams likedescParams=(RelativeLayout.LayoutParams)likeDesc.getLayoutParams();
		
		// Clears tag rows left by any earlier bind before rebuilding them.
		tagdesc.removeAllViews();
		
		if(!TextUtils.isEmpty(tagNames)){
			iconParams=setHeightMode(iconParams,true);
			descParams=setHeightMode(descParams,true);
		  	tagIcon.setImageResource(R.drawable.descripsionicon);
		  	// Tags are separated by single spaces. Two spaces in a row produce an empty name,
		  	// which still gets its own text view.
		  	String[] tagNameArray=tagNames.split(" ");
		  	LinearLayout lineLayout=null;
		  	// Rows are filled greedily. When a tag does not fit, the current row is added, the
		  	// buffer is reset and i is decremented so the same tag is retried on a new row. With
		  	// maxLineChars 10 and tags "cat dog horse": cat leaves 7, dog leaves 4, and horse (5)
		  	// does not fit. So row one holds cat and dog, and horse opens row two, which is added
		  	// because horse is the last tag.
		  	for(int i=0;i<tagNameArray.length;i++){
			  	String tagName=tagNameArray[i];
			  	LinearLayout.LayoutParams tagParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				tagParams.leftMargin=50;
				tagParams.rightMargin=50;
	            // Paddings convert dp to pixels by density and truncate. At density 2.0 the tag
	            // text gets 1 px top, 3 px bottom and 20 px on each side.
	            int pd_top=(int)(0.5F*density);
	            int pd_bottom=(int)(1.5F*density);  
	            int padd_left=(int)(10.0F*density);
	            int padd_right=(int)(10.0F*density);
	            TextView tagNameTv=new TextView(this);
	            tagNameTv.setPadding(padd_left, pd_top, padd_right,pd_bottom);
	            tagNameTv.setTextSize(14);
	            tagNameTv.setTextColor(getResources().getColor(R.color.blue));
	            tagNameTv.setBackgroundResource(R.drawable.commentitemselector);
	            tagNameTv.setOnClickListener(new OpenTagClickListener(this, tagName));
	            tagNameTv.setText(tagName);
	            tagNameTv.setEnabled(true);
	            tagNameTv.getWidth();
	            if(lineLayout==null){
	            	lineLayout=new LinearLayout(this);
	            	lineLayout.setLayoutParams(
					new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	            	lineLayout.setGravity(Gravity.LEFT);
	            	// A tag too long for even an empty row fails this check and is not placed on
	            	// any row; the loop moves on to the next tag with this row still open.
	            	if(fitsInLine(lineBuffer,tagNameArray[i])){
			            lineBuffer.append(tagNameArray[i]);
			            lineLayout.addView(tagNameTv);
	            	}
	            	// If the tag that opens this row is also the last tag, the row must be added
	            	// here, because no later pass will add it.
	            	if(i==tagNameArray.length-1){
	            		tagdesc.addView(lineLayout);
	            		lineBuffer=new StringBuffer();
	            	}
             }else{
	           if(fitsInLine(lineBuffer, tagNameArray[i])){
			            lineBuffer.append(tagNameArray[i]);
			            lineLayout.addView(tagNameTv);
			            if(i==tagNameArray.length-1){
		            		tagdesc.addView(lineLayout);
		            		lineBuffer=new StringBuffer();
		            	}
	           }else{
	            	// Adds the full row. With lineLayout null, the retried tag opens a new row on
	            	// the next pass.
	            	tagdesc.addView(lineLayout);
	            	lineBuffer=new StringBuffer();
	            	lineLayout=null;
	            	i--;
	           }
			 }
		    }
		}else{
			iconParams=setHeightMode(iconParams,false);
			descParams=setHeightMode(descParams,false);
			tagIcon.setImageDrawable(null);
		}
		
		// The tag params changed in either branch are applied here.
		tagIcon.setLayoutParams(iconParams);
		tagdesc.setLayoutParams(descParams);
		detailFriendName.setText(shareItem.getRealName());
		detailDate.setText(DateHelper.formatRelative(ViewSharePhoto.this, dateMillis));
		
		if(!TextUtils.isEmpty(location)){
			detailLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locationiconselector,0,0,0);
			detailLocation.setText(location);
			// Only a share with a location gets the location icon, click listeners and a visible
			// map button; otherwise the button is GONE.
			detailLocation.setOnClickListener(new OpenNearbyClickListener(this));
			mapButton.setVisibility(View.VISIBLE);
			mapButton.setOnClickListener(new OpenMapClickListener(this));
		} else {
			detailLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			detailLocation.setText("");
			mapButton.setVisibility(View.GONE);
		}

		layoutParams=(RelativeLayout.LayoutParams) detailDescription.getLayoutParams();
		if(TextUtils.isEmpty(description)){
			layoutParams=setHeightMode(layoutParams,false);
		}else
			layoutParams=setHeightMode(layoutParams,true);
		detailDescription.setLayoutParams(layoutParams);
		detailDescription.setText(description);
		
		new MediaCache();
		//如果是默认的头像就不用在线程中加载了
		if(!userPhotoUrl.contains("default")){
			// The avatar is looked up in MediaCache under "userPhoto" first, then through the
			// loader. If both give null, the frame placeholder is shown and the request is queued
			// with a ThumbnailLoadCallback given detailFriendPhoto. userPhotoUrl must be non-null,
			// since contains is called on it.
			Bitmap bitmap=MediaCache.loadBitmap(userPhotoUrl, "userPhoto");
			ImageLoadRequest asyncImageLoader=new ImageLoadRequest();
			if(bitmap==null){
				asyncImageLoader.setName("userPhoto");
				asyncImageLoader.setUrl(userPhotoUrl);
			    asyncImageLoader.setListener(new ThumbnailLoadCallback(this, detailFriendPhoto));
			    asyncImageLoader.markLoaded();
			    bitmap=imageLoader.load(asyncImageLoader);
			}
			if(bitmap==null){
	    		detailFriendPhoto.setImageResource(R.drawable.photo_frame);
	    		imageLoader.enqueue(asyncImageLoader);
	    	}else{
	    		detailFriendPhoto.setImageBitmap(bitmap);
	    		userPhotoBitmap=bitmap;
	    	}
		}else{
			detailFriendPhoto.setImageResource(R.drawable.photo_frame);
		}
		
		// The main photo uses the same lookup order under "photo", with defaultphoto as the
		// placeholder and SharePhotoLoadCallback for the queued load; the request is filled in
		// only on a cache miss.
		Bitmap bitmap=MediaCache.loadBitmap(photoUrl, "photo");
		ImageLoadRequest asyncImageLoader=new ImageLoadRequest();
		if(bitmap==null){
			asyncImageLoader.setName("photo");
			asyncImageLoader.setUrl(photoUrl);
		    asyncImageLoader.setListener(new SharePhotoLoadCallback(this));
		    asyncImageLoader.markLoaded();
		    bitmap=imageLoader.load(asyncImageLoader);
		}
		if(bitmap==null){
    		detailPhoto.setImageResource(R.drawable.defaultphoto);
    		imageLoader.enqueue(asyncImageLoader);
    	}else{
    		detailPhoto.setImageBitmap(bitmap);
    		photoBitmap=bitmap;
    	}
		
		// The "see all" label shows the total from getCommentCount, while showComments lists at
		// most five. With zero comments the label is collapsed and the comment list is left as it
		// was.
		layoutParams=(RelativeLayout.LayoutParams) detailSeemoreComm.getLayoutParams();
		//显示评论
		if (commentCount > 0) {
			chatIcon.setImageResource(R.drawable.chaticon);
			LinearLayout commentsGroup = (LinearLayout) findViewById(R.id.commentsgroup);
			ArrayList<Comment> comments=shareItem.getComments();
			detailSeemoreComm.setText(getString(R.string.str_seeallcomm, commentCount));
			layoutParams=setHeightMode(layoutParams,true);
			showComments(commentsGroup, comments);
		} else {
			chatIcon.setImageDrawable(null);
			detailSeemoreComm.setText(null);
			layoutParams=setHeightMode(layoutParams,false);
		}
		detailSeemoreComm.setLayoutParams(layoutParams);	
		// The label's click listener is set even when the label is collapsed to one pixel.
		detailSeemoreComm.setOnClickListener(new SharePhotoCommentsClickListener(this));
        
		// A liked share shows the pressed icon and an unclickable button; an unliked one stays
		// clickable with the normal icon.
		int like_image=-1;
		//赞
		if(liked){
			like_image=R.drawable.likebtnpressed;
			likeBtn.setCompoundDrawablesWithIntrinsicBounds(like_image,0,0,0);
			likeBtn.setClickable(false);
		}else{
			like_image=R.drawable.likebtn;
			likeBtn.setCompoundDrawablesWithIntrinsicBounds(like_image,0,0,0);
			likeBtn.setClickable(true);
		}

		// Zero likes collapse the like icon and count. The iconParams and descParams variables are
		// reused here for the like views.
		if (likecount != 0) {
			iconParams=setHeightMode(likeiconParams,true);
		    descParams=setHeightMode(likedescParams,true);
		    likeIcon.setImageResource(R.drawable.likebtn);
		    likeDesc.setText(getString(R.string.likecountdesc, likecount));
		    likeDesc.setOnClickListener(new SharePhotoLikersClickListener(this));
		} else {
			iconParams=setHeightMode(likeiconParams,false);
			descParams=setHeightMode(likedescParams,false);
			likeIcon.setImageDrawable(null);
		    likeDesc.setText(null);
		}
		likeIcon.setLayoutParams(iconParams);
		likeDesc.setLayoutParams(descParams);
		detailFriendPhoto.setOnClickListener(new SharePhotoHomePageClickListener(this, userPhotoUrl));
		
		//topic
		if(topicName!=null&&topicName.trim().length()>0){
			// Reached only for a topic that is non-blank after trimming. Unlike the rows above,
			// the topic block is hidden with GONE.
			topicDesc.setText(topicName);
			topicLayout.setVisibility(LinearLayout.VISIBLE);
			topicDesc.setOnClickListener(new SharePhotoTagClickListener(this, topicName));
		}else{
			topicLayout.setVisibility(LinearLayout.GONE);
		}
    }
    
    final Button findLikeBtn(){
    	return (Button)findViewById(R.id.photoview_likeBtn);
    }
    final ImageView findLikeIcon() {
	    return (ImageView) findViewById(R.id.detail_likeicon);
    }

    final TextView findLikeDesc() {
	    return (TextView) findViewById(R.id.detail_likedesc);
    }
    
    /**
     * Broadcasts TabFriendFeeds.refreshAction with refreshAdapter set to true; onActivityResult
     * sends it after a comment is added.
     */
    final void sendRefreshBroadcast() {
		Intent intent = new Intent();
		intent.setAction(TabFriendFeeds.refreshAction);
		intent.putExtra("refreshAdapter",true);
		sendBroadcast(intent);
    }
    
	/**
	 * Increments the stored like count of this share, closes the database through the shared
	 * helper instance, then marks the in-memory item liked.
	 */
	protected final void saveLike() {
		SQLiteDatabase writable = DatabaseHelper.obtainWritable(getApplicationContext());
		ShareDao shareDao = new ShareDao(writable);
		shareDao.incrementLikes(shareId);
		DatabaseHelper.instance.close();
		shareItem.setLiked(true);
	}
	
	/**
	 * Deletes the stored share by id; onActivityResult uses it when the comment result code is 9.
	 */
	protected final void deleteStoredShare(String shareId) {
		SQLiteDatabase writable=DatabaseHelper.obtainWritable(this);
		ShareDao shareDao=new ShareDao(writable);
		shareDao.deleteShare(shareId);
		DatabaseHelper.instance.close();
	}
	
	/**
     * 向用户显示删除确认对话框
     */
    public final void showDeleteConfirm(Thread thread, View delButton) {
	    // The thread is started only from the OK button. The cancel button and a back-press cancel
	    // share one listener that receives delButton.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    
	    builder.setTitle(R.string.deletelabel);
	    builder.setMessage(R.string.deletealertlabel);
	    builder.setPositiveButton(R.string.oklabel, new StartThreadClickListener(this, thread));
	    SharePhotoDeleteCancelListener cancelListener = new SharePhotoDeleteCancelListener(this, delButton);
	    builder.setNegativeButton(R.string.cancellabel, cancelListener);
	    builder.setOnCancelListener(cancelListener);
	    builder.create().show();
    }
    
    /**
     * 添加评论完成后的处理
     */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled. The comment and reply screens both use
		// that code, and any other result is ignored.
		switch (requestCode) {
			case 1:
				//添加评论
				switch (resultCode) {
					case RESULT_OK:
						int retCode;
						String commentRealname;
						String account=AppPrefs.getAccount();
						Bundle bundle=data.getExtras();
						// A retCode of 0 adds the comment. A 9 shows itemdeleted, removes the
						// local share and finishes. Any other code shows the failure toast. data
						// must be non-null on this path.
						retCode=bundle.getInt("retCode");
						String commentMessage=bundle.getString("content");
					    commentRealname=bundle.getString("commRealname");
						String audioUrl=bundle.getString("voiceId");
						int commentCount = shareItem.getCommentCount();
					    if(retCode==0){
					    	Toast.makeText(this, R.string.commentsuccess, Toast.LENGTH_SHORT).show();
					    	// The new count is kept in shareItem and shown in the label below; for
					    	// example, 3 becomes 4.
					    	int newCount = commentCount + 1;
						    shareItem.setCommentCount(newCount);
						    TextView commentsTxt = (TextView) findViewById(R.id.detail_seeallcomm);
						    AppPrefs.init(this.getApplicationContext());
						    LinearLayout commentsGroup = (LinearLayout) findViewById(R.id.commentsgroup);
						    CommentTextView commentTextView = new CommentTextView(ViewSharePhoto.this);
						    commentTextView.setLeftText(commentRealname);
						    commentTextView.setRightText(commentMessage);
						    if(TextUtils.isEmpty(audioUrl)){
						    	commentTextView.refreshLayout(false);
						    } else{
						    	commentTextView.refreshLayout(true);
						    }
						    // This row's reply target is the current account with the returned
						    // real name, not a name taken from the comment list.
						    commentTextView.findViewById(R.id.ctvll).setOnClickListener(new PhotoActionClickListener(this, account, commentRealname));
						    View voiceBtn=commentTextView.findViewById(R.id.voice_btn); 
						    voiceBtn.setOnClickListener(new SharePhotoAudioPlayClickListener(this, audioUrl));
						    // Keeps the same five-row limit as showComments by dropping the top
						    // row before appending.
						    if(commentsGroup.getChildCount()>=5){
						    	commentsGroup.removeViewAt(0);
						    }
						    commentsGroup.addView(commentTextView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						    commentsTxt.setText(getString(R.string.str_seeallcomm, shareItem.getCommentCount()));
						    // The label was collapsed to 1 px if the share had no comments before.
						    commentsTxt.setLayoutParams(wrapHeight(getRelativeParams(commentsTxt)));
						    // Sent only on success; the code-9 and failure branches do not
						    // broadcast.
						    sendRefreshBroadcast();
						    break;
					    }else if(retCode==9){
						    Toast.makeText(this, R.string.itemdeleted, Toast.LENGTH_SHORT).show();
						    //从数据库删除
						    deleteStoredShare(shareItem.getShareId());
						    finish();
						    break;
					    }else {
							Toast.makeText(this, R.string.commentfail, Toast.LENGTH_SHORT).show();
						    break;
					    }
				}
				break;
		}
    }

	@Override
	public void onClick(View view) {
		// 按钮监听器
	    switch (view.getId()) {
		    case R.id.photoview_commentBtn: {
			    Intent commentIntent = new Intent(ViewSharePhoto.this, AddComment.class);
			    Bundle bundle = new Bundle();
			    bundle.putString("share_id", shareId);
			    bundle.putString("label", "ShowSharedPhoto");
			    commentIntent.putExtras(bundle);
			    startActivityForResult(commentIntent, 1);
			    break;
		    }
		    case R.id.photoview_likeBtn: {
			    // The button is disabled and shows the in-progress image before PhotoLikeTask
			    // starts on its own thread, so a second tap cannot start another like while one
			    // runs.
			    view.setEnabled(false);
			    ((Button)view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.likebtnpressing,0,0,0);
			    Runnable likeTask = new PhotoLikeTask(ViewSharePhoto.this, shareId);
			    new Thread(likeTask).start();
			    break;
		    }
		    case R.id.photoview_moreOptionBtn: {
			    if (morePopup == null) {
				    initMorePopup();
			    }
			    Button morePopupForwardBtn=(Button)morePopupView.findViewById(R.id.trendsitemForward);
			    Button morePopupDeleteBtn=(Button)morePopupView.findViewById(R.id.trendsitemdelete);
			    Button morePopupReportBtn = (Button)morePopupView.findViewById(R.id.trendsitemreport);
			    Button morePopupSaveBtn = (Button)morePopupView.findViewById(R.id.trendsitemsave);
			    Button morePopupCancelBtn = (Button)morePopupView.findViewById(R.id.trendsitemcancel);
			    // AppPrefs.getAccount must return non-null here; the owner comparison ignores
			    // case.
			    String account = AppPrefs.getAccount();
			    // The owner sees only Delete. Others see Forward, Report and Save.
			    if (account.equalsIgnoreCase(shareItem.getOwnerAccount())) {
				    morePopupForwardBtn.setVisibility(View.GONE);
				    morePopupDeleteBtn.setVisibility(View.VISIBLE);
				    morePopupReportBtn.setVisibility(View.GONE);
				    morePopupSaveBtn.setVisibility(View.GONE);
			    } else {
				    morePopupForwardBtn.setVisibility(View.VISIBLE);
				    morePopupDeleteBtn.setVisibility(View.GONE);
				    morePopupReportBtn.setVisibility(View.VISIBLE);
				    morePopupSaveBtn.setVisibility(View.VISIBLE);
			    }
			    // The popup is anchored to the window holding sharephotoscroll and centered.
			    morePopup.showAtLocation((View) getWindow().findViewById(R.id.sharephotoscroll),
				    Gravity.CENTER, 0, 0);
			    // Listeners are reattached on every opening, and a new delete listener and forward
			    // listener are created each time.
			    morePopupDeleteBtn.setOnClickListener(new DeleteClickListener(this, shareId));
			    morePopupReportBtn.setOnClickListener(reportClickListener);
			    morePopupForwardBtn.setOnClickListener(new SharePhotoForwardClickListener(this));
			    morePopupSaveBtn.setOnClickListener(saveClickListener);
			    morePopupCancelBtn.setOnClickListener(cancelClickListener);
		    }
	    }
    }
	
	@Override
	protected void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		// Window features must be requested before setContentView, which Android enforces by
		// throwing otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photoview);
		shareId = getIntent().getStringExtra("shareId");
		// Set before the stored share is bound below, which lays out its tags with them.
		displayMetrics=this.getResources().getDisplayMetrics();
		density=displayMetrics.density;
		display=this.getWindowManager().getDefaultDisplay();
		screenWidth=display.getWidth();
		// Assumes about 14 pixels per character with two characters spare. A 480-pixel width gives
		// floor(34.28) - 2 = 32, and a 720-pixel width gives 51 - 2 = 49.
		maxLineChars=(int)Math.floor(screenWidth/14)-2;
		//从数据库中读取分享信息
		SQLiteDatabase readable = DatabaseHelper.obtainReadable(this);
		ShareDao shareDao = new ShareDao(readable);
		// If no share is stored under this id, bindDetail is skipped and shareItem stays null.
		FeedItem shareItem = shareDao.getShare(shareId);
		if (shareItem != null) {
		    this.shareItem = shareItem;
		    bindDetail();
		}
		 
		// The load task starts whether or not a stored share was found, and it receives the same
		// shareDao built on the readable database.
		Runnable loadTask = new LoadPhotoInfoTask(this, shareId, shareDao);
		new Thread(loadTask).start();
		
		Button commentBtn=(Button)findViewById(R.id.photoview_commentBtn);
	    Button likeBtn=(Button)findViewById(R.id.photoview_likeBtn);
	    Button optionBtn=(Button)findViewById(R.id.photoview_moreOptionBtn);
	    commentBtn.setOnClickListener(this);
	    likeBtn.setOnClickListener(this);
	    optionBtn.setOnClickListener(this);
	    // Creating the popup here lets onKeyDown call isShowing without a null check.
	    initMorePopup();
	}
	
	@Override
	protected void onDestroy() {
		// Playback is stopped before super.onDestroy. Only addedVoicePlayState is reset.
		if ((addedVoicePlayState == 1)
			|| (voicePlayState == 1)) {
			AudioEngine audio = AudioEngine.instance;
			audio.stopPlayback();
			addedVoicePlayState = 2;
		}
		super.onDestroy();
	    // A popup that is still showing is dismissed so its window is not left attached to the
	    // destroyed activity.
	    if ((morePopup != null) && (morePopup.isShowing()))
		    morePopup.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean returnValue;
	    // Back closes the popup if it is open and otherwise finishes; returning true stops the
	    // default back handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    if(morePopup.isShowing())
			    morePopup.dismiss();
		    else
		        finish();
		    returnValue = true;
	    } else {
		    returnValue
			    = super.onKeyDown(keyCode, event);
	    }
	    return returnValue;
    }
}
