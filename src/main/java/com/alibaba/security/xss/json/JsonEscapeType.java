package com.alibaba.security.xss.json;

/**
 * How {@link JsonEscape} escapes.
 */
public enum JsonEscapeType {

    /** JSON text in, JSON text out: names and string values HTML-escaped. */
    ESCAPE_HTML,

    /**
     * Text escaped char by char into backslash-u escapes, by the level table; a JSON object is
     * written with {@code < > ( )} as backslash-u escapes.
     */
    ESCAPE_UNICODE,

    /** As {@link #ESCAPE_HTML}, but {@code &} is left as it is. */
    ESCAPE_HTML_WITHOUT_AMPERSAND

}
