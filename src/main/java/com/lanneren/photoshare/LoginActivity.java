/*
 * Login screen that either skips itself or signs the user in. onCreate sets a VM heap target, puts
 * stored server URLs into ServerAddressPool and starts a server-list refresh when enough time has
 * passed. On a plain launch it moves the media cache folder once and, if a login is already
 * stored, starts PushService, prunes old shares, opens the main page and finishes. Otherwise the
 * form validates account and password and runs a token or password login on a background thread
 * behind a progress dialog, and a "tokenid" extra starts a token login at once. A
 * FinishActivityBroad receiver is registered for "finish_login" and unregistered in onDestroy.
 */
package com.lanneren.photoshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneren.db.DatabaseHelper;
import com.lanneren.db.FriendDao;
import com.lanneren.db.MessageDao;
import com.lanneren.db.ShareDao;
import com.lanneren.db.UserDao;
import com.lanneren.photoshare.commen.FinishActivityBroad;
import com.lanneren.prefs.AppPrefs;
import com.lanneren.prefs.SharedPrefs;
import com.lanneren.push.PushService;
import com.lanneren.task.MediaCache;
import com.lanneren.task.ServerAddressPool;

import dalvik.system.VMRuntime;

import java.io.File;
import java.util.List;

public class LoginActivity extends Activity implements View.OnClickListener {
	String account;
	boolean isNewUser;
	ProgressDialog loginDialog;
	private EditText userEdit;
	EditText pwdEdit;
	private CheckBox rememberCheck;
	boolean passwordFromServer;
	int loginResult;
	String storedPassword;
	/**
	 * Created when the activity is constructed, so the Handler is bound to the main thread's
	 * looper.
	 */
	Handler uiHandler = new Handler();
	Runnable checkLoginTask = new LoginResultTask(this);

