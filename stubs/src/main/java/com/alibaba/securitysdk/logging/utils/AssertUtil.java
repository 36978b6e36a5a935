/*
 * Stand-in for the maker's logging library: argument checks.
 */
package com.alibaba.securitysdk.logging.utils;

public class AssertUtil {

    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
