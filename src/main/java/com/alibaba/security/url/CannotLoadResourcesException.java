package com.alibaba.security.url;

/**
 * A resource that the library needs could not be loaded.
 */
public class CannotLoadResourcesException extends RuntimeException {

    /**
     * The message names the path; the second form keeps the failure as its cause.
     */
    public CannotLoadResourcesException(String resourcePath) {
        super("Cannot load resources: " + resourcePath);
    }

    public CannotLoadResourcesException(String resourcePath, Exception cause) {
        super("Cannot load resources: " + resourcePath, cause);
    }
}
