/*
 * Sends a thanks message as a guest and checks it on the test server, then checks that the message
 * tiles need a connection. Sending first stops at an empty title with a field error, then at a
 * missing department with a toast, and nothing reaches the server. Once a department and a file
 * are chosen, the send succeeds and finishes the screen. The server then holds the message and,
 * linked by its message ID, an attachment whose content is the file in Base64.
 */
package sa.gov.brivetra.cv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.Department;
import sa.gov.brivetra.cv.model.DepartmentInfo;
import sa.gov.brivetra.cv.model.MessageTypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {

	@Test
	public void thanksTileSendsTheMessageWithItsAttachment() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llSendThanx).performClick();
		Intent intent = AccountTest.started(main, SendMessageActivity.class);
		assertEquals(MessageTypes.Thanks, intent.getSerializableExtra("item"));
		SendMessageActivity screen = Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
		waitForTasks();
		Spinner departments = (Spinner) screen.findViewById(R.id.spDepartment);
		assertEquals(4, departments.getCount());
		assertEquals("Public relations (ar)", departments.getItemAtPosition(2).toString());
		// Stores the chosen department in the local table so it can be read back by ID; the
		// entry's toString is its displayed name.
		Department.getInstance(screen).insert((DepartmentInfo) departments.getItemAtPosition(2)); // the local Departments table
		assertEquals("D2 Public relations (ar)", Department.getInstance(screen).getByDepartmentID("D2").getDepartmentID() + " " + Department.getInstance(screen).getByDepartmentID("D2"));

		EditText title = (EditText) screen.findViewById(R.id.etTitle);
		screen.findViewById(R.id.btnSend).performClick();
		// Sending with an empty title stops at the title field's error.
		assertEquals(screen.getString(R.string.Notnull), title.getError());
		title.setText("Thank you");
		((EditText) screen.findViewById(R.id.etBody)).setText("The clinic staff were kind.");
		((EditText) screen.findViewById(R.id.etFullName)).setText("Guest Person");
		screen.findViewById(R.id.btnSend).performClick();
		// With every text filled but no department chosen, sending stops at a toast and the server
		// has no messages.
		assertEquals(screen.getString(R.string.MessageSelectDepartment), ShadowToast.getTextOfLatestToast());
		assertTrue(_Server.records("messages").isEmpty());
		departments.setSelection(2);

		// Writes the five UTF-8 bytes of hello to external storage so the open-file dialog lists
		// note.txt.
		File file = new File(Environment.getExternalStorageDirectory(), "note.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("hello".getBytes("UTF-8"));
		out.close();
		screen.findViewById(R.id.btnAttach).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// As in ClaimTestBase.addFile, the open-file dialog's child at index 2 is the file list.
		ListView files = (ListView) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(2);
		for (int i = 0; i < files.getCount(); i++)
			if ("note.txt".equals(files.getItemAtPosition(i)))
				files.performItemClick(null, i, i);
		assertEquals("note.txt", ((TextView) screen.findViewById(R.id.tvAttachName)).getText().toString());

		screen.findViewById(R.id.btnSend).performClick();
		waitForTasks();
		assertEquals(screen.getString(R.string.ProcessHasBeenSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		Map<String, String> message = _Server.records("messages").get(0);
		assertEquals("Thank you", message.get("Title"));
		assertEquals("The clinic staff were kind.", message.get("Body"));
		assertEquals("D2", message.get("DepartmentID"));
		assertEquals("Guest Person", message.get("FullName"));
		assertEquals("3", message.get("MessageType"));
		Map<String, String> attach = null;
		// The attachment is matched by AttachByID to the new message's ID; if none matches, attach
		// stays null and the next assertion throws.
		for (Map<String, String> a : _Server.records("attachments"))
			if (message.get("MessageID").equals(a.get("AttachByID")))
				attach = a;
		assertEquals("note.txt", attach.get("FileName"));
		// The stored content must equal the file's bytes encoded with the app's own Base64 helper.
		assertEquals(Helper.ConvertfromByteArrayToBase64("hello".getBytes("UTF-8")), attach.get("Content"));
	}

	@Test
	public void offlineTilesToastAndOpenNoScreenOnlineTheyOpenIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains the start-up intent so the null checks below see only what the tile clicks start.
		nextStarted(main);
		// A null active network is how the tiles are made to see no connection.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (int id : new int[] { R.id.llSendSugg, R.id.llSendThanx }) {
			// Reset before each click so a toast from the previous tile cannot satisfy the check.
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals(main.getString(R.string.ErrorConnection), ShadowToast.getTextOfLatestToast());
			assertNull(nextStarted(main));
		}
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		main.findViewById(R.id.llSendSugg).performClick();
		assertEquals(MessageTypes.Suggestion, AccountTest.started(main, SendMessageActivity.class).getSerializableExtra("item"));
	}
}
