/*
 * Picks a logging backend through the SPI addon loader and hands out named loggers from a shared
 * default factory. newLoggerFactory tries the SLF4J addon, then Log4j, then the JDK addon, and
 * finally falls back to a plain JDKLoggerFactory, so it never returns null. The default factory is
 * built once during class initialization and can be replaced later. The static getLogger always
 * asks whichever factory is current.
 */
package org.syravan.wisdom.logger;

import org.syravan.wisdom.addon.AddonLoader;
import org.syravan.wisdom.addon.SPIAddonLoader;
import org.syravan.wisdom.common.Checker;

public abstract class LoggerFactory {

    public static final String SLF4J = "Slf4jFactory";

    public static final String LOG4J = "Log4jFactory";

    public static final String JDK = "JdkFactory";

    /**
     * Volatile, so threads that call getLogger see a factory installed by setDefaultFactory.
     */
    private static volatile LoggerFactory defaultFactory = newLoggerFactory(LoggerFactory.class);

    public static LoggerFactory newLoggerFactory(Class<?> clazz) {
        return newLoggerFactory(clazz.getName());
    }

    public static LoggerFactory newLoggerFactory(String name) {
        // A new loader is created and loaded on every call.
        AddonLoader<LoggerFactory> factoryLoader = new SPIAddonLoader<>(LoggerFactory.class);
        factoryLoader.load();
        LoggerFactory f = factoryLoader.findAddon(SLF4J);
        if (f == null) {
            f = factoryLoader.findAddon(LOG4J);
        }

        if (f == null) {
            f = factoryLoader.findAddon(JDK);
        }

        if (f == null) {
            f = new JDKLoggerFactory();
        }

        return f;
    }

    public static LoggerFactory getDefaultFactory() {
        return defaultFactory;
    }

    public static void setDefaultFactory(LoggerFactory defaultFactory) {
        LoggerFactory.defaultFactory = Checker.arg().checkNotNull(defaultFactory);
    }

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz.getName());
    }

    public static Logger getLogger(String name) {
        return getDefaultFactory().createLogger(name);
    }

    /**
     * This goes through the static getLogger, so the logger comes from the current default factory
     * rather than from this instance.
     */
    protected Logger createLogger(Class<?> clazz) {
        return getLogger(clazz.getName());
    }

    protected abstract Logger createLogger(String name);
}
