/*
 * Checks that Checker passes values inside inclusive bounds and throws IllegalArgumentException
 * for null, false and out-of-range input.
 */
package org.syravan.wisdom.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CheckerTest {

    @Test
    public void acceptsInclusiveBoundsAndRefusesFailures() {
        // 10 in [0, 10] passes because the upper bound is inclusive; 11 fails below.
        assertEquals(10, Checker.arg().checkAmid(10, 0, 10));
        assertEquals(0.0D, Checker.arg().checkAmid(0.0D, 0.0D, 1.0D), 0.0D);
        refused(() -> Checker.arg().checkNotNull(null));
        refused(() -> Checker.arg().check(false));
        refused(() -> Checker.arg().check(false, "message"));
        refused(() -> Checker.arg().checkAmid(11, 0, 10));
        refused(() -> Checker.arg().checkAmid(-0.1D, 0.0D, 1.0D));
    }

    private static void refused(Runnable check) {
        try {
            check.run();
            // fail throws AssertionError, which the catch below does not take, so a passing check
            // fails the test.
            fail("the check passed");
        } catch (IllegalArgumentException expected) {
        }
    }
}
