/*
 * Saves a claim, syncs its attachments and then submits it, all in one background run. The claim
 * is updated or added depending on the flag, attachments come from the handler's list, and the
 * string returned by ComplaintSend reaches the handler on success. An exception at any step skips
 * the rest, so a failed upload means the claim is not sent.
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

public class SendClaimTask  extends AsyncTask<Void, Void, Void> {

	private SaveSendAppHandler _Handler;
	ClaimInfo _Claim;
	boolean _Update;
	String res;
    public SendClaimTask(SaveSendAppHandler Handler,ClaimInfo Claim,boolean Update) {
        super();
        _Handler = Handler; 
        _Claim = Claim;
        _Update = Update;
    }
    
	@Override
	protected Void doInBackground(Void... params) {
		try
		{
			// On an add, the ID returned by the server is stored on the claim first, because new
			// attachments below are stamped with it.
			if(_Update)
				WebService.getInstance().ComplaintUpdate(_Claim);
			else
				_Claim.setClaimID(WebService.getInstance().ComplaintAdd(_Claim));
			
			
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
					// Reached only for a file name with no attachment ID, a new file: its bytes
					// are read from the local path and uploaded under this claim; attachments with
					// both set are left alone.
					attach.setAttachByID(_Claim.getClaimID());
					attach.setCreatedBy(_Claim.getSubmitterUserName());
					
					attach.setContent(Helper.getFileBytes(new File(attach.getPath())));
					WebService.getInstance().ComplaintAddMessageAttachment(attach);
				}
				
			}
			
			}
			res = WebService.getInstance().ComplaintSend(_Claim.getClaimID(), _Claim.getSubmitterUserName());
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
			_Handler.postExecute(res);
			_Handler.resultExecute(res);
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

	public boolean isUpdate() {
		return _Update;
	}

	public void setUpdate(boolean _Update) {
		this._Update = _Update;
	}

}
