package com.alibaba.security.util.matcher;

/**
 * Tells whether a text matches.
 */
public interface StringMatcher {

    /**
     * Each implementation decides how a null text is handled.
     */
    boolean matches(String text);
}
