/*
 * Checks the claim list, claim detail and actions screens against the test server for a logged-in
 * citizen. The list is empty before its sync; afterwards each row shows its title, status, type
 * icon, status icon and read-state background. Opening a row passes the chosen claim to the detail
 * screen and marks it read. The detail test covers the detail's fields, its single automatic
 * opening of replies, the read-only attachments dialog and its menu targets, and the actions test
 * reads the one action row. res and claimOf turn drawables and intents into values the assertions
 * compare.
 */
package sa.gov.brivetra.cv;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.model.ClaimInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClaimViewTest extends ClaimTestBase {

	static int res(android.graphics.drawable.Drawable d) {
		// Returns the resource ID Robolectric recorded when the drawable was loaded, with 0 for no
		// drawable so a missing icon fails the equality check instead of throwing.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	static String claimOf(Intent intent) {
		// Reads the ClaimInfo serialized under the item extra; an intent without that extra ends
		// in a NullPointerException.
		return ((ClaimInfo) intent.getSerializableExtra("item")).getClaimID();
	}

	/** Job 9: the list is empty until its menu syncs; each row has its title, status, icons and unread background. */
	@Test
	public void claimListShowsTheSyncedClaimsWithIconsAndReadState() throws Exception {
		logIn("citizen", "pass123");
		// Built with no intent right after login and before any sync, so there is nothing to list
		// and the no-items text shows.
		ClaimListActivity list = start(ClaimListActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lvClaims);
		assertEquals(0, lv.getAdapter().getCount());
		assertTrue(all(list).contains(list.getString(R.string.lbl_NoItems)));
		shadowOf(list).clickMenuItem(R.id.miSync);
		waitForTasks();
		assertEquals(3, lv.getAdapter().getCount());
		String[] statuses = list.getResources().getStringArray(R.array.ClaimStatues);
		// Each row holds the index into ClaimStatues, the expected type icon and the expected
		// status icon. For example, the third row expects status entry 4 with the inquiry and
		// need-rating icons.
		int[][] expected = { { 2, R.drawable.ic_complaint, R.drawable.ic_need_replies }, { 3, R.drawable.ic_complaint, R.drawable.ic_need_feedback },
				{ 4, R.drawable.ic_inquery, R.drawable.ic_need_rating } };
		for (int i = 0; i < 3; i++) {
			View row = row(lv, i);
			// Rows follow the order of the server's claims records, and each row's text begins
			// with its title and then the status name, each ending in a newline.
			assertTrue(screenText(row).startsWith(_Server.records("claims").get(i).get("Title") + "\n" + statuses[expected[i][0]] + "\n"));
			assertEquals(expected[i][1], res(((ImageView) row.findViewById(R.id.ivClaim)).getDrawable()));
			assertEquals(expected[i][2], res(((ImageView) row.findViewById(R.id.ivStatus)).getDrawable()));
			// No row has been opened yet, so all three start with the active (unread) background.
			assertEquals(R.drawable.bg_list_item_active_selector, res(row.getBackground()));
		}
		assertTrue(screenText(row(lv, 0)).contains("1445/8/20")); // 1 March 2024 in Umm al-Qura

		// Opening the second row must start the detail screen for C1002, and running that detail
		// screen marks the claim as read.
		row(lv, 1).performClick();
		Intent detail = nextStarted(list);
		assertEquals(C1002, claimOf(detail));
		start(ClaimDetailActivity.class, detail);
		// A new list screen is built so the rows are read again from storage; only row 1 switches
		// to the normal background.
		list = start(ClaimListActivity.class, null);
		lv = (ListView) list.findViewById(R.id.lvClaims);
		assertEquals(R.drawable.bg_list_item_selector, res(row(lv, 1).getBackground()));
		assertEquals(R.drawable.bg_list_item_active_selector, res(row(lv, 0).getBackground()));
	}

	/** Job 10: fields, hidden rows, date, counts, read-only attachments with their download link, menu; replies open once by themselves. */
	@Test
	public void claimDetailShowsTheClaimAndOpensItsRepliesOnce() throws Exception {
		logIn("citizen", "pass123");
		ClaimListActivity list = syncedList();
		row((ListView) list.findViewById(R.id.lvClaims), 0).performClick();
		// The controller is kept so this detail screen can later be paused, stopped, restarted and
		// resumed.
		ActivityController<ClaimDetailActivity> controller = Robolectric.buildActivity(ClaimDetailActivity.class, nextStarted(list)).setup();
		ClaimDetailActivity d = controller.get();
		String s = all(d);
		for (String part : new String[] { "Sami Citizen", "1001", "Long wait at the emergency room", "I waited six hours", "Central hospital",
				"Riyadh health directorate", "Dr. Adel", "Hospital treatment", "Hospitals", "20/8/1445",
				d.getResources().getStringArray(R.array.Priorities)[1], d.getResources().getStringArray(R.array.ClaimStatues)[2],
				d.getString(R.string.Replies) + " (1)", d.getString(R.string.Actions) + " (1)", d.getString(R.string.Attacments) + " (1)" })
			assertTrue(part, s.contains(part));
		// The detail screen starts the replies screen for its own claim by itself, without any
		// click.
		Intent replies = nextStarted(d);
		assertEquals(RepliesActivity.class.getName() + C1001, replies.getComponent().getClassName() + claimOf(replies));
		// After a full trip through the lifecycle no second replies screen may start, so the
		// automatic opening is not repeated when the screen returns.
		controller.pause().stop().restart().resume();
		assertNull(nextStarted(d));

		shadowOf(d).clickMenuItem(R.id.miAttach);
		AlertDialog attachments = dialog();
		// In this dialog the add buttons are hidden, and so is the delete icon on each attachment
		// row.
		assertEquals(View.GONE, view(attachments).findViewById(R.id.llAddButtons).getVisibility());
		View file = row((GridView) view(attachments).findViewById(R.id.gvAttachments), 0);
		assertEquals(View.GONE, file.findViewById(R.id.ivDelete).getVisibility());
		file.findViewById(R.id.llListItem).performClick();
		// Clicking a file starts an intent whose data string is the downloader URL formatted with
		// that attachment's ID.
		assertEquals(String.format(AppConstants.AttachmentsDownloader_URL, "t0000000-0000-0000-0000-000000000001"), nextStarted(d).getDataString());
		attachments.dismiss();
		// A second attachment for C1001 is added on the server only; the detail screen's own menu
		// sync must bring it in before the reopened dialog lists two.
		_Server.addRecord("attachments", "<AttachInfo><AttachID>t9</AttachID><AttachByID>" + C1001 + "</AttachByID><FileName>scan.txt</FileName></AttachInfo>");
		shadowOf(d).clickMenuItem(R.id.miSync);
		waitForTasks();
		shadowOf(d).clickMenuItem(R.id.miAttach);
		assertEquals(2, ((GridView) view(dialog()).findViewById(R.id.gvAttachments)).getAdapter().getCount());
		shadowOf(d).clickMenuItem(R.id.miAction);
		assertEquals(ActionsActivity.class.getName(), nextStarted(d).getComponent().getClassName());
		shadowOf(d).clickMenuItem(R.id.miReply);
		assertEquals(RepliesActivity.class.getName(), nextStarted(d).getComponent().getClassName());

		// Built by ID from the stored claim rather than from the list. For C1002 the hospital
		// department, hospital and doctor rows are all hidden.
		ClaimDetailActivity closed = claimScreen(ClaimDetailActivity.class, C1002);
		for (int id : new int[] { R.id.llHospitalDepartment, R.id.llHospital, R.id.llDoctorName })
			assertEquals(View.GONE, closed.findViewById(id).getVisibility());
		assertTrue(all(closed).contains("Clinics"));
	}

	/** Job 12: the actions of a claim with their type, departments and date. */
	@Test
	public void actionsListShowsTheClaimsActions() throws Exception {
		logIn("citizen", "pass123");
		syncedList();
		// syncedList stores the claims locally and drains its intents, so the detail screen can be
		// built straight from the stored C1001.
		ClaimDetailActivity d = claimScreen(ClaimDetailActivity.class, C1001);
		d.findViewById(R.id.llActions).performClick();
		ActionsActivity actions = start(ActionsActivity.class, nextStarted(d));
		GridView grid = (GridView) actions.findViewById(R.id.gridview);
		assertEquals(1, grid.getAdapter().getCount());
		String row = screenText(row(grid, 0));
		// Each expected part is checked with the whole row text as the failure message, and the
		// date is shown in day/month/year order.
		for (String part : new String[] { "Transferred", "Citizen services", "Quality", "21/8/1445" })
			assertTrue(row, row.contains(part));
	}
}
