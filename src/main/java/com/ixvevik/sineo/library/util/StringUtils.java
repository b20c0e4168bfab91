/*
 * A null-safe non-empty test that never trims, unlike TextValidator.isBlank.
 */
package com.ixvevik.sineo.library.util;

/**
 * 字符串判断。
 */
public class StringUtils {

    /**
     * False for null and ""; a string of spaces counts as not empty.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
