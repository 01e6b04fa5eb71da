/*
 * Unchecked exception for errors of unknown kind; its four constructors hand the optional message
 * and cause unchanged to RuntimeException, so callers need not declare it.
 */
package org.syravan.wisdom.exception;

/**
 * Thrown to indicate that the code has unknown error.
 *
 */
public class UnknownException extends RuntimeException {

    private static final long serialVersionUID = -7142978914499078661L;

    public UnknownException() {
        super();
    }

    public UnknownException(String info) {
        super(info);
    }

    public UnknownException(Throwable cause) {
        super(cause);
    }

    public UnknownException(String info, Throwable cause) {
        super(info, cause);
    }
}
