/*
 * Shows the outcome of a registration from the extras that RegisterActivity.openResultPage sets. A
 * "ret" of 0 shows the success buttons and saves the account and the encrypted password to
 * AppPrefs; any other value shows the failure buttons and, for the codes it knows, a message. The
 * OK button broadcasts "finish_register" and "finish_login", empties the local tables, marks the
 * user logged out and opens PersonSetting. re_reg_btn only closes this screen, while fail_back_btn
 * also broadcasts "finish_register" so the registration form closes as well.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanneren.db.CommentDao;
import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.FriendDao;
import com.lanneren.db.ShareDao;
import com.lanneren.db.UserDao;
import com.lanneren.db.UserSharedDao;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.util.PasswordEncryptor;

import java.io.UnsupportedEncodingException;

public class RegisterResultActivity extends Activity implements View.OnClickListener {
	private String account = "";
	private String password = "";
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerresult);
		TextView titleTV = (TextView) findViewById(R.id.title);
		TextView applicantTV = (TextView) findViewById(R.id.applicant);
		TextView apply_result_TV = (TextView) findViewById(R.id.apply_result_tv);
		LinearLayout resultokbtngrp = (LinearLayout) findViewById(R.id.resultokbtngroup);
		LinearLayout resultfailbtngrp = (LinearLayout) findViewById(R.id.resultfailbtngroup);
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when "ret" is absent, and this screen treats 0 as success.
		int ret = bundle.getInt("ret");
		account = bundle.getString("account");
		password = bundle.getString("password");
		name = bundle.getString("name");
		if (ret != 0) {
			// To show the register's error information to the user.
			resultfailbtngrp.setVisibility(View.VISIBLE);
			resultokbtngrp.setVisibility(View.GONE);
			// For a code other than 5, 6 or 1, for example 3, the title and applicant text change
			// but apply_result_tv keeps its layout text.
			titleTV.setText(R.string.register_error);
			applicantTV.setText(getString(R.string.register_applicant_format,
					name));
			/**
			 * 注册结果中的错误码：5、6、1 各自对应一条失败信息，0 表示注册成功
			 */
			if (ret == 5) {
				apply_result_TV.setText("    "
						+ getString(R.string.register_failed_1));
			} else if (ret == 6) {
				apply_result_TV.setText("    "
						+ getString(R.string.register_failed_2));
			} else if (ret == 1) {
				apply_result_TV.setText("    "
						+ getString(R.string.register_failed_4));
			}

		} else {
			resultokbtngrp.setVisibility(View.VISIBLE);
			resultfailbtngrp.setVisibility(View.GONE);
			applicantTV.setText(getString(R.string.register_applicant_format,
					name));
			apply_result_TV.setText("    "
					+ getString(R.string.register_info_format, account));
			// Saving happens as soon as this screen is created, before any button is pressed, so
			// the account is stored even if the user leaves with Back.
			AppPrefs.setAccount(account);
			try {
				// The password is UTF-8 encoded before encryption; Java always supports UTF-8, so
				// the catch is not expected to run, but if it did only the account would be
				// committed.
				AppPrefs.setPassword(PasswordEncryptor.encrypt(password
						.getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// One commit after both setters, so they are written together.
			AppPrefs.commit();

		}

		Button resultOKBtn = (Button) findViewById(R.id.result_ok_btn);
		Button reRegBtn = (Button) findViewById(R.id.re_reg_btn);
		Button failBackBtn = (Button) findViewById(R.id.fail_back_btn);

		resultOKBtn.setOnClickListener(this);
		reRegBtn.setOnClickListener(this);
		failBackBtn.setOnClickListener(this);
	}

	private void sendFinishRegisterBroadcast() {
		Intent intent = new Intent();
		intent.setAction("finish_register");
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_ok_btn:
			/**
			 * 点击注册成功页面上的确定按钮后，需要将register和login Activity
			 * finish掉。使用广播的形式通知。通过Receiver接收广播，然后finish。
			 * 
			 * 之后清除本地数据库中的各表数据。
			 */
			// 通知要关闭RegisterActivity及LoginActivity
			sendFinishRegisterBroadcast();
			// A second action, "finish_login", is broadcast for a login screen; RegisterActivity
			// listens only for "finish_register", which is why both are sent.
			Intent finishLoginIntent = new Intent();
			finishLoginIntent.setAction("finish_login");
			sendBroadcast(finishLoginIntent);
			// All five table clears go through this one writable database, so they must finish
			// before DatabaseHelper.instance is closed below.
			SQLiteDatabase db = DatabaseHelper
					.obtainWritable(getApplicationContext());

			UserSharedDao userSharedDao = new UserSharedDao(db);
			userSharedDao.deleteAll();

			CommentDao comment = new CommentDao(db);

			comment.deleteAllComments();

			FriendDao friend = new FriendDao(db);
			friend.deleteAllFriends();

			UserDao avatarDao = new UserDao(
					db);
			avatarDao.deleteAll();

			ShareDao shareDao = new ShareDao(db);
			shareDao.deleteAllShares();
			DatabaseHelper.instance.close();
			/***
			 * 需要将AppPrefs中的某些数值恢复到默认值
			 */
			AppPrefs.init(getApplicationContext());
			AppPrefs.setLoggedIn(false);
			// The flag is committed before PersonSetting is started.
			AppPrefs.commit();
			Intent intent = new Intent(RegisterResultActivity.this,
					PersonSetting.class);
			intent.putExtra("ret", 1);
			startActivity(intent);
			// Finishing removes this screen, so Back from PersonSetting does not return here.
			finish();
			break;
		case R.id.re_reg_btn:

			// No broadcast is sent, so RegisterActivity is not asked to close and stays open
			// beneath.
			finish();
			break;
		case R.id.fail_back_btn:
			/**
			 * 通知关闭RegisterActivity
			 */
			sendFinishRegisterBroadcast();
			finish();

			break;
		default:
			break;
		}
	}
}
