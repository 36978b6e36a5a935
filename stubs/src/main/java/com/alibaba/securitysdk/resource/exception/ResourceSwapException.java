/*
 * Stand-in for the maker's file-resource loader: a reloaded resource could not replace the old
 * one. This stand-in does not watch files, so it never swaps.
 */
package com.alibaba.securitysdk.resource.exception;

public class ResourceSwapException extends RuntimeException {

    public ResourceSwapException(String message, Throwable cause) {
        super(message, cause);
    }
}
