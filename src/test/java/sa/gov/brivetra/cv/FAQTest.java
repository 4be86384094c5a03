/*
 * Follows the FAQ path from a synced home screen. The tile opens the search screen listing all
 * twelve synced questions, and typing narrows them to the three that contain the word. Tapping a
 * result opens its detail with category, question and answer.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FAQTest extends AppTestBase {

	@Test
	public void faqTileSearchesTheSyncedQuestionsAndOpensOne() throws Exception {
		// The home screen is synced first so the questions exist locally before the FAQ screens
		// read them.
		Activity main = SyncTest.home();
		SyncTest.sync(main);
		nextStarted(main); // the first start's login
		main.findViewById(R.id.llfaq).performClick();
		Activity search = Robolectric.buildActivity(FAQSearchActivity.class, nextStarted(main)).setup().get();
		ListView list = (ListView) search.findViewById(R.id.lvFAQ);
		assertEquals(12, list.getAdapter().getCount());

		((EditText) search.findViewById(R.id.etSearch)).setText("clinic");
		// The wait lets the filtering triggered by the text change finish before the list is read.
		waitForTasks();
		assertEquals("How do I register at a clinic?\nWhat are the clinic opening hours?\nWhich clinic serves my district?\n", screenText(list));

		// Child 1 is the second match, the opening-hours question, whose category, question and
		// answer the detail must show.
		list.getChildAt(1).performClick();
		Activity detail = Robolectric.buildActivity(FAQDetailActivity.class, nextStarted(search)).setup().get();
		String shown = screenText(detail.findViewById(android.R.id.content));
		assertTrue(shown, shown.contains("Primary care (ar)\n") && shown.contains("What are the clinic opening hours?\n")
				&& shown.contains("Most clinics open from 8 to 16.\n"));
	}
}
