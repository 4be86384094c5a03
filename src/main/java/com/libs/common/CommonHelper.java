/*
 * Static Android helpers for launching activities and browser or mail intents, checking
 * connectivity, parsing and formatting dates, showing toasts, hiding the keyboard, ending the
 * process, and filling spinners. None of the methods share state. The boolean startActivity
 * overload checks isOnline before delegating to the plain launcher. The activity launchers use the
 * same flag set, and any payload goes under the extra key "item", which the receiving activity
 * must read back under that key. All list-based fillSpinner overloads end in the one that takes a
 * header id and a typeface.
 */
package com.libs.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.SpinnerFirstItemInfo;

public class CommonHelper {

	/**
	 * The chooser title is shown above the list of apps that can handle ACTION_SEND, so the user
	 * picks the mail app on each call.
	 */
	public static void sendEmail(Context context, String[] emailsTo,
			String subject, String body, String title) {
		StringWriter stringWriter = new StringWriter();
		stringWriter.toString();

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		// set the emailTo
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailsTo);
		// set the subject
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		// set the body of the content
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

		// launch the users Email chooser
		context.startActivity(Intent.createChooser(emailIntent, title));
	}

	public static void startInternetActivity(Context context, String url) {
		// NEW_TASK lets a non-activity context such as the application context start the browser;
		// if no app handles the URI, startActivity throws ActivityNotFoundException.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(browserIntent);
	}

	/**
	 * With isRequiredInternet false the connection is never checked; when it is true and the
	 * device is offline, nothing starts and no toast appears, because isOnline(context) passes
	 * false for the toast flag.
	 */
	@SuppressWarnings("deprecation")
	public static void startActivity(Context context, Class<?> activity,
			boolean isRequiredInternet) {
		// When internet is required, the activity starts only if a connection exists.
		if (!isRequiredInternet || isOnline(context)) {
			startActivity(context, activity);
		}
	}

	@SuppressWarnings("deprecation")
	public static void startActivity(Context context, Class<?> activity) {
		Intent myIntent = new Intent(context, activity);
		// NEW_TASK allows a non-activity context; CLEAR_TOP with SINGLE_TOP reuses an existing
		// instance of the target in the task, clearing activities above it and delivering the
		// intent through onNewIntent instead of creating a second copy.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(myIntent);
	}

	@SuppressWarnings("deprecation")
	public static void startActivity(Context context, Class<?> activity,
			Serializable item) {
		Intent myIntent = new Intent(context, activity);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The receiver reads this with getSerializableExtra("item").
		myIntent.putExtra("item", item);
		context.startActivity(myIntent);
	}
	
	@SuppressWarnings("deprecation")
	public static void startActivity(Context context, Class<?> activity,
			Bundle item) {
		Intent myIntent = new Intent(context, activity);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The whole Bundle is stored as one extra under "item", not merged into the intent, so the
		// receiver must call getBundleExtra("item").
		myIntent.putExtra("item", item);
		context.startActivity(myIntent);
	}
	
	/**
	 * The context is cast to Activity, so any other context throws ClassCastException; the result
	 * comes back to that activity's onActivityResult with the given code.
	 */
	@SuppressWarnings("deprecation")
	public static void startActivityForResult(Context context, Class<?> activity,
			int code, Serializable serializable) {
		Intent myIntent = new Intent(context, activity);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		myIntent.putExtra("item", serializable);
		((Activity) context).startActivityForResult(myIntent, code);
	}

	public static boolean isOnline(Context context, Boolean isToast) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which is why the null check
		// comes before isConnected.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			// Both branches give true, so a connected network counts as online whether or not it
			// is roaming.
			return netInfo.isRoaming() ? true : true;
		}

		if (true == isToast) {
			// The toast is shown only on the offline path, and only when the caller asks for it.
			Toast.makeText(context, context.getString(R.string.ErrorConnection),
					Toast.LENGTH_SHORT).show();
		}

		return false;
	}

	public static boolean isOnline(Context context) {
		return isOnline(context, Boolean.valueOf(false));
	}

		/**
		 * Locale.US keeps month and day names parsing the same on every device; a string whose
		 * start does not match the pattern throws ParseException.
		 */
		public static Date getDate(String str, String format) throws ParseException {
			return new SimpleDateFormat(format, Locale.US).parse(str);
		}

		public static String getDateAsString(Date date, String format, Locale locale) throws ParseException {
			return new SimpleDateFormat(format, locale).format(date);
		}

		public static String getDateAsString(Date date, String format) throws ParseException {
			// Uses the device's default locale, so month and day names follow the user's language;
			// pass a locale explicitly for fixed output.
			return new SimpleDateFormat(format, Locale.getDefault()).format(date);
		}

		public static int getTimeStamp(Date date) {
			// Integer division drops the milliseconds toward zero, so 1999 ms gives 1 and -1500 ms
			// gives -1.
			return (int) (date.getTime() / 1000);
		}
		/**
		 * Retrieves a string from the string resources by its name.
		 * 
		 * @param context
		 *            The context needed to retrieve package's context.
		 * @param KeyPrefix
		 *            The name of the string resource.
		 * @return The requested string.
		 */
		public static String getStringFromResources(Context context, String KeyPrefix) {

			Resources res = context.getResources();
			// getIdentifier returns 0 when no string has that name, and getString(0) then throws
			// Resources.NotFoundException.
			return res.getString(res.getIdentifier(KeyPrefix, "string", context.getPackageName()));
		}

		/**
		 * Shows a long toast message.
		 */
		public static void showToast(Context context, int msg) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}

		/**
		 * Shows a long toast message at the given gravity.
		 */
		public static void showToast(Context context, int msg, int gravity) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
			toast.setGravity(gravity, 0, 0);
			toast.show();
		}
		
		/**
		 * Shows a toast message with the given duration and gravity.
		 */
		public static void showToast(Context context, int msg, int duration, int gravity) {
			// duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG; the gravity offsets are fixed
			// at zero.
			Toast toast = Toast.makeText(context, msg, duration);
			toast.setGravity(gravity, 0, 0);
			toast.show();
		}

		/**
		 * Shows a long toast message.
		 */
		public static void showToast(Context context, java.lang.String msg) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}

		// /#region Restart Application
		public static void restart(Context _Context)
		{
			// The activity relaunches with its own launching intent, so the original extras are
			// delivered again; the context must be an Activity.
			Intent intent = ((Activity)_Context).getIntent();
			((Activity)_Context).finish();
			((Activity)_Context).startActivity(intent);
		}
		// /#endregion

		public static boolean stringIsNullOrEmpty(java.lang.String str) {
			// Returns true for null, for an empty string, and for strings made only of whitespace,
			// such as "  ".
			return str == null || str == "" || str.trim().toString().length() == 0;
		}


	// #region Keboard Hiding.
	public static void hidingKeyboard(Context _Context) {
		InputMethodManager inputManager = (InputMethodManager) _Context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The context must be an Activity with a focused view whose window token identifies the
		// keyboard's window; HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly
		// showed it.
		inputManager.hideSoftInputFromWindow(((Activity)_Context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	// #endregion
	
	// #region Kill Application
	public static void killApp(boolean killSafely) {
        // System.exit(0) runs the normal runtime shutdown, while killProcess ends this process at
        // once without it.
        if (killSafely) {
            java.lang.System.exit(0);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
	// #endregion
	
	// #region Fill Spinner
	
	public static void fillSpinner(final Context _Context , Spinner spinner , int items , final int firstItem,final Typeface typeFace ){
		final List<Object> _items = new ArrayList<Object>();
		// -1 means no header; otherwise a SpinnerFirstItemInfo sits at position 0, so with three
		// array strings the adapter holds four items and the first string is at position 1.
		if(firstItem != -1)
			_items.add(new SpinnerFirstItemInfo(_Context, firstItem));
		String[] array_spinner=_Context.getResources().getStringArray(items);
		Collections.addAll(_items, array_spinner);
		// ArrayAdapter with no field id requires spinner_textview's root to be a TextView, which
		// also makes the casts below valid.
		ArrayAdapter<Object> adapter  = new ArrayAdapter<Object>(_Context, R.layout.spinner_textview, _items){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if(typeFace != null)
					((TextView)v).setTypeface(typeFace);
				
				return v;
			}
			
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				if(typeFace != null)
					((TextView)v).setTypeface(typeFace);
				
				return v;
			}
		};
		adapter.setDropDownViewResource(R.layout.spinner_textview);
		spinner.setAdapter(adapter);
	}

	public static <T> void fillSpinner(Context _Context , Spinner spinner , List<T> items
			,String firstItem){
		final List<Object> _items = new ArrayList<Object>();
		// A header entry is always added here, and items must not be null, because addAll is
		// called without the null check used by the overload with a typeface.
		_items.add(new SpinnerFirstItemInfo(firstItem));

		_items.addAll(items);
		ArrayAdapter<Object> adapter  = new ArrayAdapter<Object>(_Context, R.layout.spinner_textview, _items);
		adapter.setDropDownViewResource(R.layout.spinner_textview);
		spinner.setAdapter(adapter);
	}
	
	public static <T> void fillSpinner(Context _Context , Spinner spinner , List<T> items
			){
		// Passes -1 and no typeface to the overload below, which then adds no header entry.
		fillSpinner(_Context, spinner, items, -1, null);
	}

	public static <T> void fillSpinner(final Context _Context , Spinner spinner , List<T> items
			,final Typeface typeFace){
		// Passes -1, so no header entry is added.
		fillSpinner(_Context, spinner, items, -1, typeFace);
	}
	
	public static <T> void fillSpinner(final Context _Context , Spinner spinner , List<T> items
			,final int firstItem,final Typeface typeFace){
		final List<Object> _items = new ArrayList<Object>();
		// -1 means no header entry, as in the array overload.
		if(firstItem != -1)
			_items.add(new SpinnerFirstItemInfo(_Context, firstItem));
		
		// A null list yields an adapter holding only the header, or nothing at all when firstItem
		// is -1.
		if(items != null)
			_items.addAll(items);
		
		// The typeface is applied to both the closed view and every drop-down row, because these
		// two getters build those views separately.
		ArrayAdapter<Object> adapter  = new ArrayAdapter<Object>(_Context, R.layout.spinner_textview, _items){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if(typeFace != null)
					((TextView)v).setTypeface(typeFace);
				
				return v;
			}
			
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);
				if(typeFace != null)
					((TextView)v).setTypeface(typeFace);
				
				return v;
			}
		};
		adapter.setDropDownViewResource(R.layout.spinner_textview);
		spinner.setAdapter(adapter);
	}
	// #endregion 
}
