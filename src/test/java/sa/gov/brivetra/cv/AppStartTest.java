/*
 * Confirms that the manifest's launcher activity is MainActivity, and that it shows its tiles and
 * footer and opens LoginActivity on its first show. That login intent carries FALSE as "item", and
 * its screen shows the user name field and the guest option. The login follows because AppTestBase
 * sets MainActivity.firstShow to true before each test.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

	@Test
	public void launcherShowsHomeScreenAndFirstStartLogin() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// screenText collects only visible text, so the tile titles must actually be shown.
		String home = screenText(main.findViewById(android.R.id.content));
		assertTrue(home, home.contains(main.getString(R.string.tile_SendSuggTitle)));
		assertTrue(home, home.contains(main.getString(R.string.tile_faqTitle)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.footerMainView).getVisibility());

		Intent login = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(Boolean.FALSE, login.getSerializableExtra("item"));
		// The login screen is built from the intent home started, so it receives the same "item"
		// extra.
		Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.etUserName).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llGuest).getVisibility());
	}
}
