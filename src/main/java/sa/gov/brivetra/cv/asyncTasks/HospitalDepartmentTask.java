/*
 * Fetches all hospital departments in the background and hands the list to the handler.
 * onPreExecute resets the error flag and calls preExecute. onPostExecute passes the list to
 * postExecute and then resultExecute unless the handler reports an error.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import java.util.List;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.HospitalDepartmentInfo;
import sa.gov.brivetra.cv.services.WebService;

public class HospitalDepartmentTask extends AsyncTask<Void, Void, Void> {
    private AppHandler _Handler;
    /**
     * Written on the background thread; it stays null if the call throws.
     */
    List<HospitalDepartmentInfo> items;

    public HospitalDepartmentTask(AppHandler Handler) {
        _Handler = Handler;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            items = WebService.getInstance().HospitalDepartmentGetAll();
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
        // The base call comes before the callbacks here. The handler still receives the same list
        // only when no error is flagged.
        super.onPostExecute(aVoid);
        if (!_Handler.isHasError()) {
            _Handler.postExecute(items);
            _Handler.resultExecute(items);
        }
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
