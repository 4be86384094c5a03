/*
 * Checks login, logout and the profile screen against the server started by AppTestBase. After
 * logging in through the login screen, the tests hand the intent it started to a paused
 * MainActivity controller to bring home back. They then read the lock views listed in HomeTest and
 * the options menu, whose item 0 is visible for guests and item 1 for a logged-in user. started
 * walks the activity's queue of started intents and consumes each one it passes, so a later call
 * never sees the intents it skipped.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

	/** The next started activity of the given class, skipping the others started before it. */
	static Intent started(Activity activity, Class<?> screen) {
		// Each nextStarted call removes one intent; the loop ends with null once the queue is
		// empty, and intents without a component are skipped.
		for (Intent next = nextStarted(activity); next != null; next = nextStarted(activity))
			if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()))
				return next;
		return null;
	}

	@Test
	public void emptyFieldIsRefusedOnTheScreen() throws Exception {
		LoginActivity login = logIn("", "pass123");
		assertEquals(login.getString(R.string.Notnull), ((EditText) login.findViewById(R.id.etUserName)).getError());
		login = logIn("citizen", "");
		assertEquals(login.getString(R.string.Notnull), ((EditText) login.findViewById(R.id.etPassword)).getError());
		// Validation stops on the screen: no screen was started, no toast was shown and no user is
		// logged in.
		assertNull(nextStarted(login));
		assertNull(ShadowToast.getLatestToast());
		assertFalse(UserManager.getInstance().isLogged());
	}

	@Test
	public void backHomeAfterLoginTheLocksGoAndTheMenuLogsOut() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		// main is paused so that the newIntent and resume below replay the user coming back to
		// home after logging in.
		c.pause();
		LoginActivity login = logIn("citizen", "pass123");
		// The intent the login screen started for MainActivity is delivered to the existing home
		// instance, and waitForTasks lets its tasks post their results.
		c.newIntent(started(login, MainActivity.class)).resume();
		waitForTasks();
		for (int id : HomeTest.LOCKS)
			assertEquals(View.GONE, main.findViewById(id).getVisibility());
		Menu menu = HomeTest.menu(main);
		assertFalse(menu.getItem(0).isVisible());
		assertTrue(menu.getItem(1).isVisible());

		// Dispatching through FEATURE_OPTIONS_PANEL handles the item as an options menu selection,
		// and true means it was handled.
		assertTrue(main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.miLogout)));
		assertFalse(UserManager.getInstance().isLogged());
		assertEquals("", Helper.getCurrentUserName());
		assertEquals(main.getString(R.string.LogoutSuccess), ShadowToast.getTextOfLatestToast());
		for (int id : HomeTest.LOCKS)
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		// Logout started MainActivity again, and that intent is fed back to the same controller to
		// refresh the menu.
		c.pause().newIntent(started(main, MainActivity.class)).resume();
		waitForTasks();
		menu = HomeTest.menu(main);
		assertTrue(menu.getItem(0).isVisible());
		assertFalse(menu.getItem(1).isVisible());
	}

	@Test
	public void profileTabShowsTheStoredUserAndLogsOut() throws Exception {
		logIn("citizen", "pass123");
		// Home is built after login, so it starts in the logged-in state.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llProfileTab).performClick();
		Intent next = started(main, ProfileActivity.class);
		// The profile is built from the exact intent the tab started, so it gets the same extras.
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
		String text = screenText(profile.findViewById(android.R.id.content));
		// These values come from the server's data for the user citizen.
		for (String field : new String[] { "Sami Citizen", "1012345678", "citizen", "sami@mail.example", "0500000001" })
			assertTrue(text, text.contains(field));

		profile.findViewById(R.id.llLogout).performClick();
		assertFalse(UserManager.getInstance().isLogged());
		// Logging out from the profile finishes that screen and starts home.
		assertTrue(profile.isFinishing());
		assertTrue(started(profile, MainActivity.class) != null);
		assertEquals(profile.getString(R.string.LogoutSuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestProfileTabAsksToLogIn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops the intent home started on its first show, so the assertNull below only checks the
		// tab tap.
		nextStarted(main);
		main.findViewById(R.id.llProfileTab).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.NeedToLogin), shadowOf(dialog).getMessage());
		assertNull(nextStarted(main));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForTasks();
		Intent login = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Login opened from the dialog carries TRUE as "item", while the first-start login in
		// AppStartTest carries FALSE.
		assertEquals(Boolean.TRUE, login.getSerializableExtra("item"));
	}
}
