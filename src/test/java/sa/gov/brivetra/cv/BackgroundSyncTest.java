/*
 * Follows the boot-time sync. The boot broadcast schedules a repeating alarm; fire sends its
 * pending intent, takes the service start the receiver requested, runs
 * MigrationBackService.onStartCommand by hand, then idles every looper so work posted on any
 * thread finishes. The test runs with an Arabic default locale and restores the previous one in
 * finally. The first sync fills the local tables, a reply added on the server arrives with one
 * notification on the next sync, and a frequency setting of "0000" leaves no alarm.
 */
package sa.gov.brivetra.cv;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.dal.FAQ;
import sa.gov.brivetra.cv.dal.Reply;
import sa.gov.brivetra.cv.migration.MigrationBackService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundSyncTest extends AppTestBase {

	final Application _App = RuntimeEnvironment.getApplication();

	/** The system fires the alarm, starts the service the receiver asked for and lets it work. */
	void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		waitForTasks();
		Intent work = shadowOf(_App).getNextStartedService();
		// The service is only created, then onStartCommand is called directly with start id 1.
		Robolectric.buildService(MigrationBackService.class, work).create().get().onStartCommand(work, 0, 1);
		for (Looper looper : ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();
	}

	@Test
	public void bootSchedulesTheAlarmWhoseServiceSyncs() throws Exception {
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("ar", "SA")); // a phone in Arabic
			logIn("citizen", "pass123");
			ShadowAlarmManager alarms = shadowOf((AlarmManager) _App.getSystemService(Context.ALARM_SERVICE));
			_App.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			waitForTasks();
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
			// The repeat interval is 600000 ms, that is 10 minutes.
			assertEquals(600000, alarm.interval);

			fire(alarm);
			assertEquals(12, FAQ.getInstance(_App).search("").size());
			assertEquals(3, Claim.getInstance(_App).getAll().size());

			// Adds a reply on the server for claim C1, so the next sync has something new to fetch
			// and notify about.
			SyncTest.reply(_Server, "r9", "staff");
			fire(alarm);
			assertEquals(2, Reply.getInstance(_App).getByClaimID(SyncTest.C1).size());
			assertEquals(1, SyncTest.notifications().size());

			// commit writes synchronously, so the receiver reads the new frequency on the next
			// broadcast.
			Helper.getSettings().edit().putString("ChangeUpdateFrequency", "0000").commit();
			_App.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			waitForTasks();
			assertEquals(0, alarms.getScheduledAlarms().size());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
