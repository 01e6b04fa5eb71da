package org.syravan.wisdom.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.syravan.wisdom.common.Checker;

/**
 * Answers calls on a config interface by looking up properties on the wrapped Configuration.
 */
public class ConfigProxy implements InvocationHandler {
    private final Configuration config;

    public ConfigProxy(Configuration config) {
        this.config = Checker.arg().checkNotNull(config);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        // Methods declared by Object, such as hashCode, are run against the Configuration itself,
        // not the proxy; equals compares the proxy by identity, so it stays equal to itself.
        if (method.getDeclaringClass() == Object.class) {
            return "equals".equals(name) ? proxy == args[0] : method.invoke(config, args);
        } else if ("toString".equals(name) && args.length == 0) {
            return config.toString();
        }
        // Every other method becomes a property lookup whose value is converted to the method's
        // return type.
        return config.invoke(new ConfigInvocation(method, args));
    }

    public static Object newProxyInstance(Configuration configuration) {
        Checker.arg().checkNotNull(configuration);
        Class<?> configClass = configuration.getConfigClass();
        // Uses the config interface's own loader so the proxy can implement that interface.
        ClassLoader classLoader = configClass.getClassLoader();
        return Proxy.newProxyInstance(classLoader, new Class[] { configClass }, new ConfigProxy(configuration));
    }
}
