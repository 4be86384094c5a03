/*
 * Checks for a connection and, when online, fetches the migration item counts and passes them to
 * the handler straight from the worker thread. When offline it only shows a no-internet toast, and
 * only if the user started the check; otherwise it finishes silently. onPostExecute adds nothing,
 * so the error flag reset in onPreExecute is never consulted here.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.libs.common.CommonHelper;

import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.migration.MigrationItemsCount;
import sa.gov.brivetra.cv.migration.MigrationService;

public class MigrationItemsTask  extends AsyncTask<Void, Void, Void> {
	Context _Context;
	private AppHandler _Handler;
	/**
	 * True when the user started the check; decides whether being offline is reported.
	 */
	private boolean _byUser = false;
    public MigrationItemsTask(Context context,AppHandler migrationItemsHandler,boolean byUser) 
    {
        super();
        _Context=context;
        _Handler = migrationItemsHandler;
          _byUser=byUser;
    }
    
	@Override
	protected Void doInBackground(Void... params) {
		try
		{
			if(CommonHelper.isOnline(_Context))
			{
				MigrationItemsCount migrationItemsCount=MigrationService.getInstance().getMigrationItemsCount(_Context);
				// Runs on the background thread, not the UI thread, unlike the other tasks here
				// that report from onPostExecute.
				_Handler.resultExecute(migrationItemsCount);
 
			}
			else
			{
				// Only tell the user about the missing connection when they started the check
				if(_byUser)
				{
                ((Activity) _Context).runOnUiThread(new Runnable()
	            {
	        		  // Posted to the UI thread because doInBackground runs off it; _Context must
	        		  // be an Activity on this path since it is cast to one.
	        		  public void run() 
	        		  {
	        			  try
	        			  {
	        		      CommonHelper.showToast(_Context, R.string.NoInternet);
	        			  }
	        			  catch(Exception ex)
	        			  {
	        				  Helper.logError(_Context, "MigrationItemsTask _byUser", ex);
	        			  }
	        		  }
	            });
				}
			}
		}
		catch (Exception ex) {
			_Handler.errorExecute(ex);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		_Handler.setHasError(false);
		_Handler.preExecute(null);
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled(Void result) {
		super.onCancelled(result);
	}
	public void setHandler(AppHandler Handler) {
		_Handler = Handler;
	}
	public boolean isbyUser() {
		return _byUser;
	}

	public void setbyUser(boolean _byUser) {
		this._byUser = _byUser;
	}
	
}
