/*
 * Writes values into a target object's fields marked @AutoInjected, keyed by the annotation value
 * or, when that is empty, by the field's own name. The constructor scans the fields once and
 * caches them in a map. change then looks up the key and sets the field reflectively, ignoring
 * keys it does not know.
 */
package org.syravan.wisdom.inject.support;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.syravan.wisdom.common.Checker;
import org.syravan.wisdom.inject.AutoInjected;
import org.syravan.wisdom.inject.Injection;

public class IField implements Injection {

    private Object target;
    private final Map<String, Field> injectedFields = new HashMap<>();

    public IField(Object target) {
        this.target = Checker.arg().checkNotNull(target);

        // getDeclaredFields covers only the target's own class, so annotated fields inherited from
        // superclasses are never registered.
        Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(AutoInjected.class)) {
                String name = field.getAnnotation(AutoInjected.class).value();
                if ("".equals(name)) {
                    name = field.getName();
                }
                // If two fields map to the same key, only the later one stays in the map.
                injectedFields.put(name, field);
            }
        }
    }

    @Override
    public void change(String name, Object value) {
        Field field = injectedFields.get(name);
        if (field != null) {
            try {
                field.setAccessible(true);
                field.set(target, value);
            } catch (IllegalAccessException e) {
                throw new IllegalAccessError(
                        "unable to access to " + field.getName());
            }
        }
    }

    public Object getTarget() {
        return target;
    }

    @Override
    public boolean isInjected(String name) {
        return injectedFields.containsKey(name);
    }


    public Field getInjectedField(String name) {
        return injectedFields.get(name);
    }

    public Map<String, Field> getInjectedFields() {
        return injectedFields;
    }

    public static IField build(Object target) {
        return new IField(target);
    }
}
