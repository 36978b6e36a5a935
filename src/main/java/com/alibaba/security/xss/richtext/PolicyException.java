package com.alibaba.security.xss.richtext;

/**
 * A policy could not be read or built.
 */
public class PolicyException extends Exception {

    /**
     * Kept fixed so serialized instances stay readable across builds of this class.
     */
    private static final long serialVersionUID = 1L;

    public PolicyException(String message) {
        super(message);
    }

    public PolicyException(Throwable cause) {
        super(cause);
    }
}
