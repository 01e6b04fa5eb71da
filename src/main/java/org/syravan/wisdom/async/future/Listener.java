/*
 * Callback handed the finished future; operationComplete may throw any Exception.
 */
package org.syravan.wisdom.async.future;

public interface Listener<F extends Future<?>> {

    void operationComplete(F future) throws Exception;
}
