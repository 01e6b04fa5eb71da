/*
 * Sink for measurement results. Each write names the measurement and a metric key, with one
 * overload per value type, and the writer is Closeable.
 */
package org.syravan.wisdom.performance;

import java.io.Closeable;
import java.io.IOException;

public interface RecordWriter extends Closeable {

    void write(String name, String key, int value) throws IOException;

    void write(String name, String key, double value) throws IOException;

    void write(String name, String key, long value) throws IOException;

    void write(String name, String key, boolean value) throws IOException;

    void write(String name, String key, String value) throws IOException;

}
