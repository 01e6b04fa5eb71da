/*
 * Creates loggers backed by java.util.logging and registers itself as the addon under the JDK
 * factory key.
 */
package org.syravan.wisdom.logger;

import org.syravan.wisdom.addon.Addon;

@Addon(LoggerFactory.JDK)
public class JDKLoggerFactory extends LoggerFactory {

    @Override
    protected Logger createLogger(String name) {
        return new JDKLogger(java.util.logging.Logger.getLogger(name));
    }
}
