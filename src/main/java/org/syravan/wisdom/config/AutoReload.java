/*
 * Marks a config type whose Configuration turns autoReload on, and FileConfiguration then refuses
 * to build it.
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
public @interface AutoReload {
}
