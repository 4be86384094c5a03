/*
 * Static helpers shared across the app: Helper keeps the context and SharedPreferences set at
 * startup and the session user name inside those preferences, plus error reporting, file, image,
 * locale and clipboard utilities. Several methods read the stored context or preferences, so they
 * need App.onCreate to have run first. logError is the common error path: it logs, then on the UI
 * thread shows a toast or a confirm dialog, and a Yes answer mails the stack trace to the
 * developer address.
 */
package sa.gov.brivetra.cv.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.libs.common.CommonHelper;
import com.libs.common.DialogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.exceptions.BaseException;
import sa.gov.brivetra.cv.exceptions.ErrorNetworkConnectionException;
import sa.gov.brivetra.cv.exceptions.SOAPException;

public class Helper {

	private static String _CurrentUserName;
	private static SharedPreferences _Settings;

	private static Context _Context;

	/**
	 * The web service pattern separates date and time with a literal T, where DateFormat uses a
	 * space; the label pattern drops the time.
	 */
	public static String DateFormat_WebService = "yyyy-MM-dd'T'HH:mm:ss";
	public static String DateFormat = "yyyy-MM-dd HH:mm:ss";
	public static String DateFormatLabelWithoutTime = "yyyy-MM-dd";

	public static void setContext(Context Context) {
		_Context = Context;
	}

