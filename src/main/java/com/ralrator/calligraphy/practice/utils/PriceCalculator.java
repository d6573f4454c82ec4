/*
 * A single static division helper for plan prices.
 */
package com.ralrator.calligraphy.practice.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Price per day of a plan, rounded half up to the given number of decimals.
 */
public final class PriceCalculator {
    private PriceCalculator() {
    }

    public static String perDay(double price, double days, int scale) {
        // valueOf keeps the decimal text of each double. perDay(198, 365, 2) divides to 0.5424...
        // and gives "0.54"; days of 0 makes divide throw ArithmeticException.
        return BigDecimal.valueOf(price).divide(BigDecimal.valueOf(days), scale, RoundingMode.HALF_UP).toPlainString();
    }
}
