package com.alibaba.security.xss.javascript;

/**
 * Which chars {@link JavaScriptEscape} escapes (unbescape's levels of the same names).
 */
public enum JavaScriptEscapeLevel {

    /**
     * These names must stay equal to unbescape's, because they are mapped with valueOf(name()).
     */
    LEVEL_1_BASIC_ESCAPE_SET,

    LEVEL_2_ALL_NON_ASCII_PLUS_BASIC_ESCAPE_SET,

    /** Everything but ASCII letters and digits. */
    LEVEL_3_ALL_NON_ALPHANUMERIC,

    LEVEL_4_ALL_CHARACTERS

}
