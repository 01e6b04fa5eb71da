/*
 * Provides three Dispatcher strategies that differ in the order events reach acceptors when an
 * acceptor publishes again while a dispatch is running. Direct delivers to each acceptor in turn
 * as it is called, so nested events go depth first. ThreadLocal queues per thread and lets only
 * the outermost call drain the queue, so nested events go breadth first. Global drains one queue
 * shared by all threads. Each strategy logs and rethrows a runtime exception, which stops the
 * delivery in progress.
 */
package org.syravan.wisdom.event;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.syravan.wisdom.common.Checker;
import org.syravan.wisdom.common.Entry;
import org.syravan.wisdom.logger.Logger;
import org.syravan.wisdom.logger.LoggerFactory;

public class Dispatchers {

    private static final Logger logger = LoggerFactory.getLogger(Dispatchers.class);

    public static Dispatcher newDirectDispatcher(Executor executor) {
        return new DirectDispatcher(executor);
    }

    public static Dispatcher newThreadLocalDispatcher(Executor executor) {
        return new ThreadLocalDispatcher(executor);
    }

    public static Dispatcher newGlobalDispatcher(Executor executor) {
        return new GlobalDispatcher(executor);
    }

    private static final class DirectDispatcher extends Dispatcher {

        public DirectDispatcher(Executor executor) {
            super(executor);
        }


        @Override
        public void dispatch(Object event, Set<Acceptor> acceptors) {
            Checker.arg().checkNotNull(event);

            // Stops at the first acceptor whose delivery throws, so later acceptors in the set do
            // not get this event.
            for (Acceptor subscriber : Checker.arg().checkNotNull(acceptors)) {
                try {
                    dispatchEvent(event, subscriber);
                } catch (RuntimeException e) {
                    logger.error("DirectDispatcher.dispatch{event={}, subscriber={}}", event, subscriber, e);
                    throw e;
                }
            }
        }
    }

    private static final class ThreadLocalDispatcher extends Dispatcher {

        /**
         * Holds this thread's pending events with their acceptor sets, in publish order.
         */
        private final ThreadLocal<Queue<Entry<Object, Set<Acceptor>>>> localQueue =
                new ThreadLocal<Queue<Entry<Object, Set<Acceptor>>>>() {
                    @Override
                    protected Queue<Entry<Object, Set<Acceptor>>> initialValue() {
                        return new LinkedList<Entry<Object, Set<Acceptor>>>();
                    }
                };

        /**
         * True while an outer dispatch on this thread is draining the queue.
         */
        private final ThreadLocal<Boolean> isDispatching =
                new ThreadLocal<Boolean>() {
                    @Override
                    protected Boolean initialValue() {
                        return false;
                    }
                };

        public ThreadLocalDispatcher(Executor executor) {
            super(executor);
        }

        @Override
        public void dispatch(Object event, Set<Acceptor> acceptors) {
            Queue<Entry<Object, Set<Acceptor>>> queue = localQueue.get();
            queue.offer(new Entry<Object, Set<Acceptor>>(event, acceptors));

            // nested calls only enqueue; the outermost call drains the queue and clears the thread state
            if (!isDispatching.get()) {
                isDispatching.set(true);
                try {
                    Entry<Object, Set<Acceptor>> entry;
                    // Example: event A has acceptors X and Y. If X publishes B during its call on
                    // this thread, B is only queued and reaches its acceptors after Y has taken A.
                    while ((entry = queue.poll()) != null) {
                        Set<Acceptor> acceptorsPerEvent = entry.getValue();
                        if (acceptorsPerEvent != null) {
                            for (Acceptor acceptor : acceptorsPerEvent) {
                                try {
                                    dispatchEvent(entry.getKey(), acceptor);
                                } catch (RuntimeException e) {
                                    logger.error("DirectDispatcher.dispatch{event={}, subscriber={}}",
                                            entry.getKey(), acceptor, e);
                                    throw e;
                                }
                            }
                        }
                    }
                } finally {
                    // Runs even when a delivery throws, so entries still queued are dropped and
                    // the next dispatch on this thread starts with an empty queue and with
                    // dispatching set to false.
                    localQueue.remove();
                    isDispatching.remove();
                }
            }
        }
    }

    private static final class GlobalDispatcher extends Dispatcher {

        /**
         * Shared by every thread; each entry pairs one event with one acceptor.
         */
        private final ConcurrentLinkedQueue<Entry<Object, Acceptor>> queue = new ConcurrentLinkedQueue<Entry<Object, Acceptor>>();

        public GlobalDispatcher(Executor executor) {
            super(executor);
        }

        @Override
        public void dispatch(Object event, Set<Acceptor> acceptors) {
            for (Acceptor acceptor : Checker.arg().checkNotNull(acceptors)) {
                queue.offer(new Entry<Object, Acceptor>(event, acceptor));
            }

            Entry<Object, Acceptor> entry;
            // Any caller drains the whole shared queue, so it may deliver entries enqueued by
            // other threads; entries left behind after an exception stay queued for the next
            // dispatch.
            while ((entry = queue.poll()) != null) {
                try {
                    dispatchEvent(entry.getKey(), entry.getValue());
                } catch (RuntimeException e) {
                    logger.error("DirectDispatcher.dispatch{event={}, subscriber={}}",
                            entry.getKey(), entry.getValue(), e);
                    throw e;
                }
            }
        }
    }
}
