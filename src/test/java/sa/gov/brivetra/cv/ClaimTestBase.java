/*
 * Gives the claim tests helpers that act as a user would on top of AppTestBase. They build screens
 * with Robolectric, choose spinner entries, type and read text, answer the latest dialog and
 * choose a file in the open-file dialog. The helpers that act (syncedList, start, pick, yes,
 * addFile) end with waitForTasks so the caller's next assertion sees finished background work. The
 * helpers that only read views do not wait. Each screen helper builds a new activity, so tests
 * keep the returned instance to act on it again.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.libs.common.file.DialogOpenFile;
import com.libs.common.file.FileList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import sa.gov.brivetra.cv.dal.Claim;

import static org.robolectric.Shadows.shadowOf;

/** What the claim tests do as a user: open screens, pick, type, answer dialogs, choose files. */
public abstract class ClaimTestBase extends AppTestBase {

	/**
	 * IDs the claim tests expect on the first and second rows of the synced claim list and in the
	 * item extra of the screens those rows open.
	 */
	static final String C1001 = "c0000000-0000-0000-0000-000000000001", C1002 = "c0000000-0000-0000-0000-000000000002";

	/** The claim list after a sync from its menu; the screens started before are forgotten. */
	static ClaimListActivity syncedList() {
		ClaimListActivity list = Robolectric.buildActivity(ClaimListActivity.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.miSync);
		// The wait comes before draining so that screens started once the sync finishes are
		// drained as well.
		waitForTasks();
		// The loop body is empty on purpose: each call consumes one started intent, so later
		// nextStarted calls see only what the test itself causes.
		while (nextStarted(list) != null)
			;
		return list;
	}

	/** The home screen, its start-up intents consumed. */
	static MainActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (nextStarted(main) != null)
			;
		return main;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs the activity through creation and resume, and the wait that follows lets
		// loads queued at start-up finish before the caller asserts.
		T a = Robolectric.buildActivity(type, intent).setup().get();
		waitForTasks();
		return a;
	}

	static <T extends Activity> T claimScreen(Class<T> type, String claimID) throws Exception {
		// Reads the claim from the local Claim store, so a sync must have stored it first, and
		// passes it under the item extra that claimOf reads.
		return start(type, new Intent().putExtra("item", Claim.getInstance(RuntimeEnvironment.getApplication()).getByClaimID(claimID)));
	}

	/** Selects positions in the spinners, in order, letting each dependent list load. */
	static void pick(Activity a, int[] spinners, int... positions) {
		// Spinner IDs and positions are paired by index, so spinners needs at least as many
		// entries as positions. The wait after each selection lets a dependent spinner fill before
		// the next one is set.
		for (int i = 0; i < positions.length; i++) {
			((Spinner) a.findViewById(spinners[i])).setSelection(positions[i]);
			waitForTasks();
		}
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String all(Activity a) {
		// android.R.id.content is the root of the activity's own layout, so text inside dialogs is
		// not included.
		return screenText(a.findViewById(android.R.id.content));
	}

	static AlertDialog dialog() {
		// Returns the latest dialog of any kind, so right after Add file is clicked it is the
		// open-file dialog rather than the attachments dialog.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	static String message(AlertDialog d) {
		// String.valueOf turns a null message into the text "null" instead of throwing.
		return String.valueOf(shadowOf(d).getMessage());
	}

	static void yes(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForTasks();
	}

	static View view(AlertDialog d) {
		return shadowOf(d).getView();
	}

	static View row(AdapterView<?> list, int position) {
		// Asks the adapter for a fresh row view with nothing to recycle, so a row can be read and
		// clicked even if the list never laid it out.
		return list.getAdapter().getView(position, null, (ViewGroup) list);
	}

	static File file(String name, int size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(f);
		// The file holds size zero bytes in emulated external storage, which is where the
		// open-file dialog lists it; the stream is closed before the file is returned.
		out.write(new byte[size]);
		out.close();
		return f;
	}

	/** In an attachments dialog: add file, then the file's row in the open-file dialog. */
	static void addFile(AlertDialog attachments, String name) {
		view(attachments).findViewById(R.id.btnAddFile).performClick();
		// The open-file dialog's view is the DialogOpenFile itself, and its child at index 2 is
		// the file list.
		FileList files = (FileList) ((DialogOpenFile) view(dialog())).getChildAt(2);
		// Every row whose item equals the name is clicked. If no row matches, nothing is chosen
		// and the wait still runs.
		for (int p = 0; p < files.getCount(); p++)
			if (name.equals(files.getItemAtPosition(p)))
				files.performItemClick(null, p, p);
		waitForTasks();
	}
}
