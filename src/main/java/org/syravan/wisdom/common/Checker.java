package org.syravan.wisdom.common;

/**
 * Checks the arguments handed to a method; every failed check throws
 * IllegalArgumentException.
 */
public final class Checker {

    /**
     * Holds no state, so one shared instance serves every caller of arg().
     */
    private static final Checker ARG = new Checker();

    private Checker() {
    }

    /**
     * Returns the argument checker.
     */
    public static Checker arg() {
        return ARG;
    }

    /**
     * Returns the value, so a check can stand inside an assignment.
     */
    public <T> T checkNotNull(T value) {
        if (value == null) {
            throw new IllegalArgumentException("argument is null");
        }
        return value;
    }

    /**
     * Falls back to a generic message.
     */
    public void check(boolean expression) {
        check(expression, "illegal argument");
    }

    public void check(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Both bounds are inclusive.
     */
    public int checkAmid(int value, int min, int max) {
        check(value >= min && value <= max, value + " is not amid [" + min + ", " + max + "]");
        return value;
    }

    public double checkAmid(double value, double min, double max) {
        // NaN fails both comparisons, so a NaN value is always refused.
        check(value >= min && value <= max, value + " is not amid [" + min + ", " + max + "]");
        return value;
    }
}
