package org.syravan.wisdom.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A blocking executor.
 * If it reaches the maximum number of tasks then the {@link #execute(Runnable)} and
 * {@link #tryExecute(Runnable, long, TimeUnit)} will be blocking.
 */
public interface BlockingExecutor extends Executor {

    /**
     * If current executor have executed maximum tasks then return false.
     * @param command the task to run
     * @param timeout the maximum time to wait
     * @param unit units that timeout is expressed in
     * @return false if the task can't be executed
     */
    boolean tryExecute(Runnable command, long timeout, TimeUnit unit);

    /**
     * If current executor have executed maximum tasks then block until some tasks have done.
     * @param command the task to run
     */
    @Override
    void execute(Runnable command);
}
