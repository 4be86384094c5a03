/*
 * Deletes one attachment on the server by its ID, on a background thread. The task has no
 * constructor arguments, so setHandler and setAttachID must be called before execute. onPreExecute
 * uses the handler straight away, and the delete uses the stored ID. Both callbacks receive null
 * when no error is flagged.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.services.WebService;

public class DeleteClaimAttachmentTask extends AsyncTask<Void, Void, Void> {
    AppHandler _Handler;
    /**
     * Server ID of the attachment; it is read only in doInBackground.
     */
    String _AttachID;

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            WebService.getInstance().ComplaintDeleteMessageAttachmen(_AttachID);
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
            // Nothing comes back from the delete, so null signals success.
            _Handler.postExecute(null);
            _Handler.resultExecute(null);
        }
        super.onPostExecute(aVoid);
    }

    @Override
    protected void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
    }

    public void setHandler(AppHandler Handler) {
        _Handler = Handler;
    }

    public String getAttachID() {
        return _AttachID;
    }

    public void setAttachID(String attachID) {
        _AttachID = attachID;
    }
}
