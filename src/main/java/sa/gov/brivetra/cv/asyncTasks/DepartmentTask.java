/*
 * Fetches the full department list in the background with DepartmentsGetAll and hands it to the
 * handler. onPreExecute resets the error flag and calls preExecute. onPostExecute passes the list
 * to postExecute and then resultExecute, skipping both when the handler reports an error.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import java.util.List;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.DepartmentInfo;
import sa.gov.brivetra.cv.services.WebService;

public class DepartmentTask extends AsyncTask<Void, Void, Void> {
    private AppHandler _Handler;
    /**
     * Filled on the background thread; it stays null if the call throws.
     */
    List<DepartmentInfo> items;

    public DepartmentTask(AppHandler Handler) {
        _Handler = Handler;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            items = WebService.getInstance().DepartmentsGetAll();
        } catch (Exception e) {
            _Handler.errorExecute(e);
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
    protected void onPostExecute(Void aVoid) {
        // Both callbacks get the same list instance, postExecute first.
        if (!_Handler.isHasError()) {
            _Handler.postExecute(items);
            _Handler.resultExecute(items);
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
    }

    public AppHandler getHandler() {
        return _Handler;
    }

    public void setHandler(AppHandler Handler) {
        _Handler = Handler;
    }
}
