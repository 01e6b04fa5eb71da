/*
 * Declares accessors tied through @ConfigKey to the standard os.* system properties.
 */
package org.syravan.wisdom.common;

import org.syravan.wisdom.config.ConfigKey;

public interface OS {

    @ConfigKey("os.name")
    String name();

    @ConfigKey("os.arch")
    String arch();

    @ConfigKey("os.version")
    String version();
}
