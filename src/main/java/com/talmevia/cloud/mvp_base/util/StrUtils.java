/*
 * Null-tolerant helpers: nullToEmpty maps a null string to "", and the unbox methods map null
 * wrappers to false or zero instead of failing on auto-unboxing.
 */
package com.talmevia.cloud.mvp_base.util;

public class StrUtils {
    public static String removeBackspaces (String str) {
        // The literal holds an actual backspace character, not the regex word boundary, so only
        // backspace characters are removed; null yields "".
        return nullToEmpty(str).replaceAll("\b","");
    }

    public static String nullToEmpty(String str){
        return str == null?"":str;
    }

    public static boolean unboxBoolean(Boolean b){
        return b == null?false:b.booleanValue();
    }

    public static int unboxInteger(Integer b){
        return b == null? 0:b.intValue();
    }

    public static long unboxLong(Long b){
        return b == null? 0L:b.longValue();
    }

    public static float unboxFloat(Float b){
        return b == null? 0.0f:b.floatValue();
    }
}
