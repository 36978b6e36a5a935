/*
 * Unchecked exception that signals a failed initialization, optionally wrapping its cause.
 */
package com.alibaba.security.exception;

public class InitializeException extends RuntimeException {
    public InitializeException() {
        super();
    }

    public InitializeException(Throwable cause) {
        super(cause);
    }
}
