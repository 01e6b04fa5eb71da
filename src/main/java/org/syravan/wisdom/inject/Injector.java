package org.syravan.wisdom.inject;

/**
 * An injector injects an object, on the hand, the object is changed while some
 * name is injected or change, on the other hand some injected names will be
 * updated.
 *
 */
public interface Injector extends Injection {

    /**
     * Injects something target.
     *
     * @param target
     *            something to be injected.
     */
    void inject(Object target);

    /**
     * Removes the injection of something target.
     *
     * @param target
     *            something to be not injected.
     */
    void unInject(Object target);
}
