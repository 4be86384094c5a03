package sa.gov.brivetra.cv.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.widget.Toast;

import sa.gov.brivetra.cv.handlers.PhotoHandler;

/**
 * Opens the first front-facing camera. A new helper is made per getInstance call, and the open
 * camera is held until a picture is taken, or else until finalize.
 */
public class CameraHelper {

	private Camera camera;
	private int cameraId = 0;
	Context _context;

	public CameraHelper(Context context) {
		_context = context;
	}

	public static CameraHelper getInstance(Context context) {
		return new CameraHelper(context);
	}

	/**
	 * Returns false with a toast when there is no camera or no front camera. On success the camera
	 * is opened, unless this helper holds it open already.
	 */
	public boolean checkCamera() {

		boolean returnValue = true;
		// check for availability of camera
		if (!_context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Toast.makeText(_context, "No camera on this device", Toast.LENGTH_LONG).show();
			returnValue = false;
		} else {

			cameraId = findFrontFacingCamera();

			if (cameraId < 0) {
				Toast.makeText(_context, "No front facing camera found.", Toast.LENGTH_LONG).show();
				returnValue = false;

			} else if (camera == null) {
				camera = Camera.open(cameraId);
			}

		}
		return returnValue;
	}

	/**
	 * The photo callback receives only the JPEG data; the two null callbacks skip the shutter and
	 * raw frames. The camera is released once the photo callback has run.
	 */
	public boolean takePicture(final PhotoHandler photo) {
		boolean returnValue = false;
		if (checkCamera()) {
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera taken) {
					photo.onPictureTaken(data, taken);
					taken.release();
					camera = null;
				}
			});
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Returns the index of the first front-facing camera, or -1 when none exists.
	 */
	private int findFrontFacingCamera() {

		

		int cameraId = -1;

		// Search for the front facing camera

		int numberOfCameras = Camera.getNumberOfCameras();

		for (int i = 0; i < numberOfCameras; i++) {

			CameraInfo info = new CameraInfo();

			Camera.getCameraInfo(i, info);

			if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {

				cameraId = i;

				break;

			}

		}

		return cameraId;

	}

	/**
	 * A camera still held, with no picture taken, is released when the object is garbage collected.
	 */
	protected void finalize() throws Throwable {
		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.finalize();
	}

}
