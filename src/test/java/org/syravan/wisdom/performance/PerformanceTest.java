package org.syravan.wisdom.performance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.syravan.wisdom.performance.writer.FileRecordWriter;
import org.syravan.wisdom.performance.writer.StdRecordWriter;

public class PerformanceTest {

    /**
     * Even numbers succeed, odd ones fail and negative ones throw.
     */
    private static final Runner<Integer> EVEN = new Runner<Integer>() {
        @Override
        public String getOperation() {
            return "even";
        }

        @Override
        public boolean done(Integer number) {
            if (number < 0) {
                throw new IllegalArgumentException();
            }
            return number % 2 == 0;
        }
    };

    @Test
    public void reportsSuccessesAndFailuresOfAllRunners() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileRecordWriter writer = new FileRecordWriter(out);
        Performance<Integer> performance = new Performance<>(Measurements.syncMeasurement("op"), writer);
        performance.bind(EVEN, Arrays.asList(2, 4, 5).iterator()).bind(EVEN, Arrays.asList(6, -1).iterator());
        performance.go();
        performance.waitAll();
        performance.report();
        writer.close();

        String text = out.toString();
        assertTrue(text, text.startsWith("[op] TotalElapsedTime(us): "));
        assertTrue(text, text.contains("[op] failOperations: 2"));
        assertTrue(text, text.contains("[op] TotalOperations: 3"));
        assertTrue(text, text.contains("[op] 99%PercentileLatency: "));
    }

    @Test
    public void mergesThreadLocalHistogramsOnStandardOutput() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Performance<Integer> performance =
                new Performance<>(Measurements.threadLocalMeasurement("local"), new StdRecordWriter());
        performance.bind(EVEN, Arrays.asList(2, 4).iterator()).bind(EVEN, Arrays.asList(6).iterator());
        performance.go();
        performance.waitAll();
        System.setOut(new PrintStream(out, true));
        try {
            performance.report();
        } finally {
            System.setOut(stdout);
        }
        String text = out.toString();
        assertTrue(text, text.contains("[local] TotalOperations: 3"));
        assertTrue(text, text.contains("[local(even-"));
    }

    @Test
    public void waitOneReturnsWhenTheFirstRunnerIsDone() {
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicBoolean slowDone = new AtomicBoolean();
        Runner<Integer> runner = new Runner<Integer>() {
            @Override
            public String getOperation() {
                return "wait";
            }

            @Override
            public boolean done(Integer slow) {
                if (slow == 1) {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    slowDone.set(true);
                }
                return true;
            }
        };
        Performance<Integer> performance = new Performance<>(Measurements.syncMeasurement("wait"), new StdRecordWriter());
        performance.bind(runner, Arrays.asList(1).iterator()).bind(runner, Arrays.asList(0).iterator());
        performance.go();
        performance.waitOne();
        assertFalse(slowDone.get());
        release.countDown();
        performance.waitAll();
        assertTrue(slowDone.get());
    }
}
