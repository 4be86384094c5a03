/*
 * Single no-argument callback for the background stage of work.
 */
package sa.gov.brivetra.cv.handlers.interfaces;

import java.util.EventListener;

public interface HandlerInBackgroundEventListener extends EventListener {

    void doInBackground();
}
