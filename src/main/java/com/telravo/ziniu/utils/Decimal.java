package com.telravo.ziniu.utils;

import java.math.BigDecimal;

/** Exact decimal arithmetic for money values. */
public class Decimal {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }
}
