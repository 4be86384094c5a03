/*
 * Loads the child subjects of one parent subject from the web service on a background thread. The
 * parent ID is read once in doInBackground, so it must be set before execute; the resulting list
 * reaches the handler in onPostExecute only if the error flag cleared in onPreExecute is still
 * unset.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import java.util.List;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.SubjectInfo;
import sa.gov.brivetra.cv.services.WebService;

public class SubjectTask  extends AsyncTask<Void, Void, Void> {

	private AppHandler _Handler;
	String _ParentID;
	/**
	 * Remains null when the fetch throws.
	 */
	List<SubjectInfo> items;
	
    public SubjectTask(AppHandler Handler,String ParentID) {
        super();
        _Handler = Handler; 
        _ParentID = ParentID;
    }
    
	@Override
	protected Void doInBackground(Void... params) {
		try
		{
			// The parent ID is passed on exactly as stored, null included.
			items = WebService.getInstance().SubjectGetByParentID(_ParentID);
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

	public String getParentID() {
		return _ParentID;
	}

	public void setParentID(String ParentID) {
		this._ParentID = ParentID;
	}

}
