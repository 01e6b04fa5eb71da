/*
 * Receives failures that Dispatcher catches while an acceptor handles an event.
 */
package org.syravan.wisdom.event;

public interface ExceptionHandler {

    void handleException(Object event, Acceptor acceptor, Throwable cause);
}
