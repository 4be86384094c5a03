/*
 * Submits a user's rating for a claim to the web service on a background thread. The rating is
 * sent as the string form of the level's numeric value, with the current user name and the claim
 * ID. Nothing comes back, so on success the handler gets null in both postExecute and
 * resultExecute, and only while its error flag, cleared in onPreExecute, is still unset.
 */
package sa.gov.brivetra.cv.asyncTasks;

import android.os.AsyncTask;

import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.model.ClaimInfo;
import sa.gov.brivetra.cv.model.RatingLevels;
import sa.gov.brivetra.cv.services.WebService;

public class RatingClaimTask extends AsyncTask<Void, Void, Void> {

	private AppHandler _Handler;
	ClaimInfo _Claim;
	RatingLevels _RatingLevel;
	
    public RatingClaimTask(AppHandler Handler,ClaimInfo Claim,RatingLevels RatingLevel) {
        super();
        _Handler = Handler; 
        _Claim = Claim;
        _RatingLevel = RatingLevel;
    }
    
	@Override
	protected Void doInBackground(Void... params) {
		try
		{
			// A null claim or rating level throws here and is routed to errorExecute just like a
			// service failure.
			WebService.getInstance().EvaluateMessage(Helper.getCurrentUserName(),_Claim.getClaimID(),String.valueOf(_RatingLevel.getValue()));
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
			_Handler.postExecute(null);
			_Handler.resultExecute(null);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled(Void result) {
		super.onCancelled(result);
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

	public RatingLevels getRatingLevel() {
		return _RatingLevel;
	}

	public void setRatingLevel(RatingLevels _RatingLevel) {
		this._RatingLevel = _RatingLevel;
	}
}