	/**
	 * The main page is started in a new task with tab index 0, and the friend feed tab is flagged
	 * to refresh first.
	 */
	final void openMainPage() {
		Intent intent = new Intent(this, PhotoSharing.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("index", 0);
		TabFriendFeeds.refreshOnEnter = true;
		startActivity(intent);
	}

	/**
	 * Called with (null, user, password) from the form and with (token, null, null) for a
	 * "tokenid" extra. The dialog is shown before the thread starts.
	 */
	private void startLogin(String tokenId, String userName, String password) {
		this.loginDialog = ProgressDialog.show(this, getString(R.string.login_btn_text),
				getString(R.string.waitfor), true);
		new Thread(new TokenLoginTask(this, tokenId, userName, password)).start();
	}

	// Empties all locally stored user tables.
	static void clearLocalData(Activity activity) {
		// All four tables are cleared through one writable connection, which is then closed on the
		// shared helper.
		SQLiteDatabase db = DatabaseHelper.obtainWritable(activity.getApplicationContext());
		new UserDao(db).deleteAll();
		new ShareDao(db).deleteAllShares();
		new FriendDao(db).deleteAllFriends();
		new MessageDao(db).deleteAllMessages();
		DatabaseHelper.instance.close();
	}

	// Resets the stored login state and commits it.
	static void resetLoginPrefs(Activity activity) {
		AppPrefs.init(activity.getApplicationContext());
		AppPrefs.setHasLogin(false);
		AppPrefs.setPassword("");
		AppPrefs.commit();
	}

	static void openEditUserInfo(LoginActivity activity) {
		// The login activity finishes right after starting profile editing with isNewUser set to
		// true.
		Intent intent = new Intent(activity, EditUserInfo.class);
		intent.putExtra("isNewUser", true);
		activity.startActivity(intent);
		activity.finish();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.go_login_btn:
			String userName = this.userEdit.getText().toString();
			// The account is checked before the password. Each empty field shows its own toast and
			// returns without starting a login.
			if (TextUtils.isEmpty(userName)) {
				Toast.makeText(this, R.string.login_account_rule, Toast.LENGTH_SHORT).show();
				return;
			}

			String userPwd = this.pwdEdit.getText().toString();
			if (TextUtils.isEmpty(userPwd)) {
				Toast.makeText(this, R.string.login_pwd_rule, Toast.LENGTH_SHORT).show();
				return;
			}

			// With the box checked, login goes through TokenLoginTask with no token. Otherwise
			// PasswordLoginTask runs, and it takes the password before the user name.
			boolean isRememberPwd = this.rememberCheck.isChecked();
			if (isRememberPwd) {
				startLogin(null, userName, userPwd);
			} else {
				this.loginDialog = ProgressDialog.show(this, getString(R.string.login_btn_text),
						getString(R.string.waitfor), true);
				new Thread(new PasswordLoginTask(this, userPwd, userName)).start();
			}
			break;
		case R.id.go_register_btn:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.forgetpwd:
			startActivity(new Intent(this, FindbackpwdActivity.class));
			// Unlike Register, Forgot Password also closes this screen.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75F);
		long externalBytes = VMRuntime.getRuntime().getExternalBytesAllocated();
		// Logs the external allocation measured just above to standard output.
		System.out.println("external bytes allocated enter appliaction " + externalBytes + " bytes");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPrefs.init(getApplicationContext());
		List serverUrls = SharedPrefs.getHttpServers();
		// An empty stored list leaves the pool's current URLs in place.
		if (serverUrls.size() > 0) {
			ServerAddressPool.setServerUrls(serverUrls);
		}
		long refreshTime = SharedPrefs.getRefreshIpTime();
		// 28,800,000 ms is 8 hours. If the last refresh was 9 hours ago, 32,400,000 ≥ 28,800,000
		// and the refresh thread starts.
		boolean refreshAllowed = System.currentTimeMillis() - refreshTime >= 28800000;

		if (refreshAllowed) {
			new Thread(new ServerListLoadTask(this)).start();
		}

		AppPrefs.init(getApplicationContext());
		Bundle bundle = getIntent().getExtras();
		// The auto-login path runs only for a launch with no extras and while the static
		// openedFromFinish is false.
		if (bundle == null && !openedFromFinish) {
			if (!AppPrefs.isCachePathChanged()) {
				File oldCacheDir = new File(MediaCache.legacyCacheRoot);
				File newCacheDir = new File(MediaCache.cacheRoot);
				long startTime = System.currentTimeMillis();
				// The old cache root is renamed only when it exists and the new one doesn't. The
				// migration is marked done either way, so it runs at most once per stored
				// preferences.
				if (oldCacheDir.exists() && !newCacheDir.exists()) {
					oldCacheDir.renameTo(newCacheDir);
				}
				long elapsed = System.currentTimeMillis() - startTime;
				System.out.println("change cache path cost " + elapsed + "ms");
				AppPrefs.markCachePathChanged();
				AppPrefs.commit();
			}

			// A stored login skips the form. The access time is saved, push and cache cleanup
			// start, and shares older than the DAO's limit are deleted before the main page opens.
			if (AppPrefs.hasLogin()) {
				AppPrefs.updateLastAccessTime();
				AppPrefs.commit();

				startService(new Intent(this, PushService.class));

				SQLiteDatabase db = DatabaseHelper.obtainWritable(getApplicationContext());
				ShareDao sharePhotoDao = new ShareDao(db);
				sharePhotoDao.deleteOldShares();
				DatabaseHelper.instance.close();

				openMainPage();

				new Thread(new CacheCleanTask(this)).start();
				// finish() doesn't return from onCreate, so the layout and receiver below are
				// still set up. This keeps unregisterReceiver in onDestroy paired with the
				// registration.
				finish();
			}
		}
		setContentView(R.layout.login);

		this.userEdit = ((EditText) findViewById(R.id.login_user_edit));
		this.pwdEdit = ((EditText) findViewById(R.id.login_pwd_edit));
		this.rememberCheck = ((CheckBox) findViewById(R.id.choose_login));

		String savedAccount = AppPrefs.getAccount();
		// Pre-fills the last stored account.
		this.userEdit.setText(savedAccount);

		Button loginButton = (Button) findViewById(R.id.go_login_btn);
		Button registerButton = (Button) findViewById(R.id.go_register_btn);
		TextView forgotPwdLink = (TextView) findViewById(R.id.forgetpwd);
		forgotPwdLink.setText(Html.fromHtml("<u>找回密码?</u>"));

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgotPwdLink.setOnClickListener(this);

		// A "tokenid" extra starts a token login without user input. Other extras are ignored
		// here.
		if (bundle != null) {
			String tokenId = bundle.getString("tokenid");
			if (tokenId != null)
				startLogin(tokenId, null, null);
		}

		finishReceiver = new FinishActivityBroad();
		registerReceiver(finishReceiver, new IntentFilter("finish_login"));
	}

	private FinishActivityBroad finishReceiver;
	/**
	 * Static, so its value is shared by all instances and lasts as long as the process.
	 */
	public static boolean openedFromFinish = false;

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed before the activity's window goes away.
		if (this.loginDialog != null) {
			this.loginDialog.dismiss();
		}
		super.onDestroy();

		unregisterReceiver(finishReceiver);
	}
}
