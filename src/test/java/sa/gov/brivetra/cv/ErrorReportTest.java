/*
 * Checks how the app reports failures to the user. When a screen's onCreate throws, a dialog
 * offers to mail the stack trace. A service fault toasts the service's message, and a lost
 * connection toasts the connection error without logging the user in or leaving an alert dialog
 * showing.
 */
package sa.gov.brivetra.cv;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.AppConstants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ErrorReportTest extends AppTestBase {

	/**
	 * Confirming the error dialog must start a chooser wrapping an ACTION_SEND mail to the
	 * developer address. The mail body starts with the screen and method names and contains the
	 * exception and the frame that threw it.
	 */
	@Test
	public void unexpectedErrorAsksToMailTheTraceToTheDeveloper() throws Exception {
		// The profile screen opened with no stored user fails in onCreate.
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(profile.getString(R.string.UnexpectedErrorAndSendError), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait lets any work queued by the click finish before the started intent is read.
		waitForTasks();
		Intent chooser = nextStarted(profile);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { AppConstants.DeveloperEmail }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.startsWith("ProfileActivity onCreate"));
		assertTrue(body, body.contains("NullPointerException") && body.contains("ProfileActivity.initMembers"));
	}

	@Test
	public void serviceFaultToastsItsMessageAndNetworkFailureTheConnectionError() throws Exception {
		// AppConstants fields are static, so the original key is saved here and put back in
		// finally; otherwise later tests in the same run would keep the wrong key.
		String key = AppConstants.WebService_KeyValue;
		AppConstants.WebService_KeyValue = "not the key";
		try {
			LoginActivity login = logIn("citizen", "pass123");
			// With the wrong key, the service fault is shown as the first entry of
			// SOAPExceptionMessages.
			assertEquals(login.getResources().getStringArray(R.array.SOAPExceptionMessages)[0], ShadowToast.getTextOfLatestToast());
		} finally {
			AppConstants.WebService_KeyValue = key;
		}
		// With the test server stopped, the second login cannot connect at all.
		_Server.stop();
		LoginActivity login = logIn("citizen", "pass123");
		assertEquals(login.getString(R.string.ErrorConnection), ShadowToast.getTextOfLatestToast());
		assertFalse(UserManager.getInstance().isLogged());
		// Either no alert dialog was ever shown or the latest one is closed; a network failure
		// only toasts.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
