/*
 * Uploads one attachment for a claim on a background thread, and first creates the claim on the
 * server when it has no ID yet. onPreExecute clears the handler's error flag and calls preExecute.
 * doInBackground creates the claim if needed, gives it to the handler, stamps the attachment with
 * the claim ID and stores the attachment ID returned by the upload. onPostExecute passes the
 * attachment to postExecute and then resultExecute unless the handler reports an error; exceptions
 * go to errorExecute instead of being thrown.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import com.libs.common.CommonHelper;

import sa.gov.brivetra.cv.handlers.AddClaimAttachmentHandler;
import sa.gov.brivetra.cv.model.AttachInfo;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.services.WebService;

public class AddClaimAttachmentTask extends AsyncTask<Void, Void, Boolean> {

    private AddClaimAttachmentHandler _Handler;

    ClaimInfo _Claim;
    AttachInfo _Attach;

    public AddClaimAttachmentTask(AddClaimAttachmentHandler handler, ClaimInfo claim, AttachInfo attachInfo) {
        _Handler = handler;
        _Claim = claim;
        _Attach = attachInfo;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // A null or empty claim ID means the claim is not on the server yet. The returned ID
            // is written back, so a later run on the same claim skips creation.
            if(CommonHelper.stringIsNullOrEmpty(_Claim.getClaimID()))
                _Claim.setClaimID(WebService.getInstance().ComplaintAdd(_Claim));

            // The claim reaches the handler before the upload, so a newly created claim ID is kept
            // there even if the upload then throws.
            _Handler.setClaim(_Claim);
            _Attach.setAttachByID(_Claim.getClaimID());
            _Attach.setAttachID(WebService.getInstance().ComplaintAddMessageAttachment(_Attach));
        } catch (Exception e) {
            _Handler.errorExecute(e);
        }
        // Returns true whether or not a call failed; onPostExecute decides from the handler's
        // error flag instead.
        return true;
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
            _Handler.postExecute(_Attach);
            _Handler.resultExecute(_Attach);
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
    }

    public void setHandler(AddClaimAttachmentHandler Handler) {
        _Handler = Handler;
    }

    public ClaimInfo getClaim() {
        return _Claim;
    }

    public void setClaim(ClaimInfo claim) {
        _Claim = claim;
    }

    public AttachInfo getAttach() {
        return _Attach;
    }

    public void setAttach(AttachInfo attachInfo) {
        _Attach = attachInfo;
    }
}
