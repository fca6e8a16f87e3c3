/*
 * Checks the three fields of the change-password dialog. When they pass, it dismisses the dialog
 * and passes the trimmed old and new passwords to EditUserInfo.submitPassword. A failed check only
 * shows a toast and leaves the dialog open for another try.
 */
package com.lanneren.photoshare;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 修改密码监听器
 * 
 * @Filename PasswordChangeClickListener.java
 */
final class PasswordChangeClickListener implements View.OnClickListener {
	private final EditText oldPasswordField;
	private final EditText passwordField;
	private final EditText confirmField;
	private final Dialog dialog;
	final EditUserInfo activity;

	PasswordChangeClickListener(EditUserInfo activity, EditText oldPasswordField,
			EditText passwordField, EditText confirmField, Dialog dialog) {
		this.activity = activity;
		this.oldPasswordField = oldPasswordField;
		this.passwordField = passwordField;
		this.confirmField = confirmField;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Trimming makes input of only spaces count as empty.
		String oldPwd = oldPasswordField.getText().toString().trim();
		String newPwd = passwordField.getText().toString().trim();
		String newPwdConf = confirmField.getText().toString().trim();

		// Any field that is empty after trimming gives ed_pwd_null. This is checked before the new
		// and confirm values are compared.
		if (oldPwd == null || newPwd == null || newPwdConf == null
				|| oldPwd.trim().length() == 0 || newPwd.trim().length() == 0
				|| newPwdConf.trim().length() == 0) {
			Toast.makeText(activity, R.string.ed_pwd_null, Toast.LENGTH_SHORT)
					.show();
		} else if (!newPwd.equals(newPwdConf)) {
			// The comparison is exact on trimmed text: "abc" and "abc " match, while "abc" and
			// "ABC" give ed_pwd_Inconsistent.
			Toast.makeText(activity, R.string.ed_pwd_Inconsistent,
					Toast.LENGTH_SHORT).show();
		} else {
			// The old password is not compared with the new one here; the dialog closes before
			// submitPassword runs.
			dialog.dismiss();
			EditUserInfo.submitPassword(activity, oldPwd, newPwd);
		}
	}

}
