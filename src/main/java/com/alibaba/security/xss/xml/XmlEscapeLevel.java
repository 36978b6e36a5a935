package com.alibaba.security.xss.xml;

/**
 * Which chars {@link XmlEscape} escapes (unbescape's levels of the same names).
 */
public enum XmlEscapeLevel {

    /** {@code < > & " '} and the chars XML 1.1 allows only as references. */
    LEVEL_1_ONLY_MARKUP_SIGNIFICANT,

    /**
     * The name must match unbescape's constant exactly, since XmlEscape maps levels with valueOf.
     */
    LEVEL_2_ALL_NON_ASCII_PLUS_MARKUP_SIGNIFICANT,

    LEVEL_3_ALL_NON_ALPHANUMERIC,

    LEVEL_4_ALL_CHARACTERS

}
