/*
 * Drives the user's session. login starts a LoginTask on the UI thread and reacts to its answer
 * through AppHandler listeners, while the other methods read or clear session state kept in
 * Helper's shared preferences. A successful login stores or updates the returned UserInfo locally,
 * sets the IsLogged flag and the current user name, opens MainActivity and shows a welcome toast.
 * isLogged, the welcome messages and the profile checks all read that flag, so they reflect a
 * login only after its result listener has run.
 */
package sa.gov.brivetra.cv.bll;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.libs.common.CommonHelper;
import com.libs.common.DialogHelper;

import java.text.ParseException;

import sa.gov.brivetra.cv.LoginActivity;
import sa.gov.brivetra.cv.MainActivity;
import sa.gov.brivetra.cv.ProfileActivity;
import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.asyncTasks.LoginTask;
import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.User;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerErrorEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPreExecuteEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerResultEventListener;
import sa.gov.brivetra.cv.model.UserInfo;

public class UserManager {


	/**
	 * The class has no fields, so each call returns a fresh instance and all session data lives in
	 * the shared preferences.
	 */
	public static UserManager getInstance() {
		return new UserManager();
	}

	/**
	 * Returns true as soon as the task is queued, before any answer arrives; success or failure is
	 * seen only through the listeners below. The context must be an Activity, since it is cast for
	 * runOnUiThread.
	 */
	public boolean login(final Context context, final String userName, final String password) {

		final AppHandler handler = new AppHandler();

		// Created here but shown only from the pre-execute listener, and dismissed on both the
		// error and the result path.
		final ProgressDialog dialog = DialogHelper.progressWaitingDialog(context,
				context.getString(R.string.PleaseWaite), context.getString(R.string.LoginProgress));
		handler.setPreExecuteEventListener(new HandlerPreExecuteEventListener() {
			@Override
			public void onPreExecute(Object messageBefore) {
				dialog.show();
			}
		});

		handler.setErrorEventListener(new HandlerErrorEventListener() {

			@Override
			public void onError(Exception exception) {
				dialog.dismiss();
				Helper.logError(context, "get login data from webservice", exception);

			}
		});

		handler.setResultEventListener(new HandlerResultEventListener<UserInfo>() {
			@Override
			public void onResult(UserInfo user) {				
					try {	
					// A null result is treated as rejected credentials and only shows the
					// wrong-credentials toast.
					if(user != null){
						
					// Looks up the local row by the returned user name: a miss inserts the user
					// and a hit overwrites the stored row, so a repeat login updates rather than
					// inserting again.
					UserInfo _User= User.getInstance(context).getByUserName(user.getUserName());
		    		if(_User == null)
		    		{
		    			User.getInstance(context).insert(user);
		    		}
		    		else
		    		{
		    			User.getInstance(context).updateByUserName(user);
		    		}
					
					// The logged flag is written before the welcome toast because
					// showMessageWelcome checks isLogged and stays silent while it is false.
					Helper.getSettings().edit().putBoolean(AppConstants.IsLogged, true).commit();
					// The name stored is the one typed at login, not user.getUserName(); later
					// lookups by getCurrentUserName use this typed value.
					Helper.setCurrentUserName(userName);
					
					CommonHelper.startActivity(context, MainActivity.class);
					showMessageWelcome(context, user.getFullName());
		    		}
		    		else
		    		{
		    			CommonHelper.showToast(context, R.string.UsernameOrPassowrdIsWrong);
		    		}
					} catch (Exception exception) {
						// Any failure while saving or navigating is only logged, and the dialog
						// below is still dismissed.
						Helper.logError(context, "UserManager setResultEventListener", exception);			
					}

				
				
				dialog.dismiss();
			}
		});
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The task receives the user name and password as its two parameters.
				new LoginTask(handler).execute(userName, password);
			}
		});
		return true;

	}

	/**
	 * Logout.
	 * 
	 */
	public void logout(Context context) {
		// Clears the logged flag and the stored name, then returns to MainActivity with a logout
		// toast.
		Helper.getSettings().edit().putBoolean(AppConstants.IsLogged, false).commit();
		Helper.getSettings().edit().putString("CurrentUserName", "").commit();
		Helper.setCurrentUserName("");
		CommonHelper.startActivity(context, MainActivity.class);
		CommonHelper.showToast(context, R.string.LogoutSuccess);
	}

	/**
	 * Shows nothing while logged out; otherwise the toast text is the welcome string and the full
	 * name joined by one space.
	 */
	private void showMessageWelcome(Context context, String fullName) {
		if (UserManager.getInstance().isLogged()) {
			String welcome = String.format("%s %s", context.getString(R.string.Wellcome), fullName);
			CommonHelper.showToast(context, welcome);
		}
	}

	/**
	 * Finds the full name of the current user in the local store; no toast when logged out or when
	 * no row matches that name.
	 */
	public void showMessageWelcome(Context context) throws ParseException {
		if (UserManager.getInstance().isLogged()) {
			UserInfo _User = User.getInstance(context).getByUserName(Helper.getCurrentUserName());
			if (_User != null) {
				showMessageWelcome(context, _User.getFullName());
			}

		}
	}

	/**
	 * check if user Logged in or not.
	 * 
	 * @return true if user Logged, and false if user not Logged.
	 */
	public boolean isLogged() {
		// Defaults to false when the key has never been written.
		return Helper.getSettings().getBoolean(AppConstants.IsLogged, false);
	}

	/**
	 * Returns true only for a logged-in user whose row exists locally. When logged out it returns
	 * false at once and asks for confirmation; on Yes, LoginActivity is started with a Boolean
	 * true argument. The answer arrives later through the Handler, so it never changes the return
	 * value.
	 */
	public boolean canViewProfile(final Context context) throws ParseException {
		boolean returnValue = false;
		if (UserManager.getInstance().isLogged() == false) {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == DialogHelper.Result_YES) {
						CommonHelper.startActivity(context, LoginActivity.class, new Boolean(true));
					}
				}
			};
			DialogHelper.confirm(context, R.string.SendComplaint, R.string.NeedToLogin,
					handler);
		} else {
			UserInfo _User = User.getInstance(context).getByUserName(Helper.getCurrentUserName());
			if (_User == null && UserManager.getInstance().isLogged()) {
				DialogHelper.alert(context, R.string.SendComplaint,R.string.ProblemInUserInfo);
			} else {
				returnValue = true;
			}
		}
		return returnValue;
	}

	/**
	 * open view profile activity.
	 * 
	 */
	public void openViewProfile(final Context context) throws ParseException {
		// When canViewProfile refuses, it has already shown the login or user-info dialog.
		if (canViewProfile(context)) {
			CommonHelper.startActivity(context, ProfileActivity.class);
		}
	}
}
