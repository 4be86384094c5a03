/*
 * Generic callback that delivers an update value of type T to a listener.
 */
package sa.gov.brivetra.cv.handlers.interfaces;

import java.util.EventListener;

public interface HandlerUpdateEventListener<T> extends EventListener{
    void onUpdate(T resultObject);

}
