/*
 * Drives the file-open dialog through its list: the test builds a small tree under the external
 * storage directory, opens the dialog and taps rows by their text. Rows list "../" first, then
 * folders with a trailing slash, then files. An empty folder shows a disabled null row. Picking a
 * file passes its directory and name to the listener and closes the dialog.
 */
package com.libs.common.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.ListAdapter;

import com.libs.common.OnFileSelectedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogOpenFileTest {

	/**
	 * Reads each adapter item as shown, so folders appear as names with a trailing slash.
	 */
	private static List<Object> rows(FileList l) {
		List<Object> r = new ArrayList<Object>();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			r.add(l.getAdapter().getItem(i));
		return r;
	}

	/**
	 * Fails with the row name as message when the row is missing or disabled, then clicks it with
	 * its position as id.
	 */
	private static void tap(FileList l, String name) {
		int i = rows(l).indexOf(name);
		ListAdapter ad = l.getAdapter();
		assertTrue(name, i >= 0 && ad.isEnabled(i));
		l.performItemClick(ad.getView(i, null, l), i, i);
	}

	@Test
	public void browsesFoldersPicksAFileAndCloses() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File docs = new File(root, "docs");
		// mkdirs returns false if the folder already exists, so the chain also checks that storage
		// starts empty for this test.
		assertTrue(docs.mkdirs() && new File(docs, "a.pdf").createNewFile() && new File(root, "B.txt").createNewFile());
		new File(root, "empty").mkdir();
		final List<String> got = new ArrayList<String>();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		DialogOpenFile.showDialog(a, new OnFileSelectedListener() {
			public void onSelected(String directory, String fileName) {
				got.add(directory + "|" + fileName);
			}
		}, null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		DialogOpenFile v = (DialogOpenFile) shadowOf(d).getView();
		// The list is taken as the dialog view's third child, so this depends on the dialog's
		// layout order.
		FileList l = (FileList) v.getChildAt(2);
		String top = root.getPath() + "/";
		assertEquals(top, v.getPath());
		// B.txt comes after empty/ even though an uppercase B sorts before lowercase letters, so
		// folders are listed before files.
		assertEquals("[../, docs/, empty/, B.txt]", rows(l).toString());

		tap(l, "empty/");
		assertEquals(top + "empty/", v.getPath());
		// An empty folder shows a null row after "../", and that row cannot be clicked.
		assertEquals("[../, null]", rows(l).toString());
		assertFalse(l.getAdapter().isEnabled(1));
		tap(l, "../");
		assertEquals(top, v.getPath());
		tap(l, "docs/");
		tap(l, "a.pdf");
		assertEquals("[" + top + "docs/|a.pdf]", got.toString());
		assertEquals("a.pdf", v.getFileName());
		assertFalse(d.isShowing());
	}
}
