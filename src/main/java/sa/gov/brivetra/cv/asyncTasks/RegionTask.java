/*
 * Fetches every region from the web service on a background thread and delivers the list to the
 * handler. The handler's error flag is cleared before the run, and postExecute and resultExecute
 * receive the list only if no error was recorded by then.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import java.util.List;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.RegionInfo;
import sa.gov.brivetra.cv.services.WebService;

public class RegionTask  extends AsyncTask<Void, Void, Void> {

	private AppHandler _Handler;
	/**
	 * Stays null if RegionGetAll throws; filled on the worker thread.
	 */
	List<RegionInfo> items;
	
    public RegionTask(AppHandler Handler) {
        super();
        _Handler = Handler; 
    }
    
	@Override
	protected Void doInBackground(Void... params) {
		try
		{
			items = WebService.getInstance().RegionGetAll();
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
		if (!_Handler.isHasError())
		{
			_Handler.postExecute(items);
			_Handler.resultExecute(items);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled(Void result) {
		super.onCancelled(result);
	}

	public AppHandler getHandler() {
		return _Handler;
	}

	public void setHandler(AppHandler _Handler) {
		this._Handler = _Handler;
	}

}
