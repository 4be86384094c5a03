/*
 * Creates a claim on the server in the background, then syncs the attachments held by the handler
 * against it. After ComplaintAdd supplies the claim ID, each attachment is handled in one of three
 * ways: it is deleted on the server if it has no file name, uploaded if it has no attachment ID,
 * or otherwise left alone. The handler's list is then replaced by the server's list for the claim.
 * onPreExecute resets the error flag and calls preExecute, and onPostExecute passes the claim to
 * both callbacks unless an error was reported.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import com.libs.common.CommonHelper;

import java.io.File;

import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.handlers.SaveSendAppHandler;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.services.WebService;

public class AddClaimTask extends AsyncTask<Void, Void, Boolean> {

    private SaveSendAppHandler _Handler;

    ClaimInfo _Claim;

    public AddClaimTask(SaveSendAppHandler handler, ClaimInfo claim) {
        _Handler = handler;
        _Claim = claim;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // Always creates a new claim and overwrites any ID already on it; the uploads below
            // depend on this ID.
            _Claim.setClaimID(WebService.getInstance().ComplaintAdd(_Claim));
            if(_Handler.getAttachs() != null){
                for (AttachInfo attach : _Handler.getAttachs()) {
                    // Attachments without a file name were removed by the user
                    if(CommonHelper.stringIsNullOrEmpty(attach.getFileName()))WebService.getInstance().ComplaintDeleteMessageAttachmen(attach.getAttachID());
                    else {
                        // An attachment that already has an ID is on the server and is skipped.
                        // Example with three entries: one with no file name is deleted, one with a
                        // file name but no ID is uploaded, and one with both is left untouched.
                        if (CommonHelper.stringIsNullOrEmpty(attach.getAttachID())) {
                            attach.setAttachByID(_Claim.getClaimID());
                            attach.setCreatedBy(_Claim.getSubmitterUserName());
                            // The whole file is read into memory from its local path. If reading
                            // throws, the remaining attachments and the refresh below are skipped,
                            // because everything shares one catch.
                            attach.setContent(Helper.getFileBytes(new File(attach.getPath())));
                            WebService.getInstance().ComplaintAddMessageAttachment(attach);
                        }
                    }
            }
            }
            // The ID returned by each upload above is discarded, so this refresh is how the
            // handler's list picks up the server's state for the claim.
            _Handler.setAttachs(WebService.getInstance().ComplaintGetMessageAttachment(_Claim.getClaimID()));
        } catch (Exception e) {
            _Handler.errorExecute(e);
        }
        // Always true; success is judged from the handler's error flag in onPostExecute.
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
            _Handler.postExecute(_Claim);
            _Handler.resultExecute(_Claim);
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
    }

    public void setHandler(SaveSendAppHandler Handler) {
        _Handler = Handler;
    }

    public ClaimInfo getClaim() {
        return _Claim;
    }

    public void setClaim(ClaimInfo claim) {
        _Claim = claim;
    }
}
