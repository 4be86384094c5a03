/*
 * Checks the home screen for a guest and for a logged-in user. For a guest it checks tile
 * visibility, fonts, tab selection, lock icons, the options menu and the alarm that schedules
 * background sync. For a logged-in user it checks the unread-claims badge. menu reads the menu the
 * activity prepared from the window's options-panel state by reflection, and font reads the family
 * name Robolectric recorded for a view's typeface.
 */
package sa.gov.brivetra.cv;

import android.app.AlarmManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Date;

import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.migration.MigrationOnAlarmReceiver;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.ClaimTypes;
import sa.gov.brivetra.cv.model.RegionInfo;
import sa.gov.brivetra.cv.model.SubjectInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

	/**
	 * Lock icons on the claims, complaint and inquiry tiles that a guest must see.
	 */
	static final int[] LOCKS = { R.id.ivClaimlock, R.id.ivSendComplaintLock, R.id.ivSendInqueryLock };

	/** The options menu as the window built and last prepared it (the overflow shows it as is). */
	static Menu menu(MainActivity main) {
		// The prepared options menu is held in the window's options-panel state, not exposed by
		// the activity, so it is reached by reflection.
		Object panel = ReflectionHelpers.callInstanceMethod(main.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		return ReflectionHelpers.getField(panel, "menu");
	}

	/** The asset file of a text view's font. */
	static String font(View view) {
		// Only works on TextViews; the family name is the asset path the typeface was made from,
		// such as fonts/ followed by the font_bold string.
		return shadowOf(((TextView) view).getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void guestHomeShowsLockedTilesLoginMenuAndSchedulesTheSync() throws Exception {
		// No login and no draining of intents beforehand, so the screen is the one a guest sees on
		// first start.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForTasks();
		// Expected family names are the asset paths, fonts/ followed by the names held in the font
		// string resources.
		String bold = "fonts/" + main.getString(R.string.font_bold), light = "fonts/" + main.getString(R.string.font_light);
		int[] titles = { R.id.tvSendComplaintTitle, R.id.tvSendInqueryTitle, R.id.tvShowClaimsTitle, R.id.tvfaqTitle,
				R.id.tvSendSuggTitle, R.id.tvSendThanxTitle };
		for (int id : titles) {
			TextView title = (TextView) main.findViewById(id);
			assertEquals(View.VISIBLE, ((View) title.getParent()).getVisibility());
			assertEquals(bold, font(title));
		}
		assertEquals(light, font(main.findViewById(R.id.tvfaqDesc)));
		assertEquals(bold, font(main.findViewById(R.id.tvHomeTab)));
		assertEquals(light, font(main.findViewById(R.id.tvProfileTab)));
		// The home tab is selected and bold while the profile tab is not selected and light.
		assertTrue(main.findViewById(R.id.llHomeTab).isSelected());
		assertFalse(main.findViewById(R.id.llProfileTab).isSelected());
		for (int id : LOCKS)
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.llClaimItemsCount).getVisibility());
		Menu menu = menu(main);
		// For a guest, the first menu item is login and is visible, while the second item is
		// hidden.
		assertEquals(R.id.miLogin, menu.getItem(0).getItemId());
		assertTrue(menu.getItem(0).isVisible());
		assertFalse(menu.getItem(1).isVisible());
		// Drains the start-up intent so the intent read next is the one started by the login item.
		nextStarted(main);
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.miLogin));
		assertEquals(Boolean.TRUE, AccountTest.started(main, LoginActivity.class).getSerializableExtra("item"));

		// The sync alarm repeats on elapsed time as a wake-up alarm every 600000 ms, that is ten
		// minutes, and its pending intent targets MigrationOnAlarmReceiver.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(main.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(600000, alarm.getIntervalMs());
		assertEquals(MigrationOnAlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void badgeCountsTheUsersUnreadClaimsUpToPlusTen() throws Exception {
		logIn("citizen", "pass123");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		View badge = c.get().findViewById(R.id.llClaimItemsCount);
		TextView count = (TextView) c.get().findViewById(R.id.tvClaimItemsCount);
		assertEquals(View.GONE, badge.getVisibility());

		// Claim 3 is read and claim 4 belongs to another user, so citizen's unread count is 2
		// after claim 4 (claims 1 and 2) and 10 after claim 12 (adding 5 through 12). After claim
		// 13 the count is 11, which the badge shows as +10.
		for (int i = 1; i <= 13; i++) {
			ClaimInfo claim = new ClaimInfo();
			claim.setClaimID("claim" + i);
			claim.setRegion(new RegionInfo());
			claim.setSubject(new SubjectInfo());
			claim.setClaimType(ClaimTypes.Complaint);
			claim.setCreatedDateTime(new Date());
			claim.setSubmitterUserName(i == 4 ? "newcomer" : "citizen");
			claim.setIsRead(i == 3);
			Claim.getInstance(c.get()).insert(claim);
			if (i == 4 || i >= 12) {
				// The badge is recounted on resume, so pause and resume are needed before each
				// check; it is checked only after claim 4 and from claim 12 on.
				c.pause().resume();
				assertEquals(View.VISIBLE, badge.getVisibility());
				assertEquals(i == 4 ? "2" : i == 12 ? "10" : "+10", count.getText().toString());
			}
		}
		assertEquals("fonts/" + c.get().getString(R.string.font_bold), font(count));
	}
}
