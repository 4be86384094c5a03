/*
 * Callback receiving an untyped result object after execution ends.
 */
package sa.gov.brivetra.cv.handlers.interfaces;

import java.util.EventListener;

public interface HandlerPostExecuteEventListener extends EventListener {
    void onPostExecute(Object resultObject);

}
