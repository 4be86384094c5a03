/*
 * Runs the home screen's menu sync against the server's data and checks the local tables, the
 * progress dialog, the toasts and the notifications. It also checks the since-dates that
 * MigrationService keeps per user and for "anonymous". The static helpers home, sync and
 * syncDialog are also used from SettingsTest. sync relies on waitForTasks, so the whole sync has
 * finished before anything is asserted. Other tests cover cancelling, a failed sync and the
 * NeededCountForSync threshold; that threshold is a static field and is put back to 1 afterwards.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.dal.Action;
import sa.gov.brivetra.cv.dal.Attach;
import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.dal.FAQ;
import sa.gov.brivetra.cv.dal.Reply;
import sa.gov.brivetra.cv.migration.MigrationService;
import sa.gov.brivetra.cv.model.ClaimInfo;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncTest extends AppTestBase {

	/**
	 * This is the claim that the server's replies, attachments and actions point to, including the
	 * replies added by reply().
	 */
	static final String C1 = "c0000000-0000-0000-0000-000000000001";

	static Activity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Picks Sync in the home screen's menu and waits for the sync. */
	static void sync(Activity main) {
		shadowOf(main).clickMenuItem(R.id.miSync);
		waitForTasks();
	}

	/** The text of the last sync dialog, which the sync has closed. */
	static String syncDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(dialog.isShowing());
		// The dialog is closed but still reachable, so its text can be read after the sync.
		return screenText(dialog.getWindow().getDecorView());
	}

	static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** A reply written on claim 1001 on the service's side. */
	static void reply(StandInServer server, String id, String by) throws Exception {
		// addRecord marks the record as changed now, so the next sync since the last date brings
		// it.
		server.addRecord("replies", "<ReplyInfo><ReplyID>" + id + "</ReplyID><ClaimID>" + C1 + "</ClaimID><Reply>Come on Sunday.</Reply><ReplyBy><UserName>"
				+ by + "</UserName></ReplyBy><Role>2</Role><CreatedDateTime>2024-03-05T10:00:00</CreatedDateTime></ReplyInfo>");
	}

	@Test
	public void syncFromMenuFillsTheTablesWithProgressThenFindsNothingNew() throws Exception {
		logIn("citizen", "pass123");
		Activity main = home();
		sync(main);

		// Each step shows "done / total". The 23 items of the first sync include 12 FAQs and 3
		// claims.
		assertTrue(syncDialog(), syncDialog().contains("Actions\n3 / 3\nTotal\n23 / 23\n"));
		assertEquals(main.getString(R.string.HasBeenSuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(12, FAQ.getInstance(main).search("").size());
		ClaimInfo claim = Claim.getInstance(main).getByClaimID(C1);
		// The subject, region, category, hospital and hospital department arrive as referenced
		// records. Their names are stored with the claim.
		assertEquals("Hospitals (ar) Riyadh (ar) Hospital treatment (ar) Central hospital (ar) Riyadh health directorate (ar)", claim.getSubject() + " "
				+ claim.getRegion() + " " + claim.getCategory() + " " + claim.getHospital() + " " + claim.getHospital().getHospitalDepartment());
		assertEquals(3, Claim.getInstance(main).getAll().size());
		assertEquals("Huda Staff", Reply.getInstance(main).getByClaimID(C1).get(0).getReplyBy().getFullName());
		assertEquals("report.txt", Attach.getInstance(main).getByAttachByID(C1).get(0).getFileName());
		// An attachment of a reply is stored under the reply's id, not under the claim's id.
		assertEquals(1, Attach.getInstance(main).getByAttachByID("r0000000-0000-0000-0000-000000000001").size());
		assertEquals("Transferred", Action.getInstance(main).getByClaimID(C1).get(0).getMessageActionTypeEn());
		assertNotNull(MigrationService.getInstance().getLastUpdateDate(main));

		sync(main);
		// The server dates its loaded records a second before it started, so a sync since the
		// stored date finds nothing new.
		assertEquals(main.getString(R.string.NoNeedForUpdated), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sinceDatesAreKeptPerUserAndForAnonymous() throws Exception {
		Activity main = home();
		sync(main);
		assertEquals(12, FAQ.getInstance(main).search("").size());
		assertEquals(0, Claim.getInstance(main).getAll().size());
		// Without a login, only FAQs come down, and the since-date is kept under "anonymous".
		assertNotNull(MigrationService.getInstance().getLastUpdateDate(main, "anonymous"));

		logIn("citizen", "pass123");
		sync(main);
		// the FAQs are not asked for again; all of the new user's items are
		assertTrue(syncDialog(), syncDialog().contains("Total\n11 / 11\n"));
		assertEquals(3, Claim.getInstance(main).getAll().size());
	}

	@Test
	public void onlyASingleNewReplyFromStaffIsNotified() throws Exception {
		logIn("citizen", "pass123");
		Activity main = home();
		sync(main);
		// The first sync brings three replies together, and none of them raises a notification.
		assertEquals(0, notifications().size()); // three replies at once

		reply(_Server, "r9", "citizen");
		sync(main);
		// Only the one new reply is counted. It was written by the logged-in user, so it is not
		// notified.
		assertTrue(syncDialog(), syncDialog().contains("Replies\n1 / 1\nTotal\n1 / 1\n"));
		assertEquals(0, notifications().size()); // the user's own reply

		reply(_Server, "r10", "staff");
		sync(main);
		// A single new reply from staff gives notification 1, which opens ClaimDetailActivity for
		// the claim.
		assertEquals(3, Reply.getInstance(main).getByClaimID(C1).size());
		Intent open = shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent();
		assertEquals(ClaimDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(C1, ((ClaimInfo) open.getSerializableExtra("item")).getClaimID());
	}

	@Test
	public void cancelStopsTheSync() throws Exception {
		logIn("citizen", "pass123");
		Activity main = home();
		List<Runnable> tasks = new ArrayList<Runnable>();
		// Tasks are collected instead of run, so the test decides when the count task and the sync
		// task run.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		shadowOf(main).clickMenuItem(R.id.miSync);
		tasks.remove(0).run(); // the counts; the sync waits behind them
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		// The positive button cancels the sync and closes the progress dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForTasks();
		assertFalse(dialog.isShowing());
		// When the sync task runs after the cancel, it stores no FAQs and no since-date.
		tasks.remove(0).run();
		waitForTasks();
		assertEquals(0, FAQ.getInstance(main).search("").size());
		assertNull(MigrationService.getInstance().getLastUpdateDate(main));
	}

	@Test
	public void aFailedSyncKeepsNoSinceDate() throws Exception {
		// This reply is added before the login, under a user name the service does not know.
		reply(_Server, "r9", "ghost"); // a user the service does not know
		logIn("citizen", "pass123");
		Activity main = home();
		sync(main);
		// The sync fails with the "Unknown user" toast. The dialog still closes, and no since-date
		// is kept for either the user or "anonymous".
		assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
		syncDialog();
		assertNull(MigrationService.getInstance().getLastUpdateDate(main));
		assertNull(MigrationService.getInstance().getLastUpdateDate(main, "anonymous"));
	}

	@Test
	public void syncRunsOnlyWhenTheChangesReachNeededCountForSync() throws Exception {
		logIn("citizen", "pass123");
		Activity main = home();
		try {
			// Only 23 changes are waiting, so a threshold of 24 skips the sync and 23 runs it.
			AppConstants.NeededCountForSync = 24;
			sync(main);
			assertEquals(main.getString(R.string.NoNeedForUpdated), ShadowToast.getTextOfLatestToast());
			assertEquals(0, FAQ.getInstance(main).search("").size());

			AppConstants.NeededCountForSync = 23;
			sync(main);
			assertEquals(12, FAQ.getInstance(main).search("").size());
		} finally {
			// The field is static, so it is put back even if an assertion fails; otherwise later
			// tests would sync under the changed threshold.
			AppConstants.NeededCountForSync = 1;
		}
	}
}
