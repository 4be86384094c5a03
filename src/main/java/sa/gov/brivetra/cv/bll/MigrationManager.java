/*
 * Runs a data synchronization in two stages. sync first checks connectivity and registers a result
 * listener on the shared handler. IfSyncIsNeed then runs MigrationItemsTask to count pending items
 * and passes true or false to that handler. On true, the listener wires a MigrationHandler to the
 * sync dialog and calls MigrationService.syncAll. The context and byUser flag are kept in fields
 * for the dialog helpers, so sync must run first; when byUser is false, no dialogs or toasts
 * appear and errors are only logged.
 */
package sa.gov.brivetra.cv.bll;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.libs.common.CommonHelper;
import com.libs.common.DialogHelper;

import java.text.ParseException;

import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.asyncTasks.MigrationItemsTask;
import sa.gov.brivetra.cv.common.AppConstants;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.exceptions.ErrorNetworkConnectionException;
import sa.gov.brivetra.cv.exceptions.SOAPException;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerErrorEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPostExecuteEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerPreExecuteEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerResultEventListener;
import sa.gov.brivetra.cv.handlers.interfaces.HandlerUpdateEventListener;
import sa.gov.brivetra.cv.migration.MigrationHandler;
import sa.gov.brivetra.cv.migration.MigrationItemsCount;
import sa.gov.brivetra.cv.migration.MigrationService;
import sa.gov.brivetra.cv.views.SyncDialogView;

public class MigrationManager {

	/**
	 * Set by sync and read by the dialog helpers and listeners; on a new instance both stay null
	 * until sync runs.
	 */
	Context _Context;
	Boolean _byUser;
	
    public static MigrationManager getInstance()
    {
    	return new MigrationManager();
    }

