/*
 * Checks the reset-request screen reached from the login screen's forget-password link. Three
 * accounts each produce their own dialog title and message: one with an e-mail, one registered
 * with an empty e-mail and one never registered. After the server is stopped, the same request
 * must end in a network toast without a new dialog.
 */
package com.lanneren.photoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Asking for a password reset link: sent, account without e-mail, unknown account, no answer. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends AccountTestSupport {

	@Test
	public void threeOutcomes() throws Exception {
		register("fay", "fay@mail.example");
		register("gus", "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgetpwd).performClick();
		FindbackpwdActivity find = Robolectric.buildActivity(FindbackpwdActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();

		// Each row holds the typed account, the expected title and the expected message.
		String[][] cases = { { "fay", find.getString(R.string.findpwdsucess), find.getString(R.string.findpwdmessage) },
				{ "gus", find.getString(R.string.findpwdfail), find.getString(R.string.findpwdfail1mess) },
				{ "nobody", find.getString(R.string.findpwdfail), find.getString(R.string.findpwdfail2mess) } };
		for (String[] c : cases) {
			// Dialogs are compared by identity, so waiting for a different latest dialog detects
			// this request's answer even when titles repeat.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) find.findViewById(R.id.useraccountoremail)).setText(c[0]);
			find.findViewById(R.id.id_submitpwd_btn).performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(c[1], shadowOf(shown).getTitle().toString());
			assertEquals(c[2], shadowOf(shown).getMessage().toString());
			// Dismisses the dialog before the next case is typed.
			shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// Only fay's request makes the server write a mail file under the test's data folder.
		assertTrue(new File(data, "mail/fay.txt").exists());

		// a request that fails after those answers shows the network toast, not the last answer
		server.stop();
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		// The field still holds "nobody" from the last case.
		find.findViewById(R.id.id_submitpwd_btn).performClick();
		waitFor(() -> find.getString(R.string.login_resp_toast2).equals(ShadowToast.getTextOfLatestToast()));
		// No new dialog appeared, so the failed request did not show the previous answer again.
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
	}
}
