/*
 * Collects a new account's name, password (typed twice), real name and mobile number, and checks
 * them in onClick in a fixed order. When every check passes it shows a blocking progress dialog
 * and starts a background thread with a RegisterRunnable holding the filled UserProfile.
 * openResultPage packs the entered account, password and name, plus a result code, into the extras
 * that RegisterResultActivity reads. onCreate must run first: it initialises AppPrefs, binds the
 * five inputs, prefills the mobile field and registers a receiver for the "finish_register"
 * action, which onDestroy unregisters.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanneren.model.UserProfile;
import com.lanneren.photoshare.commen.FinishActivityBroad;
import com.lanneren.prefs.AppPrefs;

public class RegisterActivity extends Activity implements
		android.view.View.OnClickListener {
	private EditText accountInput;
	private EditText passwordInput;
	private EditText repasswordInput;
	private EditText realnameInput;
	private EditText mobileInput;
	/**
	 * Assigned only in onClick once the input is valid; like status, handler and updateTask it is
	 * package-visible.
	 */
	ProgressDialog progressDialog;
	private Toast toast;
	int status;
	Handler handler = new Handler();

	/**
	 * Built once per activity with a reference to this activity; nothing in this class posts or
	 * runs it itself.
	 */
	Runnable updateTask = new RegisterDismissRunnable(this);

	private FinishActivityBroad finishReceiver;

	/**
	 * Reads the inputs again at call time; the account is trimmed as in onClick, while password
	 * and name go untrimmed. The code travels as "ret", where 0 makes the result screen show
	 * success.
	 */
	public final void openResultPage(int resultCode) {
		Intent intent = new Intent(this, RegisterResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("account", accountInput.getText().toString().trim());
		bundle.putString("password", passwordInput.getText().toString());
		bundle.putString("name", realnameInput.getText().toString());
		bundle.putInt("ret", resultCode);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Stays false unless every check below passes; each failed check shows one toast and ends
		// the chain, so a click shows at most one message.
		boolean inputValid = false;
		switch (v.getId()) {
		case R.id.id_doreg_btn:
			String usrnameStr = accountInput.getText().toString().trim();
			// An account made only of spaces trims to empty and gets the invalid-user toast.
			if (usrnameStr != null && usrnameStr.length() > 0) {
				char[] acc_chars = usrnameStr.toCharArray();
				boolean isDigitOrChar = true;
				// Accepts only ASCII letters and digits, since the ranges are plain character
				// codes: "ab12" passes, while "ab_1" stops at the underscore and an accented
				// letter fails too.
				for (int n = 0; n < acc_chars.length; n++) {
					if (!((acc_chars[n] >= '0' && acc_chars[n] <= '9')
							|| (acc_chars[n] >= 'a' && acc_chars[n] <= 'z') || (acc_chars[n] >= 'A' && acc_chars[n] <= 'Z'))) {
						isDigitOrChar = false;
						break;
					}
				}
				if (isDigitOrChar == false) {
					toast = Toast.makeText(this, R.string.digitcharfilterStr,
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// The length is taken from the untrimmed text, so spaces count: "12345" (5
					// characters) is refused and "123456" passes.
					if (passwordInput.getText().toString().length() < 6) {
						toast = Toast.makeText(this,
								R.string.register_invalid_passwd, Toast.LENGTH_SHORT);
						toast.show();
					} else {
						// The comparison is exact, so a trailing space in only one field makes the
						// two differ.
						if (!passwordInput.getText()
								.toString()
								.equals(repasswordInput.getText().toString())) {
							toast = Toast.makeText(this,
									R.string.register_passwdnotsame, Toast.LENGTH_SHORT);
							toast.show();
						} else {
							String nameStr = realnameInput.getText().toString();
							if (nameStr != null && nameStr.length() > 0) {
								String mobilestr = mobileInput.getText()
										.toString();
								// Name and mobile are checked only for being non-empty, not for
								// format.
								if (mobilestr != null && mobilestr.length() > 0) {
									inputValid = true; // 用户名、密码及、姓名、手机号的检查都通过
								} else {
									toast = Toast.makeText(this,
											R.string.register_invalid_mobile, Toast.LENGTH_SHORT);
									toast.show();
								}
							} else {
								toast = Toast.makeText(this,
										R.string.register_invalid_name, Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					}
				}

			} else {
				toast = Toast.makeText(this, R.string.register_invalid_usr, Toast.LENGTH_SHORT);
				toast.show();
			}

			if (inputValid) {
				progressDialog = ProgressDialog.show(this,
						getString(R.string.register_dialogtitle),
						getString(R.string.waitfor), true);

				// The account is trimmed here the same way it was when validated, so the profile
				// matches what passed the checks.
				UserProfile user = new UserProfile();
				user.setRealname(realnameInput.getText().toString());
				user.setMobile(mobileInput.getText().toString());
				user.setPassword(passwordInput.getText().toString());
				user.setAccount(accountInput.getText().toString().trim());
				AppPrefs.commit();
				// Registration runs off the UI thread; the dialog shown above is indeterminate and
				// cannot be cancelled by the user, so it stays until code dismisses it.
				new Thread(new RegisterRunnable(this, user)).start();
			}
			break;
		case R.id.id_backreg_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		// Initialised here so that the AppPrefs.commit() in onClick has prefs to write.
		AppPrefs.init(getApplicationContext());

		accountInput = (EditText) findViewById(R.id.et_account);
		passwordInput = (EditText) findViewById(R.id.et_password);
		repasswordInput = (EditText) findViewById(R.id.et_repassword);
		realnameInput = (EditText) findViewById(R.id.et_realname);
		mobileInput = (EditText) findViewById(R.id.et_mobile);

		// 尝试读取手机的手机号码将它填入"mobile"的EditText
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string when the SIM does not expose the
		// number; the field then shows nothing and must be typed.
		mobileInput.setText(tm.getLine1Number());

		Button regButton = (Button) findViewById(R.id.id_doreg_btn);
		Button backButton = (Button) findViewById(R.id.id_backreg_btn);
		regButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		finishReceiver = new FinishActivityBroad();
		// Registered for the activity's whole life so that RegisterResultActivity can close this
		// form by broadcasting "finish_register".
		registerReceiver(finishReceiver, new IntentFilter("finish_register"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must pair with the registerReceiver call in onCreate; unregistering a receiver that is
		// not registered throws.
		unregisterReceiver(finishReceiver);
	}

}
