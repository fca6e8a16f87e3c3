/*
 * Runs sign-up through the screens in order: LoginActivity, RegisterActivity,
 * RegisterResultActivity, then PersonSetting, building each one from the intent the one before
 * started. register fills the form and returns the result screen. The first test uploads a picked
 * head photo and expects two files in the photo folder; the second registers the account through
 * AccountTestSupport first, so the form gets the failure view.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanneren.task.LoginTask;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Registering from the login screen, then the head photo page uploading the picked picture. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestSupport {

	/**
	 * Fills the form and returns the result screen; the login and form screens are destroyed
	 * before it is built.
	 */
	private RegisterResultActivity register(String account) throws Exception {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.get().findViewById(R.id.go_register_btn).performClick();
		ActivityController<RegisterActivity> formScreen = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login.get()).getNextStartedActivity()).setup();
		RegisterActivity form = formScreen.get();
		// fields and values line up by index: account, password, repeated password, real name,
		// mobile.
		int[] fields = { R.id.et_account, R.id.et_password, R.id.et_repassword, R.id.et_realname, R.id.et_mobile };
		String[] values = { account, "secret1", "secret1", "Eve", "13900000000" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.findViewById(fields[i])).setText(values[i]);
		}
		form.findViewById(R.id.id_doreg_btn).performClick();
		// Waits until the form has started the result screen, which happens only after the server
		// replies.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		// Robolectric hands the "finish_*" broadcasts a ContextImpl, not the Activity the app casts to
		login.destroy();
		formScreen.destroy();
		return Robolectric.buildActivity(RegisterResultActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
	}

	@Test
	public void registerThenUploadHeadPhoto() throws Exception {
		RegisterResultActivity result = register("eve");
		assertEquals(View.VISIBLE, result.findViewById(R.id.resultokbtngroup).getVisibility());
		result.findViewById(R.id.result_ok_btn).performClick();
		Intent next = shadowOf(result).getNextStartedActivity();
		// "ret" is 1 on the intent that the OK button starts.
		assertEquals(1, next.getIntExtra("ret", 0));

		PersonSetting person = Robolectric.buildActivity(PersonSetting.class, next).setup().get();
		person.findViewById(R.id.person_headphoto).performClick();
		Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
		// A real 16 × 16 JPEG is written, so the picked uri points at a file that can be decoded.
		File picture = tmp.newFile("me.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The gallery result is given as a file uri to the picture just written.
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		person.findViewById(R.id.person_ok_btn).performClick();
		waitFor(person::isFinishing);
		assertEquals(person.getString(R.string.updateheadphotosuc), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(person));
		// the default avatar and the uploaded one
		assertEquals(2, new File(data, "photo").list().length);
		assertEquals(0, new LoginTask(null, null, ctx).execute());
	}

	@Test
	public void takenAccountIsRefused() throws Exception {
		// The account is taken through the AccountTestSupport helper first, so the form's attempt
		// to register "eve" is refused.
		register("eve", "");
		RegisterResultActivity result = register("eve");
		assertEquals(View.VISIBLE, result.findViewById(R.id.resultfailbtngroup).getVisibility());
		// The result text is the register_failed_1 string after four leading spaces.
		assertEquals("    " + result.getString(R.string.register_failed_1),
				((TextView) result.findViewById(R.id.apply_result_tv)).getText().toString());
	}
}
