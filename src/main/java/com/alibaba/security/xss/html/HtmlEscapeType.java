package com.alibaba.security.xss.html;

/**
 * How {@link HtmlEscape} writes an escaped code point.
 */
public enum HtmlEscapeType {

    /**
     * The HTML 4 named reference (e.g. {@code &lt;}) where one exists, else a decimal reference
     * (e.g. {@code &#39;}).
     */
    HTML4_NAMED_REFERENCES_DEFAULT_TO_DECIMAL,

    /**
     * The named reference of the caller's own {@link HtmlEscapeSymbols} where one exists, else a
     * decimal reference. Without symbols of its own it falls back to the HTML 4 ones.
     */
    CUSTOM_HTML_NAMED_REFERENCES_DEFAULT_TO_DECIMAL

}
