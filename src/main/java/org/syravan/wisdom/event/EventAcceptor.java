/*
 * Binds one receiver method to its target object and calls that method by reflection for each
 * event. The create method picks a subclass that locks per acceptor when the method's Accepted
 * annotation sets threadSafe. The event type is the method's single parameter type, read eagerly
 * in the constructor. The accept method wraps any reflective failure in InvocationException so
 * that Dispatcher can route it to its handler.
 */
package org.syravan.wisdom.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.syravan.wisdom.common.Checker;
import org.syravan.wisdom.common.TextBuilder;
import org.syravan.wisdom.exception.InvocationException;
import org.syravan.wisdom.exception.UnsupportedException;

public class EventAcceptor implements Acceptor {

    private final Object target;

    private final Method method;

    private Class<?> eventType;

    static EventAcceptor create(Object target, Method method) {
        return isThreadSafe(method) ? new SynchronizedEventAcceptor(target, method)
                : new EventAcceptor(target, method);
    }

    private EventAcceptor(Object target, Method method) {
        this.target = Checker.arg().checkNotNull(target);
        this.method = Checker.arg().checkNotNull(method);
        // Called here so that a method without exactly one parameter fails with
        // UnsupportedException at registration rather than at the first event.
        acceptedEventType();
    }

    @Override
    public boolean belongTo(Object target) {
        // Compares by identity, so unregister removes only acceptors built from this very object.
        return this.target == target;
    }

    @Override
    public boolean isAccepted(Class<?> eventType) {
        // True for the parameter type or any subtype; for example, a Number parameter accepts an
        // Integer event.
        return this.eventType.isAssignableFrom(eventType);
    }

    @Override
    public synchronized Class<?> acceptedEventType() {
        if (eventType == null) {
            Class<?>[] argTypes = method.getParameterTypes();
            if (argTypes.length != 1) {
                throw new UnsupportedException("Subscriber must be only one argument");
            }
            eventType = argTypes[0];
        }
        return eventType;
    }

    @Override
    public void accept(Object event) {
        // A type mismatch throws UnsupportedException outside the try block, so it is not turned
        // into InvocationException and bypasses the dispatcher's handler.
        if (!isAccepted(event.getClass())) {
            throw new UnsupportedException(event.getClass() + " is not subType");
        }

        try {
            method.invoke(target, Checker.arg().checkNotNull(event));
        } catch (IllegalAccessException e) {
            throw new InvocationException("Unable to access to the subscriber method");
        } catch (InvocationTargetException e) {
            throw new InvocationException("Unable to invoke the subscriber method", e);
        } catch (RuntimeException e) {
            throw new InvocationException("Unknown exception", e);
        }
    }


    static final class SynchronizedEventAcceptor extends EventAcceptor {

        private SynchronizedEventAcceptor(Object target, Method method) {
            super(target, method);
        }

        @Override
        public void accept(Object event) {
            // Locks on this acceptor, so one acceptor handles one event at a time even when the
            // executor runs tasks on several threads.
            synchronized (this) {
                super.accept(event);
            }
        }
    }

    @Override
    public String toString() {
        return TextBuilder.buildText(this)
                .add("target", target)
                .add("method", method.getName())
                .add("eventType", eventType.getCanonicalName())
                .toString();
    }

    private static boolean isThreadSafe(Method method) {
        Accepted accepted = method.getAnnotation(Accepted.class);
        return accepted != null && accepted.threadSafe();
    }
}
