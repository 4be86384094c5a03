/*
 * Pins down ClaimManager's permission rules, the order in which ClaimListAdapter shows statuses,
 * and a round trip of a claim through the local claims table. The rules test builds one code per
 * status and rating, so the expected string reads as a table. Each code is the status, then "-"
 * without a rating or "+" with Good, then R for adding a reply, C for confirming a response, G for
 * rating and V for viewing the rating.
 */
package sa.gov.brivetra.cv;

import org.junit.Test;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import sa.gov.brivetra.cv.adapters.ClaimListAdapter;
import sa.gov.brivetra.cv.bll.ClaimManager;
import sa.gov.brivetra.cv.dal.Category;
import sa.gov.brivetra.cv.dal.Claim;
import sa.gov.brivetra.cv.dal.Hospital;
import sa.gov.brivetra.cv.dal.Region;
import sa.gov.brivetra.cv.dal.Subject;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.ClaimTypes;
import sa.gov.brivetra.cv.model.Priorities;
import sa.gov.brivetra.cv.model.RatingLevels;
import sa.gov.brivetra.cv.model.Statuses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ClaimRulesTest extends ClaimTestBase {

	@Test
	public void replyConfirmAndRatingFollowStatusAndRating() {
		ClaimManager m = ClaimManager.getInstance();
		// A null claim is granted no permission.
		assertFalse(m.canAddReply(null) || m.canConfirmResponseObtained(null) || m.canRatingClaim(null) || m.canViewRatingClaim(null));
		String rules = "";
		for (Statuses status : Statuses.values())
			for (RatingLevels level : new RatingLevels[] { null, RatingLevels.Good }) {
				ClaimInfo c = new ClaimInfo();
				c.setStatus(status);
				c.setRatingLevel(level);
				rules += status + (level == null ? "-" : "+") + (m.canAddReply(c) ? "R" : "") + (m.canConfirmResponseObtained(c) ? "C" : "")
						+ (m.canRatingClaim(c) ? "G" : "") + (m.canViewRatingClaim(c) ? "V" : "") + " ";
			}
		// For example, Waiting allows a reply with or without a rating, while PermanentlyClosed
		// allows rating without one and viewing with one.
		assertEquals("Draft- Draft+ UnderReview- UnderReview+ Waiting-R Waiting+R Closed-C Closed+C PermanentlyClosed-G PermanentlyClosed+V ", rules);
	}

	@Test
	public void claimListPutsTheHigherStatusOrderFirst() {
		List<ClaimInfo> items = new ArrayList<ClaimInfo>();
		// The input order is mixed and includes a claim with null status, to show that the adapter
		// reorders its items.
		for (Statuses status : new Statuses[] { Statuses.Closed, null, Statuses.PermanentlyClosed, Statuses.Draft, Statuses.Waiting, Statuses.UnderReview }) {
			ClaimInfo c = new ClaimInfo();
			c.setStatus(status);
			items.add(c);
		}
		ClaimListAdapter adapter = new ClaimListAdapter(org.robolectric.RuntimeEnvironment.getApplication(), items);
		String order = "";
		for (int i = 0; i < adapter.getCount(); i++)
			order += adapter.getItem(i).getStatus() + " ";
		// Waiting comes first, and the null status is placed between PermanentlyClosed and Draft.
		assertEquals("Waiting Closed UnderReview PermanentlyClosed null Draft ", order);
	}

	@Test
	public void claimRoundTripsThroughTheClaimsTableWithItsReferences() throws Exception {
		logIn("citizen", "pass123");
		// Syncing first fills the reference tables, so the lookups by id below find their rows.
		ClaimListActivity ctx = syncedList();
		ClaimInfo c = new ClaimInfo();
		c.setClaimID("c-local");
		c.setNumber("2001");
		c.setTitle("Title");
		c.setClaimType(ClaimTypes.Inquiry);
		c.setSubject(Subject.getInstance(ctx).getBySubjectID("S12"));
		c.setRegion(Region.getInstance(ctx).getByRegionID("R3"));
		c.setCategory(Category.getInstance(ctx).getByCategoryID("C1"));
		c.setHospital(Hospital.getInstance(ctx).getByHospitalID("H1"));
		c.setPriority(Priorities.High);
		c.setStatus(Statuses.Closed);
		c.setNotifyBySms(true);
		c.setSubmitterUserName("citizen");
		// GregorianCalendar months start at 0, so 4 is May.
		c.setCreatedDateTime(new GregorianCalendar(2024, 4, 5, 6, 7, 8).getTime());
		Claim.getInstance(ctx).insert(c);

		ClaimInfo b = Claim.getInstance(ctx).getByClaimID("c-local");
		// Reading back rebuilds each reference from its table: the subject with its parent S1, a
		// fixed category, and the hospital with its department HD1.
		assertEquals("S12 S1 R3 C1 true H1 HD1", b.getSubject().getSubjectID() + " " + b.getSubject().getParentSubjectID() + " "
				+ b.getRegion().getRegionID() + " " + b.getCategory().getCategoryID() + " " + b.getCategory().isFixed() + " "
				+ b.getHospital().getHospitalID() + " " + b.getHospital().getHospitalDepartment().getHospitalDepartmentID());
		// The date is compared through its toString, so the stored value must round-trip to the
		// same second.
		assertEquals("2001 Title Inquiry High Closed true citizen " + c.getCreatedDateTime(), b.getNumber() + " " + b.getTitle() + " "
				+ b.getClaimType() + " " + b.getPriority() + " " + b.getStatus() + " " + b.isNotifyBySms() + " " + b.getSubmitterUserName() + " " + b.getCreatedDateTime());
	}
}
