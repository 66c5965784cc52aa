/*
 * Converts strings to numbers, returning zero in place of any parse failure and printing the
 * exception's stack trace instead of throwing.
 */
package com.norreza.epwk_lib.util;

public class TypeConversionUtil {
    
    /**
     * Boxes and unboxes its argument, so nothing can throw and the input comes back unchanged.
     */
    public static long stringToLong(long value) {
        long result = 0L;
        try {
            result = Long.valueOf(value);
        }catch (Exception e){
            result = 0;
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Null, empty, decimal or out-of-range text all give 0L, e.g. "12.5" or "9223372036854775808"
     * returns 0.
     */
    public static long stringToLong(String value) {
        long result = 0L;
        try {
            result = Long.valueOf(value);
        }catch (Exception e){
            result = 0L;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Double parsing accepts surrounding whitespace, so " 3.5 " gives 3.5, while null gives 0.0.
     */
    public static double stringToDouble(String value) {
        double result = 0.0;
        try {
            result = Double.valueOf(value);
        }catch (Exception e){
            result = 0;
            e.printStackTrace();
        }
        return result;
    }
    public static float stringToFloat(String value) {
        float result = 0.0f;
        try {
            result = Float.valueOf(value);
        }catch (Exception e){
            result = 0;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like the long overload, returns its argument as is.
     */
    public static int stringToInteger(int value) {
        int result = 0;
        try {
            result = Integer.valueOf(value);
        }catch (Exception e){
            result = 0;
            e.printStackTrace();
        }
        return result;
    }

    public static int stringToInteger(String value) {
        int result = 0;
        try {
            result = Integer.valueOf(value);
        }catch (Exception e){
            result = 0;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses in the given radix, e.g. ("ff", 16) gives 255. A radix outside 2..36 makes the parse
     * throw, which gives 0.
     */
    public static int stringToInteger(String value, int radix) {
        int result = 0;
        try {
            result = Integer.valueOf(value,radix);
        }catch (Exception e){
            result = 0;
            e.printStackTrace();
        }
        return result;
    }

}
