/*
 * Profile editing screen for the logged-in account. onCreate binds the views, shows a progress
 * dialog and loads the profile on a background task. The static helpers take the activity as an
 * argument and read or write its package-level fields, which is how the separate task and listener
 * classes reach its state. The avatar flow uses two request codes: camera capture (2) writes
 * photoFile and is then cropped, while a picked or cropped image (1) either arrives as a bitmap,
 * which is saved, shown and uploaded, or as a Uri, which is copied into photoFile and then
 * cropped. Name, mobile, email and password edits each open a custom dialog whose OK listener does
 * the saving.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.UserDao;
import com.lanneren.model.UserProfile;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.MediaCache;

import dalleRa.util.ImageFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑用户详情页面
 */
public class EditUserInfo extends Activity implements OnClickListener {

	private Button finishButton;
	ImageView headPhotoView;
	private TextView nameView;
	TextView realNameView;
	TextView mobileView;
	TextView emailView;
	TextView passwordView;

	private LinearLayout realNameGroup;
	private LinearLayout mobileGroup;
	private LinearLayout emailGroup;
	private LinearLayout passwordGroup;

	ProgressDialog progressDialog;
	UserProfile currentUser;

	/**
	 * Set in onCreate to userphoto.jpg in the cache's homePage folder. It is the camera output,
	 * the crop input and the target for a saved bitmap.
	 */
	File photoFile;
	/**
	 * Working copy of the profile that showUserInfo fills, so the edit dialogs can prefill from
	 * it.
	 */
	UserProfile editedInfo = new UserProfile();
	Handler handler = new Handler();
	Runnable passwordSuccessTask = new PasswordSuccessNotifier(this);
	Runnable passwordFailureTask = new PasswordFailureNotifier(this);

	ImageLoader imageLoader = new ImageLoader();
	/**
	 * Comes from the "isNewUser" extra and decides whether the welcome dialog and the finish
	 * button appear.
	 */
	private Boolean isNewUser = false;
	private String photoFileName;

