/*
 * Unchecked exception signalling that something was registered twice, as Injectors.inject does for
 * a repeated target; its four constructors pass message and cause straight to RuntimeException.
 */
package org.syravan.wisdom.exception;

/**
 * Thrown to indicate that the code has duplicated.
 *
 */
public class DuplicatedException extends RuntimeException {

    private static final long serialVersionUID = 4695871351086727505L;

    public DuplicatedException() {
        super();
    }


    public DuplicatedException(String info) {
        super(info);
    }


    public DuplicatedException(Throwable cause) {
        super(cause);
    }


    public DuplicatedException(String info, Throwable cause) {
        super(info, cause);
    }
}
