package sa.gov.brivetra.cv.views.attachment.interfaces;

/**
 * Called after an attachment is deleted: AttachmentsAdapter passes the AttachInfo, AttachmentsView
 * passes the removed index.
 */
public interface AttachmentDeleteEventListener<T> {
	/**
	 * From AttachmentsView, the index the item had before removal.
	 */
	public void onDelete(T item);
}
