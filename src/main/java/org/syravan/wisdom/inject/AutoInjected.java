package org.syravan.wisdom.inject;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation the field or method is injected by name, it can be defined by
 * {@link #value()} or name of field or method if it is empty, in addition, a
 * method has 1 args.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
    ElementType.FIELD,
    ElementType.METHOD
})
public @interface AutoInjected {
    // An empty value means the field or method name itself is used as the injection name.
    String value() default "";
}