    /**
     * Dialog objects are created on the UI thread and closed by the hide helpers; they stay null
     * when the context is not an Activity or the sync was not started by the user.
     */
    SyncDialogView syncDialogView = null;
    AlertDialog syncDialog = null;
    ProgressDialog progressDialog = null;
    /**
     * One handler links the stages: sync registers its result listener, IfSyncIsNeed reports the
     * count decision to it, and the sync dialog's button calls cancelExecute on it.
     */
    final AppHandler handler = new AppHandler();

        
    public void sync(Context context, final boolean byUser, final HandlerPostExecuteEventListener _PostExecuteEventListener)
    {
    	_Context = context;  
    	_byUser = byUser;

    	// When offline, nothing is started and the caller's post-execute listener is never called.
    	if(CommonHelper.isOnline(_Context,byUser))
    	{
    		handler.setResultEventListener(new HandlerResultEventListener<Boolean>() {

    		    @Override
    		    public void onResult(Boolean res)
    		    {
    		    	// A false result, meaning the count is below the threshold, ends the flow here
    		    	// without starting migration.
    		    	if(res)
    		    	{
		    		    try
		    		    { 
				    	    MigrationHandler migrationHandler = new MigrationHandler();
		
				    	    
				    	    migrationHandler.setPreExecuteEventListener(new HandlerPreExecuteEventListener<MigrationHandler>() {
				    	    	
				    		    @Override
				    		    public void onPreExecute(MigrationHandler handler)
				    		    {
				    		        try
				    		        { 
				    		        	// Only syncs started by the user show the sync dialog;
				    		        	// background syncs run without one.
				    		        	if(byUser)
				    		        		showSyncDialog();
				    		        }
				    		        catch (Exception ex)
				    		        {
				    		        	Helper.logError(_Context, "sync onPreExecute", ex);
				    		        }
				    		    }
				    		});
				    	    
				    	    
							
				    	    migrationHandler.setUpdateEventListener(new HandlerUpdateEventListener<MigrationHandler>() {
				    	    	
				    		    @Override
				    		    public void onUpdate(MigrationHandler handler)
				    		    {
				    		        try
				    		        { 
				    		            // Progress is drawn only after showSyncDialog has created
				    		            // the dialog on the UI thread; updates that arrive earlier
				    		            // are skipped.
				    		            if(byUser && syncDialog != null)
				    		            	syncDialogView.Update(handler);
				    		        }
				    		        catch (Exception ex)
				    		        {
				    		        	Helper.logError(_Context, "sync onUpdate", ex);
				    		        }
				    		     }
				    		});
				    	    
				    	    
				    	    
				    	    migrationHandler.setErrorEventListener(new HandlerErrorEventListener(){
				    	    	
				    	    	@Override
				    	    	public void onError(Exception ex)
				    	    	{
				    		        // Here handler is the field, not a parameter, so a migration
				    		        // error cancels the shared handler and closes the dialog
				    		        // before the error is logged.
				    		        handler.cancelExecute();	

				    		        if(byUser)
					    	    		hideSyncDialog();
				    		        Helper.logError(_Context, "sync onError", ex);
				    	        }
				    		});
				    	    
				    	    
				    	    
				    	    migrationHandler.setPostExecuteEventListener(new HandlerPostExecuteEventListener(){
				    	    	
				    	    	@Override
				    	    	public void onPostExecute(Object obj)
				    	    	{
				    		        try
				    		        {	
				    		        	// The caller's listener runs only for syncs started by the
				    		        	// user; a failure while hiding the dialog or showing the
				    		        	// toast is ignored so that the listener still runs.
				    		        	if(byUser)
				    		        	{
				    		        		try
				    		        		{
				    		        			hideSyncDialog();
				    		        			CommonHelper.showToast(_Context, R.string.HasBeenSuccess);
				    		        		}
				    		        		catch (Exception e){}
				    		        		
				    		        		
				    		        		if(_PostExecuteEventListener != null)
				    		        			_PostExecuteEventListener.onPostExecute(null);
				    		        	}
				    		        }
				    		        catch (Exception ex)
				    		        {
				    		        	Helper.logError(_Context, "sync onPostExecute", ex);
				    		        }
				    	    	  }
				    		});	    	  
				    	    	    	    
				    	    MigrationService.getInstance().syncAll(_Context,migrationHandler);
				    	    // The cancel listener is taken from migrationHandler after syncAll is
				    	    // called, so the dialog's cancel button reaches the migration through
				    	    // handler.
				    	    handler.setCancelEventListener(migrationHandler.getCancelEventListener());
				    	    
						} 
		    		    catch (Exception ex)
				        {
		    		    	hideSyncDialog();
		    		    	Helper.logError(_Context, "MigrationManager Sync All", ex);
				        }
    		        }
    		    }
    		});
    		
    		
		    // Failures while starting the count are logged rather than thrown, so sync never
		    // throws.
		    try
		    {
		    	IfSyncIsNeed(byUser,handler);
			}
		    catch (Exception e)
			{
		    	Helper.logError(_Context, "MigrationManager sync IfSyncIsNeed", e);
			}            
    	}
    }
   
