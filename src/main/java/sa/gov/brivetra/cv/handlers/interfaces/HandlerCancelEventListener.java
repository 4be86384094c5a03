/*
 * Callback with no arguments; MigrationService implements it to cancel its task.
 */
package sa.gov.brivetra.cv.handlers.interfaces;

import java.util.EventListener;

public interface HandlerCancelEventListener extends EventListener {
    void onCancel();
}
