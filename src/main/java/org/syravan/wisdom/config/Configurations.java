/*
 * Builds a proxy that implements the config interface. ConfigSource selects a FileConfiguration
 * that reads a resource; otherwise a SystemConfiguration serves JVM system properties. The loader
 * is used only in the file case.
 */
package org.syravan.wisdom.config;

public class Configurations {
    public static <T> T buildConfig(Class<T> configClass) {
        if (configClass.isAnnotationPresent(ConfigSource.class)) {
            return buildConfig(configClass, new FileConfiguration(configClass));
        }
        return buildConfig(configClass, new SystemConfiguration(configClass));
    }

    public static <T> T buildConfig(Class<T> configClass, ClassLoader loader) {
        if (configClass.isAnnotationPresent(ConfigSource.class)) {
            return buildConfig(configClass, new FileConfiguration(configClass, loader));
        }
        return buildConfig(configClass, new SystemConfiguration(configClass));
    }

    public static <T> T buildConfig(Class<T> configClass, Configuration configuration) {
        // The proxy implements configuration.getConfigClass(), so if that differs from
        // configClass, the cast throws ClassCastException.
        return configClass.cast(ConfigProxy.newProxyInstance(configuration));
    }
}
