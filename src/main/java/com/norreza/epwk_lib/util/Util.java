/*
 * Arithmetic and formatting helpers for doubles, built on BigDecimal values created from
 * Double.toString so that inputs keep their written digits. For example, doubleAdd(0.1, 0.2) gives
 * 0.3 rather than 0.30000000000000004. Failures are printed and mapped to 0 or an empty string,
 * including NaN or infinite inputs whose text BigDecimal rejects. The money methods add a prefix
 * character or strip trailing zero decimals from strings.
 */
package com.norreza.epwk_lib.util;

import java.math.BigDecimal;

public class Util {
    
    private Util() {}

    public static double doubleDivide(double v1, double v2) {
        try {
            // An exact quotient is tried first. When the decimal expansion does not end, as in 1 /
            // 3, divide throws, and the retry rounds half up to 10 places, giving 0.3333333333.
            // Dividing by zero throws in both attempts, so the result is 0.
            return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2))).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), 10, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Exception ee) {
                ee.printStackTrace();
                return 0;
            }
        }
    }

    public static double doubleSubtract(double v1, double v2) {
        try {
            return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static double doubleMultiply(double v1, double v2) {
        try {
            return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static double doubleAdd(double v1, double v2) {
        try {
            return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    
    /**
     * 十进制四舍五入 （取两位小数）
     */
    public static double formatDoubleBigDecimal(double value) {
        try {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
            // Rounds half up to two places, e.g. 2.345 gives 2.35. Going through Double.toString
            // keeps "2.345" instead of the binary value just below it.
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    
    
    public static double formatDoubleOneBigDecimal(double value){
        try {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
            return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    /**
     * 小数点两位
     */
    public static String formatDoubleTwo(double value) {
        // String.format uses the default locale, so the decimal separator may be a comma rather
        // than a point.
        return String.format("%.2f", formatDoubleBigDecimal(value));
    }
    
    
    /**
     * 小数点一位
     */
    public static String formatDoubleOne(double value){
        return String.format("%.1f", formatDoubleOneBigDecimal(value));
    }
    
    /**
     * Values that Double.toString writes in exponent form, such as 1.0E10, keep an exponent in the
     * returned text.
     */
    public static String formatDoubleToString(double value){
        try {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
            return bigDecimal.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    
    public static String formatMoneyWithUnit(String money, boolean hasSpace) {
        if (null == money) money = "";
        // hasSpace only adds one space between the prefix character and the amount; a null amount
        // gives just the prefix.
        return hasSpace ? "\u00A5 " + money : "\u00A5" + money;
    }
    
    
    public static String formatMoney(String inputMoney) {
        if (null == inputMoney) inputMoney = "";
        // Adds the prefix only when the string does not already contain it anywhere.
        return inputMoney.contains("\u00a5") ? inputMoney : "\u00A5" + inputMoney;
    }

    public static String formatMoney2(String inputMoney) {
        if (null == inputMoney) inputMoney = "";
        // Checks start with the shortest suffix: "12.00" fails ".0" because it ends in "00", then
        // matches ".00" and becomes "12". replace drops every occurrence of the matched text, not
        // only the ending.
        if (inputMoney.endsWith(".0")) {
            inputMoney = inputMoney.replace(".0", "");
        } else if (inputMoney.endsWith(".00")) {
            inputMoney = inputMoney.replace(".00", "");
        } else if (inputMoney.endsWith(".000")) {
            inputMoney = inputMoney.replace(".000", "");
        }
        return inputMoney;
    }


}
