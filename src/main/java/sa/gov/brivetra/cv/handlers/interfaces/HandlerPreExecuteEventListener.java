/*
 * Generic callback receiving a value of type T before execution.
 */
package sa.gov.brivetra.cv.handlers.interfaces;

import java.util.EventListener;

public interface HandlerPreExecuteEventListener<T> extends EventListener{
    void onPreExecute(T resultObject);
}
