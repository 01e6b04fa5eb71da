/*
 * Reads string properties with a default, and replaces or restores the whole property set.
 */
package org.syravan.wisdom.config;

import java.util.Properties;

public interface Config {
    String getProperty(String key, String defaultValue);

    Properties getProperties();

    void setProperties(Properties properties);

    void rollback();
}
