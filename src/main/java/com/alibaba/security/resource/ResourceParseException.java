package com.alibaba.security.resource;

/**
 * A resource holds a value that can't be parsed.
 */
public class ResourceParseException extends RuntimeException {

    /**
     * Unchecked, so parsers can throw it through methods that do not declare it.
     */
    public ResourceParseException() {
        super();
    }

    public ResourceParseException(String msg) {
        super(msg);
    }
}
