/*
 * Runtime-retained class annotation whose value AbstractLoader uses as the addon's lookup key
 * instead of the class name.
 */
package org.syravan.wisdom.addon;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specify addon name.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Addon {

    String value();
}
