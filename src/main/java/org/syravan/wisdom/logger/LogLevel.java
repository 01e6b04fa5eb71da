/*
 * Maps six log levels onto java.util.logging levels and converts in both directions. Lookup by
 * name upper-cases the input and matches the constant names. Lookup by JDK level compares against
 * the stored level. Both throw NotFoundException when nothing matches.
 */
package org.syravan.wisdom.logger;

import org.syravan.wisdom.exception.NotFoundException;

public enum  LogLevel {
    ALL(java.util.logging.Level.ALL),
    INFO(java.util.logging.Level.INFO),
    WARN(java.util.logging.Level.WARNING),
    DEBUG(java.util.logging.Level.FINE),
    TRACE(java.util.logging.Level.FINEST),
    ERROR(java.util.logging.Level.SEVERE);

    private final java.util.logging.Level level;

    LogLevel(java.util.logging.Level level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return this.name().toUpperCase();
    }

    public java.util.logging.Level getLevel() {
        return level;
    }

    public static LogLevel getLogLevel(String level) {
        // A null name fails here with NullPointerException, and "warning" does not match because
        // the constant is WARN.
        level = level.toUpperCase();
        for (LogLevel logLevel : LogLevel.values()) {
            if (logLevel.name().equals(level)) {
                return logLevel;
            }
        }

        throw new NotFoundException("Unknown level " + level);
    }

    /**
     * Only the six mapped JDK levels resolve; Level.CONFIG or Level.FINER, for example, throws.
     */
    public static LogLevel getLogLevel(java.util.logging.Level level) {
        for (LogLevel logLevel : LogLevel.values()) {
            if (logLevel.level.equals(level)) {
                return logLevel;
            }
        }

        throw new NotFoundException("Unknown level " + level);
    }

}
