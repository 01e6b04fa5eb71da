/*
 * Combines field and method injection on one target by building an IField and an IMethod over the
 * same object. change prefers a matching method over a matching field. Unlike those two, it throws
 * NotFoundException when neither knows the name.
 */
package org.syravan.wisdom.inject.support;

import org.syravan.wisdom.exception.NotFoundException;
import org.syravan.wisdom.inject.Injection;

public class IObject implements Injection {

    private final IField field;
    private final IMethod method;

    public IObject(Object target) {
        field = new IField(target);
        method = new IMethod(target);
    }

    @Override
    public void change(String name, Object value) {
        // A key registered both as a method and as a field is updated only through the method.
        if (method.isInjected(name)) {
            method.change(name, value);
        } else {
            if (field.isInjected(name)) {
                field.change(name, value);
            } else {
                throw new NotFoundException("Not found " + name);
            }
        }
    }

    public Object getTarget() {
        return field.getTarget();
    }

    @Override
    public boolean isInjected(String name) {
        return field.isInjected(name) || method.isInjected(name);
    }

    public static IObject build(Object target) {
        return new IObject(target);
    }
}
