/*
 * Loads a properties resource through a class loader as soon as it is constructed. The resource
 * name is the ConfigSource value, or the class's simple name when the annotation is absent.
 * Construction ends in checkAndConfigure, which throws for AutoReload types. Each configure
 * re-reads the resource through setProperties, so the previous set becomes the rollback target.
 * Right after construction that target is the empty Properties the superclass started with.
 */
package org.syravan.wisdom.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.syravan.wisdom.common.Checker;
import org.syravan.wisdom.exception.UnsupportedException;

public class FileConfiguration extends Configuration {
    private final String configName;
    private final ClassLoader loader;

    public FileConfiguration(Class<?> configClass) {
        this(configClass, Thread.currentThread().getContextClassLoader());
    }

    public FileConfiguration(Class<?> configClass, ClassLoader loader) {
        super(configClass);
        this.loader = Checker.arg().checkNotNull(loader);
        // The loader and the name must be set before checkAndConfigure, because configure reads
        // both.
        this.configName = resolveConfigName(configClass);
        checkAndConfigure();
    }

    public synchronized void configure() {
        setProperties(loadConfig(configName, loader));
    }

    public synchronized void checkAndConfigure() {
        if (isAutoReload()) {
            throw new UnsupportedException("auto reload will be developed in next version");
        } else {
            configure();
        }
    }

    private static String resolveConfigName(Class<?> configClass) {
        if (configClass.isAnnotationPresent(ConfigSource.class)) {
            ConfigSource configSource = configClass.getAnnotation(ConfigSource.class);
            return configSource.value();
        }
        return configClass.getSimpleName();
    }

    public static Properties loadConfig(String fileName) {
        return loadConfig(fileName, Thread.currentThread().getContextClassLoader());
    }

    public static Properties loadConfig(String fileName, ClassLoader loader) {
        // A null stream means the resource was not found; read errors are wrapped in
        // UnsupportedException, and try-with-resources closes the stream.
        try (InputStream stream = loader.getResourceAsStream(fileName)) {
            if (stream == null) {
                throw new UnsupportedException("can not find config file " + fileName);
            }
            Properties properties = new Properties();
            properties.load(stream);
            return properties;
        } catch (IOException e) {
            throw new UnsupportedException("can not read from stream " + fileName, e);
        }
    }
}
