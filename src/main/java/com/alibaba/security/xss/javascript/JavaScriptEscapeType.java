package com.alibaba.security.xss.javascript;

/**
 * How {@link JavaScriptEscape} writes an escaped char (unbescape's type of the same name).
 */
public enum JavaScriptEscapeType {

    /** Always a backslash-u escape of four upper-case hex digits; astral chars as two of them. */
    UHEXA

}
