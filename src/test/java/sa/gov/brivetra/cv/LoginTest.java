/*
 * Logs in through the login screen against the test server. A correct password stores the user
 * with the server's full name and level, sets the logged-in flag and current user name, toasts a
 * welcome and opens the home screen. A wrong password toasts its own message and leaves both the
 * flag and the local user table untouched.
 */
package sa.gov.brivetra.cv;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.User;
import sa.gov.brivetra.cv.model.UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

	@Test
	public void loginAgainstTheServiceStoresTheUserAndWelcomes() throws Exception {
		LoginActivity login = logIn("citizen", "pass123");

		UserInfo user = User.getInstance(login).getByUserName("citizen");
		assertEquals(_Server.records("users").get(0).get("FullName"), user.getFullName());
		assertEquals(3, user.getUserLevelId());
		// A successful login sets both the IsLogged setting and the user name Helper reports as
		// current.
		assertTrue(Helper.getSettings().getBoolean(AppConstants.IsLogged, false));
		assertEquals("citizen", Helper.getCurrentUserName());
		assertEquals(login.getString(R.string.Wellcome) + " " + user.getFullName(), ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordGivesItsToast() throws Exception {
		LoginActivity login = logIn("citizen", "wrong");

		assertEquals(login.getString(R.string.UsernameOrPassowrdIsWrong), ShadowToast.getTextOfLatestToast());
		assertFalse(Helper.getSettings().getBoolean(AppConstants.IsLogged, false));
		// A rejected password writes no local user row.
		assertNull(User.getInstance(login).getByUserName("citizen"));
	}
}
