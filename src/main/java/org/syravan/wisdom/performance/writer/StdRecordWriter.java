/*
 * Prints each record to standard output as one line "[context] item: value" with one println call.
 * Doubles go through the per-thread two-digit format. Nothing is buffered here, so there is
 * nothing to release.
 */
package org.syravan.wisdom.performance.writer;

import java.io.IOException;
import java.text.DecimalFormat;

import org.syravan.wisdom.performance.RecordWriter;

public class StdRecordWriter implements RecordWriter {

    /**
     * At most two fraction digits, so 0.125 prints as 0.12 under the default HALF_EVEN rounding.
     * One instance per thread, as DecimalFormat is not safe for concurrent use.
     */
    private static final ThreadLocal<DecimalFormat> decimalFormat =
            ThreadLocal.withInitial(() -> new DecimalFormat("#.##"));

    @Override
    public void write(String context, String item, int value) {
        System.out.println("[" + context +"] " + item + ": " + value);
    }

    @Override
    public void write(String context, String item, double value) {
        // For example, 1.5 prints as "[ctx] rate: 1.5" and 0.0 as "[ctx] rate: 0".
        System.out.println("[" + context +"] " + item + ": " + decimalFormat.get().format(value));
    }

    @Override
    public void write(String context, String item, long value) {
        System.out.println("[" + context +"] " + item + ": " + value);
    }

    @Override
    public void write(String context, String item, boolean value) {
        System.out.println("[" + context +"] " + item + ": " + value);
    }

    @Override
    public void write(String context, String item, String value) {
        System.out.println("[" + context +"] " + item + ": " + value);
    }

    /**
     * Left empty so that standard output, which this class does not own, stays open.
     */
    @Override
    public void close() throws IOException {

    }
}
