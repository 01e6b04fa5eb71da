package org.syravan.wisdom.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.syravan.wisdom.performance.writer.FileRecordWriter;

public class HistogramTest {

    private static Histogram record(Histogram histogram, int... values) {
        for (int value : values) {
            histogram.recordValue(value);
        }
        return histogram;
    }

    private static String written(Histogram histogram) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileRecordWriter writer = new FileRecordWriter(out);
        histogram.recordWrite(writer);
        writer.close();
        return out.toString();
    }

    @Test
    public void summarizesRecordedLatencies() throws IOException {
        Histogram histogram = record(new SyncHistogram("h", 10, 10), 5, 15, 25, 35);
        assertEquals(20.0D, histogram.average(), 0.0D);
        assertEquals(125.0D, histogram.variance(), 1e-9);
        assertEquals(0.5D, histogram.percentile(15), 0.0D);
        assertEquals(20.0D, histogram.percentileValue(0.5D), 1e-9);
        assertEquals(35.0D, histogram.percentileValue(1.0D), 0.0D);

        String text = written(histogram);
        assertTrue(text, text.contains("[h] TotalOperations: 4"));
        assertTrue(text, text.contains("[h] 85%PercentileLatency: 34"));
        assertTrue(text, text.contains("[h] 90%PercentileLatency: 35"));

        Histogram copy = record(histogram.copy(), 95);
        assertEquals(20.0D, histogram.average(), 0.0D);
        assertEquals(35.0D, copy.average(), 0.0D);

        assertEquals("[h AverageLatency=20]", histogram.windowInfo());
        assertEquals("", histogram.windowInfo());
    }

    @Test
    public void countsOverflowApart() throws IOException {
        Histogram histogram = record(new Histogram("h", 10, 10), 5, 150);
        assertEquals(0.5D, histogram.percentile(1000), 0.0D);
        assertEquals(150.0D, histogram.percentileValue(0.9D), 0.0D);
        assertTrue(written(histogram).contains("[h] Overflow: 1"));
    }

    @Test
    public void mergesHistogramsOfTwoDeltas() throws IOException {
        Histogram fine = record(new Histogram("fine", 10, 10), 5, 15);
        Histogram coarse = record(new Histogram("coarse", 20, 10), 30, 190, 250);
        for (Histogram merged : new Histogram[]{Histogram.merge(fine, coarse), Histogram.merge(coarse, fine)}) {
            assertEquals(0.6D, merged.percentile(39), 1e-9);
            assertEquals(0.4D, merged.percentile(29), 1e-9);
            String text = written(merged);
            assertTrue(text, text.startsWith("[fine] TotalOperations: 5"));
            assertTrue(text, text.contains("[fine] Overflow: 2"));
            assertTrue(text, text.contains("[fine] MaxLatency: 250"));
            assertTrue(text, text.contains("[fine] MinLatency: 5"));
        }
        assertEquals(10.0D, fine.average(), 0.0D);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesPercentOutsideZeroToOne() {
        new Histogram("h").percentileValue(1.5D);
    }
}
