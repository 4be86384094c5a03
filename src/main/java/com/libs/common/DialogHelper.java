/*
 * Static builders for modal Android dialogs: progress spinners, yes/no confirmations, OK alerts,
 * and custom-view dialogs. Each method builds, shows, and returns its dialog right away, so
 * callers receive the user's choice later rather than as a return value. Confirmations and alerts
 * report the choice by sending a Message whose what field is one of the Result_ codes to the
 * caller's Handler. That message is queued on the handler's looper, and the handler can be null,
 * in which case the choice is simply dropped. All dialogs are non-cancelable, so the back key
 * cannot close them; only their buttons or the caller can.
 */
package com.libs.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

public class DialogHelper {

	/**
	 * Result_ values are used as Message.what codes: OK alerts send Result_OK, and confirmations
	 * send Result_YES or Result_NO.
	 */
	public static int Result_OK= 0;
	public static int Result_YES = 1;
	public static int Result_NO = 2;
	public static int Result_CANCEL = 3;
	
	// #region "ProgressWaitingDailog"
	public static ProgressDialog progressWaitingDialog(Context context) {
		// Puts the waiting text in the title and leaves the message empty; the cancelable overload
		// below does the reverse.
		return progressWaitingDialog(context, context.getString(R.string.PleaseWaite), "");
	}

	/**
	 * Shows a waiting dialog; when cancelable, a cancel button dismisses it and notifies the listener.
	 */
	public static ProgressDialog progressWaitingDialog(Context context, boolean isCancelable
			,final DialogInterface.OnCancelListener cancelListener) {
		return progressWaitingDialog(context, "", context.getString(R.string.PleaseWaite)
				,isCancelable,cancelListener);
	}

	public static ProgressDialog progressWaitingDialog(Context context, String title, String message) {
		ProgressDialog m_ProgressDialog = new ProgressDialog(context);
		m_ProgressDialog.setTitle(title);
		m_ProgressDialog.setMessage(message);
		// The dialog cannot be dismissed by the user, so the caller must keep the returned
		// instance and dismiss it when the work ends.
		m_ProgressDialog.setCancelable(false);
		m_ProgressDialog.show();
		return m_ProgressDialog;
	}

