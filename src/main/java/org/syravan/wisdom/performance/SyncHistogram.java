/*
 * A Histogram whose recording and reporting lock on the instance, so several threads can feed one
 * histogram. Other inherited methods, such as average, windowInfo and copy, take no lock.
 */
package org.syravan.wisdom.performance;

import java.io.IOException;

public class SyncHistogram extends Histogram {

    public SyncHistogram(String name) {
        super(name);
    }

    public SyncHistogram(String name, int delta, int histogramLength) {
        super(name, delta, histogramLength);
    }

    @Override
    public void recordValue(int latency) {
        synchronized (this) {
            super.recordValue(latency);
        }
    }

    @Override
    public void recordWrite(RecordWriter writer) throws IOException {
        synchronized (this) {
            super.recordWrite(writer);
        }
    }
}
