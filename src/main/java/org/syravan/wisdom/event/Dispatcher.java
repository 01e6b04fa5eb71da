/*
 * Base for strategies that deliver one event to a set of acceptors. Each subclass chooses the
 * delivery order in dispatch and calls dispatchEvent for each acceptor, which hands the accept
 * call to the executor. An InvocationException raised while accepting goes to the exception
 * handler, which by default writes an error log; other runtime exceptions escape the task.
 */
package org.syravan.wisdom.event;

import java.util.Set;
import java.util.concurrent.Executor;

import org.syravan.wisdom.common.Checker;
import org.syravan.wisdom.exception.InvocationException;
import org.syravan.wisdom.logger.Logger;
import org.syravan.wisdom.logger.LoggerFactory;

public abstract class Dispatcher {

    private static final Logger logger = LoggerFactory.getLogger(Dispatcher.class);

    private static final ExceptionHandler defaultExceptionHandler = new ExceptionHandler() {
        @Override
        public void handleException(Object event, Acceptor acceptor, Throwable cause) {
            logger.error("Dispatcher.dispatcherEvent{event={}, subscriber={}}", event, acceptor, cause);
        }
    };

    private Executor executor;

    private ExceptionHandler exceptionHandler;

    public Dispatcher(Executor executor) {
        this(executor, defaultExceptionHandler);
    }

    public Dispatcher(Executor executor, ExceptionHandler exceptionHandler) {
        // Both collaborators are checked with Checker when the dispatcher is built, because every
        // dispatchEvent uses both of them.
        this.executor = Checker.arg().checkNotNull(executor);
        this.exceptionHandler = Checker.arg().checkNotNull(exceptionHandler);
    }

    public abstract void dispatch(Object event, Set<Acceptor> acceptors);

    /**
     * The handler field is read when the task runs, so a handler set later also applies to tasks
     * that have not run yet.
     */
    public void dispatchEvent(final Object event, final Acceptor acceptor) {
        if (logger.isDebugEnabled()) {
            logger.debug("Dispatcher.dispatcherEvent{event={}, subscriber={}}", event, acceptor);
        }
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            acceptor.accept(event);
                        } catch (InvocationException e) {
                            exceptionHandler.handleException(event, acceptor, e);
                        }
                    }
                }
        );
    }

    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public void setExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }
}
