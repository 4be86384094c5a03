/*
 * Saves changes to an existing claim and syncs its attachments without submitting it. After the
 * update, attachments with no file name are deleted on the server and those with a name but no ID
 * are uploaded from their local path; then the handler's attachment list is replaced by the list
 * the server now holds for the claim. On success the handler receives the claim itself. Any
 * exception skips the remaining steps, leaving earlier changes on the server.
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

public class UpdateClaimTask  extends AsyncTask<Void, Void, Void> {

	private SaveSendAppHandler _Handler;
	ClaimInfo _Claim;
	
    public UpdateClaimTask(SaveSendAppHandler Handler,ClaimInfo Claim) {
        super();
        _Handler = Handler; 
        _Claim = Claim;
    }
    
	@Override
	protected Void doInBackground(Void... params) {
		try
		{
			WebService.getInstance().ComplaintUpdate(_Claim);
			
			if(_Handler.getAttachs() != null)
			{
			for (AttachInfo attach:_Handler.getAttachs())
			{
				// An attachment without a file name was removed by the user
				if (CommonHelper.stringIsNullOrEmpty(attach.getFileName()))
				{
					WebService.getInstance().ComplaintDeleteMessageAttachmen(attach.getAttachID());
				}
				else if (CommonHelper.stringIsNullOrEmpty(attach.getAttachID()))
				{
					// New attachments are stamped with this claim's ID and submitter before
					// upload; ones with both a name and an ID are left unchanged.
					attach.setAttachByID(_Claim.getClaimID());
					attach.setCreatedBy(_Claim.getSubmitterUserName());
					
					attach.setContent(Helper.getFileBytes(new File(attach.getPath())));
					WebService.getInstance().ComplaintAddMessageAttachment(attach);
				}
				
			}
			
			}
			//Call WebService Get Attachs
			_Handler.setAttachs(WebService.getInstance().ComplaintGetMessageAttachment(_Claim.getClaimID()));
		}
		catch (Exception ex) {
			_Handler.errorExecute(ex);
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
	protected void onPostExecute(Void result) {
		if (!_Handler.isHasError())
		{
			_Handler.postExecute(_Claim);
			_Handler.resultExecute(_Claim);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled(Void result) {
		super.onCancelled(result);
	}

	public void setHandler(SaveSendAppHandler Handler) {
		_Handler = Handler;
	}

	public ClaimInfo getClaim() {
		return _Claim;
	}

	public void setClaim(ClaimInfo _Claim) {
		this._Claim = _Claim;
	}
}
