/*
 * Checks PriceUtils by comparing the returned strings and span positions. Robolectric runs it
 * because SpannableString and RelativeSizeSpan are Android classes.
 */
package com.talmevia.cloud.mvp_base.util;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Prices in hundredths shown as yuan with two decimals, whole prices as is, and their sized spans. */
@RunWith(RobolectricTestRunner.class)
public class PriceUtilsTest {

    @Test
    public void hundredthsBecomeYuanWithTwoDecimals() {
        assertEquals("￥12.34", PriceUtils.getprice(1234));
        assertEquals("￥0.05", PriceUtils.getprice(5));
        // 1234.6 hundredths is 12.346 yuan, which comes out as 12.35, so fractional input is
        // rounded rather than cut off at two decimals.
        assertEquals("￥12.35", PriceUtils.getprice(1234.6));
        assertEquals("￥19.90", PriceUtils.getprice("1990"));
        assertEquals("￥12", PriceUtils.getpriceInt(12));
        try {
            // Text input is parsed as a number, so a unit suffix makes the call throw instead of
            // returning a price.
            PriceUtils.getprice("12元");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void spansShrinkTheDecimalsOrEnlargeTheWholeNumber() {
        // In "￥12.34", indexes 4 to 6 cover "34", the decimal digits. In "￥128", indexes 1 to 4
        // cover all three digits, leaving out only the currency sign.
        assertSpan("￥12.34", 4, 6, 0.8f, PriceUtils.getSpannablePrice(1234));
        assertSpan("￥128", 1, 4, 3f, PriceUtils.getSpannableIntPrice(128));
    }

    private static void assertSpan(String text, int start, int end, float size, SpannableString s) {
        assertEquals(text, s.toString());
        RelativeSizeSpan[] spans = s.getSpans(0, s.length(), RelativeSizeSpan.class);
        // Exactly one size span is expected, so an extra span over the sign or the point fails.
        assertEquals(1, spans.length);
        assertEquals(start, s.getSpanStart(spans[0]));
        assertEquals(end, s.getSpanEnd(spans[0]));
        assertEquals(size, spans[0].getSizeChange(), 0f);
    }
}
