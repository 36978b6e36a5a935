package com.alibaba.security.mask.exception;

/**
 * Validation was asked for, but the mask model of the data type and scenario does not support it.
 */
public class ValidationNotSupportedException extends Exception {

    public ValidationNotSupportedException() {
        // The message is fixed and carries no data, so the value being masked never appears in it.
        super("Validation is not supported for this data type and scenario");
    }
}
