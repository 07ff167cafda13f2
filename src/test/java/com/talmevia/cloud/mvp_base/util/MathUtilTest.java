package com.talmevia.cloud.mvp_base.util;

import org.junit.Test;

import java.text.NumberFormat;

import static org.junit.Assert.assertTrue;

/** The random post bonus lies between 1 and 10 yuan and is written with two decimals. */
public class MathUtilTest {

    @Test
    public void bonusStaysInRangeWithTwoDecimals() throws Exception {
        for (int i = 0; i < 2000; i++) {
            String p = MathUtil.getPostBonus();
            double v = NumberFormat.getInstance().parse(p).doubleValue();
            assertTrue(p, v >= 1 && v <= 10 && p.matches("\\d{1,2}\\D\\d\\d"));
        }
    }
}
