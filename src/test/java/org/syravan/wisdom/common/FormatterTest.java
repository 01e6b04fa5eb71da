/*
 * Checks how Formatter fills "{}" placeholders in order, prints arrays, takes a trailing Throwable
 * as the cause and escapes with backslashes.
 */
package org.syravan.wisdom.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FormatterTest {

    @Test
    public void fillsPlaceholdersAndKeepsTrailingThrowable() {
        assertEquals("a 1 b x", Formatter.format("a {} b {}", new Object[]{1, "x"}).getMessage());
        // Nested and primitive arrays print with their elements, each array in brackets.
        assertEquals("v=[1, [2, 3]] [true]",
                Formatter.format("v={} {}", new Object[]{new Object[]{1, new int[]{2, 3}}, new boolean[]{true}})
                        .getMessage());

        RuntimeException cause = new RuntimeException();
        Formatter trailing = Formatter.format("x {}", new Object[]{"y", cause});
        assertEquals("x y", trailing.getMessage());
        assertSame(cause, trailing.getCause());
        assertSame(cause, Formatter.format("plain", new Object[]{cause}).getCause());
        // With the single-argument form the Throwable fills the placeholder and is not kept as the
        // cause.
        assertNull(Formatter.format("x {}", cause).getCause());
    }

    @Test
    public void escapesPlaceholders() {
        assertEquals("{} 5", Formatter.format("\\{} {}", 5).getMessage());
        // A doubled backslash prints one backslash and leaves the placeholder live, so it still
        // takes 5.
        assertEquals("x:\\5", Formatter.format("x:\\\\{}", 5).getMessage());
    }

    @Test
    public void printsArraysThatHoldThemselves() {
        Object[] self = new Object[2];
        self[0] = 1;
        self[1] = self;
        // An array that holds itself prints [...] at the repeat instead of recursing.
        assertEquals("[1, [...]]", Formatter.format("{}", new Object[]{self}).getMessage());
    }
}
