/*
 * Checks event brokers. Each @Accepted method receives the published events its parameter type
 * accepts, including supertypes and interfaces, and unregistered targets receive nothing. The
 * direct broker handles a nested publish at once, while the thread-local broker queues it. A
 * global dispatcher delivers on its executor, and a failing acceptor goes to the dispatcher's
 * exception handler without stopping the others.
 */
package org.syravan.wisdom.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.syravan.wisdom.thread.EnhancedExecutors;

public class BrokerTest {

    public interface Tagged {
    }

    public static class Base {
    }

    public static class Event extends Base implements Tagged {
    }

    public static class Subscriber {
        /**
         * Records which methods ran, so tests can check the delivery set and order.
         */
        final List<String> received = new ArrayList<>();

        @Accepted
        public void onEvent(Event event) {
            received.add("event");
        }

        @Accepted(threadSafe = true)
        public void onBase(Base event) {
            received.add("base");
        }

        @Accepted
        public void onTagged(Tagged event) {
            received.add("tagged");
        }

        public void notAccepted(Event event) {
            received.add("plain");
        }
    }

    /**
     * Publishes the children of each name it receives, so nested publishing shows the order.
     */
    public static class Chain {
        final List<String> received = new ArrayList<>();
        /**
         * Set by chain before registering, since onName publishes through it.
         */
        Broker broker;

        @Accepted
        public void onName(String name) {
            received.add(name);
            if ("root".equals(name)) {
                broker.publish("child1");
                broker.publish("child2");
            } else if ("child1".equals(name)) {
                broker.publish("grandchild");
            }
        }
    }

    public static class Failing {
        @Accepted
        public void onName(String name) {
            throw new IllegalStateException(name);
        }
    }

    @Test
    public void deliversToAcceptorsOfTheEventTypes() throws InterruptedException {
        Broker broker = BrokerBuilder.buildDirectBroker();
        Subscriber subscriber = new Subscriber();
        broker.register(subscriber);
        broker.publish(new Event());
        // A set is compared because the test does not fix the order among the three acceptors.
        assertEquals(new HashSet<>(Arrays.asList("event", "base", "tagged")), new HashSet<>(subscriber.received));
        broker.publish(new Base());
        broker.publish("nobody accepts a String");
        // Base reaches only onBase and the String matches no method, so one entry is added, giving
        // 4.
        assertEquals(4, subscriber.received.size());
        assertEquals("base", subscriber.received.get(3));

        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            Broker global = BrokerBuilder.buildEventBroker(Dispatchers.newGlobalDispatcher(executor));
            global.register(new Object() {
                @Accepted
                public void onName(String name) {
                    latch.countDown();
                }
            });
            global.publish("async");
            // Delivery runs on the executor's thread, so the test waits on the latch for up to 5
            // seconds.
            assertTrue(latch.await(5, TimeUnit.SECONDS));
        } finally {
            // Shutting down in finally stops the executor thread even when the wait fails.
            executor.shutdown();
        }
    }

    @Test
    public void unregistersTargets() {
        Broker broker = BrokerBuilder.buildDirectBroker();
        Subscriber kept = new Subscriber();
        Subscriber dropped = new Subscriber();
        broker.register(kept);
        broker.register(dropped);
        broker.unregister(dropped);
        broker.publish(new Base());
        assertEquals(Arrays.asList("base"), kept.received);
        assertTrue(dropped.received.isEmpty());

        // unregisterAll drops kept as well, so the count stays at 1.
        broker.unregisterAll();
        broker.publish(new Base());
        assertEquals(1, kept.received.size());
    }

    @Test
    public void directBrokerGoesDepthFirstAndThreadLocalBreadthFirst() {
        // The direct broker delivers a nested publish at once, so grandchild comes before child2.
        assertEquals(Arrays.asList("root", "child1", "grandchild", "child2"),
                chain(BrokerBuilder.buildDirectBroker()));
        // The thread-local broker queues nested publishes until the current delivery ends, giving
        // breadth-first order.
        assertEquals(Arrays.asList("root", "child1", "child2", "grandchild"),
                chain(BrokerBuilder.buildThreadLocalBroker()));
    }

    private static List<String> chain(Broker broker) {
        Chain chain = new Chain();
        chain.broker = broker;
        broker.register(chain);
        broker.publish("root");
        return chain.received;
    }

    @Test
    public void failingAcceptorReachesTheExceptionHandler() {
        final List<Throwable> causes = new ArrayList<>();
        Dispatcher dispatcher = Dispatchers.newDirectDispatcher(EnhancedExecutors.newDirectExecutor());
        dispatcher.setExceptionHandler(new ExceptionHandler() {
            @Override
            public void handleException(Object event, Acceptor acceptor, Throwable cause) {
                assertEquals("boom", event);
                causes.add(cause);
            }
        });
        Broker broker = BrokerBuilder.buildEventBroker(dispatcher);
        broker.register(new Failing());
        Chain after = new Chain();
        broker.register(after);
        broker.publish("boom");

        assertEquals(1, causes.size());
        // The handler's cause wraps the thrown IllegalStateException two levels down.
        assertSame(IllegalStateException.class, causes.get(0).getCause().getCause().getClass());
        // The failure does not stop delivery to the Chain registered after Failing.
        assertEquals(Arrays.asList("boom"), after.received);
    }
}
