/*
 * Initializes the security layer by loading the network hooks provider class by name, wrapping any
 * loading failure in an unchecked InitializeException.
 */
package com.alibaba.security;

import com.alibaba.security.exception.InitializeException;

public class SecurityToolImpl implements SecurityTool {

    public void initialize() {
        // Loading the class runs its static initialization
        try {
            Class.forName("com.alibaba.security.net.SecurityNetHooksProvider");
        } catch (Exception e) {
            throw new InitializeException(e);
        }
    }
}
