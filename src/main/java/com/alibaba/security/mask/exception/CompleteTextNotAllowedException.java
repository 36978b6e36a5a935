package com.alibaba.security.mask.exception;

/**
 * The clear text was asked for, but the mask model of the data type and scenario does not allow it.
 */
public class CompleteTextNotAllowedException extends Exception {

    public CompleteTextNotAllowedException() {
        // The message is fixed and carries no data, so the value being masked never appears in it.
        super("Complete text is not allowed for this data type and scenario");
    }
}