    /**
     * Counts pending items and tells handler whether a sync is needed. The answer is true when the
     * total reaches AppConstants.NeededCountForSync and false otherwise, including when the count
     * is null; a total equal to the threshold gives true, and one less gives false.
     */
    public void IfSyncIsNeed(final boolean byUser, final AppHandler handler) throws ParseException, ErrorNetworkConnectionException, SOAPException
    {
		showProgressDialog();
		
		final AppHandler migrationItemsHandler = new AppHandler();
		
		migrationItemsHandler.setResultEventListener(new HandlerResultEventListener<MigrationItemsCount>() 
	    {

		    @Override
		    public void onResult(MigrationItemsCount res)
		    {
		        try
		        { 
		        	if(res != null && res.getTotalCount() >= AppConstants.NeededCountForSync)
		        	{
		        		handler.resultExecute(true);
		        	}
		        	else
		        	{
		        		handler.resultExecute(false);
		        		// The "no update needed" toast appears only for syncs started by the user
		        		// with an Activity context, and it is posted to the UI thread because a
		        		// toast needs that thread.
		        		if(_Context instanceof Activity && _byUser)
		        			((Activity)_Context).runOnUiThread(new Runnable() 
			    	        {
			    	            public void run() 
			    	            {
			    			        try
			    			        { 
			    			     	   CommonHelper.showToast(_Context, R.string.NoNeedForUpdated);
			    			       }
			    			       catch (Exception ex)
			    			       {
			    			    	   Helper.logError(_Context, "MigrationItemsTask _byUser", ex);
			    			       }
			    				}
			    	        });
		        	}
		      } 
		      catch (Exception ex)
		      {
		    	  Helper.logError(_Context, "IfSyncIsNeed migrationItemsHandler.setResultEventListener", ex);
		      }
		      finally
		      {
			        // The wait dialog is closed here only for syncs started by the user, which are
			        // also the only ones that open it.
			        if(byUser)
				        hideProgressDialog();
		      }
		   }
	    });
		

		migrationItemsHandler.setErrorEventListener(new HandlerErrorEventListener(){
	    	
	    	@Override
	    	public void onError(Exception ex)
	    	{
		        // On a count failure, the wait dialog is closed and the error logged; handler gets
		        // no result, so migration does not start.
		        hideProgressDialog();

	    	    Helper.logError(_Context, "MigrationItemsTask migrationItemsHandler _byUser", ex);
	        }
		});

		
		// With an Activity, the task is created and executed on the UI thread; any other context
		// starts it directly on the calling thread.
		if(_Context instanceof Activity)
			((Activity)_Context).runOnUiThread(new Runnable() 
        {
            public void run() 
            {
    			new MigrationItemsTask(_Context, migrationItemsHandler, byUser).execute();	
            }
        });
        else
        	new MigrationItemsTask(_Context, migrationItemsHandler, byUser).execute();
		

    }
    
   
    
	
	/**
	 * Builds the sync dialog on the UI thread. Its button cancels the shared handler and then
	 * dismisses the dialog, even when cancelling throws.
	 */
	private void showSyncDialog()
	{
		if(_Context instanceof Activity && _byUser)
			((Activity)_Context).runOnUiThread(new Runnable() 
	        {
	            public void run() 
	            {
	            	syncDialogView = new SyncDialogView(_Context, null);
	            	syncDialog = DialogHelper.dialog(_Context, _Context.getString(R.string.Updating), syncDialogView, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int which)
						{
					        try
					        {	
					           	handler.cancelExecute();
					        }
					        catch (Exception e)
					        {
					        	Helper.logError(_Context, "Error in Cancel Migration thread", e);
					        }
					        syncDialog.dismiss();
					    }
				    });	            	
	            	syncDialog.show();
			     }
	       });
	}

	/**
	 * Does nothing when no dialog was created, and ignores any exception from dismissing.
	 */
	private void hideSyncDialog()
	{
		try
    	{
		    if(syncDialog != null)
		    	syncDialog.dismiss();	    		
    	}
    	catch (Exception e) {}
	}

	/**
	 * Shows the wait dialog only for syncs started by the user with an Activity context; a failure
	 * while creating it is logged and the sync goes on.
	 */
	private void showProgressDialog()
	{
		if(_Context instanceof Activity && _byUser)
			((Activity)_Context).runOnUiThread(new Runnable() 
	        {
	            public void run() 
	            {
	    	        try
	    	        { 
		            	progressDialog = DialogHelper.progressWaitingDialog(_Context);
		            	progressDialog.show();	    	            
			       }
			       catch (Exception ex)
			       {
			    	   Helper.logError(_Context, "showProgressDialog _byUser", ex);
			       }
				}
	        });
	}

	/**
	 * Dismisses the dialog only if it is currently showing, and ignores any exception.
	 */
	private void hideProgressDialog()
	{
		try
    	{
			if(progressDialog !=null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
		catch (Exception e) {}
	}


}
