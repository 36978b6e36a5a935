package com.alibaba.security.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null or ""
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * null, "" or whitespace only
     */
    public static boolean isBlank(String text) {
        // trim() removes only chars up to U+0020, so a text of other Unicode spaces is not blank.
        return text == null || text.trim().isEmpty();
    }

    /**
     * "" becomes null; any other value is returned as it is
     */
    public static String emptyToNull(String text) {
        return isEmpty(text) ? null : text;
    }
}
