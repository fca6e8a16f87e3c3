/*
 * Exercises the login screen through its fields and button and through the intents it can be
 * opened with. Each test first registers or stores an account, then checks where the screen goes
 * and what AppPrefs kept. A successful login opens the main tabs and starts the push service. An
 * account registered with an empty address goes to the profile editor instead. Results that arrive
 * later are polled with waitFor rather than asserted at once.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanneren.prefs.AppPrefs;
import com.lanneren.push.PushService;
import com.lanneren.task.HttpClientHolder;
import com.lanneren.task.LoginTask;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in from the login screen: password, checkbox (WXCS), token from another app, stored login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestSupport {

	private LoginActivity open(Intent intent) {
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * Fills both fields, sets the checkbox that picks the other sign-in kind, and taps the button;
	 * callers wait for any later result themselves.
	 */
	private static void submit(LoginActivity login, String name, String password, boolean wxcs) {
		((EditText) login.findViewById(R.id.login_user_edit)).setText(name);
		((EditText) login.findViewById(R.id.login_pwd_edit)).setText(password);
		((CheckBox) login.findViewById(R.id.choose_login)).setChecked(wxcs);
		login.findViewById(R.id.go_login_btn).performClick();
	}

	@Test
	public void passwordSignIn() throws Exception {
		register("amy", "amy@mail.example");
		LoginActivity login = open(null);
		submit(login, "amy", "", false);
		// An empty password is refused before any request, so the rule toast is there at once with
		// no wait.
		assertEquals(login.getString(R.string.login_pwd_rule), ShadowToast.getTextOfLatestToast());
		submit(login, "amy", "wrong1", false);
		// A wrong password does reach the server, so its failure toast arrives later and is polled
		// for.
		waitFor(() -> login.getString(R.string.login_resp_toast1).equals(ShadowToast.getTextOfLatestToast()));

		submit(login, "amy", "secret1", false);
		waitFor(login::isFinishing);
		assertEquals(PhotoSharing.class.getName(), nextStarted(login));
		assertEquals(PushService.class.getName(),
				shadowOf(login.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(AppPrefs.hasLogin());
		assertEquals("amy", AppPrefs.getAccount());
		// The stored password equals the md5 of the typed text, not the text itself.
		assertEquals(md5("secret1"), AppPrefs.getPassword());
	}

	@Test
	public void checkboxSignInOfUnfinishedAccountOpensProfile() throws Exception {
		register("bob", "");
		LoginActivity login = open(null);
		submit(login, "bob", "secret1", true);
		waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(EditUserInfo.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isNewUser", false));
		// the server's "mobile" is kept as the password and signs in again later
		assertEquals(0, new LoginTask(null, null, ctx).execute());

		// the new user is greeted, may fill in the profile, and the finish button opens the tabs
		EditUserInfo edit = Robolectric.buildActivity(EditUserInfo.class, next).setup().get();
		// The greeting is the latest dialog shown; its text names the user, and it is dismissed
		// before the finish button is tapped.
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) welcome.findViewById(R.id.first_text_detail)).getText().toString().contains("bob"));
		welcome.findViewById(R.id.first_ok_okbtn).performClick();
		edit.findViewById(R.id.edit_finsh_button).performClick();
		assertTrue(edit.isFinishing());
		Intent main = shadowOf(edit).getNextStartedActivity();
		assertEquals(PhotoSharing.class.getName(), main.getComponent().getClassName());
		PhotoSharing tabs = Robolectric.buildActivity(PhotoSharing.class, main).setup().get();
		// The main intent built by the editor opens on the friend feeds tab.
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof TabFriendFeeds);
	}

	@Test
	public void tokenFromAnotherAppSignsIn() throws Exception {
		register("cat", "cat@mail.example");
		// A direct login fills the shared HTTP client's cookie store; its session_id value becomes
		// the token handed in as another app would.
		assertEquals(0, new LoginTask("cat", md5("secret1"), ctx).execute());
		String token = null;
		for (Cookie c : HttpClientHolder.getClient().getCookieStore().getCookies()) {
			// If several session_id cookies exist the last one wins; if none exists the token
			// stays null.
			if (c.getName().equals("session_id")) token = c.getValue();
		}
		LoginActivity login = open(new Intent(ctx, LoginActivity.class).putExtra("tokenid", token));
		waitFor(login::isFinishing);
		assertEquals(PhotoSharing.class.getName(), nextStarted(login));
		assertEquals("cat", AppPrefs.getAccount());
	}

	@Test
	public void storedLoginGoesStraightToTabs() throws Exception {
		AppPrefs.init(ctx);
		AppPrefs.setAccount("dan");
		AppPrefs.setHasLogin(true);
		AppPrefs.commit();
		LoginActivity login = open(null);
		// With a stored login the screen finishes during setup, before any input, and starts the
		// tabs at index 0 together with the push service.
		assertTrue(login.isFinishing());
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(PhotoSharing.class.getName(), main.getComponent().getClassName());
		assertEquals(0, main.getIntExtra("index", -1));
		assertEquals(PushService.class.getName(),
				shadowOf(login.getApplication()).getNextStartedService().getComponent().getClassName());
	}
}
