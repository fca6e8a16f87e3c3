package com.lanneren.photoshare;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 弹出对话框的监听器
 * 
 * @Filename EditFieldClickListener.java
 */
final class EditFieldClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final EditText field;
	final EditUserInfo activity;
	/**
	 * A string resource id naming the field: name, mobile or email. Any other id does nothing.
	 */
	private final int fieldId;

	/**
	 * 构造对象
	 * 
	 * @param a
	 *            EditUserInfo
	 * @param f
	 *            对应字段的EditText对象
	 * @param id
	 *            当前字段ID
	 * @param d
	 *            dialog对象
	 */
	EditFieldClickListener(EditUserInfo a, EditText f, int id, Dialog d) {
		activity = a;
		field = f;
		fieldId = id;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so input of only spaces counts as empty.
		String val = field.getText().toString().trim();
		switch (fieldId) {
		case R.string.str_edit_name:
			if (TextUtils.isEmpty(val)) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.register_invalid_name, Toast.LENGTH_SHORT)
						.show();
			} else {
				// editedInfo takes the value before the dialog closes. The server update runs only
				// if currentUser has no name or a different one.
				activity.editedInfo.setRealName(val);
				dialog.dismiss();
				if (TextUtils.isEmpty(activity.currentUser.getRealName())
						|| !val.equals(activity.currentUser.getRealName())) {
					EditUserInfo.saveUserInfo(activity, activity.editedInfo,
							activity.realNameView, val);
				}
			}
			break;
		case R.string.str_edit_mobile:
			if (TextUtils.isEmpty(val)) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.register_invalid_mobile, Toast.LENGTH_SHORT)
						.show();
			} else {
				// The update runs only if currentUser has no mobile or a different one.
				activity.editedInfo.setMobile(val);
				dialog.dismiss();
				if (TextUtils.isEmpty(activity.currentUser.getMobile())
						|| !val.equals(activity.currentUser.getMobile())) {
					EditUserInfo.saveUserInfo(activity, activity.editedInfo,
							activity.mobileView, val);
				}
			}
			break;
		case R.string.str_edit_email:
			// legality first means "empty", and below it is reused to mean "well-formed".
			Boolean legality = TextUtils.isEmpty(val);
			// 邮箱合法性判断
			if (legality) {
				Toast.makeText(activity.getApplicationContext(),
						R.string.register_invalid_email, Toast.LENGTH_SHORT)
						.show();
				// An empty email stops here and the dialog stays open.
				break;
			} else {
				String regex = "^([a-z0-9A-Z]+[_|-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
				if (val == null || val.trim().length() == 0) {
					legality = false;
				} else {
					Pattern emailPattern = Pattern.compile(regex);
					Matcher emailMatcher = emailPattern.matcher(val);
					legality = emailMatcher.matches();
				}
				// A malformed address shows an error toast and the dialog stays open.
				if (!legality) {
					// 不符合邮箱格式
					Toast.makeText(activity.getApplicationContext(),
							R.string.register_email_error, Toast.LENGTH_SHORT)
							.show();
				} else {
					activity.editedInfo.setEmail(val);
					dialog.dismiss();
					// The update runs only if currentUser has no email or a different one.
					if (TextUtils.isEmpty(activity.currentUser.getEmail())
							|| !val.equals(activity.currentUser.getEmail())) {
						EditUserInfo.saveUserInfo(activity,
								activity.editedInfo, activity.emailView, val);
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
