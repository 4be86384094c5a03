/*
 * Adds to AppHandler one AttachInfo list, stored by reference in setAttachs and returned
 * unchanged, null until set.
 */
package sa.gov.brivetra.cv.handlers;

import java.util.List;

import sa.gov.brivetra.cv.model.AttachInfo;

public class SaveSendAppHandler extends AppHandler
{
	private List<AttachInfo> _Attachs;

	public List<AttachInfo> getAttachs() {
		return _Attachs;
	}

	public void setAttachs(List<AttachInfo> attachs) {
		_Attachs = attachs;
	}
}
