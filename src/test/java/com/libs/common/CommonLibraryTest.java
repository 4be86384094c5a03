/*
 * Exercises the shared dialog and helper utilities under Robolectric against one activity. Dialog
 * answers reach the test through the handler h, which records each message's what code in got. The
 * cancel and click listeners append strings to the same list, so the final string check covers the
 * order across both paths. The helper test fills spinners from a string array resource, from lists
 * with a header string, a header resource or no header, and from a null list. It also parses and
 * formats dates, and starts activities with and without a connectivity check.
 */
package com.libs.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

	/**
	 * setup runs the activity through create, start and resume, so the dialogs built on it have a
	 * live window to show in.
	 */
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Object> got = new ArrayList<Object>();
	/**
	 * The handler is bound to the main looper, so its messages are delivered only when that looper
	 * is idled, which press does.
	 */
	private final Handler h = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			got.add(m.what);
		}
	};

	/**
	 * Idling after the click delivers any message the dialog posted to h before the caller asserts
	 * on got.
	 */
	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dialogsAnswerThroughTheirHandler() {
		AlertDialog d = DialogHelper.confirm(a, R.string.SelectFile, R.string.InvalidFile, h);
		assertEquals(a.getString(R.string.Yes) + "/" + a.getString(R.string.No),
				d.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "/" + d.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertFalse(d.isShowing());
		// The overload with explicit Ok and Cancel labels still reports the negative button as
		// Result_NO.
		press(DialogHelper.confirm(a, R.string.SelectFile, R.string.InvalidFile, R.string.Ok, R.string.Cancel, h), DialogInterface.BUTTON_NEGATIVE);
		press(DialogHelper.alert(a, R.string.SelectFile, R.string.InvalidFile, h), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.<Object>asList(DialogHelper.Result_YES, DialogHelper.Result_NO, DialogHelper.Result_OK), got);

		ProgressDialog p = DialogHelper.progressWaitingDialog(a, true, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				got.add("cancelled");
			}
		});
		assertTrue(p.isShowing());
		// The dialog was made cancelable, so its negative button cancels it, which runs the
		// listener that records "cancelled".
		press(p, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(p.isShowing());
		DialogHelper.dialog(a, "t", new TextView(a), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				got.add("ok");
			}
		}, null);
		// dialog returns nothing that the test keeps, so the shown dialog is fetched as the latest
		// alert dialog.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The combined string shows that Result_YES, Result_NO and Result_OK print as 1, 2 and 0,
		// followed by the two listener entries in call order.
		assertEquals("[1, 2, 0, cancelled, ok]", got.toString());
	}

	/**
	 * Joins every adapter item, each followed by ';', so items x and y give "x;y;".
	 */
	private static String items(Spinner s) {
		SpinnerAdapter ad = s.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++)
			sb.append(ad.getItem(i)).append(';');
		return sb.toString();
	}

	@Test
	public void helperFillsSpinnersHandlesDatesAndStartsActivities() throws Exception {
		Spinner s = new Spinner(a);
		// The header resource becomes row 0, so AM sits at position 1, which is the row whose
		// typeface is checked next.
		CommonHelper.fillSpinner(a, s, sa.com.syroza.calendars.R.array.AM_PM, R.string.SelectItem, Typeface.MONOSPACE);
		assertEquals(a.getString(R.string.SelectItem) + ";AM;PM;", items(s));
		assertEquals(Typeface.MONOSPACE, ((TextView) s.getAdapter().getView(1, null, s)).getTypeface());
		CommonHelper.fillSpinner(a, s, Arrays.asList("x", "y"), "All");
		assertEquals("All;x;y;", items(s));
		CommonHelper.fillSpinner(a, s, Arrays.asList("x"), R.string.AllItems, null);
		assertEquals(a.getString(R.string.AllItems) + ";x;", items(s));
		// The cast selects the list overload; a null list still leaves one row, the header.
		CommonHelper.fillSpinner(a, s, (List<String>) null, R.string.AllItems, null);
		assertEquals(1, s.getAdapter().getCount());
		CommonHelper.fillSpinner(a, s, Arrays.asList("x", "y"));
		assertEquals("x;y;", items(s));

		// Formatting with "dd/MM/yyyy HH:mm" drops the seconds, so 15:05:09 comes back as 15:05.
		Date d = CommonHelper.getDate("2024-03-11 15:05:09", "yyyy-MM-dd HH:mm:ss");
		assertEquals("11/03/2024 15:05", CommonHelper.getDateAsString(d, "dd/MM/yyyy HH:mm", Locale.US));
		try {
			// A date in the wrong shape for the pattern must throw ParseException; reaching fail()
			// means it was accepted.
			CommonHelper.getDate("11.03.2024", "yyyy-MM-dd");
			fail();
		} catch (ParseException expected) {
		}

		assertTrue(CommonHelper.isOnline(a, true));
		// Clearing the active network makes isOnline false, and with its flag true it also shows
		// the ErrorConnection toast.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(CommonHelper.isOnline(a, true));
		assertEquals(a.getString(R.string.ErrorConnection), ShadowToast.getTextOfLatestToast());
		// With the check on and no network, nothing is started.
		CommonHelper.startActivity(a, Activity.class, true);
		assertNull(shadowOf(a).getNextStartedActivity());
		CommonHelper.startActivity(a, Activity.class, false); // needs no connection
		assertEquals(Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The payload overload stores the object as the serializable extra "item" and sets exactly
		// the three flags asserted below.
		CommonHelper.startActivity(a, Activity.class, "payload");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("payload", i.getSerializableExtra("item"));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, i.getFlags());
	}
}