	/**
	 * The type is a string resource id that serves both as the dialog title and as the field
	 * selector. An id matching none of the three branches gets an empty field with the default
	 * input type.
	 */
	private void showEditDialog(int type) {
		final View view = getLayoutInflater().inflate(
				R.layout.editpersondialog, null);
		final Dialog editDialog = new Dialog(this, R.style.Theme_CustomDialog1);
		editDialog.setContentView(view);

		TextView titleTextView = (TextView) view
				.findViewById(R.id.et_dialog_title);
		final EditText editText = (EditText) view
				.findViewById(R.id.et_dialog_detail);
		Button okBtn = (Button) view.findViewById(R.id.et_dialog_okbtn);
		Button cancelBtn = (Button) view.findViewById(R.id.et_dialog_cancelbtn);
		titleTextView.setText(type);
		if (type == R.string.str_edit_mobile) {
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			editText.setText(editedInfo.getMobile());
		} else if (type == R.string.str_edit_email) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			editText.setText(editedInfo.getEmail());
		} else if (type == R.string.str_edit_name) {
			editText.setSingleLine();
			editText.setText(editedInfo.getRealName());
		}
		okBtn.setOnClickListener(new EditFieldClickListener(this, editText,
				type, editDialog));
		cancelBtn.setOnClickListener(new EditFieldCancelListener(this,
				editDialog));
		editDialog.show();
	}

	// Reads the stored profile of the logged-in account
	static void loadCurrentUser(EditUserInfo activity) {
		// Looks up the account name stored in AppPrefs, which onCreate initialises before any task
		// runs.
		activity.currentUser = new UserDao(DatabaseHelper.obtainReadable(activity.getApplicationContext()))
				.findUserByName(AppPrefs.getAccount());
	}

	/**
	 * Shows a cancelable, indeterminate progress dialog before the update thread starts, so it is
	 * up while the save runs.
	 */
	static void saveUserInfo(EditUserInfo activity, UserProfile profile, TextView view, String value) {
		activity.progressDialog = ProgressDialog.show(activity, null,
				activity.getApplication().getString(R.string.save_person_info), true, true);
		new Thread(new UserInfoUpdateTask(activity, profile, view, value)).start();
	}

	static void submitPassword(EditUserInfo activity, String oldPassword, String newPassword) {
		new Thread(new PasswordUpdateTask(activity, oldPassword, newPassword)).start();
	}

	/**
	 * Sends the image to a crop activity under request code 1, so the cropped result is handled by
	 * the same branch as a picked photo. The extras ask for a 1:1, 200×200 crop returned as a
	 * bitmap in "data". Any exception is swallowed, so if no crop activity exists nothing visible
	 * happens.
	 */
	private void cropImage(final File imageFile) {
		try {
			final Uri uri = Uri.fromFile(imageFile);
			final Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies a file in 8 KB chunks. For a directory it creates target and recurses into each child.
	 * If source is neither a file nor a directory, nothing is copied.
	 */
	private void copyRecursively(File source, File target) throws IOException {

		// Copies in 8 KB reads. A 20000-byte file is read as 8192, 8192 and 3616 bytes, and then
		// read returns -1.
		if (source.isFile()) {
			FileInputStream in = new FileInputStream(source);
			FileOutputStream out = new FileOutputStream(target);
			BufferedInputStream bin = new BufferedInputStream(in);
			BufferedOutputStream bout = new BufferedOutputStream(out);
			byte[] buf = new byte[8 * 1024];
			for (int n = bin.read(buf); n != -1; n = bin.read(buf))
				bout.write(buf, 0, n);
			// Closing the buffered streams also closes the file streams beneath them, and closing
			// the output first flushes its buffer to disk.
			bin.close();
			bout.close();
		}

		if (source.isDirectory()) {
			File[] files = source.listFiles();
			target.mkdir();
			for (int i = 0; i < files.length; i++) {
				// Each child is copied to a path of the same name under target, so nested folders
				// keep their layout.
				copyRecursively(files[i].getAbsoluteFile(), new File(target
						.getAbsoluteFile()
						+ File.separator
						+ files[i].getName()));
			}
		}
	}

	// Fills the views and the editable copy from the loaded profile
	static void showUserInfo(EditUserInfo activity) {
		activity.imageLoader.loadUserPhoto(activity.currentUser.getPhotoUrl(), "userPhoto", activity.headPhotoView);
		activity.realNameView.setText(activity.currentUser.getRealName());
		activity.mobileView.setText(activity.currentUser.getMobile());
		// A null or empty email shows the input_email prompt in its place.
		if (activity.currentUser.getEmail() != null && activity.currentUser.getEmail().length() != 0) {
			activity.emailView.setText(activity.currentUser.getEmail());
		} else {
			activity.emailView.setText(activity.getResources().getString(R.string.input_email));
		}
		// A fixed mask is shown, and the stored password is never displayed.
		activity.passwordView.setText("******");
		activity.editedInfo.setPhotoUrl(activity.currentUser.getPhotoUrl());
		activity.editedInfo.setMobile(activity.currentUser.getMobile());
		activity.editedInfo.setEmail(activity.currentUser.getEmail());
		activity.editedInfo.setRealName(activity.currentUser.getRealName());
		// The account is taken from the prefs rather than from the loaded profile.
		activity.editedInfo.setAccount(AppPrefs.getAccount());
	}

	/**
	 * Request code 2 with EXTRA_OUTPUT makes the camera write straight into photoFile instead of
	 * returning the image. A missing camera activity is ignored.
	 */
	protected final void takePhoto() {
		try {
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null)
							.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(photoFile)),
					2);
		} catch (final ActivityNotFoundException e) {
		}
	}

	/**
	 * Request code 1 with the same crop extras as cropImage, so a picker that honours them can
	 * return the cropped bitmap in "data".
	 */
	protected final void pickPhoto() {
		try {
			final Intent i = new Intent(Intent.ACTION_GET_CONTENT);

			i.setType("image/*");
			i.putExtra("crop", "true");
			i.putExtra("aspectX", 1);
			i.putExtra("aspectY", 1);
			i.putExtra("outputX", 200);
			i.putExtra("outputY", 200);
			i.putExtra("noFaceDetection", false);
			i.putExtra("return-data", true);
			startActivityForResult(i, 1);
		} catch (final ActivityNotFoundException e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		String imagePath = null;
		// A cancelled or failed result is dropped for every request code.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}

		switch (requestCode) {
		// photo taken with the camera
		case 2:
			// The captured file is cropped next, and that result comes back under code 1.
			cropImage(photoFile);

			break;
		// picked or cropped photo
		case 1:

			Bitmap photo = null;
			final Uri uriData = intent.getData();
			// A null Uri means the image came back as a bitmap in the "data" extra, as requested
			// by return-data.
			if (null == uriData) {
				photo = intent.getParcelableExtra("data");
				if (null != photo) {
					String path = photoFile.getAbsolutePath();
					// Writes the bitmap over photoFile using the JPEG quality from the prefs, so
					// the view below can load it from that path.
					ImageFile.saveBitmap(photo, path, AppPrefs.getJpegQuality());

					if (photo != null) {
						headPhotoView.setBackgroundDrawable(Drawable.createFromPath(photoFile.getAbsolutePath()));
						headPhotoView.setImageResource(R.drawable.edit_photo_foreground);
					} else {
						headPhotoView.setBackgroundResource(R.drawable.card_headphoto_frame);
						headPhotoView.setImageResource(R.drawable.card_def_headphoto);
					}

					System.out.println("set new photo");

					// The progress dialog is shown before the upload thread starts.
					progressDialog = ProgressDialog.show(EditUserInfo.this, null, EditUserInfo.this.getApplication().getString(R.string.updatingnewphoto), true, true);
					new Thread(new UploadHeadPhotoTask(this)).start();					

				}
				// This break ends handling for the no-Uri case whether or not a bitmap was
				// present.
				break;
			}
			// A file Uri gives its path directly. A content Uri is resolved through the MediaStore
			// DATA column, and any other scheme falls back to the Uri path.
			final String scheme = uriData.getScheme();
			if (scheme.equals("file")) {
				imagePath = uriData.getPath();

			} else if (scheme.equals("content")) {
				final Cursor c = getContentResolver().query(uriData,
						new String[] { MediaStore.Images.Media.DATA },
						null, null, null);
				// The cursor is closed on both branches, and an empty or missing DATA value leaves
				// imagePath unset.
				if (null != c && c.moveToFirst()) {
					final String data = c.getString(c
							.getColumnIndex(MediaStore.Images.Media.DATA));
					c.close();
					if (!TextUtils.isEmpty(data)) {
						imagePath = data;
					}
				} else if (null != c) {
					c.close();
				}
			} else {
				imagePath = uriData.getPath();
			}

			try {

				// Copying into photoFile means the crop step always works on the same file the app
				// controls.
				copyRecursively(new File(imagePath), photoFile);

			} catch (Exception e1) {
				e1.printStackTrace();
				// No readable copy: cropping would show the old or a missing photo.
				Toast.makeText(this, R.string.updateheadphotofail, Toast.LENGTH_SHORT).show();
				break;
			}
			// The cropped result returns under code 1 with data, which leads to the
			// save-and-upload branch above.
			cropImage(photoFile);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_prof_editphoto:
			/** Supply the update photo options **/
			final ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
					android.R.style.Theme_Light);
			// The order of the choices fixes the item indexes the picker listener receives: 0 is
			// take photo and 1 is album.
			final String[] choicesNew = new String[] { getString(
					R.string.strTakephoto), getString(R.string.strMyalbum) };
			final ListAdapter adaptNew = new ArrayAdapter<String>(wrapper,
					android.R.layout.simple_list_item_1, choicesNew);

			final AlertDialog.Builder chooseTypeNew = new AlertDialog.Builder(
					wrapper);
			chooseTypeNew.setTitle(R.string.updateheadphoto);
			// -1 means no item starts out checked.
			chooseTypeNew.setSingleChoiceItems(adaptNew, -1,
					new AvatarPickerListener(this, this));
			chooseTypeNew.setNegativeButton(R.string.cancellabel,
					new DialogDismissListener(this));
			final AlertDialog d = chooseTypeNew.create();
			d.show();

			break;
		case R.id.edit_prof_realname_grp:
			showEditDialog(R.string.str_edit_name);
			break;

		case R.id.edit_prof_mobile_grp:
			showEditDialog(R.string.str_edit_mobile);
			break;

		case R.id.edit_prof_email_grp:
			showEditDialog(R.string.str_edit_email);
			break;
		case R.id.edit_prof_pwd_grp:
			final View view = getLayoutInflater().inflate(
					R.layout.editpassworddialog, null);
			// The password dialog passes all three fields and the dialog to
			// PasswordChangeClickListener, which handles the change from there.
			final Dialog editDialog = new Dialog(this,
					R.style.Theme_CustomDialog1);
			editDialog.setContentView(view);

			TextView titleTextView = (TextView) view
					.findViewById(R.id.password_dialog_title);
			final EditText originalPassText = (EditText) view
					.findViewById(R.id.original_password);
			final EditText newPasswordText = (EditText) view
					.findViewById(R.id.dialog_new_password);
			final EditText confirmPasswordText = (EditText) view
					.findViewById(R.id.dialog_confire_password);
			Button okBtn = (Button) view.findViewById(R.id.et_password_okbtn);
			Button cancelBtn = (Button) view
					.findViewById(R.id.et_password_cancelbtn);
			titleTextView.setText(R.string.str_edit_password);
			okBtn.setOnClickListener(new PasswordChangeClickListener(this,
					originalPassText, newPasswordText, confirmPasswordText,
					editDialog));
			cancelBtn.setOnClickListener(new CancelDialogListener(this,
					editDialog));
			editDialog.show();
			break;

		}
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edituserinfo);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isNewUser = bundle.getBoolean("isNewUser");
		}
		// Must run before the AppPrefs.getAccount calls below and in the tasks.
		AppPrefs.init(getApplicationContext());
		finishButton = (Button) findViewById(R.id.edit_finsh_button);

		headPhotoView = (ImageView) findViewById(R.id.edit_prof_headphoto);
		nameView = (TextView) findViewById(R.id.edit_prof_name);

		realNameView = (TextView) findViewById(R.id.edit_prof_realname);
		mobileView = (TextView) findViewById(R.id.edit_prof_mobile);
		emailView = (TextView) findViewById(R.id.edit_prof_email);
		passwordView = (TextView) findViewById(R.id.edit_prof_pwd);

		realNameGroup = (LinearLayout) findViewById(R.id.edit_prof_realname_grp);
		mobileGroup = (LinearLayout) findViewById(R.id.edit_prof_mobile_grp);
		emailGroup = (LinearLayout) findViewById(R.id.edit_prof_email_grp);
		passwordGroup = (LinearLayout) findViewById(R.id.edit_prof_pwd_grp);
		
		realNameGroup.setOnClickListener(this);
		mobileGroup.setOnClickListener(this);
		emailGroup.setOnClickListener(this);
		passwordGroup.setOnClickListener(this);
		this.findViewById(R.id.edit_prof_editphoto).setOnClickListener(this);

		nameView.setText(AppPrefs.getAccount());
		finishButton.setOnClickListener(new HomeNavigateListener(this));
		// Shown before the loading thread starts, so the dialog is already up when the task runs.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.str_get_user_info_msg));
		new Thread(new LoadUserInfoTask(this)).start();
		// The homePage cache folder is created before photoFile points into it.
		MediaCache cache = new MediaCache();
		cache.ensureCategoryDir("homePage");
		String photoPath = MediaCache.cacheRoot+"homePage";
		photoFileName = "userphoto.jpg";
		photoFile = new File(photoPath, photoFileName);

		if (isNewUser) {
			View view = this.getLayoutInflater().inflate(R.layout.edit_first_login_dialog, null);
			final Dialog editDialog = new Dialog(this, R.style.Theme_CustomDialog1);
			editDialog.setContentView(view);
			TextView detailText = (TextView) view.findViewById(R.id.first_text_detail);
			Button okButton = (Button) view.findViewById(R.id.first_ok_okbtn);
			String firstLogin = AppPrefs.getAccount();
			// The leading spaces indent the first line, and the account is formatted into the
			// welcome string.
			detailText.setText("      " + getString(R.string.first_login_show, firstLogin));
			String detail = detailText.getText().toString();
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(detail);
			// Colours the first occurrence of the account name in the rendered text.
			int nameStart = detail.indexOf(firstLogin);
			spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightorange)), nameStart, nameStart + firstLogin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			detailText.setText(spannableStringBuilder);
			editDialog.show();
			okButton.setOnClickListener(new CloseDialogListener(this, editDialog));
			// Only new users get the finish button. Everyone else leaves through the back key.
			finishButton.setVisibility(View.VISIBLE);
		}else{
			finishButton.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always opens PhotoSharing with index 0 in a new task and finishes this screen.
		// Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, PhotoSharing.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("index", 0);
			startActivity(intent);
			this.finish();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	
	}

}
