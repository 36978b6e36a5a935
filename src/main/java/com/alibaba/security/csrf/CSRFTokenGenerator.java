package com.alibaba.security.csrf;

/**
 * Makes CSRF tokens.
 */
public interface CSRFTokenGenerator {

    /**
     * A new random token.
     */
    String genUniqueToken();

}
