/*
 * Keeps a concurrent registry of targets, each wrapped in an Injection chosen by the subclass, and
 * broadcasts a named value to every registered target that knows the name. build picks the
 * subclass from a mode bit mask: field only, method only, or both. A target must be injected
 * before change reaches it, and unInject stops further updates.
 */
package org.syravan.wisdom.inject.support;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.syravan.wisdom.exception.DuplicatedException;
import org.syravan.wisdom.exception.NotFoundException;
import org.syravan.wisdom.inject.Injection;
import org.syravan.wisdom.inject.Injector;

public abstract class Injectors<T extends Injection> implements Injector {

    public static final int ONLY_FIELD = 1;
    public static final int ONLY_METHOD = 1 << 1;
    /**
     * BOTH is 3, the union of bits 1 and 2. build accepts only these exact values, so a number
     * such as 0 or 4 fails.
     */
    public static final int BOTH = (ONLY_FIELD | ONLY_METHOD);

    private final ConcurrentMap<Object, T> injections = new ConcurrentHashMap<>();

    public static Injector build() {
        return build(BOTH);
    }

    public static Injector build(int mode) {
        switch (mode) {
            case ONLY_FIELD:
                return new FieldInjector();
            case ONLY_METHOD:
                return new MethodInjector();
            case BOTH:
                return new ObjectInjector();
        }
        throw new NotFoundException("Unknown mode");
    }

    @Override
    public void inject(Object target) {
        // The Injection is built before the presence check, so a duplicate target is still
        // scanned. The map matches targets by their equals and hashCode.
        if (injections.putIfAbsent(target, buildInjection(target)) != null) {
            throw new DuplicatedException("target is injected");
        }
    }

    @Override
    public void unInject(Object target) {
        injections.remove(target);
    }

    @Override
    public void change(String name, Object value) {
        // Iterating a ConcurrentHashMap is weakly consistent, so a target injected during a change
        // may or may not get the value.
        for (T injection : injections.values()) {
            if (injection.isInjected(name)) {
                injection.change(name, value);
            }
        }
    }

    @Override
    public boolean isInjected(String name) {
        for (T injection : injections.values()) {
            if (injection.isInjected(name)) {
                return true;
            }
        }
        return false;
    }

    protected abstract T buildInjection(Object target);

    static class FieldInjector extends Injectors<IField> {

        @Override
        protected IField buildInjection(Object target) {
            return IField.build(target);
        }
    }

    static class MethodInjector extends Injectors<IMethod> {

        @Override
        protected IMethod buildInjection(Object target) {
            return IMethod.build(target);
        }
    }

    static class ObjectInjector extends Injectors<IObject> {

        @Override
        protected IObject buildInjection(Object target) {
            return IObject.build(target);
        }
    }
}
