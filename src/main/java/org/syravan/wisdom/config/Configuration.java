/*
 * Answers a config interface's method calls from a Properties set. For each call it takes the key
 * from ConfigKey or else the method name, and the default from ConfigValue or else null. It then
 * reads the current properties and converts the string to the method's return type with Converter.
 * Two atomic references keep one level of history: newRef holds the current set and oldRef the one
 * it replaced, which rollback restores.
 */
package org.syravan.wisdom.config;

import java.lang.reflect.Method;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.syravan.wisdom.common.Checker;
import org.syravan.wisdom.common.Converter;

public class Configuration implements Config {
    private final Class<?> configClass;
    private final AtomicReference<Properties> oldRef;
    private final AtomicReference<Properties> newRef;
    private volatile boolean autoReload = false;

    public Configuration(Class<?> configClass) {
        this(configClass, new Properties());
    }

    public Configuration(Class<?> configClass, Properties properties) {
        this.configClass = Checker.arg().checkNotNull(configClass);
        Checker.arg().checkNotNull(properties);
        // Both references start on the same set, so a rollback before any setProperties changes
        // nothing.
        this.oldRef = new AtomicReference<>(properties);
        this.newRef = new AtomicReference<>(properties);
        this.autoReload = configClass.isAnnotationPresent(AutoReload.class);
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        return getProperties().getProperty(key, defaultValue);
    }

    public Object invoke(ConfigInvocation invocation) {
        Method method = invocation.getMethod();
        Class<?> clazz = method.getReturnType();
        return Converter.convert(clazz, getProperty(method));
    }

    public Class<?> getConfigClass() {
        return configClass;
    }

    public Properties getProperties() {
        return newRef.get();
    }

    @Override
    public void setProperties(Properties properties) {
        // Starting from A, setting B and then C leaves new=C and old=B, so A can no longer be
        // reached.
        oldRef.set(newRef.getAndSet(Checker.arg().checkNotNull(properties)));
    }

    @Override
    public void rollback() {
        // oldRef is left unchanged, so repeating a rollback gives the same set again.
        newRef.set(oldRef.get());
    }

    public boolean isAutoReload() {
        return autoReload;
    }

    protected String getProperty(Method method) {
        return getProperty(resolveConfigKey(method), resolveConfigValue(method));
    }

    protected String resolveConfigKey(Method method) {
        String key;
        if (method.isAnnotationPresent(ConfigKey.class)) {
            ConfigKey configKey = method.getAnnotation(ConfigKey.class);
            key = configKey.value();
        } else {
            // A method named port with no ConfigKey reads the key "port".
            key = method.getName();
        }
        return key;
    }

    protected String resolveConfigValue(Method method) {
        String value = null;
        if (method.isAnnotationPresent(ConfigValue.class)) {
            ConfigValue configValue = method.getAnnotation(ConfigValue.class);
            value = configValue.value();
        }
        return value;
    }
}
