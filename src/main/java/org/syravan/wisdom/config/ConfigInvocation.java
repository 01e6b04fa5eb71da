package org.syravan.wisdom.config;

import java.lang.reflect.Method;

/**
 * One call on a config interface: the invoked method and its arguments.
 */
public class ConfigInvocation {
    private final Method method;
    private final Object[] args;

    /**
     * Keeps the method and the argument array as passed; only the method has a getter.
     */
    public ConfigInvocation(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public Method getMethod() {
        return method;
    }
}
