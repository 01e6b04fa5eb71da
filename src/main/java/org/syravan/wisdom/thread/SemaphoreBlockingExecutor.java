/*
 * A thread pool that limits the number of tasks submitted but not yet finished to bound, using a
 * semaphore. Each submission first takes a permit, either blocking or waiting up to a timeout, and
 * then hands the task to ThreadPoolExecutor. The permit comes back in afterExecute when the task
 * ends, or at once if the pool refuses the task. The constructor check keeps bound below the
 * thread count plus the free queue space, so a task that holds a permit always fits.
 */
package org.syravan.wisdom.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.syravan.wisdom.common.Checker;

public class SemaphoreBlockingExecutor extends ThreadPoolExecutor implements BlockingExecutor {

    /**
     * The permit count equals bound, and one permit is held per task that is queued or running.
     */
    private final Semaphore semaphore;

    public SemaphoreBlockingExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, int bound) {
        // Queue capacity is bound - maximumPoolSize + 1. For example, bound 10 with
        // maximumPoolSize 4 gives a capacity of 7, and 10 < 4 + 7 passes the check.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, bound,
                new LinkedBlockingQueue<>(bound - maximumPoolSize + 1));

    }

    public SemaphoreBlockingExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                     int bound, BlockingQueue<Runnable> workQueue) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, bound, workQueue, Executors.defaultThreadFactory());
    }

    public SemaphoreBlockingExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                     int bound, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        // The check reads remainingCapacity, so the free space in the queue when it is passed is
        // what counts.
        Checker.arg().check(bound < maximumPoolSize + workQueue.remainingCapacity());
        this.semaphore = new Semaphore(bound);
    }

    @Override
    public void execute(Runnable command) {
        boolean acquired = false;
        int interruptedCount = 0;
        // Retries once after an interrupt; after a second interrupt the task is refused and the
        // interrupt status is restored.
        do {
            try {
                semaphore.acquire();
                acquired = true;
            } catch (InterruptedException e) {
                interruptedCount++;
            }
        } while (!acquired && interruptedCount < 2);
        if (acquired) {
            doExecute(command);
        } else {
            // Sets the interrupt flag again, because catching InterruptedException cleared it.
            Thread.currentThread().interrupt();
            throw new RejectedExecutionException("Interrupted by other thread");
        }
    }

    @Override
    public boolean tryExecute(Runnable command, long timeout, TimeUnit unit) {
        boolean acquired = false;
        try {
            // Returns false once the timeout passes with no permit free, and in that case the task
            // is not submitted.
            acquired = semaphore.tryAcquire(timeout, unit);
        } catch (InterruptedException e) {
            throw new RejectedExecutionException("Interrupted by other thread", e);
        }
        if (acquired) {
            doExecute(command);
        }
        return acquired;
    }

    private void doExecute(Runnable command) {
        try {
            super.execute(command);
        } catch (RuntimeException | Error e) {
            // When super.execute throws, for example after shutdown, afterExecute never runs, so
            // the permit is returned here.
            semaphore.release();
            throw e;
        }
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        // Runs on the worker thread after every task, whether or not it threw, and frees that
        // task's permit.
        semaphore.release();
    }
}
