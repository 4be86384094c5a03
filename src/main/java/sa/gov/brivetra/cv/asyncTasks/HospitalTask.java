/*
 * Fetches the hospitals that belong to one department ID in the background and hands the list to
 * the handler. onPreExecute resets the error flag and calls preExecute. onPostExecute passes the
 * list to postExecute and then resultExecute, skipping both when the handler reports an error. The
 * department ID can be changed through setDepartmentID.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import java.util.List;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.HospitalInfo;
import sa.gov.brivetra.cv.services.WebService;

public class HospitalTask extends AsyncTask<Void, Void, Void> {
    private AppHandler _Handler;
    List<HospitalInfo> items;
    /**
     * Sent as the directorate ID to HospitalGetByDirectorateID; it must be set before the
     * background step runs.
     */
    String _DepartmentID;

    public HospitalTask(AppHandler Handler, String departmentID) {
        _Handler = Handler;
        _DepartmentID = departmentID;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Stays null if the call throws, and the callbacks are then skipped as long as the
            // error is flagged.
            items = WebService.getInstance().HospitalGetByDirectorateID(_DepartmentID);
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

    public String getDepartmentID() {
        return _DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        _DepartmentID = departmentID;
    }
}