	/**
	 * 
	 * @param context
	 *            activity
	 * @param message
	 *            user message
	 * @param exception
	 */
	public static void logError(final Context context, final String message, final Exception exception) {
		// The log line is always written; the UI part runs only when the context is an Activity,
		// since runOnUiThread needs one.
		Log.e(AppConstants.LogTAG, message, exception);
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Receives the confirm dialog's answer; only Yes builds and sends the report.
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
						
							if(msg.what == DialogHelper.Result_YES ){
								
								StringWriter sw = new StringWriter();
								String ErrorMessage;
								
								// For a BaseException the inner exception's stack trace is mailed,
								// not the wrapper's own.
								if (exception instanceof BaseException) {
									Exception innerException = ((BaseException) exception).getInnerException();
									innerException.printStackTrace(new PrintWriter(sw));  
									ErrorMessage = sw.toString();  
								}
								else
								{
									exception.printStackTrace(new PrintWriter(sw));  
									ErrorMessage = sw.toString();
								}
								
								String title = String.format("App>>Android>>%s>>Error", AppConstants.AppName);
								// The report body is the caller's message, a dashed separator
								// line, then the stack trace; the same title string is passed to
								// sendEmail twice.
								ErrorMessage = message + "\n  --------------------------------------- \n" + ErrorMessage;
								CommonHelper.sendEmail(context, new String[] { AppConstants.DeveloperEmail }, title, ErrorMessage, title);
								
							}						 
							super.handleMessage(msg);							
						}
					};

					// A SOAP fault with a message shows that text as a toast, while an empty
					// message falls through to the send-report dialog. A locked database and a
					// network error each get a short toast with no report offer; any other
					// exception gets the dialog.
					if (exception instanceof SOAPException) {
						if (!"".equals(((SOAPException) exception).getSOAPExceptionMessage())) {
							CommonHelper.showToast(context, ((SOAPException) exception).getSOAPExceptionMessage());
						}else{
							DialogHelper.confirm(context, context.getString(R.string.Error), context.getString(R.string.UnexpectedErrorAndSendError), handler);	
						}
					}
					else if (exception instanceof SQLiteDatabaseLockedException) {
						CommonHelper.showToast(context, context.getString(R.string.TryAgain));
					} 
					else if (exception instanceof ErrorNetworkConnectionException) {
						CommonHelper.showToast(context, context.getString(R.string.ErrorConnection));
					}
					else {
						DialogHelper.confirm(context, context.getString(R.string.Error), context.getString(R.string.UnexpectedErrorAndSendError), handler);
					}
				}
			});

		}
	}

	/**
	 * 
	 * @return the program shared preferences
	 */
	public static SharedPreferences getSettings() {
		// Null until App.onCreate or setSettings has run.
		return _Settings;
	}

	public static void setSettings(SharedPreferences sharedPreferences) {
		_Settings = sharedPreferences;
	}

	public static Context getContext() {
		return _Context;
	}

	/**
	 * Check for Empty GUID
	 * 
	 * @param guid
	 *            GUID to check
	 * @return true if GUID Empty, and false if GUID not Empty
	 */
	public static boolean isEmptyGUID(String guid) {
		// equals is called on the constant, so a null guid gives false.
		return AppConstants.EmptyGUID.equals(guid);
	}

	/**
	 * @return the current logged user's username.
	 */
	public static String getCurrentUserName() {
		// Returns the empty string when no name has been stored, and after logout.
		return Helper.getSettings().getString("CurrentUserName", "");
	}

	/**
	 * @param CurrentUserName
	 *            the CurrentUserName to set
	 */
	public static void setCurrentUserName(String CurrentUserName) {
		// commit writes synchronously, so a read right after sees the new name.
		Helper.getSettings().edit().putString("CurrentUserName", CurrentUserName).commit();
	}

	/**
	 * 
	 * @param file
	 * @return file extension
	 */
	public static String getFileExtension(File file) {
		// Goes through a file URI so MimeTypeMap can take the extension from its URL form; the
		// result has no leading dot.
		return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
	}

	/**
	 * 
	 * @param fileExtension
	 * @return mime type
	 */
	public static String getMimeType(String fileExtension) {
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
	}

	/**
	 * Converts fileBytes to bytes.
	 * 
	 * @param file
	 *            the file that you need to convert to bytes
	 * @return bytes for file
	 * @throws IOException
	 */
	public static byte[] getFileBytes(File file) throws IOException {
		InputStream is = new FileInputStream(file);

		byte[] bytes = new byte[(int) file.length()];

		is.read(bytes);
		is.close();

		return bytes;
	}

	/**
	 * 
	 * @param fileName
	 *            file name
	 * @param AbsolutePath
	 *            false value mean the file saved in files folder, true value as
	 *            absolute path
	 * @return always true
	 */
	public static boolean openFile(Context context, String fileName, boolean AbsolutePath) {
		// A relative name is resolved under AppConstants.FilesFolderPath, and an absolute one is
		// used as given.
		MimeTypeMap myMime = MimeTypeMap.getSingleton();
		File f = null;

		if (AbsolutePath)
			f = new File(fileName);
		else
			f = new File(AppConstants.FilesFolderPath + fileName);

		Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
		// fileExt keeps the leading dot, so substring(1) strips it before the MIME lookup; e.g.
		// report.pdf gives .pdf, then pdf.
		String mimeType = myMime.getMimeTypeFromExtension(fileExt(f.getName()).substring(1));
		newIntent.setDataAndType(Uri.fromFile(f), mimeType);
		// A new task flag is needed when the context is not an Activity, such as the application
		// context.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// When no app handles the type, a toast is shown instead; the method returns true in
			// every case.
			context.startActivity(newIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
		}
		return true;
	}

	/**
	 * Get file extension example *,doc,docx...
	 * 
	 * @param url
	 *            path of file
	 * @return file extension example .doc,.docx...
	 */
	public static String fileExt(String url) {
		// Takes everything from the last dot, cuts at the first ? and then at the first %. E.g.
		// file.docx?v=2 gives .docx, and a%20b.pdf%3F gives .pdf%3F, then .pdf. A name with no dot
		// makes lastIndexOf return -1, and substring throws.
		String ext = url.substring(url.lastIndexOf("."));
		if (ext.indexOf("?") > -1) {
			ext = ext.substring(0, ext.indexOf("?"));
		}
		if (ext.indexOf("%") > -1) {
			ext = ext.substring(0, ext.indexOf("%"));
		}
		return ext;
	}

	/**
	 * 
	 * @param byteArray
	 *            of file for code 64 base
	 * @return base 64 string that represent byteAray of file
	 */
	public static String ConvertfromByteArrayToBase64(byte[] byteArray) {
		// NO_WRAP keeps the whole result on one line, with no line breaks inserted, and decoding
		// uses the same flag.
		return Base64.encodeToString(byteArray, Base64.NO_WRAP);
	}

	/**
	 * 
	 * @param base64
	 *            string of file
	 * @return the file in bytes that the file base 64 represent it
	 * @throws IOException
	 */
	public static byte[] ConvertfromBase64ToByteArray(String base64) throws IOException {
		return Base64.decode(base64, Base64.NO_WRAP);
	}

	/**
	 * 
	 * @return a new random GUID.
	 */
	public static UUID newGuid() {
		return UUID.randomUUID();
	}

	/**
	 * 
	 * @return Path of PhotosCapture folder in the phone memory.
	 */
	public static String getPhotosCaptureFolderPath() {
		// Creates the folder and any missing parents on first use, then returns the path with its
		// trailing slash.
		File f = new File(AppConstants.PhotosCaptureFolderPath);
		if (!f.exists())
			f.mkdirs();
		return AppConstants.PhotosCaptureFolderPath;
	}

	/**
	 * 
	 * @param bitmap
	 *            image for save
	 * @return the saved file.
	 * @throws IOException
	 */
	public static File saveBitmapOnSD(Bitmap bitmap) throws IOException {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.getRowBytes();
		// The image is compressed in memory as JPEG at quality 90, then written to a new
		// timestamped file in the capture folder.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		String photoFile = getRandomFileName("photo_", "jpg");
		File f = new File(getPhotosCaptureFolderPath() + photoFile);
		f.createNewFile();
		FileOutputStream fo = new FileOutputStream(f);
		fo.write(bytes.toByteArray());
		fo.close();

		return f;
	}

	/**
	 * 
	 * @param prefix
	 *            of the file
	 * @param ext
	 *            file exstension
	 * @return file name
	 */
	public static String getRandomFileName(String prefix, String ext) {
		// Two calls in the same second give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// E.g. prefix photo_ and ext jpg give photo_ followed by fourteen timestamp digits and
		// .jpg.
		String date = dateFormat.format(new Date());
		return prefix + date + "." + ext;
	}

	/**
	 * 
	 * @return the last photo that captured.
	 */
	public static String getLastImagePath() {
		final String[] imageColumns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		// Sorted by _ID in descending order so the first row is the most recently added image; an
		// empty result gives an empty string.
		final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";

		Cursor imageCursor = _Context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);
		String lastImagePath;
		if (imageCursor.moveToFirst()) {
			imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
		
			lastImagePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			
		} else {
			lastImagePath = "";			
		}
		// The cursor is closed on both branches before returning.
		imageCursor.close();
		return lastImagePath;
	}

	/**
	 * Copy Data Base To the app's private files folder For Backup
	 */
	public static void pullDataBase() {
		try {
			// Copies the database file from its fixed path under the data directory into the app's
			// files folder under the same file name, only when the source exists. Any exception
			// ends the copy without being reported.
			File filesDir = _Context.getFilesDir();
			File data = Environment.getDataDirectory();

			if (filesDir.canWrite()) {
				String currentDBPath = "//data//sa.gov.brivetra.cv//databases//sa.gov.brivetra.cv.db";
				String backupDBPath = "sa.gov.brivetra.cv.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(filesDir, backupDBPath);

				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					// Copies src.size() bytes into the backup, starting at its position 0.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
			}
		} catch (Exception e) {

		}

	}

	public static void copyToClipboard(String label, String text) {
		// Uses the stored application context, so it can be called from any class once
		// App.onCreate has run.
		ClipboardManager clipboard = (ClipboardManager) Helper.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(label, text);
		clipboard.setPrimaryClip(clip);
	}
	
	public static void setLocale(){
		
		Locale myLocale = null;
		Configuration config = null;
		SharedPreferences sp = PreferenceManager
	            .getDefaultSharedPreferences(Helper.getContext());
		// Reads the stored string and parses it: 1 keeps the device default locale, 2 (also used
		// when the key is unset) selects Arabic, 3 selects English, and any other number changes
		// nothing. A value that is not a number makes Integer.valueOf throw NumberFormatException.
		int language = Integer.valueOf(sp.getString("pref_app_language", "2"));
		switch (language) {
		case 1:
			myLocale = Locale.getDefault();
			config = new Configuration();
			config.locale = myLocale;
			// Replaces the resources' configuration with one holding only the chosen locale, on
			// the stored context.
			Helper.getContext().getResources().updateConfiguration(config, null);		   
			break;
		case 2:			
			myLocale = new Locale("ar");
			config = new Configuration();
		    config.locale = myLocale;		    
		    Helper.getContext().getResources().updateConfiguration(config, null);
			break;
		case 3:
			myLocale = new Locale("en");
		    config = new Configuration();
		    config.locale = myLocale;		   
		    Helper.getContext().getResources().updateConfiguration(config, null);
			break;
		}
		
	}
	
	public static enum CurrentLanguage{
		Arabic,
		English
	}
	
	public static CurrentLanguage getCurrentLanguage()
	{
		
		// Any language code containing ar counts as Arabic, and every other locale is reported as
		// English.
		boolean isArabic = Helper.getContext().getResources().getConfiguration().locale.getLanguage().contains("ar");
		if(isArabic){
			return CurrentLanguage.Arabic;
		}
		else
		{
			return CurrentLanguage.English;
		}
		
	}
	
	public static void addRequiredICON(Context context, TextView tv){
		
		// Appends a space and places the required-field icon over that extra character, so the
		// icon sits after the label; e.g. for a 4-character label the span covers indexes 4 to 5.
		// Calling it twice adds a second icon.
		SpannableString ss = new SpannableString(tv.getText() + " ");
		Drawable img = context.getResources().getDrawable(R.drawable.ic_required);
		// Bounds are set to the drawable's intrinsic size, because ImageSpan draws the drawable
		// within its bounds.
		img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
		ss.setSpan(new ImageSpan(img,ImageSpan.ALIGN_BASELINE), tv.getText().length(), tv.getText().length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(ss);
		
		
		
	}

}
