/*
 * Drives RepliesActivity for two claims and checks the screen, the local tables and the server's
 * records after each step. It uses the base class helpers logIn, syncedList and claimScreen, and
 * each test logs in and syncs before opening a claim. The shown helper turns the visibility of
 * four panels into one "+/-" string, so each claim state is a single assertion. The first test
 * refuses an empty reply, then sends a reply with one file to a waiting claim. The second test
 * confirms a closed claim, rates it, and reopens it to find the rating read-only.
 */
package sa.gov.brivetra.cv;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;
import java.util.Map;

import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.model.RatingLevels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RepliesTest extends ClaimTestBase {

	/**
	 * The panels are checked in this order: reply, confirm-response, rating and rating buttons.
	 * Each gives "+" when shown and "-" otherwise, so "+---" means only the reply panel is
	 * visible.
	 */
	static String shown(RepliesActivity r) {
		String s = "";
		for (int id : new int[] { R.id.llReply, R.id.llConfirmResponseObtained, R.id.llRating, R.id.llRatingbtns })
			s += r.findViewById(id).isShown() ? "+" : "-";
		return s;
	}

	/** Job 11: the replies of a Waiting claim; an empty reply is refused; a reply with its one file is stored. */
	@Test
	public void replyWithOneFileIsAddedToAWaitingClaim() throws Exception {
		logIn("citizen", "pass123");
		syncedList();
		// Makes a 2048-byte file for attaching later. Its size is checked on the server, and after
		// the screen reopens it shows as "2" KB (2048 / 1024).
		file("answer.txt", 2048);
		RepliesActivity r = claimScreen(RepliesActivity.class, C1001);
		String s = all(r);
		for (String part : new String[] { "Huda Staff - " + r.getResources().getStringArray(R.array.Roles)[1], "Please send us the date",
				"22/8/1445", "0 " + r.getString(R.string.KB) })
			assertTrue(part, s.contains(part));
		// A waiting claim offers only the reply panel; confirming and rating stay hidden.
		assertEquals("+---", shown(r));
		r.findViewById(R.id.llSend).performClick();
		// Sending with an empty input puts the Notnull error on the field. The server still holds
		// its three replies, so nothing was sent.
		assertEquals(r.getString(R.string.Notnull), ((EditText) r.findViewById(R.id.etReplyInput)).getError());
		assertEquals(3, _Server.records("replies").size());

		type(r, R.id.etReplyInput, "It was on 1 March at 9:00.");
		r.findViewById(R.id.llAttach).performClick();
		AlertDialog attachments = dialog();
		addFile(attachments, "answer.txt");
		assertEquals(r.getString(R.string.Attacments) + " (1)", text(r, R.id.tvAttach));
		view(attachments).findViewById(R.id.btnAddFile).performClick();
		// The toast text is AttachMaxCount formatted with 1, so a second file is refused once one
		// is attached.
		assertEquals(r.getString(R.string.AttachMaxCount, 1), ShadowToast.getTextOfLatestToast());
		r.findViewById(R.id.llSend).performClick();
		// The send runs as a background task, so it must finish before the server's records are
		// read. Index 3 is then the fourth reply, the one appended after the three already stored.
		waitForTasks();
		Map<String, String> reply = _Server.records("replies").get(3), file = _Server.records("attachments").get(2);
		assertEquals("citizen It was on 1 March at 9:00.", reply.get("ReplyBy.UserName") + " " + reply.get("Reply"));
		// The attachment's AttachByID equals the new reply's ReplyID, which ties the file to the
		// reply rather than to the claim.
		assertEquals(reply.get("ReplyID") + " answer.txt 2048", file.get("AttachByID") + " " + file.get("FileName") + " " + file.get("FileSize"));
		assertEquals("----", shown(r)); // under review now
		// A fresh screen rebuilds its text from what was synced. It now lists the citizen's reply
		// under role 0 and the file's size of 2 KB.
		s = all(claimScreen(RepliesActivity.class, C1001));
		assertTrue(s, s.contains("Sami Citizen - " + r.getResources().getStringArray(R.array.Roles)[0] + "\nIt was on 1 March at 9:00.\n"));
		assertTrue(s, s.contains("2 " + r.getString(R.string.KB)));
	}

	/** Job 11: "Yes" closes a Closed claim; then it is rated (zero stars refused, stars = 6 - level) and shown read-only. */
	@Test
	public void closedClaimIsConfirmedThenRatedAndShownReadOnly() throws Exception {
		logIn("citizen", "pass123");
		syncedList();
		RepliesActivity r = claimScreen(RepliesActivity.class, C1002);
		// A closed claim shows only the panel that asks whether the response was obtained.
		assertEquals("-+--", shown(r));
		r.findViewById(R.id.llYes).performClick();
		waitForTasks();
		// After Yes, the second claim record on the server carries Status "5". The screen then
		// swaps to the rating panel and its buttons.
		assertEquals("5", _Server.records("claims").get(1).get("Status"));
		assertEquals("--++", shown(r));
		syncedList(); // the closed claim comes back: its creation time stays, its empty fields stay NULL
		// GregorianCalendar counts months from zero. The created time read back after the new sync
		// must equal the one loaded before, so the sync did not overwrite it.
		assertEquals(new GregorianCalendar(2024, 1, 10, 11, 0).getTime(), Claim.getInstance(r).getByClaimID(C1002).getCreatedDateTime());
		// Counts rows whose RatingLevel holds the text 'null'. Zero shows that an absent rating
		// was stored as SQL NULL and not as that string.
		assertEquals(0, DatabaseUtils.longForQuery(Claim.getInstance(r).getReadableDatabase(), "select count(*) from Claims where RatingLevel = 'null'", null));

		r.findViewById(R.id.llSendRating).performClick();
		// Sending with no stars only toasts SelectRating; the server's RatingLevel is still unset,
		// as checked below.
		assertEquals(r.getString(R.string.SelectRating), ShadowToast.getTextOfLatestToast());
		RatingBar stars = (RatingBar) r.findViewById(R.id.rbRating);
		stars.setRating(4);
		// Setting four stars updates the label at once, before anything is sent.
		assertEquals(RatingLevels.VeryGood.toString(r), text(r, R.id.tvShowRating));
		assertNull(_Server.records("claims").get(1).get("RatingLevel"));
		r.findViewById(R.id.llSendRating).performClick();
		waitForTasks();
		// The stored level is 6 minus the stars: 6 - 4 = 2.
		assertEquals("2", _Server.records("claims").get(1).get("RatingLevel"));

		RepliesActivity rated = claimScreen(RepliesActivity.class, C1002);
		stars = (RatingBar) rated.findViewById(R.id.rbRating);
		// Once rated, only the rating panel shows, without its buttons. The bar holds the four
		// stars and is disabled, so it cannot be changed.
		assertEquals("--+-", shown(rated));
		assertEquals(4f, stars.getRating(), 0);
		assertFalse(stars.isEnabled());
		assertEquals(RatingLevels.VeryGood.toString(r), text(rated, R.id.tvShowRating));
	}
}
