package org.syravan.wisdom.performance.writer;

import java.io.IOException;
import java.text.DecimalFormat;

import org.syravan.wisdom.performance.RecordWriter;

/**
 * Prints the same "[context] item: value" lines as FileRecordWriter, but straight to standard
 * output.
 */
public class StdRecordWriter implements RecordWriter {

    /**
     * At most two fraction digits, so 0.125 prints as 0.12 under the default HALF_EVEN rounding.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");

    @Override
    public void write(String context, String item, int value) {
        System.out.println("[" + context +"] " + item + ": " + value);
    }

    @Override
    public void write(String context, String item, double value) {
        System.out.println("[" + context +"] " + item + ": " + decimalFormat.format(value));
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
     * Standard output is shared, so there is nothing here to close.
     */
    @Override
    public void close() throws IOException {

    }
}
