/*
 * Closes a claim on the server in the current user's name, on a background thread. Both handler
 * callbacks receive null, so the only success signal is that they run at all, which happens only
 * when the error flag is clear. onPreExecute resets the flag and calls preExecute first.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.services.WebService;

public class CloseClaimByUserTask extends AsyncTask<Void, Void, Void> {
    private AppHandler _Handler;
    ClaimInfo _Claim;

    public CloseClaimByUserTask(AppHandler handler, ClaimInfo claim) {
        _Handler = handler;
        _Claim = claim;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Only the claim's ID is sent; no other claim fields are used.
            WebService.getInstance().CloseComplaintByUser(Helper.getCurrentUserName(), _Claim.getClaimID());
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
            // The close call returns nothing to report, so null goes to both callbacks.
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

    public AppHandler getHandler() {
        return _Handler;
    }

    public void set_Handler(AppHandler _Handler) {
        this._Handler = _Handler;
    }

    public ClaimInfo getClaim() {
        return _Claim;
    }

    public void setClaim(ClaimInfo _Claim) {
        this._Claim = _Claim;
    }
}
