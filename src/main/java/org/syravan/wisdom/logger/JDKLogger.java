/*
 * Adapts a java.util.logging logger to the Logger interface. Each of the five levels maps through
 * LogLevel to a JUL level. Plain and Throwable calls go straight to the three-argument log, while
 * calls with arguments go through format, which builds a Formatter and hands its message and cause
 * to log. The wrapped logger is fixed at construction and supplies both the enabled check and the
 * record's name.
 */
package org.syravan.wisdom.logger;

import org.syravan.wisdom.common.Checker;
import org.syravan.wisdom.common.Formatter;

/**
 * Logger over java.util.logging; "{}" placeholders are filled by {@link Formatter}, and nothing is
 * formatted or logged while the level is off.
 */
public class JDKLogger implements Logger {

    private final java.util.logging.Logger logger;

    public JDKLogger(java.util.logging.Logger logger) {
        // A null logger is refused here with IllegalArgumentException rather than failing at the
        // first log call.
        this.logger = Checker.arg().checkNotNull(logger);
    }

    @Override
    public String getLoggerName() {
        return logger.getName();
    }

    @Override
    public boolean isTraceEnabled() {
        return isEnabled(LogLevel.TRACE);
    }

    @Override
    public void trace(String msg) {
        log(LogLevel.TRACE, msg, null);
    }

    @Override
    public void trace(String msg, Throwable t) {
        log(LogLevel.TRACE, msg, t);
    }

    @Override
    public void trace(String msg, Object arg) {
        // A single argument is formatted alone, and FormatterTest shows that a lone Throwable here
        // is printed into the text rather than kept as the cause.
        format(LogLevel.TRACE, msg, arg);
    }

    @Override
    public void trace(String msg, Object... args) {
        // Unlike the single-argument form, a Throwable left over at the end of args after the
        // placeholders are filled becomes the record's cause, as FormatterTest shows.
        format(LogLevel.TRACE, msg, args);
    }

    @Override
    public boolean isDebugEnabled() {
        return isEnabled(LogLevel.DEBUG);
    }

    @Override
    public void debug(String msg) {
        log(LogLevel.DEBUG, msg, null);
    }

    @Override
    public void debug(String msg, Throwable t) {
        log(LogLevel.DEBUG, msg, t);
    }

    @Override
    public void debug(String msg, Object arg) {
        format(LogLevel.DEBUG, msg, arg);
    }

    @Override
    public void debug(String msg, Object... args) {
        format(LogLevel.DEBUG, msg, args);
    }

    @Override
    public boolean isInfoEnabled() {
        return isEnabled(LogLevel.INFO);
    }

    @Override
    public void info(String msg) {
        log(LogLevel.INFO, msg, null);
    }

    @Override
    public void info(String msg, Throwable t) {
        log(LogLevel.INFO, msg, t);
    }

    @Override
    public void info(String msg, Object arg) {
        format(LogLevel.INFO, msg, arg);
    }

    @Override
    public void info(String msg, Object... args) {
        format(LogLevel.INFO, msg, args);
    }

    @Override
    public boolean isWarnEnabled() {
        return isEnabled(LogLevel.WARN);
    }

    @Override
    public void warn(String msg) {
        log(LogLevel.WARN, msg, null);
    }

    @Override
    public void warn(String msg, Throwable t) {
        log(LogLevel.WARN, msg, t);
    }

    @Override
    public void warn(String msg, Object arg) {
        format(LogLevel.WARN, msg, arg);
    }

    @Override
    public void warn(String msg, Object... args) {
        format(LogLevel.WARN, msg, args);
    }

    @Override
    public boolean isErrorEnabled() {
        return isEnabled(LogLevel.ERROR);
    }

    @Override
    public void error(String msg) {
        log(LogLevel.ERROR, msg, null);
    }

    @Override
    public void error(String msg, Throwable t) {
        log(LogLevel.ERROR, msg, t);
    }

    @Override
    public void error(String msg, Object arg) {
        format(LogLevel.ERROR, msg, arg);
    }

    @Override
    public void error(String msg, Object... args) {
        format(LogLevel.ERROR, msg, args);
    }

    /**
     * Every level check in this class comes down to the wrapped logger's isLoggable for the mapped
     * level.
     */
    private boolean isEnabled(LogLevel level) {
        return logger.isLoggable(level.getLevel());
    }

    private void format(LogLevel level, String msg, Object arg) {
        // Checking first skips building the Formatter when the level is off; log checks again,
        // which also covers the direct calls.
        if (isEnabled(level)) {
            log(level, Formatter.format(msg, arg));
        }
    }

    private void format(LogLevel level, String msg, Object[] args) {
        if (isEnabled(level)) {
            log(level, Formatter.format(msg, args));
        }
    }

    private void log(LogLevel level, Formatter formatter) {
        log(level, formatter.getMessage(), formatter.getCause());
    }

    /**
     * The logger's name stands as the source class, so records do not name this class.
     */
    private void log(LogLevel level, String msg, Throwable t) {
        if (isEnabled(level)) {
            // A null source method name is passed, so records carry no method.
            logger.logp(level.getLevel(), logger.getName(), null, msg, t);
        }
    }
}
