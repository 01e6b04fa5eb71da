package org.syravan.wisdom.exception;

/**
 * Thrown to indicate that the code does not support an operation or a type.
 *
 */
public class UnsupportedException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; the fixed serial id keeps serialized instances
     * compatible across builds.
     */
    private static final long serialVersionUID = -3665781364701200875L;

    /**
     * No message and no cause.
     */
    public UnsupportedException() {
        super();
    }

    public UnsupportedException(String info) {
        super(info);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace is reported with this one.
     */
    public UnsupportedException(String info, Throwable cause) {
        super(info, cause);
    }
}
