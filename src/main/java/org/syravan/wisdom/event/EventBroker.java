/*
 * Keeps a registry from event parameter type to the acceptors found on registered objects. It
 * hands each published event to the dispatcher together with every acceptor whose type matches the
 * event's class or one of its interfaces. The register and unregister methods scan the object's
 * annotated public methods each time and build fresh acceptors; unregister matches stored
 * acceptors by target identity. The concurrent map and its copy-on-write sets let publish read
 * while other threads register.
 */
package org.syravan.wisdom.event;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.syravan.wisdom.common.Checker;
import org.syravan.wisdom.common.Reflection;

public class EventBroker implements Broker {

    private final Dispatcher dispatcher;

    /**
     * Keyed by each acceptor's exact parameter type; matching against subtypes happens in publish
     * through findAllEventTypes.
     */
    private final ConcurrentMap<Class<?>, CopyOnWriteArraySet<Acceptor>> cachedAcceptors = new ConcurrentHashMap<Class<?>, CopyOnWriteArraySet<Acceptor>>();

    public EventBroker(Dispatcher dispatcher) {
        this.dispatcher = Checker.arg().checkNotNull(dispatcher);
    }

    @Override
    public void register(Object target) {
        // EventAcceptor does not override equals, so registering the same object twice stores a
        // second acceptor per method, and each event then reaches that method twice.
        for (Acceptor subscriber : findAllReceivers(target)) {
            Class<?> type = subscriber.acceptedEventType();

            // Adds under the map's lock for the type, so a concurrent unregister can not remove the
            // set between its lookup and this add.
            cachedAcceptors.compute(type, (key, acceptors) -> {
                if (acceptors == null) {
                    acceptors = new CopyOnWriteArraySet<Acceptor>();
                }
                acceptors.add(subscriber);
                return acceptors;
            });
        }
    }

    @Override
    public void unregister(Object target) {
        for (Acceptor subscriber : findAllReceivers(target)) {
            Class<?> type = subscriber.acceptedEventType();

            CopyOnWriteArraySet<Acceptor> acceptors = cachedAcceptors.get(type);
            if (acceptors != null) {
                // Iterating a copy-on-write set walks a snapshot, so removing elements during the
                // loop is allowed.
                for (Acceptor s : acceptors) {
                    if (s.belongTo(target)) {
                        acceptors.remove(s);
                    }
                }

                // Checked again under the map's lock, so an acceptor that a concurrent register
                // adds keeps the set in place.
                if (acceptors.size() == 0) {
                    cachedAcceptors.computeIfPresent(type, (key, current) -> current.isEmpty() ? null : current);
                }
            }
        }
    }

    @Override
    public void unregisterAll() {
        cachedAcceptors.clear();
    }


    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public void publish(Object event) {
        // Keeps insertion order, so acceptors are handed over in the order of the types returned
        // by findAllEventTypes and, within each type, in registration order.
        Set<Acceptor> matchedAcceptors = new LinkedHashSet<Acceptor>();
        for (Class<?> type : findAllEventTypes(event)) {
            CopyOnWriteArraySet<Acceptor> subs = cachedAcceptors.get(type);
            if (subs != null) {
                matchedAcceptors.addAll(subs);
            }
        }

        if (!matchedAcceptors.isEmpty()) {
            dispatcher.dispatch(event, matchedAcceptors);
        }
    }

    public static Set<Acceptor> findAllReceivers(Object target) {
        Set<Acceptor> acceptors = new LinkedHashSet<Acceptor>();
        // getMethods lists only public methods, inherited ones included, so non-public annotated
        // methods are never receivers.
        for (Method method : Checker.arg().checkNotNull(target).getClass().getMethods()) {
            if (method.isAnnotationPresent(Accepted.class)) {
                acceptors.add(EventAcceptor.create(target, method));
            }
        }
        return acceptors;
    }

    public static Set<Class<?>> findAllEventTypes(Object event) {
        Class<?> eventType = Checker.arg().checkNotNull(event).getClass();
        Set<Class<?>> eventTypes = Reflection.findAllInterfaces(eventType);
        eventTypes.addAll(Reflection.findAllClasses(eventType));
        return eventTypes;
    }
}
