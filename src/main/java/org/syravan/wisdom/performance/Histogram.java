/*
 * Records integer latencies into fixed-width buckets and reports count, sum, mean, variance,
 * extremes and interpolated percentiles. Each value falls into bucket latency/delta. Values past
 * the last bucket only raise the overflow count, but they still feed the totals and the extremes.
 * A separate window average is cleared each time windowInfo reads it. Histograms with different
 * widths merge into a copy of the finer one. Nothing here is synchronized; SyncHistogram adds
 * locking.
 */
package org.syravan.wisdom.performance;

import java.io.IOException;
import java.text.DecimalFormat;

import org.syravan.wisdom.common.Checker;

/**
 * Histogram is the record and display of distribution
 */
public class Histogram implements Recorder {

    /**
     * These are the target fractions for recordWrite's percentiles. They must stay ascending,
     * because its single forward scan only moves to the next target.
     */
    public static float[] PERCENTS = {0.85F, 0.90F, 0.95F, 0.99F};

    public static final int DELTA = 1000;

    /**
     * With the defaults, 1000 buckets of width 1000 cover latencies 0 to 999,999.
     */
    public static final int HISTOGRAM_LENGTH = 1000;

    private String name;

    private int delta;

    private int[] buckets;

    /**
     * Counts values whose bucket index is at or past the end of the array.
     */
    private int overflow;

    private int operations;

    private long totalLatency;

    private double totalSquaredLatency;

    /**
     * Starts at -1, and minLatency starts at Integer.MAX_VALUE. recordWrite reports these starting
     * values as they are if nothing was recorded.
     */
    private int maxLatency;

    private int minLatency;

    /**
     * Count and sum since the last windowInfo call, which clears them.
     */
    private int windowOperations;

    private long windowTotalLatency;

    public Histogram(String name) {
        this(name, DELTA, HISTOGRAM_LENGTH);
    }

    public Histogram(String name, int delta, int length) {
        Checker.arg().check(delta > 0, "delta must larger than zero");
        this.name = Checker.arg().checkNotNull(name);
        this.delta = delta;
        // length is not validated. Zero sends every value to overflow, and a negative length
        // throws NegativeArraySizeException here.
        this.buckets = new int[length];
        this.operations = 0;
        this.totalLatency = 0L;
        this.totalSquaredLatency = 0.0D;
        this.maxLatency = -1;
        this.minLatency = Integer.MAX_VALUE;

    }

    public String getName() {
        return name;
    }

    @Override
    public void recordValue(int latency) {
        // With delta 1000, latency 2500 goes to bucket 2; with 1000 buckets, 1,000,000 and above
        // overflow.
        int index = latency / delta;
        if (index >= buckets.length) {
            overflow++;
        } else {
            buckets[index]++;
        }

        operations++;
        totalLatency += latency;
        // Squared in double so that large latencies do not overflow int arithmetic.
        totalSquaredLatency += ((double) latency * latency);
        if (minLatency < 0 || latency < minLatency) {
            minLatency = latency;
        }

        if (maxLatency < 0 || latency > maxLatency) {
            maxLatency = latency;
        }

        windowOperations++;
        windowTotalLatency += latency;
    }

    @Override
    public void recordWrite(RecordWriter recordWriter) throws IOException {
        Checker.arg().checkNotNull(recordWriter);
        recordWriter.write(getName(), "TotalOperations", operations);
        recordWriter.write(getName(), "TotalLatency", totalLatency);
        recordWriter.write(getName(), "AverageLatency", average());
        recordWriter.write(getName(), "LatencyVariance", variance());
        recordWriter.write(getName(), "MaxLatency", maxLatency);
        recordWriter.write(getName(), "MinLatency", minLatency);
        recordWriter.write(getName(), "Overflow", overflow);

        // Accumulates a running count over the buckets. Each time the cumulative fraction reaches
        // the next target, the percentile is interpolated inside the current bucket and clamped to
        // [min, max]. The inner while lets one bucket satisfy several targets. With no operations
        // the ratio is NaN, so no percentile is written.
        long count = 0;
        int next = 0;
        for (int i = 0; i < buckets.length; i++) {
            count += buckets[i];
            while (next < PERCENTS.length && (count / (double) operations) >= PERCENTS[next]) {
                // Example: delta 1000, 100 operations, 80 in bucket 0 and 20 in bucket 1. For
                // 0.85: pos = (85 - 80) / 20 = 0.25, giving 250 + 1000 = 1250. For 0.90: pos is
                // 0.5, giving 1500.
                double pos = ((double) (PERCENTS[next] * operations - (count - buckets[i]))) / buckets[i];
                double ret = (pos * delta + i * delta);
                double percentileLatency = ret > maxLatency ? maxLatency : ((ret < minLatency) ? minLatency : ret);
                recordWriter.write(getName(), String.format("%.0f%%PercentileLatency", 100.0F * PERCENTS[next]), percentileLatency);
                next++;
            }

        }

    }

