/*
 * Serves config methods from the live JVM system properties, so later System.setProperty changes
 * are seen; rollback always throws.
 */
package org.syravan.wisdom.config;

import org.syravan.wisdom.exception.UnsupportedException;

public class SystemConfiguration extends Configuration {
    public SystemConfiguration(Class<?> configClass) {
        super(configClass);
        setProperties(System.getProperties());
    }

    @Override
    public void rollback() {
        throw new UnsupportedException("unable to rollback");
    }
}
