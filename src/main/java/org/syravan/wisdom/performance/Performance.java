/*
 * Runs a load test. Each bound runner gets its own thread, which pulls arguments from its
 * iterator, times each call in microseconds and records success or failure in the shared
 * Measurement. Call bind for every runner first, then go: it starts the threads, activates the
 * measurement and opens a start latch so all tasks begin together. waitAll joins every thread, and
 * waitOne returns when the first task finishes. report stops the measurement, writes the elapsed
 * time and then hands the writer to the measurement.
 */
package org.syravan.wisdom.performance;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import org.syravan.wisdom.common.Checker;
import org.syravan.wisdom.logger.Logger;
import org.syravan.wisdom.logger.LoggerFactory;

public class Performance<T> {

    private static final Logger logger = LoggerFactory.getLogger(Performance.class);

    /**
     * Shared counter that gives each task thread a distinct numeric suffix.
     */
    private static final AtomicLong ID = new AtomicLong(0);

    private final Measurement measurement;

    private final RecordWriter recordWriter;

    /**
     * A runner bound after go gets a thread that is never started.
     */
    private final List<Task> tasks = new LinkedList<>();

    /**
     * Released by the first task to finish, which is what waitOne waits for.
     */
    private final CountDownLatch once = new CountDownLatch(1);

    /**
     * Holds the task threads until go has activated the measurement.
     */
    private final CountDownLatch start = new CountDownLatch(1);

    private long startTimeNs;

    public Performance(Measurement measurement, RecordWriter recordWriter) {
        this.measurement = Checker.arg().checkNotNull(measurement);
        this.recordWriter = Checker.arg().checkNotNull(recordWriter);
    }

    public Performance<T> bind(Runner<T> runner, Iterator<T> args) {
        tasks.add(new Task(runner, args, measurement));
        return this;
    }

    public void go() {
        for (Task task : tasks) {
            // Threads start here but block on the start latch, so recording begins only after
            // activate and countDown below.
            task.thread.start();
        }
        startTimeNs = System.nanoTime();
        measurement.activate();
        start.countDown();
    }

    public void waitAll() {
        for (Task task : tasks) {
            try {
                task.thread.join();
            } catch (InterruptedException e) {
                logger.error("failed to wait all tasks to be finished.", e);
                throw new RuntimeException("Interrupted to wait all tasks", e);
            }
        }
    }

    public void waitOne() {
        try {
            once.await();
        } catch (InterruptedException e) {
            logger.error("failed to wait one task to be finished.", e);
            throw new RuntimeException("Interrupted to wait one task", e);
        }
    }

    public void report() {
        // Elapsed time since go, converted from nanoseconds to microseconds to match the latency
        // unit.
        long elapsedTime = System.nanoTime() - startTimeNs;
        // Stopping first matters for ThreadLocalMeasurement, which merges all threads in
        // recordWrite only when inactive.
        measurement.stop();
        try {
            recordWriter.write(measurement.getName(), "TotalElapsedTime(us)", elapsedTime / 1000);
            measurement.recordWrite(recordWriter);
        } catch (IOException e) {
            logger.error("failed to write measurements to writer.", e);
            throw new RuntimeException("failed to write measurements", e);
        }
    }

    private class Task implements Runnable {

        final Runner<T> runner;

        final Iterator<T> args;

        final Measurement measurement;

        final String operation;

        final Thread thread;

        public Task(Runner<T> runner, Iterator<T> args, Measurement measurement) {
            this.runner = runner;
            this.args = args;
            this.measurement = measurement;
            this.operation = runner.getOperation();
            this.thread = new Thread(this);
        }

        @Override
        public void run() {
            Thread.currentThread().setName(operation + "-" + ID.incrementAndGet());
            try {
                // If interrupted, the task logs the interruption and runs without waiting for the
                // others.
                start.await();
            } catch (InterruptedException e) {
                logger.error("failed to start at one time.", e);
            }
            while (args.hasNext()) {
                // This local start shadows the start latch field.
                long start = System.nanoTime();
                try {
                    boolean success = runner.done(args.next());
                    measurement.recordValue((int) ((System.nanoTime() - start) / 1000), success);
                }catch(Throwable ta) {
                    measurement.recordValue((int) ((System.nanoTime() - start) / 1000), false);
                }
            }

            once.countDown();
        }
    }

}
