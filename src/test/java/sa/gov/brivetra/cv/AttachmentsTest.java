/*
 * Covers the attachments dialog of the claim screens and CameraHelper. Photos serves as the
 * device's media store so the camera flow can find a file: its query returns one row whose _data
 * column holds _Path. takePhoto taps the dialog's camera button, checks the capture intent and its
 * request code, and returns RESULT_OK to the activity, which then reads the photo through the
 * provider. The file, dialog and row helpers come from ClaimTestBase.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.CameraHelper;
import sa.gov.brivetra.cv.handlers.PhotoHandler;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.ClaimTypes;
import sa.gov.brivetra.cv.model.Statuses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttachmentsTest extends ClaimTestBase {

	/** The device's media store: its newest image is the photo the camera took. */
	public static class Photos extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; it must be set before
		 * any query runs.
		 */
		static String _Path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the projection, selection and order, and always returns one row with id 1 and
		 * the current _Path.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "_data" });
			cursor.addRow(new Object[] { 1, _Path });
			return cursor;
		}

		/**
		 * The remaining operations are not used by the flow and return null or 0.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void takePhoto(AlertDialog attachments, Activity a) {
		view(attachments).findViewById(R.id.btnTakePhoto).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// Action and request code are joined into one string, so a single assert checks both.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + 1337, camera.intent.getAction() + camera.requestCode);
		// The result is matched to the pending request by its intent and carries no data, so the
		// app must look up the photo itself.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** Job 17: wrong types and sizes refused with their messages, delete after confirmation, photos from the camera (1337). */
	@Test
	public void filesAreCheckedDeletedAfterConfirmationAndPhotosAdded() throws Exception {
		logIn("citizen", "pass123");
		file("tool.exe", 10);
		// One byte over FileMaxSize, so the file is refused; the message gives the limit in KB as
		// FileMaxSize / 1024.
		file("scan.png", AppConstants.FileMaxSize + 1);
		file("note.txt", 10);
		Photos._Path = file("photo.jpg", 10).getPath();
		// Registers Photos under MediaStore.AUTHORITY, so the app's media store queries reach it.
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		SendClaimActivity a = start(SendClaimActivity.class, new Intent().putExtra("item", ClaimTypes.Complaint));
		a.findViewById(R.id.llAttach).performClick();
		AlertDialog attachments = dialog();
		GridView grid = (GridView) view(attachments).findViewById(R.id.gvAttachments);
		addFile(attachments, "tool.exe");
		// The message lists the allowed extensions joined with ", ".
		assertEquals(a.getString(R.string.AttachInvalidType, TextUtils.join(", ", AppConstants.FileExtensions)), ShadowToast.getTextOfLatestToast());
		addFile(attachments, "scan.png");
		assertEquals(a.getString(R.string.AttachTooLarge, AppConstants.FileMaxSize / 1024), ShadowToast.getTextOfLatestToast());
		// Neither refused file reached the grid.
		assertEquals(0, grid.getAdapter().getCount());
		addFile(attachments, "note.txt");
		assertTrue(screenText(row(grid, 0)).startsWith("note.txt\n"));

		row(grid, 0).findViewById(R.id.llListItem).performClick();
		assertEquals(a.getString(R.string.DeleteConfirm), message(dialog()));
		// The negative answer keeps the file, so the count stays 1.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitForTasks();
		assertEquals(1, grid.getAdapter().getCount());
		row(grid, 0).findViewById(R.id.llListItem).performClick();
		yes(dialog());
		assertEquals(0, grid.getAdapter().getCount());

		takePhoto(attachments, a);
		assertTrue(screenText(row(grid, 0)).startsWith("photo.jpg\n"));

		// The replies screen adds the photo when it is back in front.
		ClaimInfo claim = new ClaimInfo();
		claim.setClaimID(C1001);
		claim.setStatus(Statuses.Waiting);
		// A Waiting claim is opened on the replies screen, which also offers attachments.
		ActivityController<RepliesActivity> replies = Robolectric.buildActivity(RepliesActivity.class, new Intent().putExtra("item", claim)).setup();
		RepliesActivity r = replies.get();
		r.findViewById(R.id.llAttach).performClick();
		attachments = dialog();
		// Pausing before the photo means the result arrives while the screen is in the background;
		// the count label shows it only after resume.
		replies.pause();
		takePhoto(attachments, r);
		replies.resume();
		assertEquals(r.getString(R.string.Attacments) + " (1)", text(r, R.id.tvAttach));
	}

	/** The camera helper frees the front camera once its picture is taken. */
	@Test
	public void cameraHelperReleasesTheCameraAfterThePicture() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registers one front-facing camera at index 0, which the helper can open.
		ShadowCamera.addCameraInfo(0, front);
		Activity a = home();
		shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		final Camera[] taken = new Camera[1];
		// The callback records the camera it was given, so the check after takePicture can see
		// whether that camera was released.
		assertTrue(CameraHelper.getInstance(a).takePicture(new PhotoHandler(a) {
			public void onPictureTaken(byte[] data, Camera camera) {
				taken[0] = camera;
			}
		}));
		assertTrue(shadowOf(taken[0]).isReleased());
	}
}