	/**
	 * Shows a waiting dialog; when cancelable, a cancel button dismisses it and notifies the listener.
	 */
	public static ProgressDialog progressWaitingDialog(Context context, String title, String message
			,boolean isCancelable, final DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog m_ProgressDialog = new ProgressDialog(context);
		m_ProgressDialog.setTitle(title);
		m_ProgressDialog.setMessage(message);
		// The dialog stays non-cancelable even when isCancelable is true, so the back key and
		// outside taps do nothing, and the Cancel button is the only way out.
		m_ProgressDialog.setCancelable(false);
		
		if(isCancelable){
			m_ProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.Cancel),new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Dismissing does not fire an OnCancelListener, so the listener is
							// called directly after dismiss and receives the same dialog.
							dialog.dismiss();
							if(cancelListener != null)
								cancelListener.onCancel(dialog);
						}
					});
		}
		
		m_ProgressDialog.show();
		return m_ProgressDialog;
	}

	public static ProgressDialog progressWaitingDialog(Context context, int title, int message) {
		ProgressDialog m_ProgressDialog = new ProgressDialog(context);
		// Passing -1 as title leaves the title unset, while message must always be a valid string
		// resource id.
		if(title != -1)
			m_ProgressDialog.setTitle(context.getString(title));
		m_ProgressDialog.setMessage(context.getString(message));
		m_ProgressDialog.setCancelable(false);
		m_ProgressDialog.show();
		return m_ProgressDialog;
	}
	
	public static ProgressDialog progressWaitingDialog(Context context, int title, int message
			,int btnTitle,final DialogInterface.OnClickListener clickListener) {
		ProgressDialog m_ProgressDialog = new ProgressDialog(context);
		if(title != -1)
			m_ProgressDialog.setTitle(context.getString(title));
		m_ProgressDialog.setMessage(context.getString(message));
		m_ProgressDialog.setCancelable(false);
		// The two-argument setButton fills the positive button slot, and pressing it runs
		// clickListener and then closes the dialog.
		m_ProgressDialog.setButton(
				context.getString(btnTitle),clickListener);
		m_ProgressDialog.show();
		return m_ProgressDialog;
	}
	// #endregion "ProgressWaitingDailog"
	

	public static AlertDialog confirm(Context context, int title, int msg, int yesText, int noText,
			final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(title).setCancelable(false)
				.setPositiveButton(context.getString(yesText), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(Result_YES));
						}
					}
				}).setNegativeButton(context.getString(noText), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(Result_NO));
						}
						// AlertDialog buttons already dismiss the dialog, so cancel() here adds a
						// cancel event for any OnCancelListener set on the returned dialog.
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		return alert;
	}

	/**
	 * Same flow as the message form, but the view replaces the message body, and its field values
	 * can be read in the handler once Result_YES arrives.
	 */
	public static AlertDialog confirm(Context context, int title, View view, int yesText, int noText,
			final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view).setTitle(title).setCancelable(false)
				.setPositiveButton(context.getString(yesText), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(Result_YES));
						}
					}
				}).setNegativeButton(context.getString(noText), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(Result_NO));
						}
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		return alert;
	}

	/**
	 * The string form lets callers pass button labels already resolved; yesText and noText are
	 * used as given.
	 */
	public static AlertDialog confirm(Context context, String title, String msg, String yesText,
			String noText, final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(title).setCancelable(false)
				.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(Result_YES));
						}
					}
				}).setNegativeButton(noText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(Result_NO));
						}
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		return alert;
	}

	public static AlertDialog confirm(Context context, int title, int msg, final Handler handler) {
		// Resolves both ids to strings and uses the string overload, whose buttons read Yes and No
		// from this library's resources.
		return confirm(context, context.getString(title), context.getString(msg),
				handler);
	}

	public static AlertDialog confirm(Context context, String title, String msg, final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(title).setCancelable(false)
				.setPositiveButton(context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(Result_YES));
						}
					}
				}).setNegativeButton(context.getString(R.string.No), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(Result_NO));
						}
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		return alert;
	}

	public static AlertDialog alert(Context context, int title, int msg) {
		// Uses getString directly, so -1 is not accepted for title or msg here, unlike the
		// overload with a handler; no handler means the OK press reaches nobody.
		return alert(context, context.getString(title), context.getString(msg), null);
	}

	public static AlertDialog alert(Context context, int title, int msg, final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setCancelable(false).setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(Result_OK));
				}
				dialog.cancel();
			}
		});

		// -1 skips the message or title, so alert(ctx, -1, id, h) shows a body with no heading.
		if (msg != -1)
			builder.setMessage(context.getString(msg));

		if (title != -1)
			builder.setTitle(context.getString(title));

		AlertDialog alert = builder.create();
		alert.show();

		return alert;
	}

	public static AlertDialog alert(Context context, String title, String msg,
			final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg).setTitle(title).setCancelable(false)
				.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(Result_OK));
						}
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

		return alert;
	}

	/**
	 * The returned Builder has already shown its dialog, and calling show() on it again creates
	 * and shows a second dialog.
	 */
	public static AlertDialog.Builder dialog(Context context, String title, View view,
			DialogInterface.OnClickListener OnPositiveClick, DialogInterface.OnClickListener OnNegativeClick) {
		AlertDialog.Builder _Dialog = new AlertDialog.Builder(context);
		_Dialog.setTitle(title);
		_Dialog.setView(view);
		_Dialog.setCancelable(false);
		_Dialog.setPositiveButton(context.getString(R.string.Ok), OnPositiveClick);
		// Either listener can be null, in which case the button simply closes the dialog.
		_Dialog.setNegativeButton(R.string.Cancel, OnNegativeClick);
		_Dialog.show();
		return _Dialog;
	}
	
	public static void dialog(Context context, String title, View view,
			DialogInterface.OnClickListener OnPositiveClick, DialogInterface.OnClickListener OnNegativeClick
			,int theme) {
		// The theme is a style resource id passed to the Builder, and because nothing is returned
		// the caller cannot dismiss this dialog in code.
		android.app.AlertDialog.Builder _Dialog = new android.app.AlertDialog.Builder(context,theme);
		_Dialog.setTitle(title);
		_Dialog.setView(view);
		_Dialog.setCancelable(false);
		_Dialog.setPositiveButton(context.getString(R.string.Ok), OnPositiveClick);
		_Dialog.setNegativeButton(R.string.Cancel, OnNegativeClick);
		_Dialog.show();
	}

	public static AlertDialog dialog(Context context, String title, View view,
			DialogInterface.OnClickListener OnNegativeClick) {
		AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle(title);
		alert.setView(view);
		alert.setCancelable(false);
		// The two-argument setButton fills the positive slot, so this single button labelled
		// Cancel sits where OK normally appears.
		alert.setButton(context.getString(R.string.Cancel), OnNegativeClick);
		alert.show();
		return alert;
	}
}
