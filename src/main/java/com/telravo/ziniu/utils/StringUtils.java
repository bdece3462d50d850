package com.telravo.ziniu.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtils {

    /** The number in str, or 0 when str is empty or not a number. */
    public static double todouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Plain decimal digits, optionally with a fraction: "12", "12.5". */
    public static boolean isNumber(String str) {
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Whether any of the params is empty. */
    public static boolean isHaveParamEmpty(String... params) {
        for (String p : params) {
            if (isEmpty(p))
                return true;
        }
        return false;
    }

    /** Groups the integer digits with commas ("1234567" becomes "1,234,567"); other text is returned unchanged. */
    public static String displayWithComma(String str) {
        try {
            return new DecimalFormat("#,##0.##").format(new BigDecimal(str.trim()));
        } catch (RuntimeException e) {
            return str;
        }
    }

    /** The number without a zero fraction: 3.0 becomes "3", 2.50 becomes "2.5". */
    public static String setDoulerToInt(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** Like setDoulerToInt for a number in text ("100.00" becomes "100"); other text is returned unchanged, null as "". */
    public static String DoubleToInt(String str) {
        try {
            return new BigDecimal(str.trim()).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return str == null ? "" : str;
        }
    }
}
