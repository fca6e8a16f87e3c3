/*
 * Shows a grid of photos from one camera folder and sends a tapped photo, or a new camera shot, to
 * CropImage as a 1:1, 480x480 crop. The image list is built in reloadImages on every resume and
 * torn down in onPause, together with the media receiver and the thumbnail loader. The grid calls
 * back into drawItem to paint each cell, and into the scroll and tap methods to track position and
 * open the cropper. A context menu deletes or shares the selected photo. As in the message tab,
 * Back must be pressed twice to leave.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lanneren.android.camera.ImageManager;
import com.lanneren.location.GeoResult;
import com.lanneren.prefs.AppPrefs;

import dalleRa.util.crop.CropImage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TabPhotoShare extends Activity implements View.OnClickListener,
		CanvasItemDrawer, GridScrollCallback {
	public static GeoResult geoResult =new  GeoResult();
	/**
	 * This ends with a slash, so "tmp.jpg" is appended directly. onCreate creates the folder if it
	 * is missing.
	 */
	public final static String photoCacheDir = Environment.getExternalStorageDirectory().toString()+"/.photoShare-Cache/photo/";
	/**
	 * These are the candidate folders scanned when no preferred folder is set. The first one is
	 * the fallback when none holds images.
	 */
	private static final String[] cameraDirs = {
			Environment.getExternalStorageDirectory().toString()
					+ "/DCIM/Camera",
			Environment.getExternalStorageDirectory().toString()
					+ "/DCIM/100MEDIA",
			Environment.getExternalStorageDirectory().toString()
					+ "/Pictures/Camera" };
	GridViewSpecial gridView;
	private com.lanneren.android.camera.gallery.ImageList imageList;
	private ImageManager.ImageListParam listParam;
	private int imageSource;
	/**
	 * This comes from "pref_gallery_sort_key" in onResume. It picks the sort value and which end
	 * the grid first scrolls to.
	 */
	boolean ascending = false;
	private SharedPreferences prefs;
	private View organizeFooter; // the container
	private Button shareHelpButton;
	private BroadcastReceiver mediaReceiver = null;
	private String preferredDir;

	private com.lanneren.android.camera.ThumbnailLoader thumbLoader;

	private final Handler mainHandler = new Handler();
	// True if the activity is paused.

	private boolean paused = true;

	private boolean ready;

	// The item that we currently have selected. This is used to remember the
	// last selection when we invoke the Crop activity so when we come back,
	// we can put the highlight back on this item.
	private int firstVisibleIndex = -1;

	// The position of the scroll bar on the grid view. This is used to remember
	// the position of the scroll bar when we restart the activity.
	private float scrollPosition = -1;
	// If this is true, the saved scroll position is restored and the selected
	// item is kept visible.
	private boolean restoreScroll = false;
	private Bitmap missingThumbnail;

	View.OnCreateContextMenuListener contextMenuListener = new PhotoContextMenuListener(this);

	/**
	 * The grid is released and the old list closed before a new one is made, so two lists are
	 * never open at once. Any true flag yields an empty list.
	 */
	final void reloadImages(boolean fileMode, boolean videoMode) {
		gridView.release();
		if (imageList != null) {
			imageList.close();
			imageList = null;
		}

		boolean allMediaMode = !fileMode && !videoMode;
		ImageManager.ImageListParam p;
		if (!allMediaMode) {
			p = ImageManager.getEmptyListParam();
		} else {
			com.lanneren.android.camera.MediaLocation metaTypes = com.lanneren.android.camera.MediaLocation.ALL;
			// Ascending maps to 1 and anything else to 2, as values handed to ImageManager.
			int sort = ascending ? 1 : 2;
			String dir;
			if (TextUtils.isEmpty(preferredDir)) {
				// 选择照片最多的相机目录
				Map<Integer, String> counts = new HashMap<Integer, String>();
				int i = 0;
				for (String c : cameraDirs) {
					File file = new File(c);
					if (file.exists() && file.isDirectory()) {
						File[] files = file.listFiles(new ImageFileFilter());
						// listFiles gives null when the folder cannot be read; such a folder is skipped.
						if (files != null && files.length > i) {
							i = files.length;
							counts.put(i, c);
						}
					}
				}
				if (i>0) {
					dir = counts.get(i);
				}else {
					dir = cameraDirs[0];
				}
			} else {
				dir = preferredDir;
			}
			p = ImageManager.getListParam(metaTypes, imageSource, sort,
					ImageManager.getBucketId(dir));
		}

		listParam = p;
		imageList = ImageManager.makeImageList(getContentResolver(), p);
		gridView.setImageSource(imageList);

		gridView.setCallback(this);
		gridView.setThumbnailSource(thumbLoader);
		gridView.enableLayout();

		// The "no images" view is shown only when the rebuilt list is empty.
		emptyView.setVisibility(imageList.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// call the super at first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabphotoshare);	
		
		((ImageButton) findViewById(R.id.takephoto_btn))
				.setOnClickListener(this);
		String cameraPath = photoCacheDir;
		File camera = new File(cameraPath);
		// The camera writes its output to tmp.jpg in this folder, so the folder must exist before
		// any capture.
		if (!camera.exists()) {
			camera.mkdirs();
		}
		emptyView = findViewById(R.id.no_images);

		gridView = (GridViewSpecial) findViewById(R.id.grid);

		gridView.setSelectionListener(this);
		gridView.setOnCreateContextMenuListener(contextMenuListener);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		

		organizeFooter = findViewById(R.id.footer_organize);
		organizeFooter.setOnClickListener(com.lanneren.android.camera.UiUtil.emptyClickListener());
		// This source value is passed to ImageManager.getListParam in reloadImages.
		imageSource = 1;

		ContentResolver resolver = getContentResolver();

		thumbLoader = new com.lanneren.android.camera.ThumbnailLoader(resolver);
	
		View view=findViewById(R.id.trends_title_text);
		view.setOnClickListener(this);
	  	shareHelpButton=(Button) findViewById(R.id.share_help);
	  	shareHelpButton.setOnClickListener(this);
	  	AppPrefs.init(getApplicationContext());
	  	if (AppPrefs.isShareLead()) {
	  		startActivity(new Intent(TabPhotoShare.this, ShowShareLeader.class));
		}
	  
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	boolean backPressed = true;//按两次返回退出
	   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	       boolean ret = true;
	       if(keyCode == KeyEvent.KEYCODE_BACK) {
	           if(backPressed) {
	        	   backPressed = false;    	        	   
	        	   Toast.makeText(this, R.string.exittoast, Toast.LENGTH_SHORT).show();
	           }else {
					finish();				
					TabFriendFeeds.refreshOnEnter = true;					
					MemoryGuard.checkMemory();
	           }
	       } else {
	           ret = super.onKeyDown(keyCode, event);
	       }
	       return ret;
	   }

	@Override
	public void onPause() {
		super.onPause();
		// The list and receiver are nulled here and rebuilt by onResume. This pairs each
		// registerReceiver with one unregister.
		paused = true;
		thumbLoader.stop();
		gridView.release();
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
		imageList.close();
		imageList = null;

	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);

		// -1 means no saved scroll position. onTouchEnd then scrolls to the default end.
		scrollPosition = state.getFloat("scroll_position", -1.0F);
		firstVisibleIndex = state.getInt("first_index", 0);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The size index is stored as a string with default "1". A non-numeric value would make
		// parseInt throw NumberFormatException.
		gridView.setSizeIndex(Integer.parseInt(prefs.getString(
				"pref_gallery_size_key", "1")));
		gridView.requestFocus();

		String sortOrder = prefs.getString("pref_gallery_sort_key", null);
		// When the preference is absent, ascending keeps its last value, which is false at first.
		if (sortOrder != null) {
			ascending = sortOrder.equals("ascending");
		}
		paused = false;
		final IntentFilter iFilter = new IntentFilter(
				Intent.ACTION_MEDIA_MOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		iFilter.addDataScheme("file");
		mediaReceiver = new MediaMountReceiver(this);
		registerReceiver(mediaReceiver, iFilter);

		// Both flags false selects all-media mode, the only mode that reads a camera folder.
		reloadImages(false, false);
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putFloat("scroll_position", scrollPosition);
		state.putInt("first_index", firstVisibleIndex);
	}

	@Override
	public final void onTouchEnd() {
		ready = true;
		// This remembers what the current item is so if we restore the app,
		// we can jump right to that item again.
		gridView.selectItem(firstVisibleIndex);

		// With no saved position, ascending order scrolls to the bottom and descending to the top.
		// Otherwise the saved fraction is restored.
		if (scrollPosition == -1) {
			if (ascending) {
				gridView.scrollTo(0, gridView.getHeight());
			} else {
				gridView.scrollToTop();
			}
		} else if (restoreScroll) {
			restoreScroll = false;
			gridView.scrollToFraction(scrollPosition);
			if (gridView.getSelectedPosition() != AdapterView.INVALID_POSITION) {
				gridView.ensureVisible(firstVisibleIndex);
			}
		} else {
			gridView.scrollToFraction(scrollPosition);
		}
	}

	@Override
	public final void onScrollSpeed(float position) {
		// The stored value is what scrollToFraction later receives and what onSaveInstanceState
		// saves.
		scrollPosition = position;
	}

	@Override
	public final void onScrollTo(int index) {
		// Out-of-range indexes are ignored, so no crop starts.
		if (index < 0 || index >= imageList.getCount()) {
			return;
		}

		firstVisibleIndex = index;
		gridView.selectItem(index);

		Uri uri = imageList.getImageAt(index).getUri();

		String fileName = null;
		Intent cropIntent = new Intent(this, CropImage.class);
		// The real file path is taken from the DATA column. When no row comes back, the URI's own
		// path is used instead, and the cursor is closed on both paths.
		Cursor cursor = this.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			fileName = cursor.getString(0);
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			fileName = uri.getPath();
		}
		Bundle extras = new Bundle();
		extras.putString("fileName", fileName);
		extras.putInt("aspectX", 1);
		extras.putInt("aspectY", 1);
		extras.putInt("outputX", 480);
		extras.putInt("outputY", 480);

		cropIntent.putExtras(extras);
		startActivity(cropIntent);
	}

	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	@Override
	public final void drawItem(Canvas canvas, com.lanneren.android.camera.gallery.ImageItem image,
			Bitmap b, int xPos, int yPos, int w, int h) {
		if (b != null) {
			int width = b.getWidth();
			int height = b.getHeight();
			int dw = width - w;
			int dh = height - h;
			// A bitmap that is smaller than the cell, or 10 or more pixels larger in either
			// dimension, is scaled whole with filtering. A near fit is cropped instead. For a
			// 105x108 bitmap in a 100x100 cell, dw=5 and dh=8 give xb=2 and yb=4, so the source is
			// (2,4)-(103,104).
			if (dw < 0 || dw >= 10 || dh < 0 || dh >= 10) {
				srcRect.set(0, 0, width, height);
				dstRect.set(xPos, yPos, xPos + w, yPos + h);
				canvas.drawBitmap(b, srcRect, dstRect, paint);
			} else {
				// Slightly larger bitmap: crop the surplus evenly from each side
				final int xb = dw / 2;
				final int yb = dh / 2;
				srcRect.set(xb, yb, width - xb, height - yb);
				dstRect.set(xPos, yPos, xPos + w, yPos + h);
				canvas.drawBitmap(b, srcRect, dstRect, null);
			}
		} else {
			Bitmap bitmap_missing;
			// Decoded once on first need, for an image or any other item, and then reused for
			// later cells.
			if (missingThumbnail == null) {
				missingThumbnail = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_missing_thumbnail_picture);
			}
			if (ImageManager.isImage(image)) {
				bitmap_missing = missingThumbnail;
			} else {
				bitmap_missing = missingThumbnail;
			}
			final int bbw = bitmap_missing.getWidth();
			final int bbh = bitmap_missing.getHeight();
			srcRect.set(0, 0, bbw, bbh);

			// Center the bitmap in the view
			xPos = xPos + (w - bbw) / 2;
			yPos = yPos + (h - bbh) / 2;
			dstRect.set(xPos, yPos, xPos + bbw, yPos + bbh);
			canvas.drawBitmap(bitmap_missing, srcRect, dstRect, null);
		}
	}

	@Override
	public final void onItemTapped(int index) {
		// A tap does the same as a scroll-to, so it selects the photo and opens the cropper.
		onScrollTo(index);
	}

	private View emptyView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		switch (requestCode) {
		// 当选择操作为拍照的时候
		case 2:
			// Request code 2 matches the capture started in onClick. Only RESULT_OK crops tmp.jpg,
			// using the same extras as onScrollTo.
			if (resultCode == RESULT_OK) {
				Intent cropIntent = new Intent(this, CropImage.class);
				Bundle extras = new Bundle();
					extras.putString("fileName", photoCacheDir+"tmp.jpg");
				extras.putInt("aspectX", 1);
				extras.putInt("aspectY", 1);
				extras.putInt("outputX", 480);
				extras.putInt("outputY", 480);

				cropIntent.putExtras(extras);
				startActivity(cropIntent);
			}			

			break;
			
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takephoto_btn:
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Each capture overwrites the same tmp.jpg in the cache folder.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(photoCacheDir+"tmp.jpg")));
			startActivityForResult(takePictureIntent, 2);
			break;
		case R.id.share_help:
		startActivity(new Intent(TabPhotoShare.this, ShowShareLeader.class));
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item 1 deletes the selected image. On success, the list is rebuilt as onResume does.
		case 1:
			if (imageList != null) {
				// The list is rebuilt only when removal reports success, so a failed delete leaves
				// the grid as it was.
				if (imageList.removeImageAt(gridView.getSelectedPosition())) {					
					reloadImages(false, false);
				}
			}
			break;
		case 2:
			com.lanneren.android.camera.gallery.ImageItem imageShare = imageList
					.getImageAt(gridView.getSelectedPosition());

			Intent imageShareIntent = new Intent();
			imageShareIntent.setAction(Intent.ACTION_SEND);
			imageShareIntent.setType(imageShare.getMimeType());
			imageShareIntent.putExtra(Intent.EXTRA_STREAM, imageShare.getUri());
			try {
				// If no app can take the send intent, a toast is shown instead of letting the
				// exception escape.
				startActivity(Intent.createChooser(imageShareIntent, "分享照片"));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "没有可用于分享照片的应用程序", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			// Unknown item ids are passed to the superclass, and its result is returned.
			return super.onContextItemSelected(item);
		}
		return true;

	}
}
