/*
 * Declares the logging facade: a logger name, and for each level from trace to error an enabled
 * check plus four message forms (plain, with a throwable, with one argument, with varargs).
 */
package org.syravan.wisdom.logger;

public interface Logger {

    String getLoggerName();

    boolean isTraceEnabled();
    void trace(String msg);
    /**
     * Overload resolution picks this form for a Throwable argument, since it is more specific than
     * Object.
     */
    void trace(String msg, Throwable t);
    void trace(String msg, Object arg);
    void trace(String msg, Object... args);

    boolean isDebugEnabled();
    void debug(String msg);
    void debug(String msg, Throwable t);
    void debug(String msg, Object arg);
    void debug(String msg, Object... args);

    boolean isInfoEnabled();
    void info(String msg);
    void info(String msg, Throwable t);
    void info(String msg, Object arg);
    void info(String msg, Object... args);


    boolean isWarnEnabled();
    void warn(String msg);
    void warn(String msg, Throwable t);
    void warn(String msg, Object arg);
    void warn(String msg, Object... args);

    boolean isErrorEnabled();
    void error(String msg);
    void error(String msg, Throwable t);
    void error(String msg, Object arg);
    void error(String msg, Object... args);

}
