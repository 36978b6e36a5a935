package com.alibaba.security.parser.jsonp;

/**
 * The text is not JSONP.
 */
public class ParseException extends Exception {

    /**
     * Checked, so every caller of parse must handle it. The message gives the 1-based column and
     * the token expected there.
     */
    public ParseException(String message) {
        super(message);
    }
}
