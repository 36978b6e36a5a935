package com.alibaba.security.url.exception;

/**
 * A mask given for an SSRF list can't be parsed or does not fit that list.
 */
public class IllegalModifySSRFMasksException extends RuntimeException {

    public IllegalModifySSRFMasksException(String msg) {
        super(msg);
    }

    /**
     * Wraps a parse failure; the message is then the cause's toString().
     */
    public IllegalModifySSRFMasksException(Throwable cause) {
        super(cause);
    }
}
