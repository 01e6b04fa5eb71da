/*
 * Collects latency samples and writes their statistics to a RecordWriter.
 */
package org.syravan.wisdom.performance;

import java.io.IOException;

public interface Recorder {

    void recordValue(int latency);

    void recordWrite(RecordWriter writer) throws IOException;

}
