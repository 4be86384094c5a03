/*
 * Opens Settings from the home screen's menu and checks that the auto-sync checkbox and the
 * frequency list keep each other in step. Each change replaces the repeating sync alarm with one
 * at the chosen interval, or cancels it. The frequency "0000" means off both ways: unchecking
 * auto-sync stores it, and choosing it unchecks auto-sync. Changing the language starts a
 * CLEAR_TOP intent, and the new language holds once MainActivity is built from that intent.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import sa.gov.brivetra.cv.common.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

	@Test
	public void autoSyncAndFrequencyFollowEachOtherRescheduleAndLanguageRestarts() throws Exception {
		Activity main = SyncTest.home();
		// The intent started when the home screen opens is taken first, so the next intent read is
		// the one the menu click starts.
		nextStarted(main);
		shadowOf(main).clickMenuItem(R.id.miSettings);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted(main)).setup().get();
		CheckBoxPreference autoSync = (CheckBoxPreference) settings.findPreference("pref_auto_sync");
		ListPreference frequency = (ListPreference) settings.findPreference("ChangeUpdateFrequency");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
		// The default interval is 600000 ms, which is ten minutes.
		assertEquals(600000, alarms.getNextScheduledAlarm().interval);

		autoSync.setChecked(false);
		waitForTasks();
		// Unchecking stores "0000", greys out the list and cancels the alarm.
		assertEquals("0000", Helper.getSettings().getString("ChangeUpdateFrequency", ""));
		assertFalse(frequency.isEnabled());
		assertEquals(0, alarms.getScheduledAlarms().size());

		autoSync.setChecked(true);
		waitForTasks();
		// Checking the box again restores the 600000 frequency and schedules the alarm again.
		assertEquals("600000", frequency.getValue());
		assertTrue(frequency.isEnabled());
		assertEquals(600000, alarms.getNextScheduledAlarm().interval);

		frequency.setValue("3600000");
		waitForTasks();
		// Choosing 3600000 (one hour) still leaves a single alarm, so the old one was replaced
		// rather than joined by a new one.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(3600000, alarms.getNextScheduledAlarm().interval);

		frequency.setValue("0000");
		waitForTasks();
		assertFalse(autoSync.isChecked());
		assertEquals(0, alarms.getScheduledAlarms().size());
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertFalse(again.findPreference("ChangeUpdateFrequency").isEnabled()); // greyed when reopened

		assertEquals(Helper.CurrentLanguage.Arabic, Helper.getCurrentLanguage());
		((ListPreference) settings.findPreference("pref_app_language")).setValue("3");
		Intent restart = nextStarted(settings);
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Robolectric.buildActivity(MainActivity.class, restart).setup();
		assertEquals(Helper.CurrentLanguage.English, Helper.getCurrentLanguage());
	}
}
