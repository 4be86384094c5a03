package sa.gov.brivetra.cv.views.attachment.interfaces;

/**
 * Called by AttachmentsView after an attachment has been added to its list.
 */
public interface AttachmentAddEventListener {
	/**
	 * Not called when a file is rejected for count, type or size.
	 */
	public void onAdd();
}
