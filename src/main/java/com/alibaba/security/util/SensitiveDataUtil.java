package com.alibaba.security.util;

import java.util.regex.Pattern;

/**
 * 敏感数据工具类
 */
public class SensitiveDataUtil {

    private static final char MASK_CHAR = '*';

    /**
     * The top-level label must be two or more letters.
     */
    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * A Chinese mobile number, or a landline number with an optional area code and '-'.
     */
    private static final Pattern PHONE_OR_TEL_PATTERN = Pattern.compile("^(1[3-9]\\d{9}|(0\\d{2,3}-?)?[1-9]\\d{6,7})$");

    private SensitiveDataUtil() {
    }

    /**
     * Keeps the first {@code head} and the last {@code tail} characters and puts one mask char in
     * place of each character between them. The text is returned unchanged when nothing lies
     * between head and tail.
     */
    public static String customizeIntraMark(String text, int head, int tail) {
        // When head plus tail exceeds the length, this count is negative, but the overload returns
        // the text before using it.
        return customizeIntraMark(text, head, tail, text.length() - head - tail);
    }

    /**
     * Keeps the first {@code head} and the last {@code tail} characters and puts exactly
     * {@code maskCount} mask chars between them, so the length of the hidden part is hidden too.
     * The text is returned unchanged when head and tail overlap.
     */
    public static String customizeIntraMark(String text, int head, int tail, int maskCount) {
        // Negative head or tail pass this check, but substring then throws.
        if (head + tail > text.length()) {
            return text;
        }
        // ("13812345678", 3, 4) gives "138****5678". With maskCount 6 it gives "138******5678".
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = 0; i < maskCount; i++) {
            sb.append(MASK_CHAR);
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /**
     * 是否为邮件地址
     */
    public static boolean isEmailAddress(String text) {
        return text != null && EMAIL_PATTERN.matcher(text).matches();
    }

    /**
     * 是否为手机号码或座机号码
     */
    public static boolean isPhoneOrTelNo(String text) {
        return text != null && PHONE_OR_TEL_PATTERN.matcher(text).matches();
    }
}
