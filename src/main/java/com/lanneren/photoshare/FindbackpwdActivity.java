/*
 * Password recovery screen with one account field and a submit button. The button's click ignores
 * an empty account with a hint toast, and otherwise runs FindPasswordTask on a new thread. The
 * activity keeps a Handler, a result Runnable built on itself and a PushSettings field for the
 * reset result.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.task.settings.PushSettings;

/**
 * 找回密码
 */
public class FindbackpwdActivity extends Activity implements OnClickListener {

	private TextView accountField;
	PushSettings resetResult;
    Handler handler = new Handler();
	Runnable resetTask = new FindPasswordResultRunnable(this);

	@Override
	public void onClick(View v) {
		String account = accountField.getText().toString();
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(FindbackpwdActivity.this, R.string.login_account_rule, Toast.LENGTH_SHORT).show();
			return;
		}else{
			// The account is captured as a string before the thread starts, so the task does not
			// read the view.
			new Thread(new FindPasswordTask(this, account)).start();	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpwd);
	
		// Despite the local name, this is the submit button and the only view wired to onClick.
		Button backBtn = (Button) findViewById(R.id.id_submitpwd_btn);
		backBtn.setOnClickListener(this);
		accountField = (TextView) findViewById(R.id.useraccountoremail);
		// AppPrefs is initialised here, before any click can start the task.
		AppPrefs.init(getApplicationContext());
	}
}
