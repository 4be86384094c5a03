/*
 * Loads the categories for one subject in the background and hands the list to the handler.
 * onPreExecute resets the error flag and calls preExecute. CategoryGetBySubjectID fills items, and
 * onPostExecute passes that list to postExecute and then resultExecute unless an error was
 * reported.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import java.util.List;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.CategoryInfo;
import sa.gov.brivetra.cv.services.WebService;

public class CategoryTask extends AsyncTask<Void, Void, Void> {
    private AppHandler _Handler;
    /**
     * Written on the background thread and read in onPostExecute; it stays null if the web call
     * throws.
     */
    List<CategoryInfo> items;
    /**
     * Fixed at construction; the task has no setter for it.
     */
    String _SubjectId;

    public CategoryTask(AppHandler Handler, String subjectId) {
        _Handler = Handler;
        _SubjectId = subjectId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            items = WebService.getInstance().CategoryGetBySubjectID(_SubjectId);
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
}
