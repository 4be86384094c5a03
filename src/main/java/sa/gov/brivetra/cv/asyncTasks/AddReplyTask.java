/*
 * Sends a reply text and an attachment to an existing claim as the current user, on a background
 * thread. onPreExecute resets the handler's error flag and calls preExecute. doInBackground stores
 * the server's string response in res, and onPostExecute passes res to postExecute and
 * resultExecute unless the handler reports an error. Failures go to errorExecute instead of being
 * thrown.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.services.WebService;

public class AddReplyTask extends AsyncTask<Void, Void, Boolean> {

    private AppHandler _Handler;
    ClaimInfo _Claim;
    AttachInfo _Attach;
    String _Reply;
    /**
     * Server response from ComplaintAddReply. It stays null if the call throws, and getRes/setRes
     * expose it.
     */
    String res;

    public AddReplyTask(AppHandler handler, ClaimInfo claim, AttachInfo attach, String reply) {
        _Handler = handler;
        _Claim = claim;
        _Attach = attach;
        _Reply = reply;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // The user name is read when the background step runs, not when the task is built.
            // Only the claim's ID is sent from the claim.
            res = WebService.getInstance().ComplaintAddReply(Helper.getCurrentUserName(), _Claim.getClaimID(), _Reply, _Attach);
        } catch (Exception e) {
            _Handler.errorExecute(e);
        }
        // Returns true even after a failure; the handler's error flag decides what onPostExecute
        // does.
        return true;
    }

    @Override
    protected void onPreExecute() {
        _Handler.setHasError(false);
        _Handler.preExecute(null);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (!_Handler.isHasError()) {
            _Handler.postExecute(res);
            _Handler.resultExecute(res);
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
    }

    public void setHandler(AppHandler Handler) {
        _Handler = Handler;
    }

    public AppHandler getHandler() {
        return _Handler;
    }

    /**
     * Same effect as setHandler.
     */
    public void set_Handler(AppHandler _Handler) {
        this._Handler = _Handler;
    }

    public ClaimInfo getClaim() {
        return _Claim;
    }

    public void setClaim(ClaimInfo _Claim) {
        this._Claim = _Claim;
    }

    public AttachInfo getAttach() {
        return _Attach;
    }

    public void setAttach(AttachInfo _Attach) {
        this._Attach = _Attach;
    }

    public String get_Reply() {
        return _Reply;
    }

    /**
     * Pairs with get_Reply; takes effect only if called before the background step reads the text.
     */
    public void setReply(String _Reply) {
        this._Reply = _Reply;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
