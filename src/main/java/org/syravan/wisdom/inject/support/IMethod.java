/*
 * Calls one-argument public methods marked @AutoInjected on a target, keyed by the annotation
 * value or, when that is empty, by the method name. The constructor scans the methods once and
 * caches them. change invokes the mapped method with the value and silently skips unknown keys.
 */
package org.syravan.wisdom.inject.support;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.syravan.wisdom.common.Checker;
import org.syravan.wisdom.inject.AutoInjected;
import org.syravan.wisdom.inject.Injection;

public class IMethod implements Injection {

    private Object target;

    private final Map<String, Method> injectedMethods = new HashMap<>();

    public IMethod(Object target) {
        this.target = Checker.arg().checkNotNull(target);
        // getMethods returns public methods, inherited ones included, so annotated superclass
        // methods are found but non-public ones are not.
        Method[] methods = target.getClass().getMethods();

        for (Method method : methods) {
            Class<?>[] argTypes = method.getParameterTypes();
            // Annotated methods with zero or several parameters are skipped, because change always
            // passes exactly one argument.
            if (method.isAnnotationPresent(AutoInjected.class) && argTypes.length == 1) {
                String name = method.getAnnotation(AutoInjected.class).value();
                if ("".equals(name)) {
                    name = method.getName();
                }
                injectedMethods.put(name, method);
            }
        }
    }

    @Override
    public void change(String name, Object value) {
        Method method = injectedMethods.get(name);
        if (method != null) {
            try {
                method.invoke(target, value);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Any failure, including an exception thrown inside the method itself, surfaces as
                // IllegalAccessError without the original cause.
                throw new IllegalAccessError(
                        "unable to invoke the method " + method.getName());
            }
        }
    }

    public Object getTarget() {
        return target;
    }

    @Override
    public boolean isInjected(String name) {
        return injectedMethods.containsKey(name);
    }

    public Method getInjectedMethod(String name) {
        return injectedMethods.get(name);
    }

    public Map<String, Method> getInjectedMethods() {
        return injectedMethods;
    }

    public static IMethod build(Object target) {
        return new IMethod(target);
    }
}
