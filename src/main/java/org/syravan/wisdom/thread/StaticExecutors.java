package org.syravan.wisdom.thread;

import java.util.concurrent.Executor;

import org.syravan.wisdom.common.Checker;

/**
 * Executors that either skip a task or run it directly on the calling thread.
 */
public enum StaticExecutors implements Executor {

    /**
     * Discards every task without running it.
     */
    SkipExecutor {
        @Override
        public void tryExecute(Runnable command) {}
    },

    DirectExecutor {
        @Override
        public void tryExecute(Runnable command) {
            command.run();
        }
    },

    ;

    @Override
    public void execute(Runnable command) {
        // Null commands are rejected here before either constant sees them.
        tryExecute(Checker.arg().checkNotNull(command));
    }

    public abstract void tryExecute(Runnable command);

}
