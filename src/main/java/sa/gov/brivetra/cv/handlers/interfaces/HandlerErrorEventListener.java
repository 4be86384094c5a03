/*
 * Callback that receives an exception reported during a handler's work.
 */
package sa.gov.brivetra.cv.handlers.interfaces;

import java.util.EventListener;

public interface HandlerErrorEventListener extends EventListener {
    void onError(Exception ex);
}
