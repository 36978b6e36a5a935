package com.alibaba.security.xss.html;

/**
 * Which code points {@link HtmlEscape} escapes: a code point is escaped when this level is at
 * least its entry in the symbols' level table.
 */
public enum HtmlEscapeLevel {

    /** Only {@code < > & "}. */
    LEVEL_0_ONLY_MARKUP_SIGNIFICANT_EXCEPT_APOS(0),

    /** {@code < > & " '}. */
    LEVEL_1_ONLY_MARKUP_SIGNIFICANT(1),

    /** Level 1 plus every non-ASCII code point. */
    LEVEL_2_ALL_NON_ASCII_PLUS_MARKUP_SIGNIFICANT(2),

    /** Everything but ASCII letters and digits. */
    LEVEL_3_ALL_NON_ALPHANUMERIC(3),

    /** Every code point. */
    LEVEL_4_ALL_CHARACTERS(4);

    /**
     * This number is compared with the level table entries (0 to 4), not the ordinal. Renumbering
     * changes what gets escaped.
     */
    private final int escapeLevel;

    HtmlEscapeLevel(int escapeLevel) {
        this.escapeLevel = escapeLevel;
    }

    public int getEscapeLevel() {
        return escapeLevel;
    }

}
