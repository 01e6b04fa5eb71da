/*
 * Builds two kinds of Measurement. The synchronized kind sends every thread into one
 * SyncHistogram, so recording serializes on its lock. The thread-local kind gives each thread its
 * own Histogram, held in a ThreadLocal and also in a map keyed by measurement and thread name.
 * Recording then needs no lock, and a report can later merge the data of all threads.
 */
package org.syravan.wisdom.performance;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.syravan.wisdom.common.Checker;

public final class Measurements {

    /**
     * Uses Histogram's default sizes (1000 buckets of width 1000).
     */
    public static Measurement syncMeasurement(String name) {
        return new SyncMeasurement(name);
    }

    public static Measurement syncMeasurement(String name, int delta, int length) {
        return new SyncMeasurement(name, delta, length);
    }

    public static Measurement threadLocalMeasurement(String name) {
        return new ThreadLocalMeasurement(name);
    }

    public static Measurement threadLocalMeasurement(String name, int delta, int length) {
        return new ThreadLocalMeasurement(name, delta, length);
    }

    private static class SyncMeasurement extends Measurement {

        private final Histogram h;

        public SyncMeasurement(String name) {
            super(name);
            this.h = new SyncHistogram(name);
        }

        public SyncMeasurement(String name, int delta, int length) {
            super(name);
            this.h = new SyncHistogram(name, delta, length);
        }

        @Override
        public void recordValue(int value) {
            h.recordValue(value);
        }

        @Override
        public void recordWrite(RecordWriter writer) throws IOException {
            super.recordWrite(writer);
            h.recordWrite(writer);
        }
    }

    private static class ThreadLocalMeasurement extends Measurement {

        /**
         * Per-thread histograms keyed by "name(threadName)". The map outlives the threads and is
         * what the merged report reads.
         */
        private final ConcurrentMap<String, Histogram> cache = new ConcurrentHashMap<>();

        private final ThreadLocal<Histogram> local;

        private final int delta;

        private final int length;

        public ThreadLocalMeasurement(String name) {
            this(name, Histogram.DELTA, Histogram.HISTOGRAM_LENGTH);
        }

        public ThreadLocalMeasurement(String name, int delta, int length) {
            super(name);
            // Unlike Histogram, this also rejects a length of zero or less.
            Checker.arg().check(delta > 0 && length > 0);
            this.delta = delta;
            this.length = length;
            this.local = new ThreadLocal<Histogram>() {

                @Override
                protected Histogram initialValue() {
                    // A thread's first get registers its histogram in the cache through
                    // getOrCreate.
                    return getOrCreate();
                }
            };
        }

        @Override
        public void recordValue(int value) {
            getLocalHistogram().recordValue(value);
        }

        @Override
        public void recordWrite(RecordWriter writer) throws IOException {
            // While the measurement is active, only the calling thread's histogram is written, and
            // failOperations is not written.
            if (isActivated()) {
                getLocalHistogram().recordWrite(writer);
                return;
            }
            // After stop, all thread histograms are merged into one new histogram. That total is
            // written first, followed by each per-thread histogram.
            Histogram histogram = new Histogram(getName(), delta, length);
            for (Histogram h : cache.values()) {
                // With equal deltas, merge copies the accumulator and folds h into the copy, so
                // the cached histograms are left unchanged.
                histogram = Histogram.merge(histogram, h);
            }
            super.recordWrite(writer);
            histogram.recordWrite(writer);
            for (Histogram h : cache.values()) {
                h.recordWrite(writer);
            }
        }

        public Histogram getOrCreate() {
            // Threads with the same name map to the same key and therefore get the same histogram.
            String hName = getName() + "(" + Thread.currentThread().getName() + ")";
            Histogram oldHg = cache.get(hName);
            if (oldHg == null) {
                Histogram newHg = new Histogram(hName, delta, length);
                // putIfAbsent settles a race between threads creating the same key; the thread
                // that loses adopts the histogram that won.
                oldHg = cache.putIfAbsent(hName, newHg);
                if (oldHg == null) {
                    oldHg = newHg;
                }
            }

            return oldHg;
        }

        public Histogram getLocalHistogram() {
            return local.get();
        }

    }

}
