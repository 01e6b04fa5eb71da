/*
 * Writes each record as one text line "[context] item: value" to a buffered character stream
 * wrapped around the given output. Doubles go through the per-thread two-digit format, and other
 * values use their default string form. Lines stay in the buffer until close flushes and closes
 * the stream.
 */
package org.syravan.wisdom.performance.writer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

import org.syravan.wisdom.performance.RecordWriter;

public class FileRecordWriter implements RecordWriter {

    /**
     * "#.##" keeps at most two fraction digits and drops trailing zeros, so 3.14159 prints as 3.14
     * and 2.0 as 2.
     * One instance per thread, as DecimalFormat is not safe for concurrent use.
     */
    private static final ThreadLocal<DecimalFormat> decimalFormat =
            ThreadLocal.withInitial(() -> new DecimalFormat("#.##"));

    private final BufferedWriter writer;

    public FileRecordWriter(OutputStream out) {
        // The bytes are encoded with the platform default charset, because OutputStreamWriter is
        // built without one.
        this(new OutputStreamWriter(out));
    }

    public FileRecordWriter(OutputStreamWriter out) {
        // The buffered writer owns the given stream, so close here also closes it.
        this.writer = new BufferedWriter(out);
    }

    @Override
    public void write(String context, String item, int value) throws IOException {
       // For example, context "run", item "count" and value 5 give "[run] count: 5", followed by
       // the platform line separator.
       writer.write("[" + context +"] " + item + ": " + value);
       writer.newLine();
    }

    @Override
    public void write(String context, String item, double value) throws IOException {
        writer.write("[" + context +"] " + item + ": " + decimalFormat.get().format(value));
        writer.newLine();
    }

    @Override
    public void write(String context, String item, long value) throws IOException {
        writer.write("[" + context +"] " + item + ": " + value);
        writer.newLine();
    }

    @Override
    public void write(String context, String item, boolean value) throws IOException {
        writer.write("[" + context +"] " + item + ": " + value);
        writer.newLine();
    }

    @Override
    public void write(String context, String item, String value) throws IOException {
        writer.write("[" + context +"] " + item + ": " + value);
        writer.newLine();
    }

    @Override
    public void close() throws IOException {
        // Nothing reaches the underlying stream before this flush unless the buffer filled
        // earlier.
        writer.flush();
        writer.close();
    }
}
