/*
 * Generic callback that delivers a result of type T to a listener.
 */
package sa.gov.brivetra.cv.handlers.interfaces;

import java.util.EventListener;

public interface HandlerResultEventListener<T> extends EventListener {
    void onResult(T resultObject);
}
