/*
 * Edits one photo file before it is described and shared. onCreate decodes the file named by the
 * incoming "fileName" extra and shows it in a PhotoEditView. It also wires effect buttons, three
 * adjustment seek bars and a frame gallery to helper listeners, each constructed with this
 * activity. Cancel deletes the file and closes; OK runs SimpleEditSaveTask, then opens
 * SetPhotoInfo with the same path under the key "filePath". onDestroy recycles both bitmaps and
 * asks the BitmapPool to recycle its own.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TableLayout;

import dalleRa.util.ImageFile;
import dalleRa.util.PhotoEditView;

import java.io.File;

public class SimpleEditPhoto extends Activity implements View.OnClickListener{
	private BitmapPool editSession;
	PhotoEditView photoView;
	TableLayout adjustPanel;
	SeekBar brightnessBar;
	SeekBar contrastBar;
	SeekBar saturationBar;
	Bitmap originalBitmap;
	Bitmap editedBitmap = null;
	int selectedToolId;
	Gallery frameGallery;
	String filePath;
	/**
	 * Thumbnail drawables handed to the frame gallery's adapter; defaultFrameIds holds the same
	 * count, nine.
	 */
	private int[] editFrameIds = { 
			R.drawable.edit_sframe1,
			R.drawable.edit_sframe2,
			R.drawable.edit_sframe3,
			R.drawable.edit_sframe4,
			R.drawable.edit_sframe5,
			R.drawable.edit_sframe6,
			R.drawable.edit_sframe7,
			R.drawable.edit_sframe8,
			R.drawable.edit_sframe9 };
	
	int[] defaultFrameIds = {
		R.drawable.defframe1,
		R.drawable.defframe2,
		R.drawable.defframe3,
		R.drawable.defframe4,
		R.drawable.defframe5,
		R.drawable.defframe6,
		R.drawable.defframe7,
		R.drawable.defframe8,
		R.drawable.defframe9
	};
	
	int currentIndex = 0;
	/**
	 * These listeners are built during field initialisation, before onCreate has bound any view,
	 * so only their callbacks can rely on the view fields being set.
	 */
	private AdapterView.OnItemClickListener frameClickListener = new PhotoItemClickListener( this );
	private View.OnClickListener filterClickListener = new EditToolClickListener( this );
	private View.OnClickListener frame1ClickListener = new FrameToolClickListener( this );
	private View.OnClickListener colorClickListener = new SimpleEditResetClickListener( this ); 
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SimpleEditSeekBarListener( this );
	@Override
	public void onClick(View v) {
		// Runs before the switch, so both panels close even when the click ends the screen.
		adjustPanel.setVisibility( View.GONE );
		frameGallery.setVisibility( View.GONE );
		switch( v.getId() ){
		case R.id.simp_cancel_btn:
			// new File throws NullPointerException on a null path, and the catch keeps finish
			// reachable; a delete that fails just returns false.
			try {
				final File existFile = new File( filePath );
				existFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			break;
		case R.id.simp_ok_btn:
			// The save completes before SetPhotoInfo starts and before onDestroy recycles the
			// frame bitmap it draws.
			new SimpleEditSaveTask( this ).run();
			Intent intent = new Intent( this, SetPhotoInfo.class );
			intent.putExtra("filePath", filePath );
			startActivity( intent );
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.simpleedit);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Precondition: the launching intent must carry extras, or getExtras returns null and this
		// line throws.
		filePath = extras.getString("fileName");
		ImageFile loader = new ImageFile( filePath );
		// The 230400 limit is passed straight to the decoder; originalBitmap is the unedited image
		// first shown in the view.
		originalBitmap = loader.decodeBitmap( 230400 );
		
		photoView = (PhotoEditView) findViewById(R.id.simp_preparephoto);
		photoView.setImageBitmap( originalBitmap );
		
		editSession = new BitmapPool();
		
		Button okBtn = (Button) findViewById(R.id.simp_ok_btn);
		Button cancelBtn = (Button) findViewById(R.id.simp_cancel_btn);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		adjustPanel = (TableLayout) findViewById(R.id.simp_bargp);
		brightnessBar = (SeekBar) findViewById(R.id.simp_brightbar);
		contrastBar  = (SeekBar) findViewById(R.id.simp_contrastbar);
		saturationBar = (SeekBar) findViewById(R.id.simp_saturationbar);
		
		brightnessBar.setOnSeekBarChangeListener( seekBarListener );
		contrastBar.setOnSeekBarChangeListener( seekBarListener );
		saturationBar.setOnSeekBarChangeListener( seekBarListener );
		
		frameGallery = (Gallery) findViewById(R.id.frameimages);
		ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(
				getApplicationContext(), editFrameIds);
		frameGallery.setAdapter( imageGalleryAdapter );
		frameGallery.setOnItemClickListener( frameClickListener );
		
		Button oriPhoto = (Button) findViewById(R.id.simp_oriphoto);
		Button oldPhoto = (Button) findViewById(R.id.simp_oldphoto);
		Button bwPhoto = (Button) findViewById(R.id.simp_bwphoto);
		Button negative = (Button) findViewById(R.id.simp_negative);
		Button roundCorner = (Button) findViewById(R.id.simp_roundcorner);
		Button rotateRight = (Button) findViewById(R.id.simp_rotaterigth);
		
		Button frame = (Button) findViewById(R.id.simp_frame1);
		
		// All six effect buttons share filterClickListener, while the frame and color buttons each
		// get a listener of their own.
		oriPhoto.setOnClickListener( filterClickListener );
		oldPhoto.setOnClickListener( filterClickListener );
		bwPhoto.setOnClickListener( filterClickListener);
		negative.setOnClickListener( filterClickListener );
		roundCorner.setOnClickListener( filterClickListener );
		rotateRight.setOnClickListener( filterClickListener );
		
		frame.setOnClickListener( frame1ClickListener );
		
		Button color = (Button) findViewById(R.id.simp_color);
		color.setOnClickListener( colorClickListener );
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each bitmap is recycled only when present and not yet recycled, then its field is
		// cleared, so no bitmap is recycled twice.
		if( editedBitmap != null ){
			if( !editedBitmap.isRecycled() ){
				editedBitmap.recycle();
				editedBitmap = null;
			}
		}
		if( originalBitmap != null ){
			if( !originalBitmap.isRecycled() ){
				originalBitmap.recycle();
				originalBitmap = null;
			}
		}
		// Pool bitmaps are released last, after the activity's own two.
		editSession.recycleAll();
	}
}
