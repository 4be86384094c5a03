/*
 * Checks the gatekeeping methods of ClaimManager and UserManager on a bare Activity. Each refusal
 * returns false and gives its reason, either as a toast or as an AlertDialog whose Yes button
 * starts the next screen or page. dialogShown reads the latest dialog and resets it, so each check
 * sees only the dialog it caused. answerYes presses the positive button and returns the intent
 * that was started. The last test checks how SOAPException turns a fault string into one of the
 * SOAPExceptionMessages.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.ksoap2.SoapFault;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import sa.gov.brivetra.cv.bll.ClaimManager;
import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.User;
import sa.gov.brivetra.cv.exceptions.SOAPException;
import sa.gov.brivetra.cv.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppTestBase {

	Activity _Screen;
	/**
	 * This is one manager instance, shared by every check in the class.
	 */
	ClaimManager _Claims = ClaimManager.getInstance();

	@Before
	public void openScreen() {
		// A plain Activity that has been set up is enough to give the managers a Context and
		// system services.
		_Screen = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The message of the dialog now showing; null when none shows. */
	private String dialogShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing())
			return null;
		String message = shadowOf(dialog).getMessage().toString();
		// Without the reset, a later check that shows no dialog would still find this one and
		// return its message.
		ShadowAlertDialog.reset();
		return message;
	}

	/** Presses Yes on the dialog now showing and returns what it started. */
	private Intent answerYes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Queued tasks must run before the started intent is read.
		waitForTasks();
		return nextStarted(_Screen);
	}

	@Test
	public void offlineAndGuestAreRefusedWithTheirReasons() throws Exception {
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) _Screen.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The original network info is kept so it can be restored after the offline checks.
		NetworkInfo online = ((ConnectivityManager) _Screen.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, complaints and inquiries are refused with the ErrorConnection
		// toast, and no dialog appears.
		net.setActiveNetworkInfo(null);
		assertFalse(_Claims.canSendComplaint(_Screen));
		assertFalse(_Claims.canSendInquiry(_Screen));
		assertEquals(_Screen.getString(R.string.ErrorConnection), ShadowToast.getTextOfLatestToast());
		assertNull(dialogShown());
		net.setActiveNetworkInfo(online);

		String needLogin = _Screen.getString(R.string.NeedToLogin);
		assertFalse(_Claims.canSendComplaint(_Screen));
		// The message is read without resetting, so answerYes can still reach this dialog through
		// getLatestAlertDialog.
		assertEquals(needLogin, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Intent login = answerYes();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Yes opens LoginActivity with the "item" extra set to TRUE.
		assertEquals(Boolean.TRUE, login.getSerializableExtra("item"));
		assertFalse(_Claims.canSendInquiry(_Screen));
		assertEquals(needLogin, dialogShown());
		assertFalse(_Claims.canViewClaim(_Screen));
		assertEquals(needLogin, dialogShown());
		assertFalse(UserManager.getInstance().canViewProfile(_Screen));
		assertEquals(needLogin, dialogShown());
	}

	@Test
	public void loggedUserWithoutLocalRowIsRefused() throws Exception {
		// The settings say a user is logged in, but no row for that user exists locally. Every
		// check then shows ProblemInUserInfo.
		Helper.getSettings().edit().putBoolean(AppConstants.IsLogged, true).commit();
		Helper.setCurrentUserName("citizen");
		String problem = _Screen.getString(R.string.ProblemInUserInfo);
		assertFalse(_Claims.canSendComplaint(_Screen));
		assertEquals(problem, dialogShown());
		assertFalse(_Claims.canSendInquiry(_Screen));
		assertEquals(problem, dialogShown());
		assertFalse(_Claims.canViewClaim(_Screen));
		assertEquals(problem, dialogShown());
		assertFalse(UserManager.getInstance().canViewProfile(_Screen));
		assertEquals(problem, dialogShown());
	}

	@Test
	public void unverifiedUserIsSentToTheVerificationPageOfItsKind() throws Exception {
		logIn("newcomer", "pass123");
		// For this logged-in user, inquiries, viewing claims and the profile all pass without a
		// dialog.
		assertTrue(_Claims.canSendInquiry(_Screen));
		assertTrue(_Claims.canViewClaim(_Screen));
		assertTrue(UserManager.getInstance().canViewProfile(_Screen));
		assertNull(dialogShown());

		// Only the complaint is refused, with the verification message. Yes opens
		// UserVerification_URL as the intent's data.
		assertFalse(_Claims.canSendComplaint(_Screen));
		assertEquals(_Screen.getString(R.string.ProblemInUserInfoYouNeedToUserVerification),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(AppConstants.UserVerification_URL, answerYes().getDataString());

		UserInfo user = User.getInstance(_Screen).getByUserName("newcomer");
		// Once the stored user has IsAD set, the same refusal opens the employee verification URL
		// instead.
		user.setIsAD(true);
		User.getInstance(_Screen).updateByUserName(user);
		assertFalse(_Claims.canSendComplaint(_Screen));
		assertEquals(AppConstants.UserVerificationForEmployee_URL, answerYes().getDataString());

		ShadowConnectivityManager net = shadowOf((ConnectivityManager) _Screen.getSystemService(Context.CONNECTIVITY_SERVICE));
		// While offline, viewing a claim still passes but sending an inquiry fails. Only sending
		// needs the network.
		net.setActiveNetworkInfo(null);
		assertTrue(_Claims.canViewClaim(_Screen));
		assertFalse(_Claims.canSendInquiry(_Screen));
		// This test kept no original, so a connected Wi-Fi network info is built to go back
		// online.
		net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));

		// After user level 3 is saved for the same user, the complaint check passes.
		user.setUserLevelId(3);
		User.getInstance(_Screen).updateByUserName(user);
		assertTrue(_Claims.canSendComplaint(_Screen));
	}

	@Test
	public void soapFaultStringIndexesTheMessages() {
		String[] messages = _Screen.getResources().getStringArray(R.array.SOAPExceptionMessages);
		// The fault string is read as an index into the array, so "0" gives the first message.
		for (int i = 0; i < messages.length; i++)
			assertEquals(messages[i], new SOAPException("x", new SoapFault(String.valueOf(i))).getSOAPExceptionMessage());
		// A fault string one past the end, a negative one, or one that is not a number gives an
		// empty message instead of an exception.
		assertEquals("", new SOAPException("x", new SoapFault(String.valueOf(messages.length))).getSOAPExceptionMessage());
		assertEquals("", new SOAPException("x", new SoapFault("-1")).getSOAPExceptionMessage());
		assertEquals("", new SOAPException("x", new SoapFault("java.lang.NullPointerException")).getSOAPExceptionMessage());
	}
}
