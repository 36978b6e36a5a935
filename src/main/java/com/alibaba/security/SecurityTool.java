package com.alibaba.security;

/**
 * Sets up what the library needs at run time.
 */
public interface SecurityTool {

    /**
     * Installs the connect-time hooks.
     */
    void initialize();
}
