package sa.gov.brivetra.cv.handlers;

import android.content.Context;
import android.hardware.Camera;

import java.io.FileOutputStream;

import sa.gov.brivetra.cv.common.Helper;

/**
 * Camera JPEG callback: writes the picture as a new file into the photos capture folder.
 */
public class PhotoHandler implements Camera.PictureCallback {

	private final Context _Context;

	public PhotoHandler(Context context) {
		_Context = context;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			// The file name is appended to the folder path without a separator, so the folder path
			// must end with one.
			FileOutputStream fo = new FileOutputStream(Helper.getPhotosCaptureFolderPath()
					+ Helper.getRandomFileName("photo_", "jpg"));
			// data is the JPEG from the camera, written unchanged.
			fo.write(data);
			fo.close();
		} catch (Exception ex) {
			Helper.logError(_Context, "PhotoHandler onPictureTaken", ex);
		}
	}
}
