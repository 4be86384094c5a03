/*
 * Drives SendClaimActivity end to end against the server from AppTestBase: it fills the lists,
 * attaches files, saves drafts and sends, then reads what the server stored through
 * _Server.records. LISTS fixes the order that pick walks, and pick's numbers are the selected
 * positions in that order. The server starts with three claims and two attachments, so a new claim
 * is record 3 and a new file is record 2; a sent claim gets number 1004 and status "2". Sending a
 * complaint whose subject matches an open claim asks a question before anything reaches the
 * server.
 */
package sa.gov.brivetra.cv;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.Statuses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ClaimSendTest extends ClaimTestBase {

	/**
	 * The order matters: pick sets these lists one after another, and the draft test reads back
	 * selected positions by the same index.
	 */
	static final int[] LISTS = { R.id.spMainSubject, R.id.spSubject, R.id.spClaimRegion, R.id.spCategory,
			R.id.spHospitalDepartment, R.id.spHospital, R.id.spPriority };

	/**
	 * Taps a home tile and builds the claim screen from the intent home started.
	 */
	static SendClaimActivity open(MainActivity main, int tile) {
		main.findViewById(tile).performClick();
		return start(SendClaimActivity.class, nextStarted(main));
	}

	/** Job 4: a complaint with a fixed category, a hospital and a file; the open claim 1001 of its subject is asked about. */
	@Test
	public void complaintIsCheckedFilledAndSentAfterThePrevClaimQuestion() throws Exception {
		logIn("citizen", "pass123");
		file("visit.txt", 10);
		SendClaimActivity a = open(home(), R.id.llSendComplaint);
		// An empty form is refused with a toast and a Notnull error on the body.
		a.findViewById(R.id.llSend).performClick();
		assertEquals(a.getString(R.string.SendClaimRequiredFields), ShadowToast.getTextOfLatestToast());
		assertEquals(a.getString(R.string.Notnull), ((EditText) a.findViewById(R.id.etClaimBody)).getError());

		pick(a, LISTS, 1, 1, 1, 2); // Health, Hospitals, Riyadh, Appointments
		// The hospital section stays hidden until a category that is marked fixed is chosen.
		assertEquals(View.GONE, a.findViewById(R.id.llHospitalInfo).getVisibility());
		pick(a, new int[] { R.id.spCategory }, 1); // Hospital treatment: fixed
		assertEquals(View.VISIBLE, a.findViewById(R.id.llHospitalInfo).getVisibility());
		a.findViewById(R.id.llSend).performClick();
		// With a fixed category, the hospital fields become required, so the send is refused
		// again.
		assertEquals(a.getString(R.string.SendClaimRequiredFields), ShadowToast.getTextOfLatestToast());
		pick(a, new int[] { R.id.spHospitalDepartment, R.id.spHospital }, 1, 2);
		type(a, R.id.etDoctorName, "Dr. Salem");
		type(a, R.id.etPhone, "0110000009");
		// Clicking the checkbox turns SMS notice on, which the server record shows as "true".
		a.findViewById(R.id.cbNotifyBySms).performClick();
		type(a, R.id.etClaimTitle, "Rude reception");
		type(a, R.id.etClaimBody, "The reception desk was rude.");
		a.findViewById(R.id.llAttach).performClick();
		addFile(dialog(), "visit.txt");
		a.findViewById(R.id.llSend).performClick();
		waitForTasks();
		AlertDialog question = dialog();
		assertEquals(a.getString(R.string.SendClaimHasPrevClaim), message(question));
		// While the question is open, the server still has only its three claims.
		assertEquals(3, _Server.records("claims").size());
		yes(question);

		Map<String, String> sent = _Server.records("claims").get(3);
		assertEquals("1004", sent.get("Number"));
		assertEquals("2", sent.get("Status"));
		// ClaimType is "1" for this complaint, and "2" for the inquiry sent in the last test.
		assertEquals("S11 R1 C1 H2 Dr. Salem 1 0110000009 true", sent.get("Subject.SubjectID") + " " + sent.get("Region.RegionID") + " "
				+ sent.get("Category.CategoryID") + " " + sent.get("Hospital.HospitalID") + " " + sent.get("DoctorName") + " " + sent.get("ClaimType")
				+ " " + sent.get("Phone") + " " + sent.get("NotifyBySms"));
		// The new file is the third attachment record, and AttachByID links it to the sent claim's
		// ClaimID.
		Map<String, String> file = _Server.records("attachments").get(2);
		assertEquals(sent.get("ClaimID") + " visit.txt", file.get("AttachByID") + " " + file.get("FileName"));
		assertTrue(a.isFinishing());
		// The local copy of the sent claim is stored as UnderReview.
		assertEquals(Statuses.UnderReview, Claim.getInstance(a).getByClaimID(sent.get("ClaimID")).getStatus());
	}

	/** Jobs 4 and 6: a draft is stored with its file, listed as a draft, reopened filled, its file deleted, and sent. */
	@Test
	public void draftIsSavedListedReopenedFilledAndSent() throws Exception {
		logIn("citizen", "pass123");
		file("report.doc", 10);
		SendClaimActivity a = open(home(), R.id.llSendComplaint);
		// All seven lists are set; priority position 3 is stored on the server as "3".
		pick(a, LISTS, 1, 1, 2, 1, 1, 2, 3);
		type(a, R.id.etClaimTitle, "Lost file");
		type(a, R.id.etClaimBody, "My medical file was lost.");
		a.findViewById(R.id.llAttach).performClick();
		AlertDialog attachments = dialog();
		addFile(attachments, "report.doc");
		// Confirming the dialog keeps the file and updates the count label.
		yes(attachments);
		assertEquals(a.getString(R.string.Attacments) + " (1)", text(a, R.id.tvAttach));
		a.findViewById(R.id.llSave).performClick();
		waitForTasks();
		Map<String, String> draft = _Server.records("claims").get(3);
		// Saving sends the claim without a Status, which is how a draft is stored.
		assertNull(draft.get("Status"));
		assertEquals("3 H2", draft.get("Priority") + " " + draft.get("Hospital.HospitalID"));
		assertEquals(draft.get("ClaimID"), _Server.records("attachments").get(2).get("AttachByID"));
		assertTrue(a.isFinishing());

		ClaimListActivity list = start(ClaimListActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.lvClaims);
		View row = null;
		// The draft is the only item with a null status; its row view is kept for the click.
		for (int p = 0; p < lv.getAdapter().getCount(); p++)
			if (((ClaimInfo) lv.getAdapter().getItem(p)).getStatus() == null)
				row = row(lv, p);
		// The list shows the null status as the Draft label.
		assertTrue(screenText(row).startsWith("Lost file\n" + Statuses.Draft.toString(a) + "\n"));
		row.performClick();
		SendClaimActivity b = start(SendClaimActivity.class, nextStarted(list));
		int[] expected = { 1, 1, 2, 1, 1, 2, 3 };
		for (int i = 0; i < LISTS.length; i++)
			assertEquals("list " + i, expected[i], ((Spinner) b.findViewById(LISTS[i])).getSelectedItemPosition());
		assertEquals("Lost file", text(b, R.id.etClaimTitle));
		assertEquals(b.getString(R.string.Attacments) + " (1)", text(b, R.id.tvAttach));

		b.findViewById(R.id.llAttach).performClick();
		attachments = dialog();
		// Opens the delete question for the only file, the first grid row.
		row((GridView) view(attachments).findViewById(R.id.gvAttachments), 0).findViewById(R.id.llListItem).performClick();
		assertEquals(b.getString(R.string.DeleteConfirm), message(dialog()));
		yes(dialog());
		yes(attachments);
		assertEquals(b.getString(R.string.Attacments) + " (0)", text(b, R.id.tvAttach));
		b.findViewById(R.id.llSend).performClick();
		waitForTasks();
		yes(dialog()); // the open claim 1001 has the same subject
		Map<String, String> sent = _Server.records("claims").get(3);
		// Sending reuses the draft's ClaimID, so the same record is updated, and the attachment
		// count returns to 2 after the file is deleted.
		assertEquals(draft.get("ClaimID") + " 1004 2", sent.get("ClaimID") + " " + sent.get("Number") + " " + sent.get("Status"));
		assertEquals(2, _Server.records("attachments").size());
		assertTrue(b.isFinishing());
	}

	/** Job 5: a user below level 3 is sent to verification for a complaint but may send an inquiry. */
	@Test
	public void inquiryIsSentWithoutTheUserLevelCheck() throws Exception {
		logIn("newcomer", "pass123");
		MainActivity main = home();
		main.findViewById(R.id.llSendComplaint).performClick();
		// The verification dialog appears instead of the claim screen, and no screen is started.
		assertEquals(main.getString(R.string.ProblemInUserInfoYouNeedToUserVerification), message(dialog()));
		assertNull(nextStarted(main));

		SendClaimActivity a = open(main, R.id.llSendInquery);
		// The inquiry tile opens the same screen, which shows SendInquery as its subtitle.
		assertEquals(a.getString(R.string.SendInquery), a.getSupportActionBar().getSubtitle());
		pick(a, LISTS, 2, 1, 3, 1); // Education, Schools, Eastern, Teachers
		// isShown is false because the hospital section is not displayed for this category.
		assertFalse(a.findViewById(R.id.llHospitalInfo).isShown());
		type(a, R.id.etClaimTitle, "Bus stop");
		type(a, R.id.etClaimBody, "Where is the school bus stop?");
		a.findViewById(R.id.llSend).performClick();
		waitForTasks();
		List<Map<String, String>> claims = _Server.records("claims");
		Map<String, String> sent = claims.get(3);
		// The inquiry is saved as type "2" under the newcomer's name, with the next number 1004.
		assertEquals("2 newcomer 1004 2 S21", sent.get("ClaimType") + " " + sent.get("SubmitterUserName") + " " + sent.get("Number")
				+ " " + sent.get("Status") + " " + sent.get("Subject.SubjectID"));
		assertTrue(a.isFinishing());
	}
}
