/*
 * Declares accessors for standard JVM system properties, each tied to its property key through
 * @ConfigKey.
 */
package org.syravan.wisdom.common;

import org.syravan.wisdom.config.ConfigKey;

public interface Java {

    @ConfigKey("java.version")
    String version();

    @ConfigKey("java.vendor")
    String vendor();

    @ConfigKey("java.home")
    String home();

    @ConfigKey("java.class.path")
    String classPath();

    @ConfigKey("java.library.path")
    String libraryPath();

    @ConfigKey("java.io.tmpdir")
    String tmpPath();
}
