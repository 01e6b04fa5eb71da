/*
 * Names the classpath resource FileConfiguration loads, and its presence makes Configurations
 * choose file-based over system properties.
 */
package org.syravan.wisdom.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigSource {
    String value() default "sys.properties";
}
