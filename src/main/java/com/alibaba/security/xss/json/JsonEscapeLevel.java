package com.alibaba.security.xss.json;

/**
 * Which chars the char-level JSON escape escapes (unbescape's levels of the same names). The HTML
 * types take no level.
 */
public enum JsonEscapeLevel {

    /** Control chars (U+0000-U+001F, U+007F-U+009F), {@code " \ < >}, and {@code /} after {@code <}. */
    LEVEL_1_BASIC_ESCAPE_SET,

    /**
     * These names must match unbescape's, because they are mapped with valueOf(name()).
     */
    LEVEL_2_ALL_NON_ASCII_PLUS_BASIC_ESCAPE_SET,

    /** Everything but ASCII letters and digits. */
    LEVEL_3_ALL_NON_ALPHANUMERIC,

    LEVEL_4_ALL_CHARACTERS

}