    public double average() {
        if (operations == 0) {
            return 0.0D;
        } else {
            return ((double) totalLatency) / operations;
        }
    }

    /**
     * Population variance as mean of squares minus squared mean; for latencies 1 and 3 that is 5 -
     * 4 = 1.
     */
    public double variance() {
        if (operations == 0) {
            return 0.0D;
        }

        double average = average();
        return totalSquaredLatency / operations - average * average;
    }

    /**
     * Fraction of operations in the buckets up to and including the one that holds latency. With
     * delta 1000, latency 1500 counts buckets 0 and 1; overflowed values never count.
     */
    public double percentile(int latency) {
        if (totalLatency == 0) {
            return 0.0D;
        }

        long total = 0;
        int lastBucket = latency / delta;

        for (int i = 0; i <= lastBucket && i < buckets.length; i++) {
            total += buckets[i];
        }

        return ((double) total) / operations;
    }


    /**
     * Inverse of percentile: the latency below which the given fraction of operations falls,
     * interpolated within a bucket as in recordWrite. The fraction is checked against 0 and 1 by
     * checkAmid.
     */
    public double percentileValue(double percent) {
        Checker.arg().checkAmid(percent, 0.0D, 1.0D);
        if (totalLatency == 0) {
            return 0.0D;
        }

        long count = 0;
        double threshold = operations * percent;
        for (int i = 0; i < buckets.length; i++) {
            count += buckets[i];
            // An empty bucket is passed over, as a threshold of 0 would otherwise divide by zero.
            if (count >= threshold && buckets[i] > 0) {
                double pos = (threshold - (count - buckets[i])) / buckets[i];
                double ret = (pos * delta + i * delta);
                return ret > maxLatency ? maxLatency : ((ret < minLatency) ? minLatency : ret);
            }
        }

        // Reached when the threshold lies among overflowed values, so the recorded maximum is
        // returned.
        return maxLatency;
    }

    /**
     * Returns the average since the previous call, formatted to at most two decimals, and then
     * clears the window. Returns an empty string when nothing was recorded in between.
     */
    public String windowInfo() {
        if (windowOperations == 0) {
            return "";
        }
        DecimalFormat d = new DecimalFormat("#.##");

        double report = ((double) windowTotalLatency) / windowOperations;
        windowOperations = 0;
        windowTotalLatency = 0;
        return "[" + getName() + " AverageLatency=" + d.format(report) + "]";
    }

    /**
     * Copies the bucket array as well, so merging into the copy leaves this histogram unchanged.
     */
    public Histogram copy() {
        Histogram copy = new Histogram(getName(), delta, buckets.length);
        copy.overflow = overflow;
        copy.operations = operations;
        copy.totalLatency = totalLatency;
        copy.totalSquaredLatency = totalSquaredLatency;
        copy.maxLatency = maxLatency;
        copy.minLatency = minLatency;
        copy.windowOperations = windowOperations;
        copy.windowTotalLatency = windowTotalLatency;
        System.arraycopy(buckets, 0, copy.buckets, 0, buckets.length);

        return copy;
    }


    /**
     * Copies the histogram with the finer or equal delta and folds the other into that copy, so
     * neither argument is modified.
     */
    public static Histogram merge(Histogram h1, Histogram h2) {
        if (h1.delta <= h2.delta) {
            return merge0(h1.copy(), h2);
        }

        return merge0(h2.copy(), h1);
    }

    private static Histogram merge0(Histogram low, Histogram high) {
        low.overflow += high.overflow;
        low.operations += high.operations;
        low.totalLatency += high.totalLatency;
        low.totalSquaredLatency += high.totalSquaredLatency;
        // Because max starts at -1 and min at MAX_VALUE, an empty side drops out of these
        // comparisons.
        low.maxLatency = (low.maxLatency > high.maxLatency ? low.maxLatency : high.maxLatency);
        low.minLatency = (low.minLatency < high.minLatency ? low.minLatency : high.minLatency);

        // The merged result starts with an empty window.
        low.windowOperations = 0;
        low.windowTotalLatency = 0;

        for (int i = 0; i < high.buckets.length; i++) {
            // Each coarser bucket is re-binned by its midpoint. With high.delta 2000 and low.delta
            // 1000, bucket 3 (6000 to 7999) has midpoint 7000 and lands in low bucket 7.
            int index = (int) ((i + 0.5) * high.delta / low.delta);
            if (index < low.buckets.length) {
                low.buckets[index] += high.buckets[i];
            } else {
                // Counts whose midpoint falls past the finer array are added to overflow.
                low.overflow += high.buckets[i];
            }
        }

        return low;
    }


}
