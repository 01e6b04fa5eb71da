/*
 * Static helpers that list a type's superclass chain or the interfaces it names directly.
 */
package org.syravan.wisdom.common;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.syravan.wisdom.exception.UnsupportedException;

public final class Reflection {

    /**
     * The set starts with type and ends with Object. An interface is rejected because its
     * getSuperclass returns null and the loop would never reach Object.
     */
    public static Set<Class<?>> findAllClasses(Class<?> type) {
        Set<Class<?>> classSet = new LinkedHashSet<>();
        if (type.isInterface()) {
            throw new UnsupportedException(type.getCanonicalName() + " is interface");
        }
        classSet.add(type);
        while (type != Object.class) {
            type = type.getSuperclass();
            classSet.add(type);
        }
        return classSet;
    }

    /**
     * Takes only the interfaces named directly by type, plus type itself when it is an interface.
     * Superinterfaces and interfaces of superclasses are not followed.
     */
    public static Set<Class<?>> findAllInterfaces(Class<?> type) {
        Set<Class<?>> classSet = new LinkedHashSet<>();
        if (type.isInterface()) {
            classSet.add(type);
        }
        Collections.addAll(classSet, type.getInterfaces());
        return classSet;
    }
}
