/*
 * Static checks that throw a runtime exception: notNull returns its checked value for use inline,
 * and assertNotNull wraps it.
 */
package com.alibaba.security.util;

/**
 * 断言工具类
 */
public class AssertUtil {

    private AssertUtil() {
    }

    public static void assertNotNull(Object value, String message) {
        notNull(value, message);
    }

    public static <T> T notNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /**
     * Throws the given exception when the condition holds.
     */
    public static void checkState(boolean condition, RuntimeException exception) {
        // Throws on true, so callers pass the failure condition.
        if (condition) {
            throw exception;
        }
    }
}
