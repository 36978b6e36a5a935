/*
 * Stand-in for the maker's logging library: a plain message logger over java.util.logging that
 * writes nothing while the GlobalContext is suspended.
 */
package com.alibaba.securitysdk.logging.api.loggers;

import com.alibaba.securitysdk.logging.context.GlobalContext;

import java.util.logging.Logger;

public class SimpleLogger {

    protected final Logger logger = Logger.getLogger(getClass().getName());

    public void info(String message) {
        if (!GlobalContext.isSuspend()) {
            logger.info(message);
        }
    }
}
