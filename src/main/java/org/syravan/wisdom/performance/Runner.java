/*
 * One operation under test; its label names the task threads, and done reports success.
 */
package org.syravan.wisdom.performance;

public interface Runner<T> {

    String getOperation();

    boolean done(T args);

}
