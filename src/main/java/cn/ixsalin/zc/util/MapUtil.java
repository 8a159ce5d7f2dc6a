package cn.ixsalin.zc.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Conversions of the values in the server's answers (String, Number, Boolean, map or list, or
 * null) and money arithmetic on their text, to two decimals.
 */
public class MapUtil {

    /**
     * The value as text; null gives "".
     */
    public static String getString(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * The value as text, or defValue when it is missing or empty.
     */
    public static String getString(Object o, String defValue) {
        String s = getString(o);
        return TextUtils.isEmpty(s) ? defValue : s;
    }

    /**
     * The number, or 0 when the value is missing or not a number.
     */
    public static double getDouble(Object o) {
        BigDecimal d = decimal(o);
        return d == null ? 0 : d.doubleValue();
    }

    /**
     * A fraction (0 to 1, as last_percent) times scale, rounded to an int; 0 when the value is
     * missing or not a number.
     */
    public static int getInt(Object o, int scale) {
        BigDecimal d = decimal(o);
        return d == null ? 0 : d.multiply(BigDecimal.valueOf(scale)).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * The number as whole-number text, rounded half up; "0" when missing or not a number.
     */
    public static String getStringInt(Object o) {
        BigDecimal d = decimal(o);
        return d == null ? "0" : d.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The number as money text with two decimals; "0.00" when missing or not a number.
     */
    public static String getStringDouble(Object o) {
        return money(decimal(o));
    }

    /**
     * a - b as money text; a missing or non-numeric operand counts as 0.
     */
    public static String less(String a, String b) {
        return money(zero(decimal(a)).subtract(zero(decimal(b))));
    }

    /**
     * The money times the discount factor (for example 0.8) as money text.
     */
    public static String getVipMoney(String money, String factor) {
        BigDecimal f = decimal(factor);
        return money(zero(decimal(money)).multiply(f == null ? BigDecimal.ONE : f));
    }

    private static BigDecimal decimal(Object o) {
        if (o instanceof BigDecimal) {
            return (BigDecimal) o;
        }
        String s = getString(o).trim();
        try {
            return s.isEmpty() ? null : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal zero(BigDecimal d) {
        return d == null ? BigDecimal.ZERO : d;
    }

    private static String money(BigDecimal d) {
        return zero(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
