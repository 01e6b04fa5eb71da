/*
 * Unchecked exception for invocation failures; its four constructors hand the optional message and
 * cause unchanged to RuntimeException, so callers never have to declare or catch it.
 */
package org.syravan.wisdom.exception;

/**
 * Thrown to indicate that the code has an invocation error.
 *
 */
public class InvocationException extends RuntimeException {

    private static final long serialVersionUID = -6524028185147030555L;

    public InvocationException() {
        super();
    }

    public InvocationException(String info) {
        super(info);
    }

    public InvocationException(Throwable cause) {
        super(cause);
    }

    public InvocationException(String info, Throwable cause) {
        super(info, cause);
    }
}
