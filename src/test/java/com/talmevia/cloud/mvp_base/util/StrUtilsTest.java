/*
 * Calls each StrUtils helper with null, and removeBackspaces also with mixed text, and compares
 * each result with a literal.
 */
package com.talmevia.cloud.mvp_base.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Null-safe helpers: null text becomes empty, null boxes become false or zero. */
public class StrUtilsTest {

    @Test
    public void removeBackspacesDropsOnlyBackspaceCharacters() {
        // The backspaces after letters and at the end are removed while the space stays, so "a\bb
        // c\bd\b" becomes "ab cd".
        assertEquals("ab cd", StrUtils.removeBackspaces("a\bb c\bd\b"));
        assertEquals("", StrUtils.removeBackspaces(null));
    }

    @Test
    public void nullsBecomeEmptyFalseOrZero() {
        assertEquals("", StrUtils.nullToEmpty(null));
        assertFalse(StrUtils.unboxBoolean(null));
        assertEquals(0, StrUtils.unboxInteger(null));
        assertEquals(0L, StrUtils.unboxLong(null));
        assertEquals(0f, StrUtils.unboxFloat(null), 0f);
    }
}
