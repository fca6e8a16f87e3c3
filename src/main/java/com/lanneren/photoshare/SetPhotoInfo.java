/*
 * Collects a description, tags, topics, location, share scope and microblog options for one photo,
 * then hands them to the PhotoSharing screen. onCreate settles the image path: a photo shared by
 * another app is copied into the photo cache, and otherwise the "filePath" extra is used. It also
 * refreshes stored tags and topics when they are stale or empty, starts a location thread and
 * restores the saved share scope. Each picker is a child activity started for a result, and
 * onActivityResult writes that result into the matching field. The share button packs those fields
 * into one Bundle and closes this screen.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.share.weibo.WeiboManager;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.TagDao;
import com.lanneren.location.GeoResult;
import com.lanneren.location.LocationHelper;
import com.lanneren.net.sync.TopicSearchTask;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.TagListTask;
import com.lanneren.util.DateHelper;

import dalleRa.util.crop.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SetPhotoInfo extends Activity implements View.OnClickListener,  CompoundButton.OnCheckedChangeListener{

	//general weibo
	private RelativeLayout sinaLayout;
	private CheckBox sysShareCheck;
	private TextView sinaStatus;
	
	private RelativeLayout qqLayout;
	private TextView qqStatus;
	
	private boolean sinaAuthorized;
	private boolean qqAuthorized;
	
	
	//模块
	private EditText descEdit;           //描述编辑

	//标签相关
	private TextView tagText;            //标签显示
	
	//话题相关
	private TextView topicText; //已选的话题
	
	//授权相关
	private final int fullShareType = 1;              //共享类型完全共享
	/**
	 * Scope values 1 to 3 are what AppPrefs stores and what is sent as "authority";
	 * showAuthDefault maps value - 1 into authTextIds.
	 */
	private final int allShareType = 2;               //全站共享
	private final int specifiedShareType = 3;         //指定好友共享
		
	private final int sinaRequestCode = 4;
	/**
	 * Only the topic picker is started with a named request code; the friend, tag, Sina, Tencent
	 * and Renren screens use the literals 1, 2, 3, 4 and 6.
	 */
	private final int topicRequestCode = 5;            //选择话题
	private final int qqRequestCode = 6;
	
	private RadioGroup authRadioGroup;
	
	//在每个单选框上设置共享对象名字
	private int[] authTextIds = new int[] { 
			R.string.fullyshare,
			R.string.sharetoall, 
			R.string.sharetospecified
	};
	
	private TextView authDefaultText; //显示默认授权
	
	//保存用户选择好友的id
	private ArrayList friendIds = new ArrayList();
	//用于在选择好友界面保存上一次的选择状态
	HashMap checkStates = new HashMap();
	
	//标签列表，
	private ArrayList tagNames = new ArrayList();     //标签名
	/**
	 * Positions are sent to ChooseTag together with the names and come back with them, so the
	 * picker can show the earlier selection.
	 */
	private ArrayList tagPositions = new ArrayList(); //标签位置
	private ArrayList topicNames = new ArrayList();   //话题名
	private ArrayList topicPositions = new ArrayList(); //话题位置
	
	//图片文件路径
	private String filePath;           
	
	//授权收缩
	private boolean authExpanded = false;
	
	//位置管理
	private RelativeLayout locationGroup;
	private Button locationEditButton;
	TextView locationText;
	
	LocationHelper locationHelper;
    /**
     * Package-visible, like locationText, handler and destroyed; within this class it is only
     * read.
     */
    boolean hasLocation = false;
    GeoResult shareHelper = null;
    protected Handler handler = new Handler();
    
    /**
     * Set false just before the location thread starts and true first thing in onDestroy.
     */
    boolean destroyed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去掉顶部标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//加载布局文件
		setContentView(R.layout.setphotoinfo);
		
		locationHelper = LocationHelper
		.getInstance(getApplicationContext());
		
		locationHelper.requestUpdates();
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		
		// Image shared from another app: the file path is resolved through MediaStore. When the
		// query gives no row or a row without a path, the URI path itself is used.
		if (bundle.containsKey(Intent.EXTRA_STREAM)) {
			Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = getContentResolver().query(uri, proj, null, null,null);
			if(cursor!=null && cursor.moveToFirst() && !cursor.isNull(0)) {
				filePath = cursor.getString(0);
				cursor.close();
			} else {
				if(cursor!=null) {
					cursor.close();
				}
				filePath = uri.getPath();
			}
			
			File file = new File(filePath);
			// finish() does not end onCreate, so the return stops the rest of setup from running
			// on a screen that is closing.
			if(!file.exists()){
				Toast.makeText(this, "该图片不存在，无法共享", Toast.LENGTH_SHORT).show();
				this.finish();
				return;
			}
			
			dalleRa.util.ImageFile photo = new dalleRa.util.ImageFile(filePath);
			Bitmap bitmap = photo.decodeBitmap(640 * 360);
			Rect rectSrc = new Rect(0,0,bitmap.getWidth(), bitmap.getHeight());
			
			int w = rectSrc.width();
	        int h = rectSrc.height();
			// The decoded bitmap is drawn unscaled into a new RGB_565 bitmap of the same width and
			// height.
			Rect destRect = new Rect(0, 0, w, h);
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
	        Canvas c = new Canvas(b);
	        c.drawBitmap(bitmap, rectSrc, destRect, null);
	        
	        Bitmap newbitmap = CropImage.transform(new Matrix(), b, 480, 480, true);
	        // The cached copy keeps the source file name, so a path ending in "/a.jpg" becomes
	        // photoCacheDir + "a.jpg". From here on filePath points at the copy, and that copy is
	        // what gets shared.
	        String filename = filePath.substring(filePath.lastIndexOf("/")+1, filePath.length());
	        filePath = TabPhotoShare.photoCacheDir + filename;
	        
	        // Prefs are initialised here because the JPEG quality is read before the general init
	        // below.
	        AppPrefs.init(getApplicationContext());
			dalleRa.util.ImageFile.saveBitmap(newbitmap, filePath, AppPrefs.getJpegQuality());		
		} else {
			filePath = bundle.getString("filePath"); //获取文件路径
		}
		
		AppPrefs.init(getApplicationContext()); //初始化配置
		
		//获取编辑对象
		descEdit = (EditText) findViewById(R.id.setinfo_desc);
		locationText = (TextView) findViewById(R.id.setinfo_loc);
		tagText = (TextView) findViewById(R.id.setinfo_tag);
		topicText = (TextView) findViewById(R.id.setinfo_topic);
		
		//获取按钮对象
		Button shareButton = (Button) findViewById(R.id.setinfo_share_btn);
		shareButton.requestFocus();
		Button cancelButton = (Button) findViewById(R.id.setinfo_cancel_btn);
		
		//为按钮添加事件
		shareButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		//获取相册标签
		RelativeLayout photoTagView = (RelativeLayout) findViewById(R.id.setinfo_taggroup);
		photoTagView.setOnClickListener(this);
		
		RelativeLayout topicGroupLayout = (RelativeLayout)findViewById(R.id.setinfo_topicgroup);
		topicGroupLayout.setOnClickListener(this);
		
		locationGroup = (RelativeLayout)findViewById(R.id.setinfo_locgroup);
		locationEditButton = (Button)findViewById(R.id.setinfo_loceditbtn);
		
		locationGroup.setOnClickListener(locationClickListener);
		locationEditButton.setOnClickListener(locationEditListener);
		
		// hasLocation is still false here, so the location row starts clickable and the edit
		// button starts hidden.
		updateLocationViews();
	    
	    TagDao tagDao = new TagDao(DatabaseHelper.obtainWritable(getApplicationContext()));
	    
		//设置刷新时间间隔
		int near_millis_start = 3 * 24 * 60 * 60 * 1000;
		DateHelper day = new DateHelper();
		Date date_today_start = day.toDayStart().getDate();
		DateHelper refreshTime = new DateHelper(new Date(AppPrefs.getRefreshTagTime()));
		Date date_refresh_time_start = refreshTime.toDayStart().getDate();
		long delta = date_today_start.getTime() - date_refresh_time_start.getTime();
		
		boolean reload = false;
		reload = delta >= near_millis_start;
		if(reload || tagDao.loadTags().size() ==0) {
			TagListTask  t_tag_task = new TagListTask(getApplicationContext()); //获取标签
	        // Only when execute returns 0 are type-zero tags replaced and the refresh time stored.
	        // On any other result the old tags and time stay, so the next visit tries again.
	        if(t_tag_task.execute() == 0) { //如果执行成功
	            tagDao.deleteTagsOfTypeZero();
	            List list = (List) t_tag_task.getResult();
	            tagDao.saveTags(list);          
	            AppPrefs.updateRefreshTagTime();                    //更新现在时间
	            AppPrefs.commit();                                        //提交所有的改变
	          }
		}
		
		// The helper is closed after each block and opened again with obtainWritable for the topic
		// block.
		DatabaseHelper.instance.close();
		
		//初始化话题
		//设置刷新时间间隔
		int millis_topic = 60 * 60 * 24 * 1000;//一天的时间
		DateHelper day1 = new DateHelper();
		Date date_today_start1 = day1.toDayStart().getDate();
		DateHelper refreshTime1 = new DateHelper(new Date(AppPrefs.getRefreshTopicTime()));
		Date date_refresh_time_start1 = refreshTime1.toDayStart().getDate();
		long delta1 = date_today_start1.getTime() - date_refresh_time_start1.getTime();
	   
		TagDao topicDao = new TagDao(DatabaseHelper.obtainWritable(getApplicationContext()));
		boolean needSync = delta1 >= millis_topic;
		if(needSync || (topicDao.loadTopics().size()==0)) {
			TopicSearchTask t_topic_task = new TopicSearchTask(getApplicationContext(), null);
			if(t_topic_task.execute() == 0) { //如果执行成功
	    	  // Unfollowed topics are dropped before the fetched list is saved; followed ones
	    	  // remain.
	    	  topicDao.deleteUnfollowedTopics();
	    	  List list = (List) t_topic_task.getResult();
	    	  topicDao.saveTags(list);          
	    	  AppPrefs.updateRefreshTopicTime();
	    	  AppPrefs.commit();                                        //提交所有的改变
	      	}
		}
	      DatabaseHelper.instance.close();
	      
		//调用地理位置计算
		destroyed = false;
		startLocationLoad();
		
		//检查是否已经授权
		
		sinaLayout = (RelativeLayout)findViewById(R.id.setshareto_sina);
		sinaLayout.setOnClickListener(this);
		sinaStatus = (TextView)findViewById(R.id.setshareto_sinaset);
		
		qqLayout = (RelativeLayout)findViewById(R.id.setshareto_qq);
		qqLayout.setOnClickListener(this);
		qqStatus = (TextView)findViewById(R.id.setshareto_qqset);
		
		sysShareCheck = (CheckBox)findViewById(R.id.setinfo_sysset);
		sysShareCheck.setOnCheckedChangeListener(this);
		
		//获取微博授权状态
		this.sinaAuthorized = AppPrefs.isSinaAuthed();
		this.qqAuthorized =  AppPrefs.isTencentAuthed();
		
		if(this.sinaAuthorized)
			sinaStatus.setText("已授权");
		else
			sinaStatus.setText("未授权");
		
		if(this.qqAuthorized)
			qqStatus.setText("已授权");
		else
			qqStatus.setText("未授权");
		
		
		//初始化授权
		//收缩授权按钮
		
		
		RelativeLayout authGroup = (RelativeLayout)findViewById(R.id.setinfo_authgroup);
		authGroup.setOnClickListener(this);
		
		// friendIds and checkStates start empty on a new screen, so a stored specified-friends
		// scope is reset to full share and committed.
		if(AppPrefs.getAuthorityType() == specifiedShareType) {
			AppPrefs.setAuthorityType(fullShareType);
			AppPrefs.commit();  //进行数据提交
		}
	      
		authDefaultText = (TextView)findViewById(R.id.setinfo_authdefault);
		showAuthDefault();
		
		authRadioGroup = (RadioGroup)findViewById(R.id.setinfo_authradiogrp);
		
		int authorityType = AppPrefs.getAuthorityType();
	    // Only full and all-site scopes are pre-checked here, because the reset above leaves
	    // specified impossible at this point.
	    if(authorityType == fullShareType)
	    	authRadioGroup.check(R.id.setinfo_fullshare);
	    else if(authorityType == allShareType)
	    	authRadioGroup.check(R.id.setinfo_allshare);
		
	    RadioButton fullShareBtn = (RadioButton)findViewById(R.id.setinfo_fullshare);
	    RadioButton allShareBtn = (RadioButton)findViewById(R.id.setinfo_allshare);
	    RadioButton specifyShareBtn = (RadioButton)findViewById(R.id.setinfo_specifyshare);
	    
	    fullShareBtn.setOnClickListener(authRadioListener);
	    allShareBtn.setOnClickListener(authRadioListener);
	    specifyShareBtn.setOnClickListener(authRadioListener);
	    
	}
	
	/**
	 * Shows or hides the scope choices and swaps the button background, keeping authExpanded in
	 * step so a click on the header can toggle it.
	 */
	private void setAuthExpanded(boolean isExpand) {
		RelativeLayout radioGroup = (RelativeLayout)findViewById(R.id.setinfo_authselrl);
		Button expBtn = (Button)findViewById(R.id.setinfo_authexpbtn);
		if(isExpand) {
			expBtn.setBackgroundResource(R.drawable.expand);
			radioGroup.setVisibility(View.VISIBLE);
			authExpanded = true;
		} else {
			expBtn.setBackgroundResource(R.drawable.un_expand);
			radioGroup.setVisibility(View.GONE);
			authExpanded = false;
		}
	}
	
	/**
	 * PollRunnable, given this activity, runs on a new thread so that onCreate does not wait for
	 * it.
	 */
	final void startLocationLoad()
    {
		final Thread gLoader = new Thread(new PollRunnable(this));
	    gLoader.start();
    }
	
	//显示用户默认设置信息
	private void showAuthDefault() {
		// Scopes 1 to 3 select entries 0 to 2 of authTextIds; for example allShareType 2 shows
		// sharetoall. A value of 0 or less leaves the text unchanged.
		int authType = AppPrefs.getAuthorityType();
		
		if(authType > 0) {
			authDefaultText.setText(authTextIds[authType - 1]);
		}
	}
		
	//显示已选择的话题名字
	private void showTopicNames() {
		// Joins names with commas, so [a, b] gives "a,b". With no names the text is set to null,
		// which clears it.
		StringBuilder strBuilder = new StringBuilder();
		String result = null;
		int len = topicNames.size();
		if(len > 0)
		{
			for(int i = 0; i < len; i++)
			{
				strBuilder.append((String)topicNames.get(i));
				if(i != len - 1)
					strBuilder.append(",");//每个话题名字之间以逗号隔开
			}
			result = new String(strBuilder);
		}
		topicText.setText(result);
	}
	
	/**
	 * Commits pending scope changes, shows the scope now stored and collapses the choices; it runs
	 * after each scope change.
	 */
	final void refreshAuthState() {
		AppPrefs.commit();  //提交数据
		showAuthDefault();
		setAuthExpanded(false);
	}
	
	/**
	 * Empties both the id list and the saved row states, so the next friend picker receives an
	 * empty state map.
	 */
	final void clearSelectedFriends() {
		if(friendIds.isEmpty() == false) {
			friendIds.clear();
		}
		
		if(checkStates.isEmpty() == false) {
			checkStates.clear();
		}
	}
	
	
	/**
	 * The row only takes clicks while there is no location; once one exists, the edit button is
	 * shown instead.
	 */
	protected final void updateLocationViews() {
		if(hasLocation) {
			locationGroup.setClickable(false);
			locationEditButton.setVisibility(View.VISIBLE);
		} else {
			locationGroup.setClickable(true);
			locationEditButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
		case 1: //选择好友
			// SelectGroupAndFriend also returns RESULT_CANCELED when no friend is ticked, so the
			// else branch covers both a cancel and an empty pick.
			if(resultCode == RESULT_OK) {
				//获取选择好友的id
				Bundle bundle = data.getExtras();
				// The ids and the row-state map from the returned Bundle replace the current ones.
				friendIds = bundle.getStringArrayList("friendIds");
				checkStates = (HashMap)bundle.getSerializable("checkState");
				//持久化共享类型
				AppPrefs.setAuthorityType(specifiedShareType);
			} else {
				clearSelectedFriends();
				Toast.makeText(getApplicationContext(), 
						R.string.nofriendselected, Toast.LENGTH_SHORT).show();
				//持久化共享类型
				AppPrefs.setAuthorityType(fullShareType);
				authRadioGroup.check(R.id.setinfo_fullshare);
			}
			// Commits the scope set in either branch and updates the scope text.
			refreshAuthState();
			break;
			
		case 3: //sina微博授权
			if(resultCode == RESULT_OK) {
				// The account screen reports its result as the boolean extra "stutas". The status
				// is updated and stored only on RESULT_OK.
				this.sinaAuthorized = data.getExtras().getBoolean("stutas");
				if(this.sinaAuthorized)
					sinaStatus.setText("已授权");
				else
					sinaStatus.setText("未授权");
				
				AppPrefs.setSinaAuthed(this.sinaAuthorized);
				AppPrefs.commit();
			}
			break;
			
		case 4: //腾讯微博授权
			if(resultCode == RESULT_OK) {
				this.qqAuthorized = data.getExtras().getBoolean("stutas");
				if(this.qqAuthorized)
					qqStatus.setText("已授权");
				else
					qqStatus.setText("未授权");
				
				AppPrefs.setTencentAuthed(this.qqAuthorized);
				AppPrefs.commit();
			}
			break;
			
		case 2: //选择标签
			if(resultCode == RESULT_OK) {
				//获取用户选择的标签名字和位置
				Bundle bundle = data.getExtras();
				// On OK the returned lists replace the current ones; any other result clears the
				// selection rather than keeping it.
				tagNames = bundle.getStringArrayList("selectedTags");
				tagPositions = bundle.getIntegerArrayList("selectedPositons");
			} 
			else {
				tagNames.clear();
				tagPositions.clear();
			}
				//在共享界面显示已选中的标签
			StringBuilder strBuilder = new StringBuilder();
			String result = null;
			int len = tagNames.size();
			if(len > 0) {
				for(int i = 0; i < len; i++)
				{
					strBuilder.append((String)tagNames.get(i));
					if(i != len - 1)
						strBuilder.append(",");//每个标签名字之间以逗号隔开
				}
				result = new String(strBuilder);
			}
			tagText.setText(result);
			break;
			
		//选择话题
		case topicRequestCode:
			if(resultCode == RESULT_OK) {
				//获取用户选择的话题名字和位置
				Bundle bundle = data.getExtras();
				topicNames = bundle.getStringArrayList("selectedTags");
				topicPositions = bundle.getIntegerArrayList("selectedPositons");
			}
			else {
				topicNames.clear();
				topicPositions.clear();
			}
				//在共享界面显示已选中的话题
			showTopicNames();
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onClick(View v) { 
		WeiboManager wbManager = WeiboManager.getInstance();
		
		switch(v.getId()) {
		case R.id.setinfo_taggroup: //如果选择标签	
			Intent intent = new Intent(this, ChooseTag.class);	
			
			Bundle bundle = new Bundle();
			bundle.putIntegerArrayList("selectedPositons", this.tagPositions);
			bundle.putStringArrayList("tagNames", tagNames);
			// type 1 opens ChooseTag for tags and type 2 for topics; both return their picks under
			// "selectedTags" and "selectedPositons".
			bundle.putInt("type", 1);
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);
			break;
			
		case R.id.setinfo_topicgroup:
			Intent intent1 = new Intent(this, ChooseTag.class);

			Bundle bundle1 = new Bundle();
			bundle1.putIntegerArrayList("selectedPositons", this.topicPositions);
			bundle1.putStringArrayList("tagNames", this.topicNames);
			bundle1.putInt("type", 2);
			intent1.putExtras(bundle1);
			startActivityForResult(intent1, topicRequestCode);

			
			break;
		case R.id.setinfo_authgroup:
			//收缩授权部分，并且显示当前授权类型
			authExpanded = !authExpanded;
			setAuthExpanded(authExpanded);
			break;
		case R.id.setinfo_cancel_btn: //关闭按钮，取消信息共享
			this.finish();
			break;
		case R.id.setinfo_share_btn: //确认共享信息
	         // Without a file path there is nothing to send, so the click ends and the user stays
	         // on this screen.
	         if(TextUtils.isEmpty(filePath)) {
	        	 Toast.makeText(this, "还没有选择共享图片", Toast.LENGTH_SHORT).show();
	        	 break;
	         }
	        		 
	         dalleRa.util.ImageFile photo = new dalleRa.util.ImageFile(filePath);
	         TabFriendFeeds.refreshOnEnter = false;
	         Bundle bundle_post = new Bundle();
	         
	         Intent intentPhotoSharing=new Intent(this, PhotoSharing.class);
	         
	         String desc = descEdit.getText().toString(); //获取描述
				if(!TextUtils.isEmpty(desc)) { //判断描述是否为空
				  bundle_post.putString("desc", desc); //设置传递数据内容
				}
				AppPrefs.init(getApplicationContext()); //初始化配置
				
				int authority = AppPrefs.getAuthorityType();//获取授权类型
				// A specified scope with no chosen friends cannot be shared; the toast is shown
				// and the click ends without leaving the screen.
				if(authority == specifiedShareType) {
					if (this.friendIds.size() > 0) {
						bundle_post.putStringArrayList("friendIds", this.friendIds);
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.cannotshare, Toast.LENGTH_SHORT).show();
						break;
					}
				}
				
				// Tag and topic lists are always sent, even when empty.
				bundle_post.putStringArrayList("tagNames", this.tagNames);
				bundle_post.putStringArrayList("topicNames", this.topicNames);
				
				// The scope is sent as its decimal string, for example "2" for all-site sharing.
				bundle_post.putString("authority", String.valueOf(authority));
				
				bundle_post.putString("filepath", filePath);
				
				bundle_post.putInt("width", photo.getWidth());
				bundle_post.putInt("height", photo.getHeight());
				// The location name and coordinates are sent only when hasLocation is set. Both
				// coordinates come from the helper's best location.
				if(this.hasLocation) {
					bundle_post.putString("location", locationText.getText().toString());
					bundle_post.putDouble("latitude", LocationHelper.getInstance(getApplicationContext()).getBestLocation().getLatitude());
					bundle_post.putDouble("longitude", LocationHelper.getInstance(getApplicationContext()).getBestLocation().getLongitude());
					
				} 
				
				// The system share box adds weiboName "all"; when it is off, no weiboName is put.
				if(sysShareCheck.isChecked()) {
					//微博名字为"all"
					System.out.println("share photo weiboName is all");
					bundle_post.putString("weiboName", "all");
				}
				
				bundle_post.putParcelable("newbitmap", photo.decodeBitmap(2116));
				
				bundle_post.putInt("index", 0);
				
				intentPhotoSharing.putExtras(bundle_post);
				
				startActivity(intentPhotoSharing);
				// Finishing after starting PhotoSharing means Back does not return to this screen.
				this.finish();
				break;	
		case R.id.setshareto_sina:
			// Runs the manager's Sina step, then opens the account screen with weiboName "sina"
			// under request 3, whose result sets sinaAuthorized.
			wbManager.authorizeSina();
			
			Intent sinaIntent = new Intent(this, toSinaWeiboAccount.class);
			Bundle sinaBundle = new Bundle();
			sinaBundle.putString("weiboName", "sina");
			sinaIntent.putExtras(sinaBundle);
			this.startActivityForResult(sinaIntent, 3);
			
			break;
		case R.id.setshareto_qq:
			// Same flow for Tencent, with weiboName "tencent" under request 4, whose result sets
			// qqAuthorized.
			wbManager.authorizeTencent();
			
			Intent qqIntent = new Intent(this, toSinaWeiboAccount.class);
			Bundle qqBundle = new Bundle();
			qqBundle.putString("weiboName", "tencent");
			qqIntent.putExtras(qqBundle);
			this.startActivityForResult(qqIntent, 4);
			
			break;
			
		case R.id.setshareto_renren:
			// Same flow for Renren, with weiboName "renren" under request code 6.
			wbManager.authorizeRenren();
			
			Intent  renrenintent = new Intent(this, toSinaWeiboAccount.class);
			Bundle renrenbundle = new Bundle();
			renrenbundle.putString("weiboName", "renren");
			renrenintent.putExtras(renrenbundle);
			this.startActivityForResult(renrenintent, 6);
			
			break;
		}
	}
	
	private View.OnClickListener authRadioListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
		// The scope is set to specified and committed before the picker returns. Case 1 of
		// onActivityResult keeps it when friends are picked and reverts to full share otherwise.
		if(v.getId() == R.id.setinfo_specifyshare) {
			//启动指定好友选择界面
			Intent intent = new Intent(getApplicationContext(), SelectGroupAndFriend.class);
			Bundle bundle = new Bundle();
			//把上一次选择的状态值传递过去，直接获取对象引用
			bundle.putSerializable("checkState", checkStates);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			//设置共享类型
			AppPrefs.setAuthorityType(specifiedShareType);
			AppPrefs.commit();
		} 
		
		else {
			int curId = v.getId();
			int selType;
			
			if(curId == R.id.setinfo_fullshare)
				selType = fullShareType;
			else if(curId == R.id.setinfo_allshare)
				selType = allShareType;
			else
				selType = fullShareType;
			
			AppPrefs.setAuthorityType(selType);
			AppPrefs.commit();
			refreshAuthState();
		}
	}
	};
	
	@Override
	protected void onDestroy() {
		// The flag is set before location updates stop and before the superclass teardown.
		destroyed = true;
		locationHelper.stopUpdates();
		super.onDestroy();
	}
	
	/**
	 * Handlers for the location row and its edit button; updateLocationViews makes the row
	 * clickable only while hasLocation is false.
	 */
	private View.OnClickListener locationClickListener = new ResetClickListener(this);
	
	private View.OnClickListener locationEditListener = new LocationEditClickListener(this);
}
