package com.alibaba.security.util;

/**
 * 字符工具类
 */
public class CharUtil {

    private CharUtil() {
    }

    /**
     * Whether the text is not empty and every character in it is a Chinese (Han) character.
     */
    public static boolean isChineseString(String text) {
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        // Steps by code point, so a Han character written as a surrogate pair counts as one.
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            if (Character.UnicodeScript.of(text.codePointAt(i)) != Character.UnicodeScript.HAN) {
                return false;
            }
        }
        return true;
    }
}
