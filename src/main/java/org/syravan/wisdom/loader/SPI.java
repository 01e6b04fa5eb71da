package org.syravan.wisdom.loader;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Simple provider interface(SPI) annotation
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SPI {
    /**
     * Delegate classes, these classes rank are the same as the loading task
     * order, the first has the highest priority, and so on.
     *
     * @return an array of delegate classes.
     */
    Class[] value();
}
