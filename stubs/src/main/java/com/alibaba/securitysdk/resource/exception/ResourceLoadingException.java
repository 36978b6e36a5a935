/*
 * Stand-in for the maker's file-resource loader: a resource could not be loaded.
 */
package com.alibaba.securitysdk.resource.exception;

public class ResourceLoadingException extends Exception {

    public ResourceLoadingException(String message, Throwable cause) {
        super(message, cause);
    }
}
