/*
 * Marks a method as an event receiver; setting threadSafe to true makes EventAcceptor run its
 * calls one at a time.
 */
package org.syravan.wisdom.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注一个方法为事件接受者中的接收者
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Accepted {

    boolean threadSafe() default false;
}
