package org.syravan.wisdom.async.future;

/**
 * The future a {@link Listener} is told about once it completes.
 */
public interface Future<V> extends java.util.concurrent.Future<V> {
}
