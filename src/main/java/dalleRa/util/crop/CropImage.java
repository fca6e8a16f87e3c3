/*
 * Expects the extras fileName, aspectX, aspectY, outputX and outputY. onCreate decodes the file
 * within a pixel budget, cuts the largest centred rectangle of the requested ratio, keeps it in
 * cropped and shows it. onClick either discards it, or scales it with transform, writes it under
 * TabPhotoShare.photoCacheDir with the source's file name and passes that path to SimpleEditPhoto.
 */
package dalleRa.util.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.lanneren.photoshare.R;
import com.lanneren.photoshare.SimpleEditPhoto;
import com.lanneren.photoshare.TabPhotoShare;
import com.lanneren.prefs.AppPrefs;

import dalleRa.util.ImageFile;

/**
 * Shows the centre of the photo in "fileName" cut to aspectX:aspectY. OK saves that part, scaled
 * to outputX x outputY, as a copy in the photo cache and opens the editor on the copy; the
 * original file is never written.
 */
public class CropImage extends Activity implements View.OnClickListener {
	private String fileName;
	private int outputX;
	private int outputY;
	private Bitmap cropped;

	/**
	 * Scales the source so that it covers targetWidth x targetHeight and cuts out the centre. A
	 * smaller source is enlarged only when scaleUp is set; otherwise the result may be smaller than
	 * the target.
	 */
	public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth,
			int targetHeight, boolean scaleUp) {
		float scale = Math.max((float) targetWidth / source.getWidth(),
				(float) targetHeight / source.getHeight());
		// Example: a 400x300 source with a 200x200 target gives scale max(0.5, 0.667) = 0.667, so
		// about 267x200. The centre 200x200 is then cut from x = (267-200)/2 = 33.
		if (scale > 1F && !scaleUp) {
			scale = 1F;
		}
		scaler.setScale(scale, scale);
		Bitmap scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), scaler, true);
		int w = Math.min(targetWidth, scaled.getWidth());
		int h = Math.min(targetHeight, scaled.getHeight());
		Bitmap result = Bitmap.createBitmap(scaled, (scaled.getWidth() - w) / 2,
				(scaled.getHeight() - h) / 2, w, h);
		// createBitmap can hand back its input unchanged. The intermediate is recycled only when
		// it is neither the caller's source nor the returned bitmap.
		if (scaled != source && scaled != result) {
			scaled.recycle();
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropimage);

		Bundle extras = getIntent().getExtras();
		fileName = extras.getString("fileName");
		int aspectX = extras.getInt("aspectX");
		int aspectY = extras.getInt("aspectY");
		outputX = extras.getInt("outputX");
		outputY = extras.getInt("outputY");

		// Decoded with enough pixels that the cut part is not smaller than the output.
		Bitmap bitmap = new ImageFile(fileName).decodeBitmap(outputX * outputY * 4);
		if (bitmap == null) {
			// An undecodable file closes the screen without starting the editor.
			finish();
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int cropW = w;
		// aspectX must be nonzero. Example: a 1000x750 bitmap at 1:1 gives cropH = 1000 > 750, so
		// the crop becomes 750x750 starting at x = 125.
		int cropH = w * aspectY / aspectX;
		if (cropH > h) {
			cropH = h;
			cropW = h * aspectX / aspectY;
		}
		cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);

		((Button) findViewById(R.id.crop_save)).setOnClickListener(this);
		((Button) findViewById(R.id.crop_discard)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_save:
			// Keeps only the source's file name, so two crops of files with the same name write
			// the same copy.
			String copy = TabPhotoShare.photoCacheDir
					+ fileName.substring(fileName.lastIndexOf("/") + 1);
			AppPrefs.init(getApplicationContext());
			// scaleUp is true, so a crop smaller than the output is enlarged to outputX x outputY.
			ImageFile.saveBitmap(transform(new Matrix(), cropped, outputX, outputY, true), copy,
					AppPrefs.getJpegQuality());
			Intent intent = new Intent(this, SimpleEditPhoto.class);
			intent.putExtra("fileName", copy);
			startActivity(intent);
			// Closed after starting the editor, so Back from the editor does not return here.
			finish();
			break;
		case R.id.crop_discard:
			finish();
			break;
		}
	}
}
