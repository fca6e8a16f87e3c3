/*
 * The user picks a head photo through ACTION_GET_CONTENT, and it is decoded, shown and written as
 * JPEG to a cache file. OK then locks itself, shows a progress dialog and starts
 * HeadPhotoUploadRunnable on a new thread. photo, tmpPhotoPath, progressDialog, okButton and
 * handler are shared with the upload runnables, and uploadTask holds a HeadPhotoUpdateRunnable for
 * this activity.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Head photo page: the user picks a picture, OK uploads it. The "ret" extra decides where the page
 * goes after a successful upload (see HeadPhotoUpdateRunnable).
 */
public class PersonSetting extends Activity implements View.OnClickListener {
	/**
	 * Request code for the picker; onActivityResult ignores results with any other code.
	 */
	static final int PICK_PHOTO = 0;

	ImageView avatarView;
	Button okButton;
	ProgressDialog progressDialog;
	Bitmap photo;
	String tmpPhotoPath;
	int requestCode;
	Handler handler = new Handler();
	Runnable uploadTask = new HeadPhotoUpdateRunnable(this);

	final void releasePhoto() {
		// Drops the decoded bitmap, after which OK asks for a picture again until a new one is
		// picked.
		photo = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personsetting);
		// The same fixed file every time, so each new pick overwrites the last one.
		tmpPhotoPath = new File(getCacheDir(), "headphoto.jpg").getAbsolutePath();
		avatarView = (ImageView) findViewById(R.id.person_headphoto);
		okButton = (Button) findViewById(R.id.person_ok_btn);
		avatarView.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_headphoto:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
			break;
		case R.id.person_ok_btn:
			// Nothing is uploaded until a picture was picked.
			if (photo == null) {
				Toast.makeText(this, R.string.choose_headphoto, Toast.LENGTH_SHORT).show();
				break;
			}
			// OK stays unclickable while the upload runs, so a second tap cannot start another
			// thread.
			okButton.setClickable(false);
			progressDialog = ProgressDialog.show(this, null, getString(R.string.updatingnewphoto), true);
			new Thread(new HeadPhotoUploadRunnable(this)).start();
			break;
		}
	}

	/**
	 * The picked picture is shown and saved as JPEG to tmpPhotoPath, the file that is uploaded.
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// A cancelled pick or a result without a URI leaves the current photo unchanged.
		if (request != PICK_PHOTO || result != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap picked = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream gives null for data it cannot decode; the earlier photo and file then
			// stay as they were.
			if (picked == null) {
				return;
			}
			FileOutputStream out = new FileOutputStream(tmpPhotoPath);
			picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// photo is set only after the file is written and closed, so a non-null photo means
			// tmpPhotoPath holds its JPEG.
			photo = picked;
			avatarView.setImageBitmap(photo);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
