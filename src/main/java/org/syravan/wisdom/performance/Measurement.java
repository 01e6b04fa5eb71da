/*
 * Base for a named measurement that records only while activated. It counts failures itself and
 * passes successful latencies to the subclass's recordValue(int). activate and stop flip a
 * volatile flag, and recordWrite emits the failure count for subclasses to extend.
 */
package org.syravan.wisdom.performance;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import org.syravan.wisdom.common.Checker;

public abstract class Measurement implements Recorder {

    public static final int DELTA = 1000;

    public static final int HISTOGRAM_LENGTH = 10000;

    private final AtomicLong failOperations = new AtomicLong(0L);

    private volatile boolean activate = false;

    private final String name;

    public Measurement(String name) {
        this.name = Checker.arg().checkNotNull(name);
    }

    public void activate() {
        activate = true;
    }

    /**
     * Calls made before activate or after stop are dropped, whether they succeeded or failed.
     */
    public void recordValue(int value, boolean success) {
        if (!isActivated()) {
            return;
        }

        if (success) {
            recordValue(value);
        } else {
            failOperations.incrementAndGet();
        }
    }

    public String getName() {
        return name;
    }

    public void stop() {
        activate = false;
    }

    public boolean isActivated() {
        return activate;
    }

    @Override
    public void recordWrite(RecordWriter writer) throws IOException {
        writer.write(getName(), "failOperations", failOperations.get());
    }


}
