/*
 * Checks SplitUtil.split on '|' by default, or on a given separator.
 */
package org.syravan.wisdom.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class SplitUtilTest {

    @Test
    public void keepsQuotedAndBracedPartsWhole() {
        // Separators inside double quotes or braces do not split, and the quotes and braces stay
        // in the token.
        assertEquals(Arrays.asList("a", "\"b|c\"", "{d|e}"), SplitUtil.split("a|\"b|c\"|{d|e}"));
        assertEquals(Arrays.asList("a", "{b, c}"), SplitUtil.split("a,{b, c}", ','));
    }

    @Test
    public void keepsEmptyTokensAndTrimsSpacesAndLeadingHyphens() {
        // Empty fields survive, including the one after the trailing '|'. "-5" loses its hyphen,
        // and " x  y " becomes "x y".
        assertEquals(Arrays.asList("a", "", "5", "x y", ""), SplitUtil.split("a||-5| x  y |"));
        assertEquals(Arrays.asList("\"q\"uote\""), SplitUtil.split("\"q\\\"uote\""));
        // Empty input gives null, not an empty list.
        assertNull(SplitUtil.split(""));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesUnterminatedQuote() {
        SplitUtil.split("a|\"b");
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesUnterminatedBrace() {
        SplitUtil.split("a|{b");
    }
}
