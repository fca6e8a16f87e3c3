/*
 * Checks profile editing and saved settings with the FriendsTestSupport helpers login, waitFor,
 * waitForToast and ctx. Each profile edit goes through a dialog filled by fillDialog; the test
 * waits for the screen to change, then confirms the server copy with AccountRequest and the local
 * copy with UserDao. The avatar steps feed activity results back into EditUserInfo by hand. The
 * password steps check the encrypted form stored in AppPrefs and sign in with it. The settings
 * test ticks options in SettingActivity, saves, checks AppPrefs, then overwrites local values and
 * reloads them from the server with SettingInfoRequest.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.UserDao;
import com.lanneren.model.UserProfile;
import com.lanneren.photoshare.setting.SettingActivity;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.push.PushService;
import com.lanneren.task.AccountRequest;
import com.lanneren.task.LoginTask;
import com.lanneren.task.SettingInfoRequest;
import com.lanneren.util.PasswordEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Editing my profile, avatar and password; saving my settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest extends FriendsTestSupport {

	/** Fills the fields of the dialog now showing and presses its OK button. */
	private static void fillDialog(int okButton, int[] fields, String... values) {
		// Fields and values are paired by index, so values needs at least as many entries as
		// fields or the loop throws ArrayIndexOutOfBoundsException.
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int i = 0; i < fields.length; i++) {
			((EditText) dialog.findViewById(fields[i])).setText(values[i]);
		}
		dialog.findViewById(okButton).performClick();
	}

	@Test
	public void editProfileAvatarAndPassword() throws Exception {
		login("alice");
		EditUserInfo edit = Robolectric.buildActivity(EditUserInfo.class).setup().get();
		// The realname view is read only after the profile has loaded, so the edits below start
		// from the server's values.
		waitFor(() -> "alice real".equals(edit.realNameView.getText().toString()));

		edit.findViewById(R.id.edit_prof_realname_grp).performClick();
		fillDialog(R.id.et_dialog_okbtn, new int[] { R.id.et_dialog_detail }, "Alice Liddell");
		waitFor(() -> "Alice Liddell".equals(edit.realNameView.getText().toString()));
		edit.findViewById(R.id.edit_prof_mobile_grp).performClick();
		fillDialog(R.id.et_dialog_okbtn, new int[] { R.id.et_dialog_detail }, "13800000000");
		waitFor(() -> "13800000000".equals(edit.mobileView.getText().toString()));
		AccountRequest account = new AccountRequest(ctx);
		assertEquals(0, account.execute());
		assertEquals("Alice Liddell", ((UserProfile) account.getResult()).getRealName());
		assertEquals("13800000000", ((UserProfile) account.getResult()).getMobile());
		// The local user row also changed, so a saved edit is written to the database as well as
		// to the server.
		assertEquals("13800000000", new UserDao(DatabaseHelper.obtainReadable(ctx)).findUserByName("alice").getMobile());

		// a new avatar picked from the gallery comes back cropped and is uploaded
		edit.findViewById(R.id.edit_prof_editphoto).performClick();
		// Item 1 of the photo dialog starts an activity for result; its intent is caught here and
		// answered by hand.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		// A 20 × 20 bitmap under "data" stands for an image that has already been cropped, so it
		// goes straight to upload.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitForToast("头像上传成功");
		// a picked image whose file cannot be found is not cropped
		edit.findViewById(R.id.edit_prof_editphoto).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// No provider serves this uri, so no crop activity is started (the assertNull) and the
		// upload failure toast follows.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/images/1")));
		assertNull(shadowOf(edit).getNextStartedActivityForResult());
		waitForToast("头像上传失败");

		// the old password is checked by the server; the new one is stored for the next sign-in
		int[] passwords = { R.id.original_password, R.id.dialog_new_password, R.id.dialog_confire_password };
		edit.findViewById(R.id.edit_prof_pwd_grp).performClick();
		// "wrong1" is not the account's password, so the server refuses and nothing changes.
		fillDialog(R.id.et_password_okbtn, passwords, "wrong1", "newpass1", "newpass1");
		waitForToast("修改密码失败");
		edit.findViewById(R.id.edit_prof_pwd_grp).performClick();
		fillDialog(R.id.et_password_okbtn, passwords, "secret1", "newpass1", "newpass1");
		waitForToast("修改密码成功");
		// The stored form is PasswordEncryptor.encrypt over the UTF-8 bytes; LoginTask accepting
		// it proves the server now holds the new password.
		String stored = PasswordEncryptor.encrypt("newpass1".getBytes("UTF-8"));
		assertEquals(stored, AppPrefs.getPassword());
		assertEquals(0, new LoginTask("alice", stored, ctx).execute());
	}

	@Test
	public void settingsSavedToServerAndPreferences() throws Exception {
		login("alice");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each group row is clicked before its own options are used.
		settings.findViewById(R.id.followset).performClick();
		settings.findViewById(R.id.followsetopts).performClick(); // accept friends automatically
		settings.findViewById(R.id.rimrset).performClick();
		((Spinner) settings.findViewById(R.id.rimsetopts)).setSelection(3); // 10 km
		settings.findViewById(R.id.pushset).performClick();
		((Spinner) settings.findViewById(R.id.pushsettime)).setSelection(2); // every 12 h
		settings.findViewById(R.id.pushsetopts).performClick(); // push off
		settings.findViewById(R.id.save_button).performClick();
		waitForToast("设置成功！");

		assertTrue(AppPrefs.isAutoAddFriend());
		assertFalse(AppPrefs.isPushEnabled());
		assertEquals(10, AppPrefs.getRimSet());
		// Turning push off makes the save stop PushService.
		assertEquals(PushService.class.getName(),
				shadowOf(settings.getApplication()).getNextStoppedService().getComponent().getClassName());
		// The local values are overwritten before the reload, so they only come back if the save
		// reached the server.
		AppPrefs.setAutoAddFriend(false);
		AppPrefs.setDuration(0);
		AppPrefs.commit();
		assertEquals(0, new SettingInfoRequest(ctx).execute());
		assertTrue(AppPrefs.isAutoAddFriend());
		// Every 12 h is stored in milliseconds: 12 × 3600 × 1000 = 43,200,000.
		assertEquals(12 * 3600 * 1000L, AppPrefs.getDuration());
	}
}
