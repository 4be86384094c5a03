/*
 * Asks the server whether the current user already has an open claim for a given subject and
 * message type, and passes the returned claim to the handler. onPreExecute resets the error flag
 * and calls preExecute. The check runs in the background, and onPostExecute hands the result to
 * postExecute and resultExecute unless the handler reports an error. The subject and message type
 * can be replaced through setters.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.services.WebService;

public class CheckIfUserHasPrevClaimTask extends AsyncTask<Void, Void, Void> {
    private AppHandler _Handler;
    String _SubjectID;
    String _MessagesTypeID;
    /**
     * Claim returned by CheckPreviousOpenComplaint, passed to the handler unchanged; it stays null
     * if the call throws.
     */
    ClaimInfo res;

    public CheckIfUserHasPrevClaimTask(AppHandler handler, String subjectID, String messagesTypeID) {
        _Handler = handler;
        _SubjectID = subjectID;
        _MessagesTypeID = messagesTypeID;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The user name and both IDs are read here. Setters on the IDs only take effect if
            // called before this background step runs.
            res = WebService.getInstance().CheckPreviousOpenComplaint(Helper.getCurrentUserName(), _SubjectID, _MessagesTypeID);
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
            _Handler.postExecute(res);
            _Handler.resultExecute(res);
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

    public String getSubjectID() {
        return _SubjectID;
    }

    public void setSubjectID(String subjectId) {
        _SubjectID = subjectId;
    }

    public String getMessagesTypeID() {
        return _MessagesTypeID;
    }

    public void setMessagesTypeID(String messagesTypeID) {
        _MessagesTypeID = messagesTypeID;
    }
}
