/*
 * Adds to AppHandler's callbacks a single ClaimInfo that callers can store and read back.
 */
package sa.gov.brivetra.cv.handlers;

import sa.gov.brivetra.cv.model.ClaimInfo;

public class AddClaimAttachmentHandler  extends AppHandler
{
	ClaimInfo _Claim;

	public ClaimInfo getClaim() {
		return _Claim;
	}

	public void setClaim(ClaimInfo _Claim) {
		this._Claim = _Claim;
	} 
}
