/*
 * Loads the top-level subject list from the web service on a background thread and hands it to the
 * supplied handler. onPreExecute clears the handler's error flag, doInBackground fetches into the
 * items field, and onPostExecute passes the list to the handler only when that flag is still
 * unset.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import java.util.List;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.SubjectInfo;
import sa.gov.brivetra.cv.services.WebService;

public class MainSubjectTask  extends AsyncTask<Void, Void, Void> {

	private AppHandler _Handler;
	/**
	 * Written on the worker thread and read later in onPostExecute; stays null if the fetch
	 * throws.
	 */
	List<SubjectInfo> items;
	
    public MainSubjectTask(AppHandler Handler) {
        super();
        _Handler = Handler; 
    }
    
	@Override
	protected Void doInBackground(Void... params) {
		try
		{
			items = WebService.getInstance().SubjectGetParentSubject();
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
