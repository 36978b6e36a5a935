/*
 * Parses a setting as a Boolean, using the default for null or empty text.
 */
package com.alibaba.security.util;

public class PropertyUtil {

    private PropertyUtil() {

    }

    /**
     * 将字符串转换为布尔变量，如果字符串为空，则使用默认值
     */
    public static Boolean toBollean(String value, Boolean defaultValue) {
        // Case-insensitive: "TRUE" gives true, "yes" gives false.
        return value == null || value.isEmpty() ? defaultValue : Boolean.parseBoolean(value);
    }
}
