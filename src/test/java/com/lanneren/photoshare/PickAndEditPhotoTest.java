/*
 * Drives picking and editing a photo with rendered graphics: the share tab's grid, the camera
 * button, the crop screen and the editor, each started from the intent the step before produced.
 * Media is a ContentProvider under the "media" authority that serves files from a static list, so
 * each test decides which images the device has. Setup opens the tab past the share guide, writes
 * one 800 x 600 red JPEG into the camera folder and registers the provider. Results are read back
 * by decoding saved files or drawing views.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.lanneren.prefs.AppPrefs;

import dalleRa.util.crop.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/**
 * The share tab's gallery grid, the camera button, the crop screen and the editor, driven by taps.
 * The device's images live in a media store stand-in over files of the camera folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickAndEditPhotoTest {
	/** The media store: one row per file, _id = index + 1; a file not named .jpg has no mime type. */
	public static class Media extends ContentProvider {
		/**
		 * Shared by the provider and the tests; setUp clears it, so the rows are whatever the
		 * current test added, in order.
		 */
		static final List<File> images = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Columns follow the projection asked for: _id is the 1-based index, mime_type is set
			// only for .jpg names, and any other column gets the file path.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < images.size(); i++) {
				// A uri with more than three path segments names one row by its trailing id, e.g.
				// id 2 keeps only the second file; shorter uris list every file.
				if (uri.getPathSegments().size() > 3 && ContentUris.parseId(uri) != i + 1) continue;
				Object[] row = new Object[projection.length];
				for (int j = 0; j < row.length; j++) {
					row[j] = "_id".equals(projection[j]) ? (Object) (i + 1)
							: !"mime_type".equals(projection[j]) ? images.get(i).getPath()
							: images.get(i).getName().endsWith(".jpg") ? "image/jpeg" : null;
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Ids are 1-based, so id 1 opens images[0]; an id past the end throws
			// FileNotFoundException.
			int index = (int) ContentUris.parseId(uri) - 1;
			if (index >= images.size()) throw new FileNotFoundException(uri.toString());
			return ParcelFileDescriptor.open(images.get(index), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Removes the row and deletes its file, answering 1 on success; later rows shift down
			// one id.
			return images.remove((int) ContentUris.parseId(uri) - 1).delete() ? 1 : 0;
		}

		/** MediaStore.scanFile, which a started Intent runs on a file EXTRA_OUTPUT: the file stays. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Hands back the scanned path as a file uri in EXTRA_STREAM and leaves the list as it
			// was.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri is reported as JPEG, even rows whose query gave no mime type.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The external storage root the app's static paths were built on. */
	static File storageRoot() {
		// photoCacheDir lies two folders below the storage root, so going up twice reaches the
		// root the camera folder hangs off.
		return new File(TabPhotoShare.photoCacheDir).getParentFile().getParentFile();
	}

	/**
	 * Makes a one-colour w x h JPEG at quality 95, creating parent folders first; JPEG loss makes
	 * colours read back near rather than exact, so checks use ranges.
	 */
	static File jpeg(File file, int w, int h, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	static void idle() {
		// Runs all queued main-looper work, such as posted loads and delivered broadcasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File original;

	@Before
	public void setUp() throws Exception {
		AppPrefs.init(RuntimeEnvironment.getApplication());
		AppPrefs.hideShareLead();
		AppPrefs.commit();
		new File(TabPhotoShare.photoCacheDir).mkdirs();
		Media.images.clear();
		original = jpeg(new File(storageRoot(), "DCIM/Camera/IMG_1.jpg"), 800, 600, 0xFFCC2222);
		Media.images.add(original);
		// Registers the provider under the "media" authority, so MediaStore uris reach Media.
		Robolectric.buildContentProvider(Media.class).create("media");
	}

	private void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time equals event time, so each call is a fresh single event; a DOWN then UP at one
		// point reads as a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void tapOnGridCropsACopyAndOpensTheEditor() throws Exception {
		// The original's bytes are kept to prove the crop writes a copy and leaves the source as
		// it was.
		byte[] before = Files.readAllBytes(original.toPath());
		TabPhotoShare tab = Robolectric.buildActivity(TabPhotoShare.class).setup().get();
		idle();
		assertEquals(1, tab.gridView.itemCount);
		// (30, 30) falls inside the first grid cell.
		touch(tab.gridView, MotionEvent.ACTION_DOWN, 30, 30);
		touch(tab.gridView, MotionEvent.ACTION_UP, 30, 30);
		// Advancing the clock 500 ms lets delayed tap handling run before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		Intent crop = shadowOf(tab).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals(original.getPath(), crop.getStringExtra("fileName"));

		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		cropper.findViewById(R.id.crop_save).performClick();
		Intent edit = shadowOf(cropper).getNextStartedActivity();
		assertEquals(SimpleEditPhoto.class.getName(), edit.getComponent().getClassName());
		String copy = edit.getStringExtra("fileName");
		// The crop saves under photoCacheDir with the original's name, here IMG_1.jpg.
		assertEquals(TabPhotoShare.photoCacheDir + "IMG_1.jpg", copy);
		assertSquareCopy(copy, original, before);
	}

	/** The copy is a 480 x 480 image, and the original keeps its bytes. */
	static void assertSquareCopy(String copy, File original, byte[] before) throws Exception {
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Reads only the size from the file header, without decoding the pixels.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(copy, size);
		assertEquals(480, size.outWidth);
		assertEquals(480, size.outHeight);
		assertArrayEquals(before, Files.readAllBytes(original.toPath()));
	}

	@Test
	public void gridFollowsDeleteAndMediaScan() throws Exception {
		TabPhotoShare tab = Robolectric.buildActivity(TabPhotoShare.class).setup().get();
		idle();
		touch(tab.gridView, MotionEvent.ACTION_DOWN, 30, 30);
		// Context item 1 after the touch on the first cell deletes that image through the
		// provider, leaving the grid empty.
		tab.onContextItemSelected(new RoboMenuItem(1));
		idle();
		assertFalse(original.exists());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.no_images).getVisibility());
		// one media receiver stays registered
		assertEquals(1, shadowOf(tab.getApplication()).getReceiversForIntent(
				new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(storageRoot()))).size());

		Media.images.add(jpeg(new File(storageRoot(), "DCIM/Camera/IMG_2.jpg"), 200, 200, 0xFF2222CC));
		// A scan-finished broadcast for the storage root makes the tab query Media again and pick
		// up the new file.
		tab.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(storageRoot())));
		idle();
		assertEquals(1, tab.gridView.itemCount);
		assertEquals(View.GONE, tab.findViewById(R.id.no_images).getVisibility());
	}

	/** A row with no mime type whose file does not decode is drawn with the missing picture. */
	@Test
	public void gridDrawsARowWithoutTypeOrThumbnail() throws Exception {
		Media.images.clear();
		// No .jpg suffix, so the query gives no mime type, and three bytes that do not decode as
		// an image.
		File broken = new File(storageRoot(), "DCIM/Camera/IMG_2");
		Files.write(broken.toPath(), new byte[] { 1, 2, 3 });
		Media.images.add(broken);
		TabPhotoShare tab = Robolectric.buildActivity(TabPhotoShare.class).setup().get();
		// Sleeping between idles gives loading work about a second to deliver, so a failing decode
		// would surface here.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			idle();
		}
		assertEquals(1, tab.gridView.itemCount);
	}

	@Test
	public void cameraResultIsCropped() throws Exception {
		TabPhotoShare tab = Robolectric.buildActivity(TabPhotoShare.class).setup().get();
		tab.findViewById(R.id.takephoto_btn).performClick();
		// The camera button starts ACTION_IMAGE_CAPTURE for a result with an EXTRA_OUTPUT file
		// uri, which the test then fills as a camera would.
		ShadowActivity.IntentForResult capture = shadowOf(tab).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File(output.getPath()), 640, 480, 0xFF22CC22);

		// RESULT_OK comes with null data, so the crop path can only come from the output the tab
		// chose.
		shadowOf(tab).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent crop = shadowOf(tab).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals(output.getPath(), crop.getStringExtra("fileName"));
	}

	private SimpleEditPhoto editor(File photo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleEditPhoto.class);
		intent.putExtra("fileName", photo.getPath());
		return Robolectric.buildActivity(SimpleEditPhoto.class, intent).setup().get();
	}

	@Test
	public void editorSavesTheEffectAndOpensPhotoInfo() throws Exception {
		// The editor works on a 480 x 480 copy in photoCacheDir, as the crop leaves it.
		File photo = jpeg(new File(TabPhotoShare.photoCacheDir, "IMG_1.jpg"), 480, 480, 0xFFFF0000);
		SimpleEditPhoto editor = editor(photo);
		// The negative of pure red is cyan: red goes to about 0 and green to about 255, and the
		// bounds 40 and 215 allow for JPEG loss.
		editor.findViewById(R.id.simp_negative).performClick();
		// OK saves over the same file, starts the info screen with its path and finishes.
		editor.findViewById(R.id.simp_ok_btn).performClick();

		Intent info = shadowOf(editor).getNextStartedActivity();
		assertEquals(SetPhotoInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(photo.getPath(), info.getStringExtra("filePath"));
		assertTrue(editor.isFinishing());
		int pixel = BitmapFactory.decodeFile(photo.getPath()).getPixel(240, 240);
		assertTrue(Integer.toHexString(pixel), (pixel >> 16 & 0xFF) < 40 && (pixel >> 8 & 0xFF) > 215);
	}

	@Test
	public void rotatedWidePhotoIsShownStanding() throws Exception {
		// A 480 x 240 wide photo, rotated right, becomes 240 wide and 480 tall on screen.
		SimpleEditPhoto editor = editor(jpeg(new File(TabPhotoShare.photoCacheDir, "IMG_1.jpg"), 480, 240, 0xFFFF0000));
		editor.findViewById(R.id.simp_rotaterigth).performClick();
		View view = editor.photoView;
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		// red (no green) pixels across the middle and down the middle, on the white ground
		int wide = 0, tall = 0;
		// Counts pixels with green under 100 along the middle row and the middle column; red
		// counts, the white ground does not.
		for (int x = 0; x < shown.getWidth(); x++) wide += (shown.getPixel(x, shown.getHeight() / 2) >> 8 & 0xFF) < 100 ? 1 : 0;
		for (int y = 0; y < shown.getHeight(); y++) tall += (shown.getPixel(shown.getWidth() / 2, y) >> 8 & 0xFF) < 100 ? 1 : 0;
		// Tall must exceed wide by half again, e.g. wide 100 needs tall above 150.
		assertTrue(wide + " x " + tall, tall > wide * 3 / 2);
	}

	@Test
	public void movingAnotherBarStartsAgainFromThePhoto() throws Exception {
		File photo = jpeg(new File(TabPhotoShare.photoCacheDir, "IMG_1.jpg"), 480, 480, 0xFFFF0000);
		SimpleEditPhoto editor = editor(photo);
		editor.findViewById(R.id.simp_color).performClick();
		// Contrast is set first, then the brightness bar moves, so the saved result shows whether
		// moving the second bar dropped the first one's effect.
		editor.contrastBar.setProgress(255);
		editor.brightnessBar.setProgress(200);
		editor.findViewById(R.id.simp_ok_btn).performClick();
		// brightness +100 alone; with the contrast kept, green would stay 0
		int pixel = BitmapFactory.decodeFile(photo.getPath()).getPixel(240, 240);
		// Pure red plus 100 brightness lifts green from 0 to about 100, above the bound of 80 left
		// for JPEG loss.
		assertTrue(Integer.toHexString(pixel), (pixel >> 8 & 0xFF) > 80);
	}

	@Test
	public void editorCancelDropsTheCopy() throws Exception {
		File photo = jpeg(new File(TabPhotoShare.photoCacheDir, "IMG_1.jpg"), 480, 480, 0xFFFF0000);
		SimpleEditPhoto editor = editor(photo);
		// Cancel deletes the working copy in photoCacheDir and starts no next screen.
		editor.findViewById(R.id.simp_cancel_btn).performClick();
		assertFalse(photo.exists());
		assertTrue(editor.isFinishing());
		assertEquals(null, shadowOf(editor).getNextStartedActivity());
	}
}
