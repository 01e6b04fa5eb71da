package org.syravan.wisdom.exception;

/**
 * Thrown to indicate that something looked up is not found.
 *
 */
public class NotFoundException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; the fixed serial id keeps serialized instances
     * compatible across builds.
     */
    private static final long serialVersionUID = -4199005436018330209L;

    /**
     * The info becomes the message, and no cause is kept.
     */
    public NotFoundException(String info) {
        super(info);
    }
}
