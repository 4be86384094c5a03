/*
 * Wraps a background step that takes string arguments with the handler's lifecycle. onPreExecute
 * resets the error flag and calls preExecute, and onPostExecute calls both callbacks with null
 * unless an error was reported. There is no constructor, so setHandler must be called before
 * execute.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import sa.gov.brivetra.cv.handlers.AppHandler;

public class DownloadFileTask extends AsyncTask<String, Void, Boolean> {

    private AppHandler _Handler;

    @Override
    protected Boolean doInBackground(String... strings) {


        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _Handler.setHasError(false);
        _Handler.preExecute(null);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (!_Handler.isHasError()) {
            _Handler.postExecute(null);
            _Handler.resultExecute(null);
        }
    }

    public void setHandler(AppHandler Handler) {
        _Handler = Handler;
    }
}
